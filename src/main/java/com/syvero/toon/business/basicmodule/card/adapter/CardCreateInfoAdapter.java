/*
 * Adapter that renders a card-creation form, with one row per entry in the scene list. Each row is
 * paired by position with a CardCreateInfoBean from a second list that stores what the user
 * enters. The row's view type selects its form. Most rows show a title with either an inline
 * EditText or a tappable value that opens a date, region or single-choice picker, while view type
 * "3" rows show a tag list of self-introduction labels or interests. Each edit, picker result and
 * tag toggle is written straight into the row's bean, so the commit list holds the form state
 * rather than the views. The three picker helpers are created lazily and then shared by all rows.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.card.R;
import com.syvero.toon.business.basicmodule.card.bean.local.CardCreateInfoBean;
import com.syvero.toon.business.basicmodule.card.bean.local.CardSelfIntrolLabelBean;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.business.basicmodule.card.utils.DateCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.RegionCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.SingleCheckListener;
import com.syvero.toon.business.basicmodule.card.utils.SocialPropertyUtils;
import com.syvero.toon.common.ui.view.tagListView.TagListBean;
import com.syvero.toon.common.ui.view.tagListView.TagListView;
import com.syvero.toon.common.ui.view.tagListView.TagViews;
import com.syvero.toon.common.utils.EditTextLengthFilter;
import com.syvero.toon.common.utils.StringsUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.router.provider.card.TNPInterest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建卡片-基本信息adapter
 */

public class CardCreateInfoAdapter extends BaseAdapter {
    /**
     * Cast to Activity when a picker is first created, so it must be an Activity for rows that
     * open one.
     */
    private Context mContext;
    /**
     * Parallel to mSceneList: getView reads the bean at the same position, so this list must be
     * non-null, in the same order, and at least as long as the scene list.
     */
    private List<CardCreateInfoBean> mCommitBeanList;
    private List<TNPGetVCardInfo> mSceneList = new ArrayList<>();

    public CardCreateInfoAdapter(Context context, List<TNPGetVCardInfo> scenceList, List<CardCreateInfoBean> commitBeanList) {
        this.mContext = context;
        // A null scene list is replaced by an empty one, so getCount and setDataNotify always
        // start from a list.
        if (scenceList == null) {
            this.mSceneList = new ArrayList<>();
        } else {
            this.mSceneList = scenceList;
        }
        this.mCommitBeanList = commitBeanList;
    }

    public void setDataNotify(List<TNPGetVCardInfo> dataList, List<CardCreateInfoBean> commitBeanList) {
        // The commit list is replaced, but the new scene entries are appended to the existing list
        // instead of replacing it; notifyDataSetChanged is not called here, so the caller has to
        // trigger the refresh.
        this.mCommitBeanList = commitBeanList;
        if (mSceneList != null) {
            mSceneList.addAll(dataList);
        }
    }

    @Override
    public int getCount() {
        return mSceneList == null ? 0 : mSceneList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSceneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Rows are recycled, so every piece of view state set below is reset on each bind; a
        // reused view otherwise keeps whatever the previous row left on it.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_create_card_info_view, null);
        }
        // Both the field group (rlItem) and the tag group (llItem) exist in every row; the view
        // type decides which one is shown.
        RelativeLayout rlItem = ViewHolder.get(convertView, R.id.rl_item);
        TextView title = ViewHolder.get(convertView, R.id.tv_item_title);
        final TextView tvValue = ViewHolder.get(convertView, R.id.tv_item_value);
        EditText edValue = ViewHolder.get(convertView, R.id.et_item_value);
        View ivArrow = ViewHolder.get(convertView, R.id.iv_arrow);
        LinearLayout llItem = ViewHolder.get(convertView, R.id.ll_tag);
        TextView interTitle = ViewHolder.get(convertView, R.id.tv_title);
        final TagListView mTagListView = ViewHolder.get(convertView, R.id.tlv_show);

        final TNPGetVCardInfo feed = mSceneList.get(position);
        if (feed != null) {
            final CardCreateInfoBean infoBean = mCommitBeanList.get(position);
            // Any view type other than "3" uses the field layout; type "3" uses the tag layout in
            // the else branch.
            if (!"3".equals(feed.getViewType())) {
                // The watcher from an earlier bind is removed before the new one is added, so a
                // recycled EditText only updates the bean bound now.
                TextWatcher oldWatcher = (TextWatcher) edValue.getTag(R.id.et_item_value);
                if (oldWatcher != null) {
                    edValue.removeTextChangedListener(oldWatcher);
                }
                String fieldValue = infoBean.getFieldValue();
                // An earlier row's length filter is dropped first so it cannot cut this value.
                edValue.setFilters(new InputFilter[0]);
                // setText runs while no watcher is attached, so binding the stored value does not
                // write it back into the bean.
                edValue.setText(fieldValue);
                // For user types "3" and "8", a non-empty stored value is shown through
                // SocialPropertyUtils.getShowBirthday, the same formatter the date picker callback
                // uses; other types and empty values are shown as stored.
                tvValue.setText(!TextUtils.isEmpty(fieldValue) && ("3".equals(feed.getUserType()) || "8".equals(feed.getUserType())) ? SocialPropertyUtils.getShowBirthday(fieldValue) : fieldValue);
                TextWatcher watcher = new PhoneTextWatcher(edValue, infoBean);
                edValue.addTextChangedListener(watcher);
                // The watcher is saved as a tag on the EditText under its own id, which is how the
                // next bind of this view finds it and removes it.
                edValue.setTag(R.id.et_item_value, watcher);
                rlItem.setVisibility(View.VISIBLE);
                llItem.setVisibility(View.GONE);
                title.setText(feed.getFieldName());
                // The length limit comes from validateRegex and is used only when that string is
                // all digits; otherwise it stays 0. For example, "20" gives a limit of 20, and the
                // hint is formatted with "10" and "20", half and full length.
                int length = 0;
                String textLength = feed.getValidateRegex();
                if (!TextUtils.isEmpty(textLength) && StringsUtils.isFullNumber(textLength)) {
                    length = Integer.parseInt(textLength);
                }
                // Required and optional rows differ only in their hint text. View type "1" edits
                // inline with the length filter, and any other type shows a read-only value with
                // an arrow.
                if ("1".equals(feed.getIsRequire())) {
                    if ("1".equals(feed.getViewType())) {
                        InputFilter[] filters = {new EditTextLengthFilter(mContext,length,String.format(mContext.getResources().getString(R.string.check_chinese_over_length_hint),length/2 + "",length +""))};
                        edValue.setFilters(filters);
                        ivArrow.setVisibility(View.GONE);
                        edValue.setVisibility(View.VISIBLE);
                        tvValue.setVisibility(View.GONE);
                        edValue.setHint("必填");
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        edValue.setVisibility(View.GONE);
                        tvValue.setVisibility(View.VISIBLE);
                        tvValue.setHint("必填");
                    }
                } else {
                    if ("1".equals(feed.getViewType())) {
                        InputFilter[] filters = {new EditTextLengthFilter(mContext,length,String.format(mContext.getResources().getString(R.string.check_chinese_over_length_hint),length/2 + "",length +""))};
                        edValue.setFilters(filters);
                        ivArrow.setVisibility(View.GONE);
                        edValue.setVisibility(View.VISIBLE);
                        tvValue.setVisibility(View.GONE);
                        edValue.setHint("非必填");
                    } else {
                        ivArrow.setVisibility(View.VISIBLE);
                        edValue.setVisibility(View.GONE);
                        tvValue.setVisibility(View.VISIBLE);
                        tvValue.setHint("非必填");
                    }
                }
                // Only view type "2" rows get a click handler; all other rows have it cleared, so
                // a recycled row does not keep an earlier row's picker.
                if ("2".equals(feed.getViewType())) {
                    rlItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The user type selects the picker: "3" and "8" open the date picker,
                            // "2" opens the region picker, "1" and "6" do nothing, and any other
                            // type opens a single-choice list built from viewValue.
                            if ("3".equals(feed.getUserType()) || "8".equals(feed.getUserType())) {
                                //时间选择
                                if (dateCheckListener == null) {
                                    // Each picker helper is created once, on the first tap that
                                    // needs it, and then reused by every later row and tap.
                                    dateCheckListener = new DateCheckListener((Activity) mContext);
                                }
                                // The picker result is saved raw into the bean, while the label
                                // shows its getShowBirthday form.
                                dateCheckListener.handleRegionCheck(view, tvValue, "1990-06-06", new IWheelDataChangeCallback() {
                                    @Override
                                    public void wheelDataChangeCallback(String wheelData) {
                                        infoBean.setFieldValue(wheelData);
                                        tvValue.setText(SocialPropertyUtils.getShowBirthday(wheelData));
                                    }
                                });
                            } else if ("2".equals(feed.getUserType())) {
                                if (regionCheckListener == null) {
                                    regionCheckListener = new RegionCheckListener((Activity) mContext);
                                }
                                regionCheckListener.handleRegionCheck(view, tvValue, new IWheelDataChangeCallback() {
                                    @Override
                                    public void wheelDataChangeCallback(String wheelData) {
                                        tvValue.setText(wheelData);
                                        infoBean.setFieldValue(wheelData);
                                    }
                                });
                            } else if ("1".equals(feed.getUserType()) || "6".equals(feed.getUserType())) {
                                //不做处理
                            } else if ("2".equals(feed.getUserType())) {
                                //区域选择
                                if (regionCheckListener == null) {
                                    regionCheckListener = new RegionCheckListener((Activity) mContext);
                                }
                                regionCheckListener.handleRegionCheck(view, tvValue, new IWheelDataChangeCallback() {
                                    @Override
                                    public void wheelDataChangeCallback(String wheelData) {
                                        tvValue.setText(wheelData);
                                        infoBean.setFieldValue(wheelData);
                                    }
                                });
                            } else {
                                //进行单项选择
                                String viewValue = feed.getViewValue();
                                // An empty viewValue opens no picker. Choices are split on commas,
                                // so "A,B,C" gives three options, and a value with no comma gives
                                // one.
                                if (!TextUtils.isEmpty(viewValue)) {
                                    List<String> arrayList = null;
                                    if (viewValue.contains(",")) {
                                        String[] split = viewValue.split(",");
                                        arrayList = Arrays.asList(split);
                                    } else {
                                        arrayList = new ArrayList<>();
                                        arrayList.add(viewValue);
                                    }
                                    if (singleCheckListener == null) {
                                        singleCheckListener = new SingleCheckListener((Activity) mContext);
                                    }
                                    singleCheckListener.handleCheck(view, tvValue, arrayList, new IWheelDataChangeCallback() {
                                        @Override
                                        public void wheelDataChangeCallback(String wheelData) {
                                            tvValue.setText(wheelData);
                                            infoBean.setFieldValue(wheelData);
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    rlItem.setOnClickListener(null);
                }
            } else {
                rlItem.setVisibility(View.GONE);
                llItem.setVisibility(View.VISIBLE);
                interTitle.setText(feed.getFieldName());

                // A new tag listener is set on each bind and captures this row's bean, so a
                // recycled TagListView acts on the row currently shown.
                mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                    @Override
                    public void onTagClick(TagViews tagView, TagListBean tag) {
                        // The tag's object decides which list it belongs to:
                        // CardSelfIntrolLabelBean entries are self-introduction labels, and any
                        // other object is treated as a TNPInterest.
                        if (tag != null && tag.getObj() != null) {
                            if (tag.getObj() instanceof CardSelfIntrolLabelBean) {
                                CardSelfIntrolLabelBean bean = (CardSelfIntrolLabelBean) tag.getObj();
                                // Self-introduction labels are capped. A tag can be checked only
                                // while fewer than 5 are counted, but a checked tag can always be
                                // unchecked. With 5 checked, tapping an unchecked tag shows a
                                // toast and returns before the tags are redrawn.
                                if (infoBean.getCardSelfNum() < 5 || bean.isCheck()) {
                                    bean.setCheck(bean.isCheck() ? false : true);
                                    // After a flag flips, the bean's update method is called and
                                    // the tag list is rebuilt from the bean, so the views show the
                                    // new checks.
                                    infoBean.updateCardSelf();
                                } else {
                                    ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.card_basic_info_most_self_description_hint));
                                    return;
                                }
                            } else {
                                TNPInterest bean = (TNPInterest) tag.getObj();
                                bean.setIsCheck(bean.isCheck() ? false : true);
                                infoBean.updateInterest();
                            }

                            mTagListView.setTags(getData(infoBean));
                        }
                    }
                });
                // Tags are built from the bean on every bind, so the checked state shown always
                // comes from the data and not from the recycled view.
                mTagListView.setTags(getData(infoBean));
            }
        }
        return convertView;
    }

    /**
     * Builds fresh tag entries from the bean. User type "5" reads the self-introduction list, and
     * any other type reads the interests. Each entry keeps its source object in obj, which
     * onTagClick uses to flip its check. A null or empty source list gives an empty tag list.
     */
    private ArrayList<TagListBean> getData(CardCreateInfoBean infoBean) {
        ArrayList<TagListBean> tagList = new ArrayList<>();
        if ("5".equals(infoBean.getUserType())) {
            if (infoBean.getCardSelfList() != null && infoBean.getCardSelfList().size() > 0) {
                for (CardSelfIntrolLabelBean SelfIntrolLabel : infoBean.getCardSelfList()) {
                    TagListBean tagListBean = new TagListBean();
                    tagListBean.setChecked(SelfIntrolLabel.isCheck());
                    tagListBean.setTitle(SelfIntrolLabel.getName());
                    tagListBean.setObj(SelfIntrolLabel);
                    tagList.add(tagListBean);
                }
            }
        } else {
            if (infoBean.getInterests() != null && infoBean.getInterests().size() > 0) {
                for (TNPInterest interest : infoBean.getInterests()) {
                    TagListBean tagListBean = new TagListBean();
                    tagListBean.setChecked(interest.isCheck());
                    tagListBean.setTitle(interest.getName());
                    tagListBean.setObj(interest);
                    tagList.add(tagListBean);
                }
            }
        }
        return tagList;
    }

    /**
     * Copies the EditText text into its bound bean after every change; the before and on hooks do
     * nothing. Each bind makes a new watcher for its bean and removes the old one, so edits reach
     * only the row currently shown.
     */
    private class PhoneTextWatcher implements TextWatcher {
        private EditText mEditText;
        private CardCreateInfoBean mInfoBean;

        private PhoneTextWatcher(EditText edValue, CardCreateInfoBean infoBean) {
            this.mInfoBean = infoBean;
            this.mEditText = edValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads from the EditText rather than from the Editable passed in. Trimming means
            // surrounding spaces are not stored, so " abc " is saved as "abc".
            mInfoBean.setFieldValue(mEditText.getText().toString().trim());
        }
    }

    /**
     * Shared across rows, and null until the first tap on a row that needs that picker.
     */
    private DateCheckListener dateCheckListener;
    private RegionCheckListener regionCheckListener;
    private SingleCheckListener singleCheckListener;


}
