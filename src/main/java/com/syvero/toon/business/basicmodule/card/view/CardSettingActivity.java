/*
 * Shows and edits the settings of one card, identified by the feed id read from the
 * "beVisitFeedId" intent extra. The activity is the passive view of a presenter. initView builds
 * and styles the rows, initDataForActivity creates the CardSettingPresenter and asks it to load
 * data, and the presenter pushes values back through the set, show and change callbacks. Clicks on
 * rows, checkboxes and list items are forwarded to the presenter along with the feed id. The
 * isChangeData flag decides whether a workbench refresh event is posted on the bus when the user
 * leaves. Either the presenter or any returning child activity can set that flag.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.card.R;
import com.syvero.card.router.FeedModuleRouter;
import com.syvero.customization.ToonConfigs;
import com.syvero.toon.bean.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.business.basicmodule.card.adapter.SettingAppOrLinkAdapter;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.business.basicmodule.card.presenter.CardSettingPresenter;
import com.syvero.toon.business.basicmodule.card.utils.ViewUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.CCardPopupWindow;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.ArrayList;

@NBSInstrumented
public class CardSettingActivity extends BaseTitleActivity implements View.OnClickListener, CardSettingContract.View, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Created in initDataForActivity and set to null in onDestroy. Every click handler and
     * onBackPressed dereferences it, so they must only run while it is set.
     */
    private CardSettingContract.Presenter mPresenter;
    public static final int CARD_BASE_INFO = 1001;
    private TextView tvName;
    private TextView tvSpread;
    private RelativeLayout rlSocial;
    private TextView tvExchangeMode;
    private TextView vDeleteCard;
    private View showCardInfo;
    private CheckBox cbDymicNotAllowStranger;
    private CheckBox cbDymicNotReceiveGroupRecommend;
    private CheckBox cbDymicNotReceiveCardRecommend;
    private CheckBox cbAcceptMsgStatus;
    private View rootView;
    private CCardPopupWindow deleteFriendPopupWindow;
    private ShapeImageView ivAvatar;
    private TextView tvSocialLevel;
    private RelativeLayout rlJoin;
    private RelativeLayout rlRelationStatus;
    private RelativeLayout rlDymicNotAccessOther;
    private RelativeLayout rlDymicNotAllowOtherAccess;
    private RelativeLayout rlLocation;
    private TextView tvLocation;
    private TextView tvLocationMode;
    private NoScrollListView mSlLinkListView;
    private NoScrollListView mSlAppListView;
    private TextView tvDymicNotAllowStranger;
    private TextView tvDymicNotReceiveCardRecommend;
    private TextView tvDymicNotReceiveGroupRecommend;
    private SettingAppOrLinkAdapter appAdapter;
    private SettingAppOrLinkAdapter linkAdapter;
    /**
     * Id of the card whose settings are shown. Every presenter call receives it. It stays null
     * when the starting intent carried no extras.
     */
    private String feedId;
    private ImageView ivLocationArrow;
    private TextView tvRelationStatus;
    /**
     * Turns true when the presenter reports a change or when any child activity returns.
     * onBackPressed reads it to decide whether to broadcast a refresh.
     */
    private boolean isChangeData = false;
    private TextView tvJoinName;
    private ImageView iVJoinArrow;
    private TextView tvDymicNotAccessOther;
    private TextView tvDymicNotAllowOtherAccess;
    private ImageView ivDymicNotAccessOtherArrow;
    private ImageView ivDymicNotAllowOtherAccessArrow;
    private LinearLayout llCredit;
    private TextView tvServiceLevel;
    private LinearLayout llServiceLevel;

    /**
     * Reads the card's feed id from the "beVisitFeedId" extra. The extras null check keeps feedId
     * null instead of failing when the activity is started without extras.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            this.feedId = getIntent().getStringExtra("beVisitFeedId");
        }
    }

    /**
     * Builds the title bar. The back button does not finish directly. It hands onBackPressed to
     * ClickDelayUtil with a value of 1000, so the refresh logic in onBackPressed runs on that path
     * too.
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder header = new Header.Builder(getContext(), container);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ClickDelayUtil.timeCountdownEnd(1000, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        }).setTitle(R.string.card_setting);
        return header.build();
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    /**
     * The presenter is built here rather than through setPresenter. loadData is then given the
     * feedId read in initDataFromFront, so it runs with null if no extras were present.
     */
    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        mPresenter = new CardSettingPresenter(this);
        mPresenter.loadData(feedId);
    }


    /**
     * Inflates the settings layout and caches every view the callbacks need. Most rows reuse one
     * item layout, so each child is looked up inside its own row container by the shared ids
     * tv_arrow_name, tv_arrow_value, tv_arrow_arrow and cb_event_switch.
     */
    protected View initView() {
        rootView = View.inflate(getContext(), R.layout.card_new_setting_view, null);
        rootView.setVerticalScrollBarEnabled(false);
        showCardInfo = rootView.findViewById(R.id.setting_show_info);
        ivAvatar = (ShapeImageView) showCardInfo.findViewById(R.id.setting_avatar);
        tvName = (TextView) showCardInfo.findViewById(R.id.setting_name);
        tvSpread = (TextView) showCardInfo.findViewById(R.id.setting_service_subtitle);
        rlSocial = (RelativeLayout) showCardInfo.findViewById(R.id.setting_rank_value_rl);
        tvSocialLevel = (TextView) showCardInfo.findViewById(R.id.setting_rank_value);
        ImageView ivArrow = (ImageView) showCardInfo.findViewById(R.id.setting_qrcode);
        // The header's QR code image is resized to wrap its content, padded 10dp on the right and
        // given the right-arrow drawable, then hidden.
        android.view.ViewGroup.LayoutParams para = ivArrow.getLayoutParams();
        para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ivArrow.setLayoutParams(para);
        ivArrow.setPadding(0, 0, ScreenUtil.dp2px(10), 0);
        ivArrow.setImageResource(R.drawable.common_arrow_right);
        ivArrow.setVisibility(View.GONE);

        TextView editStatus = (TextView) showCardInfo.findViewById(R.id.tv_edit_status);
        // Forces the edit hint on, since tapping the header row opens the card edit page in
        // onClick.
        editStatus.setVisibility(View.VISIBLE);


        //服务等级
        llCredit = (LinearLayout) showCardInfo.findViewById(R.id.ll_credit);
        tvServiceLevel = (TextView) showCardInfo.findViewById(R.id.tv_credit_title);
        llServiceLevel = (LinearLayout) showCardInfo.findViewById(R.id.ll_credit_level);




        rlJoin = (RelativeLayout) rootView.findViewById(R.id.setting_join_type);
        tvJoinName = (TextView) rlJoin.findViewById(R.id.tv_arrow_name);
        tvExchangeMode = (TextView) rlJoin.findViewById(R.id.tv_arrow_value);
        iVJoinArrow = (ImageView) rlJoin.findViewById(R.id.tv_arrow_arrow);
        tvJoinName.setText(getContext().getString(R.string.person_card_setting_switch));

        RelativeLayout rlAspectMsgStatus = (RelativeLayout) rootView.findViewById(R.id.setting_accept_msg_status);
        TextView tvAspectMsgStatus = (TextView) rlAspectMsgStatus.findViewById(R.id.tv_arrow_name);
        tvAspectMsgStatus.setText(getContext().getString(R.string.card_setting_accept_msg_tile));
        cbAcceptMsgStatus = (CheckBox) rlAspectMsgStatus.findViewById(R.id.cb_event_switch);
        // The four checkboxes get string tags. onClick dispatches them by tag, and it dispatches
        // all other clickable views by id.
        cbAcceptMsgStatus.setTag("cbAcceptMsgStatus");

        rlDymicNotAccessOther = (RelativeLayout) rootView.findViewById(R.id.setting_dymic_not_access_other);
        tvDymicNotAccessOther = (TextView) rlDymicNotAccessOther.findViewById(R.id.tv_arrow_name);
        ivDymicNotAccessOtherArrow = (ImageView) rlDymicNotAccessOther.findViewById(R.id.tv_arrow_arrow);
        tvDymicNotAccessOther.setText(getContext().getString(R.string.dymic_not_access_other));

        rlDymicNotAllowOtherAccess = (RelativeLayout) rootView.findViewById(R.id.setting_dymic_not_allow_other_access);
        tvDymicNotAllowOtherAccess = (TextView) rlDymicNotAllowOtherAccess.findViewById(R.id.tv_arrow_name);
        ivDymicNotAllowOtherAccessArrow = (ImageView) rlDymicNotAllowOtherAccess.findViewById(R.id.tv_arrow_arrow);
        tvDymicNotAllowOtherAccess.setText(getContext().getString(R.string.dymic_not_allow_other_access));

        RelativeLayout rlDymicNotAllowStranger = (RelativeLayout) rootView.findViewById(R.id.setting_dymic_not_allow_stranger);
        tvDymicNotAllowStranger = (TextView) rlDymicNotAllowStranger.findViewById(R.id.tv_arrow_name);
        cbDymicNotAllowStranger = (CheckBox) rlDymicNotAllowStranger.findViewById(R.id.cb_event_switch);
        cbDymicNotAllowStranger.setTag("cbDymicNotAllowStranger");
        tvDymicNotAllowStranger.setText(getContext().getString(R.string.dymic_not_allow_stranger));

        RelativeLayout rlDymicNotReceiveCardRecommend = (RelativeLayout) rootView.findViewById(R.id.setting_dymic_not_receive_card_recommend);
        tvDymicNotReceiveCardRecommend = (TextView) rlDymicNotReceiveCardRecommend.findViewById(R.id.tv_arrow_name);
        cbDymicNotReceiveCardRecommend = (CheckBox) rlDymicNotReceiveCardRecommend.findViewById(R.id.cb_event_switch);
        cbDymicNotReceiveCardRecommend.setTag("cbDymicNotReceiveCardRecommend");
        tvDymicNotReceiveCardRecommend.setText(getContext().getString(R.string.dymic_not_receive_card_recommend));

        RelativeLayout rlDymicNotReceiveGroupRecommend = (RelativeLayout) rootView.findViewById(R.id.setting_dymic_not_receive_group_recommend);
        tvDymicNotReceiveGroupRecommend = (TextView) rlDymicNotReceiveGroupRecommend.findViewById(R.id.tv_arrow_name);
        cbDymicNotReceiveGroupRecommend = (CheckBox) rlDymicNotReceiveGroupRecommend.findViewById(R.id.cb_event_switch);
        cbDymicNotReceiveGroupRecommend.setTag("cbDymicNotReceiveGroupRecommend");
        tvDymicNotReceiveGroupRecommend.setText(getContext().getString(R.string.dymic_not_receive_group_recommend));

        rlRelationStatus = (RelativeLayout) rootView.findViewById(R.id.setting_relation_status);
        tvRelationStatus = (TextView) rlRelationStatus.findViewById(R.id.tv_arrow_name);
        // The divider is hidden on the blacklist row and on the location row below.
        View vDivider = rlRelationStatus.findViewById(R.id.v_arrow_divider);
        vDivider.setVisibility(View.GONE);
        tvRelationStatus.setText(getContext().getString(R.string.card_setting_blacklist));

        rlLocation = (RelativeLayout) rootView.findViewById(R.id.setting_location);
        tvLocation = (TextView) rlLocation.findViewById(R.id.tv_arrow_name);
        View vLocationDivider = rlLocation.findViewById(R.id.v_arrow_divider);
        vLocationDivider.setVisibility(View.GONE);
        tvLocationMode = (TextView) rlLocation.findViewById(R.id.tv_arrow_value);
        ivLocationArrow = (ImageView) rlLocation.findViewById(R.id.tv_arrow_arrow);
        tvLocation.setText(getContext().getString(R.string.location_strategy));
        // Gives the location value a fixed 220dp by 44dp box with a 5dp right margin. Its text is
        // right-aligned and vertically centred, so long strategy texts sit next to the arrow.
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px((float) 220.0),ScreenUtil.dp2px(44));
        valueParams.setMargins(0, 0, ScreenUtil.dp2px((float) 5.0), 0);
        tvLocationMode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvLocationMode.setLayoutParams(valueParams);

        mSlLinkListView = (NoScrollListView) rootView.findViewById(R.id.sl_card_link_data);
        mSlAppListView = (NoScrollListView) rootView.findViewById(R.id.sl_card_app_data);
        // Both lists are made non-focusable, so they do not take focus away from the surrounding
        // rows.
        mSlAppListView.setFocusable(false);
        mSlLinkListView.setFocusable(false);

        // initCustom must run after every styled view above has been looked up, because it
        // dereferences them.
        vDeleteCard = (TextView) rootView.findViewById(R.id.tv_delete_card);
        initCustom();
        return rootView;
    }

    /**
     * Applies configurable colours, sizes and arrow drawables. Each lookup passes a key plus a
     * fallback, for example "9_0_text_title_color" with R.color.c12, or a title size of 16 and a
     * subtitle size of 13 in dip. Rows of the same kind share keys, so changing one key restyles
     * them all.
     */
    private void initCustom() {
        tvName.setTextColor(ToonConfigs.getInstance().getColor("9_0_text_title_color", R.color.c12));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_title_font", 16));

        tvSpread.setTextColor(ToonConfigs.getInstance().getColor("9_0_text_subtitle_color", R.color.c37));
        tvSpread.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("9_0_text_subtitle_font", 13));

        tvJoinName.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvJoinName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));

        iVJoinArrow.setImageDrawable(ToonConfigs.getInstance().getDrawable("m1", R.drawable.common_arrow_right));

        tvLocation.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));
        ivLocationArrow.setImageDrawable(ToonConfigs.getInstance().getDrawable("m1", R.drawable.common_arrow_right));

        tvDymicNotAccessOther.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvDymicNotAccessOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));
        ivDymicNotAccessOtherArrow.setImageDrawable(ToonConfigs.getInstance().getDrawable("m1", R.drawable.common_arrow_right));

        tvDymicNotAllowOtherAccess.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvDymicNotAllowOtherAccess.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));
        ivDymicNotAllowOtherAccessArrow.setImageDrawable(ToonConfigs.getInstance().getDrawable("m1", R.drawable.common_arrow_right));

        tvDymicNotAllowStranger.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvDymicNotAllowStranger.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));

        tvDymicNotReceiveCardRecommend.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvDymicNotReceiveCardRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));

        tvDymicNotReceiveGroupRecommend.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvDymicNotReceiveGroupRecommend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));

        tvRelationStatus.setTextColor(ToonConfigs.getInstance().getColor("4_0_text_color", R.color.c12));
        tvRelationStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("4_0_text_font", 16));

        vDeleteCard.setTextColor(ToonConfigs.getInstance().getColor("64_0_button_text_color", R.color.c14));
        vDeleteCard.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ToonConfigs.getInstance().getFloat("64_0_button_text_font", 16));

    }

    /**
     * Registers this activity as the single click, item-click and item-long-click listener. The
     * handlers below tell the sources apart by tag, by view id or by list id.
     */
    @Override
    public void setViewListener() {
        super.setViewListener();
        mSlLinkListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSlAppListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlJoin.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        vDeleteCard.setOnClickListener(this);
        showCardInfo.setOnClickListener(this);
        rlRelationStatus.setOnClickListener(this);
        rlDymicNotAccessOther.setOnClickListener(this);
        rlDymicNotAllowOtherAccess.setOnClickListener(this);
        cbDymicNotAllowStranger.setOnClickListener(this);
        cbDymicNotReceiveCardRecommend.setOnClickListener(this);
        cbDymicNotReceiveGroupRecommend.setOnClickListener(this);
        cbAcceptMsgStatus.setOnClickListener(this);
        mSlLinkListView.setOnItemClickListener(this);
        mSlAppListView.setOnItemClickListener(this);
        mSlAppListView.setOnItemLongClickListener(this);
        mSlLinkListView.setOnItemLongClickListener(this);
    }

    /**
     * Checkbox clicks arrive after the platform has already toggled the box. isChecked therefore
     * holds the requested state, and setChecked(!isChecked) restores the old one until the
     * presenter confirms it through a change callback. For example, tapping an unchecked box reads
     * true, flips it back to false and sends true.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view,this);
        if (null != view.getTag()) {
            if (TextUtils.equals((String) view.getTag(), "cbDymicNotAllowStranger")) {
                boolean isChecked = cbDymicNotAllowStranger.isChecked();
                cbDymicNotAllowStranger.setChecked(!isChecked);
                // The tag cbDymicNotAllowStranger goes to changeDymicNotAllowOtherAccessStatus.
                // The view callback of that name sets this same checkbox.
                mPresenter.changeDymicNotAllowOtherAccessStatus(feedId, isChecked);
            } else if (TextUtils.equals((String) view.getTag(), "cbDymicNotReceiveCardRecommend")) {
                boolean isChecked = cbDymicNotReceiveCardRecommend.isChecked();
                cbDymicNotReceiveCardRecommend.setChecked(!isChecked);
                mPresenter.changeDymicNotReceiveCardRecommendStatus(feedId, isChecked);
            }else if (TextUtils.equals((String) view.getTag(), "cbDymicNotReceiveGroupRecommend")) {
                boolean isChecked = cbDymicNotReceiveGroupRecommend.isChecked();
                cbDymicNotReceiveGroupRecommend.setChecked(!isChecked);
                mPresenter.changeDymicNotReceiveGroupRecommendStatus(feedId, isChecked);
            }else if (TextUtils.equals((String) view.getTag(), "cbAcceptMsgStatus")) {
                boolean isChecked = cbAcceptMsgStatus.isChecked();
                cbAcceptMsgStatus.setChecked(!isChecked);
                mPresenter.changeAccpeptMsgStatus(feedId, isChecked);
            }
        } else {
            // Row clicks. Views without a tag are matched by id, and an id not listed here is
            // ignored.
            int id = view.getId();
            if (id == R.id.setting_join_type) {
                mPresenter.openExchangeMode();
            } else if (id == R.id.setting_location) {
                mPresenter.openLocationMode();
            } else if (id == R.id.tv_delete_card) {
                mPresenter.deleteCard(feedId);
            } else if (id == R.id.setting_dymic_not_access_other) {
                mPresenter.openNotAccessOtherTrends(feedId);
            } else if (id == R.id.setting_relation_status) {
                mPresenter.openBlackList(feedId);
            } else if (id == R.id.setting_dymic_not_allow_other_access) {
                mPresenter.openNotAllowOtherAccessTrends(feedId);
            } else if (id == R.id.setting_show_info) {
                mPresenter.openCardEditPage(feedId);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The presenter's own back handling runs first. If data changed, a RefreshWorkBenchEvent
     * carrying this feed id as both visited and visiting id, with refresh type 0, is sent before
     * super closes the screen.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
        if (isChangeData) {
            RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
            event.setBeVisitFeedId(feedId);
            event.setVisitFeedId(feedId);
            event.setRefreshType(0);
            RxBus.getInstance().send(event);
        }
        super.onBackPressed();
    }


    @Override
    public void setCardTitle(String title) {
        tvName.setText(title);
    }

    @Override
    public void setCardSubTitle(String subTitle) {
        tvSpread.setText(subTitle);
    }

    @Override
    public void setCardAvatar(String avatar) {
        // The avatar is loaded through the feed router by the card's feed id and the given avatar
        // string, with null as the second argument.
        new FeedModuleRouter().showAvatar(feedId, null,avatar, ivAvatar);
    }

    @Override
    public void setCardSocial(String cardSocial) {
        tvSocialLevel.setText(cardSocial);
    }

    @Override
    public void setExchangeMode(String mode) {
        tvExchangeMode.setText(mode);
    }

    @Override
    public void showLocationMode(String location) {
        tvLocationMode.setText(location);
    }

    /**
     * Confirms the requested state from onClick. The presenter decides the final value, so a
     * failed request can leave the box unchanged.
     */
    @Override
    public void changeDymicNotAllowOtherAccessStatus(boolean isChecked) {
        cbDymicNotAllowStranger.setChecked(isChecked);
    }

    @Override
    public void changeDymicNotReceiveGroupRecommendStatus(boolean isChecked) {
        cbDymicNotReceiveGroupRecommend.setChecked(isChecked);
    }

    @Override
    public void changeDymicNotReceiveCardRecommendStatus(boolean isChecked) {
        cbDymicNotReceiveCardRecommend.setChecked(isChecked);
    }

    @Override
    public void changeAcceptMsgStatus(boolean isChecked) {
        cbAcceptMsgStatus.setChecked(isChecked);
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls only pass the
     * new list to setPluginData on the same adapter, so the list keeps its adapter across reloads.
     */
    @Override
    public void showAppData(ArrayList appBean) {
        if (appAdapter != null) {
            appAdapter.setPluginData(appBean);
        } else {
            appAdapter = new SettingAppOrLinkAdapter(getContext(), appBean);
            mSlAppListView.setAdapter(appAdapter);
        }
    }

    /**
     * Same create-once pattern as showAppData, using a separate adapter for the link list.
     */
    @Override
    public void showLinkData(ArrayList<TNPGetListRegisterAppOutput> linkBean) {
        if (linkAdapter != null) {
            linkAdapter.setPluginData(linkBean);
        } else {
            linkAdapter = new SettingAppOrLinkAdapter(getContext(), linkBean);
            mSlLinkListView.setAdapter(linkAdapter);
        }
    }

    @Override
    public void setChangeData(boolean isChange) {
        isChangeData = isChange;
    }

    /**
     * Shows the credit block and hides the social rank row, so only one of the two appears.
     * ViewUtils then fills the label and the level views.
     */
    @Override
    public void showServiceLevel(String label, String serviceLevel) {
        llCredit.setVisibility(View.VISIBLE);
        rlSocial.setVisibility(View.GONE);
        ViewUtils.showServiceLevel(getContext(),llCredit, tvServiceLevel, llServiceLevel, label, serviceLevel);
    }

    /**
     * A new popup is built on every call and replaces the field. The listener dismisses whichever
     * popup is current, then maps the button with id accept to doCancel and the one with id reject
     * to doOk. A null callback only closes the popup.
     */
    @Override
    public void showDialog(int hint, String submitText, final ICardOtherSettingDialogCallBack callBack) {

        // The cast works because getContext returns this activity.
        deleteFriendPopupWindow = new CCardPopupWindow((Activity) getContext(), new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v,this);
                if (deleteFriendPopupWindow != null) {
                    deleteFriendPopupWindow.dismiss();
                }
                if (v.getId() == R.id.accept) {
                    if (null != callBack) {
                        callBack.doCancel();
                    }
                } else if (v.getId() == R.id.reject) {
                    if (callBack != null) {
                        callBack.doOk();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        deleteFriendPopupWindow.getButton1().setTextSize(14);
        deleteFriendPopupWindow.getButton1().setPadding(
                ScreenUtil.dp2px(15),
                ScreenUtil.dp2px(10),
                ScreenUtil.dp2px(15),
                ScreenUtil.dp2px(10));
        deleteFriendPopupWindow.getButton1().setTextColor(getResources().getColor(R.color.c9));
        deleteFriendPopupWindow.getButton1().setBackgroundResource(R.drawable.rect);
        deleteFriendPopupWindow.getButton1().setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // hint is a string resource id, so setText(int) resolves it.
        deleteFriendPopupWindow.getButton1().setText(hint);

        // When submitText is null or empty, the second button is removed and the popup offers only
        // the first one.
        if (!TextUtils.isEmpty(submitText)) {
            deleteFriendPopupWindow.getButton2().setTextColor(getResources().getColor(R.color.c14));
            deleteFriendPopupWindow.getButton2().setBackgroundResource(R.drawable.rect);
            deleteFriendPopupWindow.getButton2().setText(submitText);
        } else {
            deleteFriendPopupWindow.getButton2().setVisibility(View.GONE);
        }

        // Anchored to rootView, so the popup appears at the bottom centre of this window.
        deleteFriendPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    /**
     * Left empty because the presenter is assigned in initDataForActivity.
     */
    @Override
    public void setPresenter(Object o) {

    }

    /**
     * Long-pressing in the link list asks the presenter to delete that link. Any other list goes
     * to deleteApp. The returned boolean tells the list whether the long press was consumed. A
     * true result stops a normal item click from following it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sl_card_link_data) {
            return mPresenter.deleteLink(parent, position, feedId);
        } else {
            return mPresenter.deleteApp(parent, position, feedId);
        }
    }

    /**
     * Taps are split by list id in the same way. Only the link list is checked explicitly, so any
     * other list is treated as the app list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        if (parent.getId() == R.id.sl_card_link_data) {
            mPresenter.dealLinkData(parent, position, feedId);
        } else {
            mPresenter.dealAppData(parent, position, feedId);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Returns the activity itself. Other methods rely on this when they cast the context to
     * Activity or use it for resources and adapters.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Any returning child activity, whatever its request or result code, marks the data as changed
     * before the presenter handles the result. Because of this a later back press always sends the
     * refresh event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isChangeData = true;
        mPresenter.dealBackData(requestCode,resultCode,data,feedId);
    }

    /**
     * The presenter is released and the field cleared before super.onDestroy, so its references to
     * this view end with the activity.
     */
    @Override
    protected void onDestroy() {
        mPresenter.onDestroyPresenter();
        mPresenter = null;
        super.onDestroy();
    }
}
