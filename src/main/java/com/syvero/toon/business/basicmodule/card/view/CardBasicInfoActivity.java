/*
 * Shows a card's basic profile fields and a server-supplied list of configurable fields for
 * editing, acting as the view half of CardBasicInfoContract while CardBasicInfoPresenter holds the
 * data and runs save and back handling. Intent extras are read in initDataFromFront, the presenter
 * is created in onCreateContentView, and initDataForActivity asks it to load. The presenter then
 * calls back into showBasicView, showConfigView and the other show methods. Each edit in a
 * generated config row goes to the presenter at once through updateConfigValue. The fixed title,
 * subtitle, phone and email fields are read back on demand through the getter methods. The
 * header's save button starts disabled and changes only through setRightBtnEnable.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.business.basicmodule.card.adapter.CardCustomFieldAdapter;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPCardSelfDescriptionLabel;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.configs.CardSocialConfigs;
import com.syvero.toon.business.basicmodule.card.contract.CardBasicInfoContract;
import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.presenter.CardBasicInfoPresenter;
import com.syvero.toon.business.basicmodule.card.utils.DateCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.RegionCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.SingleCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.SocialPropertyUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.EditTextWithDel;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.ui.view.tagListView.TagListView;
import com.syvero.toon.common.ui.view.tagListView.TagViews;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.dialog.view.DialogViewsTypeAsk;
import com.syvero.toon.router.provider.card.TNPCustomFieldListBean;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.Arrays;
import java.util.List;

/**
 * Every click handler in this class, including the anonymous ones, wraps its work between an
 * NBSEventTraceEngine enter call and the matching exit call, and item clicks use the item
 * variants.
 */
@NBSInstrumented
public class CardBasicInfoActivity extends BaseTitleActivity implements View.OnClickListener, CardBasicInfoContract.View {

    /**
     * Created either in showConfigView, when the custom-field list starts non-empty, or later in
     * showCustomField. It is cleared and set to null in onDestroy.
     */
    private CardCustomFieldAdapter mCustomFieldAdapter;
    protected View rootView;
    protected EditTextWithDel mTitleEditText;
    protected EditTextWithDel mSubtitleEditText;
    protected ShapeImageView mAvatarView;
    protected TextView mSexValueTextView;
    protected RelativeLayout mSexLayout;
    protected View vAvatar;
    protected LinearLayout mConfigLayout;
    /**
     * Assigned only in onCreateContentView, because setPresenter ignores its argument. It is set
     * to null in onDestroy.
     */
    protected CardBasicInfoContract.Presenter mPresenter;
    private EditText mPhoneEditText;
    private EditText mEmailEditText;
    private NoScrollListView mCustomFieldListView;
    /**
     * Created on the first tap of the sex row and reused after that. Config rows build a new
     * SingleCheckListener on each tap instead.
     */
    private SingleCheckListener singleCheckListener;
    /**
     * Set when a userType 4 row is processed in showConfigView. It is the only view that
     * showInterestView updates, and it stays null if no such row came in.
     */
    private TagListView mInterestListView;
    /**
     * Set when a userType 5 row is processed in showConfigView. showSelfDescriptionView writes
     * only to this view, and it stays null if no such row came in.
     */
    private TagListView mSelfListView;
    /**
     * The item-click handler indexes this list by position, so it is replaced together with the
     * adapter data in showCustomField.
     */
    private List<TNPCustomFieldListBean> mCustomList;
    private TextView mSexTextView;
    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private TextView mEmailTextView;
    private TextView mPhoneTextView;
    private LinearLayout mPhoneLayout;
    private LinearLayout mEmailLayout;
    private TextView mAvatarTextView;
    private ImageView mAvatarArrowView;
    /**
     * Both come from intent extras and stay null when the intent has no extras. In that case they
     * are still passed as-is to getBasicInfo.
     */
    private String feedId;
    private TNPGetListSceneCardResult cardResult;


    @Override
    public Header onCreateHeader(final RelativeLayout layout) {
        // The back button goes through onBackPressed, which hands control to the presenter instead
        // of finishing directly. Save goes straight to the presenter's saveData.
        Header.Builder hb = new Header.Builder(this, layout);

        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CardBasicInfoActivity.this.onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.edit_person_info)
                .setRightButton(R.string.save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        mPresenter.saveData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        return hb.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Guards against a missing intent or empty extras. Without extras, feedId and cardResult
        // keep their defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The "data" extra must hold a TNPGetListSceneCardResult, or the cast throws
            // ClassCastException.
            cardResult = (TNPGetListSceneCardResult) getIntent().getSerializableExtra("data");
            feedId = getIntent().getStringExtra("feedId");
        }
    }

    @Override
    public View onCreateContentView() {
        // Save stays disabled until the presenter enables it through setRightBtnEnable.
        mHeader.setRightBtnEnable(false);
        // This is the first assignment of mPresenter. initDataForActivity and every click handler
        // dereference it.
        mPresenter = new CardBasicInfoPresenter(this);
        return initView();
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Loading is handed to the presenter, which reports back through showBasicView and
        // showConfigView.
        mPresenter.getBasicInfo(feedId, cardResult);
    }

    protected View initView() {
        // Must run first, because every lookup below searches rootView. A subclass can override
        // inflateView to supply another layout, as long as it uses the same ids.
        inflateView();
        vAvatar = rootView.findViewById(R.id.setting_avatar_layout);
        mAvatarView = rootView.findViewById(R.id.setting_avatar_image);
        mAvatarTextView = rootView.findViewById(R.id.tv_title_setting_avatar);
        mAvatarArrowView = rootView.findViewById(R.id.iv_setting_image_arrow);
        mTitleTextView = rootView.findViewById(R.id.tv_title_name);
        mTitleEditText = rootView.findViewById(R.id.setting_title);
        mSubtitleTextView = rootView.findViewById(R.id.tv_title_subtitle);
        mSubtitleEditText = rootView.findViewById(R.id.setting_subtitle);
        // The two format arguments are half the limit and the full limit: 10 and 20 for the title,
        // 15 and 30 for the subtitle. This is the same pairing the config rows compute with lLimit
        // / 2.
        InputFilter[] filters = {new EditTextLengthFilter(this, 20, String.format(getString(R.string.check_chinese_over_length_hint), "10", "20"))};
        mTitleEditText.setFilters(filters);
        InputFilter[] subFilters = {new EditTextLengthFilter(this, 30, String.format(getString(R.string.check_chinese_over_length_hint), "15", "30"))};
        mSubtitleEditText.setFilters(subFilters);
        mSexLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
        mSexValueTextView = (TextView) rootView.findViewById(R.id.tv_value_sex);
        mSexTextView = (TextView) rootView.findViewById(R.id.tv_title_sex);
        // The phone and email rows reuse the same child ids, so those children are looked up
        // inside each row. A rootView lookup would return only the first match in the tree.
        mPhoneLayout = rootView.findViewById(R.id.other_link_call);
        mPhoneTextView = mPhoneLayout.findViewById(R.id.other_link_list_show_name);
        mPhoneEditText = mPhoneLayout.findViewById(R.id.other_link_list_show_content);
        mPhoneEditText.setFilters(new InputFilter[]{new EditTextLengthFilter(CardBasicInfoActivity.this, 20,
                String.format(getString(R.string.check_number_over_length_hint), "20"))});
        // Restricts the phone field to the numeric keyboard class. Its length limit is 20,
        // matching the truncation in showBasicView.
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEmailLayout = rootView.findViewById(R.id.other_link_emails);
        mEmailTextView = mEmailLayout.findViewById(R.id.other_link_list_show_name);
        mEmailEditText = mEmailLayout.findViewById(R.id.other_link_list_show_content);
        mEmailEditText.setFilters(new InputFilter[]{new EditTextLengthFilter(CardBasicInfoActivity.this, 50,
                String.format(getString(R.string.check_number_over_length_hint), "50"))});
        // setRawInputType changes only the stored input type and leaves the rest of the view's
        // state alone. The 50-character limit matches the truncation in showBasicView.
        mEmailEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Styles views found above, so it must run after all of those lookups.
        initCustom();
        // Generated config rows are appended to this container by showConfigView.
        mConfigLayout = rootView.findViewById(R.id.ll_config_item);
        return rootView;
    }

    /**
     * Each ToonConfigs call passes a fallback: a resource color, a drawable or 16f. Labels use the
     * title keys, while the title field uses the title keys and the subtitle field and sex value
     * use the subtitle keys.
     */
    private void initCustom() {
        mAvatarArrowView.setImageDrawable(ToonConfigs.getInstance().getDrawable("m1", R.drawable.common_arrow_right));
        mAvatarTextView.setTextColor(ToonConfigs.getInstance().getColor("9_0_text_title_color", R.color.c12));
        mAvatarTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 16f));
        mTitleTextView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
        mTitleEditText.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
        mTitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
        mSubtitleTextView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
        mSubtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
        mSubtitleEditText.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_subtitle_color", R.color.c12));
        mSubtitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_subtitle_font", 16f));
        mSexTextView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
        mSexTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
        mSexValueTextView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_subtitle_color", R.color.c12));
        mSexValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_subtitle_font", 16f));
    }

    protected void inflateView(){
        rootView = View.inflate(this, R.layout.activity_card_basic_info, null);
    }

    /**
     * Builds one row per TNPGetVCardInfo and appends it to mConfigLayout in list order without
     * clearing the container first. The layout and behaviour of each row are chosen from userType
     * and viewType.
     */
    @Override
    public void showConfigView(List<TNPGetVCardInfo> infoList, List<TNPCustomFieldListBean> customerList) {
        // With a null or empty info list nothing is built, and customerList is ignored entirely.
        if (infoList == null || infoList.size() == 0) return;
        for (final TNPGetVCardInfo info : infoList) {
            // Selection rows cover userType 3, 8 or 2, plus any viewType 2 row whose userType is
            // not 6. For example, userType "7" with viewType "2" becomes a single-choice row,
            // while userType "6" with viewType "2" falls through to the custom-field branch.
            if ("3".equals(info.getUserType()) || "8".equals(info.getUserType())
                    || "2".equals(info.getUserType()) ||
                    ("2".equals(info.getViewType()) && !TextUtils.equals("6", info.getUserType()))) {
                View view = View.inflate(getContext(), R.layout.activity_card_config_text_select, null);
                final TextView titleView = (TextView) view.findViewById(R.id.tv_card_config_text_select_title);
                final TextView valueView = (TextView) view.findViewById(R.id.tv_card_config_text_select_value);
                if (!TextUtils.isEmpty(info.getFieldName())) {
                    titleView.setText(info.getFieldName());
                }
                // For userType 3 or 8 the label shows the value formatted by getShowBirthday. The
                // raw value is kept in the view's tag, and that tag is what DateCheckListener
                // receives as the current value.
                if ("3".equals(info.getUserType()) || "8".equals(info.getUserType())) {
                    if (!TextUtils.isEmpty(info.getFieldValue())) {
                        valueView.setText(SocialPropertyUtils.getShowBirthday(info.getFieldValue()));
                        valueView.setTag(info.getFieldValue());
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The keyboard is dismissed first, and the picker is posted 200 ms
                            // later instead of opening in the same click.
                            CardBasicInfoActivity.this.dismissKeyBoard();

                            mContentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new DateCheckListener(CardBasicInfoActivity.this).handleRegionCheck(v, valueView, (String) valueView.getTag(), new IWheelDataChangeCallback() {
                                        @Override
                                        public void wheelDataChangeCallback(String wheelData) {
                                            // The presenter's copy is updated before the label.
                                            // The tag is also replaced, so the next open starts
                                            // from the new raw value.
                                            mPresenter.updateConfigValue(info, wheelData);
                                            valueView.setText(SocialPropertyUtils.getShowBirthday(wheelData));
                                            valueView.setTag(wheelData);
                                        }
                                    });
                                }
                            }, 200);

                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else if ("2".equals(info.getUserType())) {
                    if (!TextUtils.isEmpty(info.getFieldValue())) {
                        valueView.setText(info.getFieldValue());
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            CardBasicInfoActivity.this.dismissKeyBoard();

                            mContentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new RegionCheckListener(CardBasicInfoActivity.this).handleRegionCheck(v, valueView, new IWheelDataChangeCallback() {
                                        @Override
                                        public void wheelDataChangeCallback(String wheelData) {
                                            mPresenter.updateConfigValue(info, wheelData);

                                            valueView.setText(wheelData);
                                        }
                                    });
                                }
                            }, 200);

                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    // Any other selection row offers the comma-separated options in viewValue. For
                    // example, "A,B,C" gives three choices. When viewValue is empty, no click
                    // listener is set and the row cannot be changed.
                    if (!TextUtils.isEmpty(info.getFieldValue())) {
                        valueView.setText(info.getFieldValue());
                    }
                    if (!TextUtils.isEmpty(info.getViewValue())) {
                        final List<String> valueList = Arrays.asList(info.getViewValue().split(","));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                CardBasicInfoActivity.this.dismissKeyBoard();

                                mContentView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new SingleCheckListener(CardBasicInfoActivity.this).handleCheck(v, valueView, valueList, new IWheelDataChangeCallback() {
                                            @Override
                                            public void wheelDataChangeCallback(String wheelData) {
                                                mPresenter.updateConfigValue(info, wheelData);
                                                valueView.setText(wheelData);
                                            }
                                        });
                                    }
                                }, 200);

                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }

                }
                // An isRequire of "1" picks the not-empty hint. Any other value, null included,
                // picks the optional hint.
                if ("1".equals(info.getIsRequire())) {
                    valueView.setHint(R.string.card_text_not_empty_hint);
                } else {
                    valueView.setHint(R.string.card_text_empty_hint);
                }
                titleView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
                valueView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_subtitle_color", R.color.c12));
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_subtitle_font", 16f));

                // Selection rows get a fixed height from dimen_40.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        getResources().getDimensionPixelSize(com.syvero.common.R.dimen.dimen_40));
                mConfigLayout.addView(view, param);
            } else if (!"6".equals(info.getUserType()) && !"5".equals(info.getUserType())
                    && !"4".equals(info.getUserType()) && "1".equals(info.getViewType())) {
                // For example, a validateRegex of "50" gives lLimit 50, which selects the
                // multi-line layout with WRAP_CONTENT height. A value of "20" keeps the
                // single-line layout at dimen_40.
                boolean isSingle = true;
                Integer lLimit = null;
                if (!TextUtils.isEmpty(info.getValidateRegex())) {
                    // validateRegex is parsed as an integer length limit, not as a pattern. A
                    // non-numeric value is ignored and no limit is applied. A
                    // limit above 20 switches the row to the multi-line layout.
                    try {
                        lLimit = Integer.valueOf(info.getValidateRegex());
                    } catch (NumberFormatException e) {
                        lLimit = null;
                    }
                    if (lLimit != null && lLimit > 20) {
                        isSingle = false;
                    }
                }

                View view;
                TextView titleView;
                EditText valueView;
                if (isSingle) {
                    view = View.inflate(getContext(), R.layout.activity_card_config_text_edit, null);
                    titleView = (TextView) view.findViewById(R.id.tv_card_config_text_edit_title);
                    valueView = (EditText) view.findViewById(R.id.et_card_config_text_edit_value);
                } else {
                    view = View.inflate(getContext(), R.layout.activity_card_config_text_edit_multi_line, null);
                    titleView = (TextView) view.findViewById(R.id.tv_card_config_text_edit_multi_title);
                    valueView = (EditText) view.findViewById(R.id.et_card_config_text_edit_multi_value);
                }

                if (!TextUtils.isEmpty(info.getFieldName())) {
                    titleView.setText(info.getFieldName());
                }
                if ("1".equals(info.getIsRequire())) {
                    valueView.setHint(R.string.card_text_not_empty_hint);
                } else {
                    valueView.setHint(R.string.card_text_empty_hint);
                }

                // The initial value is set before the TextWatcher is attached, so loading it does
                // not call updateConfigValue.
                if (!TextUtils.isEmpty(info.getFieldValue())) {
                    valueView.setText(info.getFieldValue());
                }
                if (lLimit != null) {
                    // Integer division halves the limit for the hint text, so a limit of 41 gives
                    // "20". lLimit is non-null only when validateRegex held a valid integer.
                    String cLimit = String.valueOf(lLimit / 2);
                    InputFilter[] filter = {new EditTextLengthFilter(this, lLimit, String.format(getString(R.string.check_chinese_over_length_hint), cLimit, info.getValidateRegex()))};
                    // setFilters replaces any filters the layout declared. Without a valid limit
                    // the layout's own filters stay.
                    valueView.setFilters(filter);
                }
                valueView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every change sends the whole current text to the presenter, so its copy
                        // tracks each keystroke.
                        mPresenter.updateConfigValue(info, s.toString());
                    }
                });

                titleView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_title_color", R.color.c12));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_title_font", 16f));
                valueView.setTextColor(ToonConfigs.getInstance().getColor("59_0_text_subtitle_color", R.color.c12));
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("59_0_text_subtitle_font", 16f));
                if (isSingle) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            getResources().getDimensionPixelSize(com.syvero.common.R.dimen.dimen_40));
                    mConfigLayout.addView(view, param);
                } else {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mConfigLayout.addView(view, param);
                }

            } else if ("4".equals(info.getUserType()) || "5".equals(info.getUserType())) {
                // Tag rows are used for userType 4 and 5. Only userType 4 shows the add-custom
                // button.
                View view = View.inflate(getContext(), R.layout.activity_card_config_tag, null);
                final TextView titleView = (TextView) view.findViewById(R.id.tv_card_config_tag_title);
                final TagListView valueView = (TagListView) view.findViewById(R.id.lv_card_config_tag_value);
                final RelativeLayout customerLayout = (RelativeLayout) view.findViewById(R.id.rl_card_config_tag_custom);
                final TextView customerLayoutTextView = (TextView) view.findViewById(R.id.tv_card_config_tag_custom_title);
                if (!TextUtils.isEmpty(info.getFieldName())) {
                    titleView.setText(info.getFieldName());
                }
                titleView.setTextColor(ToonConfigs.getInstance().getColor("24_0_text_color", R.color.c12));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("24_0_text_font", 14f));

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                if ("5".equals(info.getUserType())) {
                    customerLayout.setVisibility(View.GONE);
                    // The tags are built by the presenter from viewValue (the options) and
                    // fieldValue (the current value).
                    List<TagListBean> tagList = mPresenter.getSelfDescriptionList(info.getViewValue(), info.getFieldValue());
                    mSelfListView = valueView;

                    // A null or empty tag list ends this iteration with continue, so the row is
                    // not added to mConfigLayout.
                    if (tagList == null || tagList.size() <= 0) continue;
                    valueView.setTags(tagList);
                    valueView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                        @Override
                        public void onTagClick(TagViews tagView, TagListBean tag) {

                            // Only tags whose object is a TNPCardSelfDescriptionLabel are passed
                            // on. Clicks on other tag types are ignored.
                            if (tag.getObj() instanceof TNPCardSelfDescriptionLabel) {
                                mPresenter.changeSelfDescription(info, tag);
                            }
                        }
                    });

                    mConfigLayout.addView(view, param);
                } else {
                    customerLayout.setVisibility(View.VISIBLE);
                    customerLayoutTextView.setTextColor(ToonConfigs.getInstance().getColor("65_0_button_text_color", R.color.c1));
                    customerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The presenter handles adding an interest. Updated tags come back
                            // through showInterestView to mInterestListView.
                            mPresenter.addInterest(info);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    List<TagListBean> tagList = mPresenter.getInterestList(info.getViewValue(), info.getFieldValue());
                    mInterestListView = valueView;

                    if (tagList == null || tagList.size() <= 0) continue;
                    valueView.setTags(tagList);
                    valueView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                        @Override
                        public void onTagClick(TagViews tagView, TagListBean tag) {
                            mPresenter.changeInterestStatus(info, tag);
                        }
                    });

                    mConfigLayout.addView(view, param);
                }
            } else if ("6".equals(info.getUserType())) {
                // The userType 6 row holds the custom-field list and its add button. The add
                // button only calls addCustomField.
                View view = View.inflate(getContext(), R.layout.activity_card_config_customer, null);
                mCustomFieldListView = view.findViewById(R.id.lv_card_config_customer_field);
                RelativeLayout addView = view.findViewById(R.id.rl_card_config_customer_add);
                TextView addViewTextView = view.findViewById(R.id.tv_add_custom_item);
                if ("6".equals(info.getUserType())) {
                    addView.setVisibility(View.VISIBLE);
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            mPresenter.addCustomField();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    addViewTextView.setTextColor(ToonConfigs.getInstance().getColor("65_0_button_text_color", R.color.c1));
                } else {
                    addView.setVisibility(View.GONE);
                }

                // The adapter is created only for a non-empty list. Otherwise the list is hidden
                // with no adapter, and showCustomField creates one later.
                if (customerList != null && customerList.size() > 0) {
                    mCustomFieldAdapter = new CardCustomFieldAdapter(this, customerList, true);
                    mCustomFieldListView.setAdapter(mCustomFieldAdapter);
                } else {
                    mCustomFieldListView.setAdapter(null);
                    mCustomFieldListView.setVisibility(View.GONE);
                }
                mCustomList = customerList;
                mCustomFieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // Looks up position in mCustomList, so a click always maps to the list
                        // most recently passed in here or to showCustomField.
                        mPresenter.updateCustomField(mCustomList.get(position), position);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mConfigLayout.addView(view, param);
            }
        }

    }

    @Override
    public void showSelfDescriptionView(List<TagListBean> tagList) {
        // Replaces the tags on the saved self-description view. Nothing happens if no userType 5
        // row was processed.
        if (mSelfListView != null) {
            mSelfListView.setTags(tagList);
        }
    }

    @Override
    public void showInterestView(List<TagListBean> tagList) {
        // Replaces the tags on the saved interest view. Nothing happens if no userType 4 row was
        // processed.
        if (mInterestListView != null) {
            mInterestListView.setTags(tagList);
        }
    }

    @Override
    public void setClickListener() {
        // Only the avatar and sex rows are routed to this activity's onClick, which tells them
        // apart by view id.
        vAvatar.setOnClickListener(CardBasicInfoActivity.this);

        mSexLayout.setOnClickListener(CardBasicInfoActivity.this);
    }

    /**
     * Ignores the argument, so the presenter built in onCreateContentView stays in use.
     */
    @Override
    public void setPresenter(CardBasicInfoContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back does not close the activity by itself. The
        // presenter decides what happens, for example by calling showBackDialog.
        mPresenter.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus from the title and subtitle when the activity pauses. The keyboard is
        // hidden only if one of them had focus.
        makeAllEditLoseFocus();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Focus is cleared before any picker or avatar action runs.
        makeAllEditLoseFocus();
        int id = v.getId();
        if (id == R.id.setting_avatar_layout) {
            mPresenter.updateAvatar();
        } else if (id == R.id.rl_sex) {
            if (singleCheckListener == null) {
                singleCheckListener = new SingleCheckListener(CardBasicInfoActivity.this);
            }
            // The choices come from CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX. The callback only
            // passes the pick on to updateSex.
            singleCheckListener.handleCheck(v, mSexValueTextView, Arrays.asList(CardSocialConfigs.SOCIAL_SIGNAL_ITEM_SEX), new IWheelDataChangeCallback() {
                @Override
                public void wheelDataChangeCallback(String wheelData) {
                    mPresenter.updateSex(wheelData);
                }
            });
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter after the base class has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCustomField(List<TNPCustomFieldListBean> cardCustomFields) {
        // Assigned before the null check, so a null list also replaces mCustomList.
        mCustomList = cardCustomFields;
        if (cardCustomFields != null) {
            mCustomFieldListView.setVisibility(View.VISIBLE);
            if (mCustomFieldAdapter == null) {
                mCustomFieldAdapter = new CardCustomFieldAdapter(this, cardCustomFields, true);
                mCustomFieldListView.setAdapter(mCustomFieldAdapter);
            } else {
                mCustomFieldAdapter.refreshData(cardCustomFields);
            }
        }
        // A null list leaves the adapter untouched and hides the list. An empty list first
        // refreshes the adapter, then hides the list.
        if (cardCustomFields == null || cardCustomFields.isEmpty()) {
            mCustomFieldListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showCheckSexHint() {
        showOnlyCheckDialog(R.string.card_basic_info_check_sex_hint);
    }

    @Override
    public void showMostSelfDescriptionHint() {
        showOnlyCheckDialog(R.string.card_basic_info_most_self_description_hint);
    }

    @Override
    public void showBasicView(TNPGetListSceneCardResult result) {
        // Empty avatar, title and subtitle values leave the current views as they are.
        if (!TextUtils.isEmpty(result.getAvatarId())) {
            new FeedModuleRouter().showAvatar("1", null, result.getAvatarId(), mAvatarView);
        }
        if (!TextUtils.isEmpty(result.getTitle())) {
            mTitleEditText.setText(result.getTitle());
        }
        if (!TextUtils.isEmpty(result.getSubtitle())) {
            mSubtitleEditText.setText(result.getSubtitle());
        }
        // A null sex only shows a dialog, and processing continues after it.
        if (result.getSex() == null) {
            showCheckSexHint();
        }
        // Concatenating with "" turns a null sex into the string "null" before the lookup. The
        // label is set only when the lookup returns non-empty text.
        String showSex = SocialPropertyUtils.getShowSex(result.getSex() + "");
        if (!TextUtils.isEmpty(showSex)) {
            mSexValueTextView.setText(showSex);
        }
        String phone = result.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // A longer value is cut to the same 20 the field's filter allows. For example, a
            // 25-character phone number keeps its first 20 characters. The cut value is also
            // written back into result, so the object and the field agree.
            if (phone.length() > 20) {
                phone = phone.substring(0, 20);
            }
            mPhoneEditText.setText(phone);
            result.setPhone(phone);
        }
        String email = result.getEmail();
        if (!TextUtils.isEmpty(result.getEmail())) {
            // The same rule applies to email with a limit of 50: the first 50 characters are kept
            // and stored back into result.
            if (email.length() > 50) {
                email = email.substring(0, 50);
            }
            mEmailEditText.setText(email);
            result.setEmail(email);
        }
    }

    @Override
    public void showSexView(String sex) {
        // Sets the label directly with the text the presenter passes in.
        mSexValueTextView.setText(sex);
    }

    @Override
    public void showAvatar(String avatarId) {
        // Uses the same router call and arguments as the avatar load in showBasicView.
        new FeedModuleRouter().showAvatar("1", null, avatarId, mAvatarView);

    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    private void showOnlyCheckDialog(int title) {
        //只有确定的dialog
        DialogViewsTypeAsk confirmDialog = new DialogViewsTypeAsk(CardBasicInfoActivity.this, title, false, false, new DialogViewsTypeAsk.DialogViews_ask() {
            @Override
            public void doOk() {
            }

            @Override
            public void doCancel() {

            }
        });

        confirmDialog.setCancel(getResources().getString(R.string.confirm));
        confirmDialog.show();
    }


    @Override
    public void showBackDialog() {
        // The cancel button is labelled back, and its doCancel is what calls onBackDialogDoOk. The
        // confirm button is labelled stay, and its doOk does nothing.
        DialogViewsTypeAsk backDialog = new DialogViewsTypeAsk(CardBasicInfoActivity.this, R.string.click_save, true, false, new DialogViewsTypeAsk.DialogViews_ask() {
            @Override
            public void doOk() {

            }

            @Override
            public void doCancel() {
                mPresenter.onBackDialogDoOk();
            }
        });

        backDialog.setCancel(getResources().getString(R.string.back));
        backDialog.setConfirm(getResources().getString(R.string.stay_this));
        backDialog.show();
    }

    @Override
    public void showDataEmptyDialog(String text) {
        DialogViewsTypeAsk mDialog = new DialogViewsTypeAsk(getContext(), new DialogViewsTypeAsk.DialogViews_ask() {
            public void doOk() {

            }

            public void doCancel() {

            }
        }, false);
        // The missing field's name is inserted into dialog_hint_required. The single "i know"
        // button has empty callbacks.
        mDialog.setTitleText(String.format(getString(R.string.dialog_hint_required), text));
        mDialog.setConfirm(getString(R.string.i_know));
        mDialog.show();
    }

    @Override
    public String getName() {
        // Trimmed text is returned, so a title made only of spaces reads as empty. getSubtitle,
        // getPhone and getEmail trim the same way.
        return mTitleEditText.getText().toString().trim();
    }

    @Override
    public String getSubtitle() {
        return mSubtitleEditText.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return mPhoneEditText.getText().toString().trim();
    }

    @Override
    public String getEmail() {
        return mEmailEditText.getText().toString().trim();
    }

    @Override
    public void setRightBtnEnable(boolean enable) {
        // Guards against a call made before the header exists.
        if (mHeader != null) {
            mHeader.setRightBtnEnable(enable);
        }
    }

    @Override
    public void makeAllEditLoseFocus() {
        // The first result is passed into the second call, so both fields are always cleared. For
        // example, with the title focused the second call gets true and returns true, and the
        // keyboard is hidden.
        boolean hasFocus = clearFoucs(mTitleEditText, false);
        if (clearFoucs(mSubtitleEditText, hasFocus)) {
            SysUtils.dismissKeyBoard(CardBasicInfoActivity.this);
        }
    }

    private void dismissKeyBoard() {
        SysUtils.dismissKeyBoard(CardBasicInfoActivity.this);
    }


    /**
     * 让脱离焦点
     *
     * @param text     组件
     * @param hasFocus 输入框焦点
     */
    private boolean clearFoucs(View text, boolean hasFocus) {
        // Returns true after clearing this view's focus. Otherwise it returns the flag passed in,
        // so results from earlier calls add up.
        if (text.hasFocus()) {
            text.clearFocus();
            return true;
        } else {
            return hasFocus;
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is cleared and dropped before the presenter is torn down. super.onDestroy
        // runs last.
        if (mCustomFieldAdapter != null) {
            mCustomFieldAdapter.clear();
            mCustomFieldAdapter = null;
        }
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        super.onDestroy();
    }

}
