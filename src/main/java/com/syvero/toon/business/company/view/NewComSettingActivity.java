/*
 * Builds the settings screen for a company card and shows whatever a presenter pushes into it: a
 * header with avatar, name and subtitle, the card exchange mode, privacy switches, and three lists
 * of links, registered apps and platform apps. The activity wires its views in initView, its
 * listeners in initListener and three list adapters in initAdapter. Clicks, switch changes, row
 * taps and confirmed deletions are all forwarded to the presenter, which calls back through the
 * setData, show* and setExchangeMode methods. One shared flag makes showContentAreaVisibility work
 * only until postScrollTop first runs. Leaving the screen by either back path first asks the
 * presenter to send its broadcast.
 */
package com.syvero.toon.business.company.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.org.R;
import com.syvero.toon.business.company.adapter.AppOrLinkDisplayAdapter;
import com.syvero.toon.business.company.adapter.ToonAppOrLinkDisplayAdapter;
import com.syvero.toon.business.company.contract.NewComSettingContract;
import com.syvero.toon.business.company.contract.mvpextension.BaseComView;
import com.syvero.toon.business.company.presenter.NewComSettingPresenter;
import com.syvero.toon.business.company.router.CardRouter;
import com.syvero.toon.business.company.router.ImageRouter;
import com.syvero.toon.business.company.router.ViewRouter;
import com.syvero.toon.common.dialog.listener.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

/**
 * Serves as the listener for clicks, list row taps and long presses, and checkbox changes, so each
 * handler tells its sources apart by view id or by the tag set on the view.
 */
@NBSInstrumented
public class NewComSettingActivity extends BaseComView<NewComSettingContract.Presenter>
        implements NewComSettingContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener {
    public static final String FEEDID = "feedId";
    /**
     * These four strings are used only as view tags on the switches, which onCheckedChanged
     * compares to pick the presenter call; changing a value here changes both sides together.
     */
    private final String CHECK_NO_STRANGER = "no_stranger_ckeck";
    private final String CHECK_NO_GROUP = "no_group_ckeck";
    private final String CHECK_NO_FRIEND = "no_friend_ckeck";
    private final String CHECK_MESSAGE_MASK = "no_message_mask_ckeck";

    /**
     * Starts true and is set to false only in postScrollTop, after which showContentAreaVisibility
     * does nothing.
     */
    private boolean mViewOverDraw = true;
    protected LinearLayout mTrendsArea;

    /**
     * Private and never reassigned in this class, so every applyCustom* helper and every adapter
     * always receives true.
     */
    private boolean mCustomStyleValid = true;

    private LinearLayout mTitleSpaceLl;
    private ShapeImageView mCompanyIconIV;
    private TextView mCompanyNameTV;
    private TextView mCompanyInfoTV;
    private TextView mCompanyStaffInfoEditLL;

    private RelativeLayout mCompanyOtherContactRl;

    private RelativeLayout mCompanyExchangeModeRl;
    private View mDividerExchangeMode ;
    private TextView mCompanyCardModeTV;

    private RelativeLayout mCompanyLocationRl;
    private TextView mCompanyLocationTv;

    private RelativeLayout mScreenTrends;
    private RelativeLayout mScreenMyTrends;
    private FrameLayout mNoStrangerCheckTrends;
    private FrameLayout mNoFriendRecommendTrends;
    private FrameLayout mNoGroupRecommendTrends;
    private RelativeLayout mBlackList;

    private CheckBox mNoStrangerCheckTrendsCheck;
    private CheckBox mNoFriendRecommendTrendsCheck;
    private CheckBox mNoGroupRecommendTrendsCheck;

    private LinearLayout mMessageMaskLl;
    private CheckBox mMessageMaskCheck;

    /**
     * Each list is paired with its own adapter; row handlers find the adapter by comparing the
     * parent's view id against link_lv, app_lv or toon_app_lv.
     */
    private NoScrollListView mLinkLv;
    private AppOrLinkDisplayAdapter mLinkAdapter;
    private NoScrollListView mAppLv;
    private AppOrLinkDisplayAdapter mAppAdapter;
    private NoScrollListView mToonAppLv;
    private ToonAppOrLinkDisplayAdapter mToonAppAdapter;

    private LinearLayout mBottomLayout;

    private ScrollView mRootScroll;
    private CardRouter mCardRouter;
    private ViewRouter mViewRouter;

    @Override
    protected void initPresenter() {
        // The new presenter is not stored here; the presenter field is assigned only in
        // setPresenter, and click handling checks it for null.
        new NewComSettingPresenter(this);
        mCardRouter = new CardRouter();
        mViewRouter = new ViewRouter();
    }

    @Override
    protected void initListener() {
        // Needs the fields set by initView, so that method must run before this one or these calls
        // fail on null views.
        mCompanyOtherContactRl.setOnClickListener(this);
        mCompanyStaffInfoEditLL.setOnClickListener(this);
        mCompanyLocationRl.setOnClickListener(this);

        mScreenTrends.setOnClickListener(this);
        mScreenMyTrends.setOnClickListener(this);
        mBlackList.setOnClickListener(this);

        // Both row taps and long presses go through this activity, which checks the parent id to
        // tell the three lists apart.
        mLinkLv.setOnItemClickListener(this);
        mLinkLv.setOnItemLongClickListener(this);

        mAppLv.setOnItemClickListener(this);
        mAppLv.setOnItemLongClickListener(this);

        mToonAppLv.setOnItemClickListener(this);
        mToonAppLv.setOnItemLongClickListener(this);
        //不让陌生人看 动态
        mNoStrangerCheckTrendsCheck.setOnCheckedChangeListener(this);
        //不推荐名片给好友
        mNoFriendRecommendTrendsCheck.setOnCheckedChangeListener(this);
        //不推荐群组名片给好友
        mNoGroupRecommendTrendsCheck.setOnCheckedChangeListener(this);
        //消息屏蔽
        mMessageMaskCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView() {
        //公司上面的布局
        mTitleSpaceLl = (LinearLayout) findViewById(R.id.tv_activity_include_feed_card_basic);
        mCompanyIconIV = (ShapeImageView) findViewById(R.id.lv_activity_include_feed_card_avatar);
        mCompanyNameTV = (TextView) findViewById(R.id.tv_activity_include_feed_card_name);
        mCompanyInfoTV = (TextView) findViewById(R.id.tv_activity_include_feed_card_subtitle);
        // The edit label is a TextView despite its name; it gets the "edit" text and a right arrow
        // drawable with 5dp padding.
        mCompanyStaffInfoEditLL = (TextView) findViewById(R.id.tv_activity_include_feed_card_edit_status);
        mCompanyStaffInfoEditLL.setText(R.string.edit);
        mCompanyStaffInfoEditLL.setCompoundDrawablePadding(ScreenUtil.dp2px(5));
        // The arrow gets its intrinsic size as bounds so it draws at natural size to the right of
        // the label.
        Drawable imgDrawable = getResources().getDrawable(R.drawable.common_arrow_right);
        imgDrawable.setBounds(0, 0, imgDrawable.getIntrinsicWidth(), imgDrawable.getIntrinsicHeight());
        mCompanyStaffInfoEditLL.setCompoundDrawablesWithIntrinsicBounds(null, null, imgDrawable, null);

        mRootScroll = (ScrollView) findViewById(R.id.root_scroll);
        mCompanyOtherContactRl = (RelativeLayout) findViewById(R.id.other_contacts_layout);
        mCompanyExchangeModeRl = (RelativeLayout) findViewById(R.id.card_exchange_mode_layout);
        mDividerExchangeMode = findViewById(R.id.divider_exchange_mode);
        mCompanyLocationRl = (RelativeLayout) findViewById(R.id.rl_location_layout);
        mCompanyCardModeTV = (TextView) findViewById(R.id.card_exchange_mode_select_tv);
        mCompanyLocationTv = (TextView) findViewById(R.id.tv_location_select_tv);

        //隐私设置部分的布局
        mScreenTrends = (RelativeLayout) findViewById(R.id.screen_trends);
        mScreenMyTrends = (RelativeLayout) findViewById(R.id.screen_my_trends);
        mNoStrangerCheckTrends = (FrameLayout) findViewById(R.id.no_strangers_check_trends);
        mNoFriendRecommendTrends = (FrameLayout) findViewById(R.id.no_friends_recommend_trends);
        mNoGroupRecommendTrends = (FrameLayout) findViewById(R.id.no_group_recommend_trends);
        mBlackList = (RelativeLayout) findViewById(R.id.black_list);

        // Each privacy row includes the same sub-layout, so the shared tv_discribe and iv_arrow
        // ids must be looked up inside each row, not from the activity root.
        TextView commonScreenTrendsTv = (TextView) mScreenTrends.findViewById(R.id.tv_discribe);
        TextView commonMyScreenTrendsTv = (TextView) mScreenMyTrends.findViewById(R.id.tv_discribe);
        TextView commonNoStrangerTv = (TextView) mNoStrangerCheckTrends.findViewById(R.id.tv_discribe);
        TextView commonNoFriendTv = (TextView) mNoFriendRecommendTrends.findViewById(R.id.tv_discribe);
        TextView commonNoGroupTv = (TextView) mNoGroupRecommendTrends.findViewById(R.id.tv_discribe);
        TextView commonBlackListTv = (TextView) mBlackList.findViewById(R.id.tv_discribe);

        ImageView commonScreenTrendsArrow = (ImageView) mScreenTrends.findViewById(R.id.iv_arrow);
        ImageView commonMyScreenTrendsArrow = (ImageView) mScreenMyTrends.findViewById(R.id.iv_arrow);
        ImageView commonBlackListArrow = (ImageView) mBlackList.findViewById(R.id.iv_arrow);

        commonScreenTrendsTv.setText(R.string.screen_trends);
        commonMyScreenTrendsTv.setText(R.string.screen_my_trends);
        commonNoStrangerTv.setText(R.string.no_strangers_check_trends);
        commonNoFriendTv.setText(R.string.no_friends_recommend_trends);
        commonNoGroupTv.setText(R.string.no_group_recommend_trends);
        commonBlackListTv.setText(R.string.black_list);

        //隐藏黑名单和不推荐群组两项的分隔线
        mBlackList.findViewById(R.id.divider).setVisibility(View.GONE);
        mNoGroupRecommendTrends.findViewById(R.id.divider).setVisibility(View.GONE);

        //消息屏蔽
        mMessageMaskLl = (LinearLayout) findViewById(R.id.message_mask);
        // The message mask row starts hidden and no code in this class makes it visible again,
        // though its switch is still wired and still set by showMessageMaskCheck.
        mMessageMaskLl.setVisibility(View.GONE);
        TextView messageMaskTv = (TextView) mMessageMaskLl.findViewById(R.id.tv_discribe);
        messageMaskTv.setText(R.string.company_message_mask);

        mNoStrangerCheckTrendsCheck = (CheckBox) mNoStrangerCheckTrends.findViewById(R.id.switch_icon_information);
        mNoFriendRecommendTrendsCheck = (CheckBox) mNoFriendRecommendTrends.findViewById(R.id.switch_icon_information);
        mNoGroupRecommendTrendsCheck = (CheckBox) mNoGroupRecommendTrends.findViewById(R.id.switch_icon_information);

        mMessageMaskCheck = (CheckBox) mMessageMaskLl.findViewById(R.id.switch_icon_information);

        // These tags are the only way onCheckedChanged identifies which switch fired, since all
        // four share one listener.
        mNoStrangerCheckTrendsCheck.setTag(CHECK_NO_STRANGER);
        mNoFriendRecommendTrendsCheck.setTag(CHECK_NO_FRIEND);
        mNoGroupRecommendTrendsCheck.setTag(CHECK_NO_GROUP);

        mMessageMaskCheck.setTag(CHECK_MESSAGE_MASK);

        // The hint TextView stays local because it is only styled once below, not updated later.
        mLinkLv = (NoScrollListView) findViewById(R.id.link_lv);
        mAppLv = (NoScrollListView) findViewById(R.id.app_lv);
        TextView tvLinkHint = (TextView) findViewById(R.id.tv_link_hint);
        mToonAppLv = (NoScrollListView) findViewById(R.id.toon_app_lv);

        mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);

        //朋友圈的外面布局
        mTrendsArea = (LinearLayout) findViewById(R.id.trends_area);

        // The seven row labels share one text colour and font key pair, the three arrow rows share
        // one background key, and the link hint uses a separate title style.
        applyCustomUITextStyle(commonScreenTrendsTv, commonMyScreenTrendsTv,
                commonNoStrangerTv, commonNoFriendTv, commonNoGroupTv, commonBlackListTv, messageMaskTv);

        applyCustonUIArrowStyle(commonScreenTrendsArrow, commonMyScreenTrendsArrow, commonBlackListArrow);

        applyCustomUIHintText(tvLinkHint);



    }

    /**
     * Each helper applies its style keys in order to every view passed, and skips all of them when
     * mCustomStyleValid is false.
     */
    private void applyCustomUIHintText(TextView... listTV) {
        if (mCustomStyleValid) {
            for (TextView tv : listTV) {
                ChangeUIUtils.getInstance().changeUI(tv, "37_0_text_title_color_color");
                ChangeUIUtils.getInstance().changeUI(tv, "37_0_text_title_font_font");
            }
        }
    }

    private void applyCustonUIArrowStyle(ImageView... listIV) {
        if (mCustomStyleValid) {
            for (ImageView iv : listIV) {
                ChangeUIUtils.getInstance().changeUI(iv, "m1_backgroundRes");
            }
        }
    }

    private void applyCustomUITextStyle(TextView... listTV) {
        if (mCustomStyleValid) {
            for (TextView tv : listTV) {
                ChangeUIUtils.getInstance().changeUI(tv, "4_0_text_color_color");
                ChangeUIUtils.getInstance().changeUI(tv, "4_0_text_font_font");
            }
        }
    }

    @Override
    protected void initAdapter() {
        // The two adapters of the same class differ only by the "link" or "app" mode string; the
        // platform app adapter takes null as its second argument.
        mLinkAdapter = new AppOrLinkDisplayAdapter(this, "link");
        mAppAdapter = new AppOrLinkDisplayAdapter(this, "app");
        mToonAppAdapter = new ToonAppOrLinkDisplayAdapter(this,null);

        mLinkLv.setAdapter(mLinkAdapter);
        // Each adapter gets the same style flag that governs the activity's own views, so list
        // rows and static rows stay consistent.
        mLinkAdapter.setCustomStyle(mCustomStyleValid);
        mAppLv.setAdapter(mAppAdapter);
        mAppAdapter.setCustomStyle(mCustomStyleValid);
        mToonAppLv.setAdapter(mToonAppAdapter);
        mToonAppAdapter.setCustomStyle(mCustomStyleValid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_card_setting;
    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        // The header's back button calls onBackPressed instead of finish, so the presenter
        // broadcast in onBackPressed also runs on this path.
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(R.string.org_setting_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackPressed();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the broadcast is sent while the activity is still
        // alive, whether leaving by the system back key or the header button.
        presenter.sendBroadCast();
        super.onBackPressed();
    }

    @Override
    public void setPresenter(NewComSettingContract.Presenter presenter) {
        // This is the only place the presenter field is assigned; handlers that skip the null
        // check depend on it being set before the user can interact.
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every return path pairs the trace enter call with an exit call; the early return below
        // makes its own exit call for that reason.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (presenter == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Matching is by view id, so the staff edit label is found by its layout id; ids with no
        // listener in initListener, such as the exchange mode row, fall through to the log line.
        int viewId = v.getId();
        if (viewId == R.id.other_contacts_layout) {
            //设置其他联系方式
            presenter.openOtherContacts();
        } else if (viewId == R.id.card_exchange_mode_layout) {
            //设置名片交换模式
            presenter.openCardExchangMode();
        } else if (viewId == R.id.screen_trends) {
            //动态筛选:员工
            presenter.openScreenTrendsStaff();
        } else if (viewId == R.id.screen_my_trends) {
            //我的动态筛选: 员工
            presenter.openScreenMyTrendsStaff();
        } else if (viewId == R.id.black_list) {
            //圈子黑名单
            presenter.openTrendsBlackList();
        } else if (viewId == R.id.rl_location_layout) {
            // 位置设置
            presenter.openLocationSettingView();
        } else if (viewId == R.id.tv_activity_include_feed_card_edit_status) {
            //编辑公司员工信息
            presenter.openEditStaffInfoView();
        } else {
            // Any other clicked view only logs; nothing is forwarded to the presenter.
            ToonLog.log_d(getTag(), "Unknow View Clicked");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //  CompoundButton.OnCheckedChangeListener 实现方法
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //获取点击
        String tag = (String) buttonView.getTag();
        // An untagged view yields null, which TextUtils.equals matches to none of the tags, so the
        // change is ignored. Unlike onClick, this method has no presenter null check.
        if (TextUtils.equals(tag, CHECK_MESSAGE_MASK)) {
            presenter.checkMessageMask(isChecked);
        } else if (TextUtils.equals(tag, CHECK_NO_STRANGER)) {
            presenter.checkNoStrange(isChecked);
        } else if (TextUtils.equals(tag, CHECK_NO_FRIEND)) {
            presenter.checkNoFriend(isChecked);
        } else if (TextUtils.equals(tag, CHECK_NO_GROUP)) {
            presenter.checkNoGroup(isChecked);
        }
    }


    //NewComSettingContract.View 接口实现的方法

    /**
     * 设置我在公司的身份信息
     *
     * @param staffCardEntity
     */
    @Override
    public void setData(StaffCardEntity staffCardEntity) {
        // All three setData overloads map their source object onto the same five header values and
        // defer to showMajorView, which is where empty feed ids are handled.
        String feedId = staffCardEntity.getFeedId();
        String title = staffCardEntity.getName();
        String subTitle = staffCardEntity.getDepartment();

        String avatarId = staffCardEntity.getAvatar();
        Integer exchangeModel = staffCardEntity.getExchangeMode();
        showMajorView(feedId, title, subTitle, avatarId, exchangeModel);
    }

    /**
     * 设置公司主页卡片信息
     *
     * @param cardFeed
     */
    @Override
    public void setData(TNPFeed cardFeed) {
        // A feed uses title and subtitle fields directly, where the staff card uses name and
        // department.
        String feedId = cardFeed.getFeedId();
        String title = cardFeed.getTitle();
        String subTitle = cardFeed.getSubtitle();
        String avatarId = cardFeed.getAvatarId();
        Integer exchangeModel = cardFeed.getExchangeMode();
        showMajorView(feedId, title, subTitle, avatarId, exchangeModel);
    }

    @Override
    public void setData(OrgCardEntity cardFeed) {
        // An org card supplies display name, introduction and logo for the title, subtitle and
        // avatar.
        String feedId = cardFeed.getFeedId();
        String title = cardFeed.getDisplayName();
        String subTitle = cardFeed.getIntroduction();
        String avatarId = cardFeed.getLogo();
        Integer exchangeModel = cardFeed.getExchangeMode();
        showMajorView(feedId, title, subTitle, avatarId, exchangeModel);
    }

    /**
     * Updates the header, the exchange mode label and the message mask switch together, all gated
     * on a non-empty feed id.
     */
    private void showMajorView(String feedId, String title, String subTitle, String avatarId, Integer exchangeModel) {
        // A null or empty feed id leaves every header view, the mode label and the mask switch
        // unchanged.
        if (!TextUtils.isEmpty(feedId)) {
            // The first letter picks the placeholder: "o..." gives the company icon, "s..." the
            // employee head, and anything else keeps 0 for both the loading and error image.
            int loadingImgId = 0;
            if (feedId.startsWith("o")) {
                loadingImgId = R.drawable.icon_default_company;
            } else if (feedId.startsWith("s")) {
                loadingImgId = R.drawable.default_head_employee132;
            }

            // The avatar id is passed unchanged to the image router with the same placeholder for
            // the loading and failure states; the last argument asks it to use its load cache.
            new ImageRouter().displayImageWithLoadCache(mCompanyIconIV, avatarId, loadingImgId, loadingImgId,true);
            mCompanyNameTV.setText(title);

            // Sets the title block to full width and 30dp height, kept left of the edit label so
            // long names do not run under it.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(30));
            param.addRule(RelativeLayout.LEFT_OF, R.id.tv_activity_include_feed_card_edit_status);
            mTitleSpaceLl.setLayoutParams(param);
            mCompanyInfoTV.setText(subTitle);

            // String concatenation never gives null here: an exchange mode of 2 becomes "2", and a
            // null Integer becomes "null", which setExchangeMode treats as open.
            setExchangeMode(exchangeModel + "");

            // Starts an asynchronous lookup, so the mask switch may update after this method has
            // returned.
            showMessageMaskCheck(feedId);
        }
    }


    /**
     * 设置功能区的显示
     *
     * @param cardType
     */
    @Override
    public void showContentAreaVisibility(int cardType) {
        // Works only until postScrollTop first runs, which this branch also does, so later card
        // type changes are ignored whichever branch ran.
        if (mViewOverDraw) {
            // Type 2 hides the bottom bar and edit label and shows other contacts; type 1 shows
            // the bottom bar and edit label instead. Both show the trends area and hide the
            // location row.
            if (cardType == 2) {
                mBottomLayout.setVisibility(View.GONE);
                this.showTrendsArea(true);
                mCompanyOtherContactRl.setVisibility(View.VISIBLE);
                mCompanyStaffInfoEditLL.setVisibility(View.GONE);
                mCompanyLocationRl.setVisibility(View.GONE);
                // For type 2 the exchange mode divider loses all margins, and requestLayout makes
                // the new margins take effect.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mDividerExchangeMode.getLayoutParams();
                param.setMargins(0,0,0,0);
                mDividerExchangeMode.requestLayout();
            } else if (cardType == 1) {
                mBottomLayout.setVisibility(View.VISIBLE);
                this.showTrendsArea(true);
                mCompanyStaffInfoEditLL.setVisibility(View.VISIBLE);
                mCompanyOtherContactRl.setVisibility(View.GONE);
                mCompanyLocationRl.setVisibility(View.GONE);
            }
            // Called for every card type, including values other than 1 and 2 that changed
            // nothing, so any call switches off later updates.
            postScrollTop();
        }
    }

    /**
     * 显示或隐藏动态区域
     *
     * @param isShow
     */
    protected void showTrendsArea(boolean isShow) {
        // Only the trends container is toggled; the visibility of rows inside it is untouched.
        if (isShow) {
            mTrendsArea.setVisibility(View.VISIBLE);
        } else {
            mTrendsArea.setVisibility(View.GONE);
        }
    }

    /**
     * 显示朋友圈不给陌生人看,不推荐名片给好友,不推荐群名片给好友
     *
     * @param cardNoStranger
     * @param cardNoFriends
     * @param cardNoGroups
     */
    @Override
    public void showTrendsStatus(String cardNoStranger, String cardNoFriends, String cardNoGroups) {
        //是否允许陌生人查看公司主页的动态
        mNoStrangerCheckTrendsCheck.setChecked(TextUtils.equals(cardNoStranger, String.valueOf(1)));

        //是否允许推荐给好友 (普通,员工)
        mNoFriendRecommendTrendsCheck.setChecked(TextUtils.equals(cardNoFriends, String.valueOf(1)));

        //是否允许推荐给群 (普通,员工)
        mNoGroupRecommendTrendsCheck.setChecked(TextUtils.equals(cardNoGroups, String.valueOf(1)));
    }

    @Override
    public void postScrollTop() {
        // Clears the flag before posting, so showContentAreaVisibility stops working even if the
        // scroll has not yet happened.
        this.mViewOverDraw = false;
        // Posting the scroll to the view's message queue runs it after the pending layout pass, so
        // it resets to the top of the content that was just shown.
        mRootScroll.post(new Runnable() {
            @Override
            public void run() {
                mRootScroll.scrollTo(0, 0);
            }
        });
    }

    /**
     * 去获取是否有权限接收员工消息
     *
     * @param feedId
     */
    private void showMessageMaskCheck(String feedId) {
        // The router answers through a callback; only a Boolean result is used, and the switch
        // shows the opposite of "accept messages".
        mCardRouter.isAcceptMSG(feedId, new Resolve<Object>() {
            @Override
            public void call(Object result) {
                // A non-Boolean result, null included, leaves the switch as it was.
                if (result instanceof Boolean) {
                    // For example, true (messages accepted) unchecks the mask switch. Setting a
                    // CompoundButton's state notifies its listener when the state changes, so this
                    // may also reach presenter.checkMessageMask.
                    mMessageMaskCheck.setChecked(!(boolean) result);
                }
            }
        });
    }

    @Override
    public void showListLinks(List<TNPGetListRegisterAppOutput> linkList) {
        // A null list is ignored so the adapter keeps its previous rows; the adapter check covers
        // a call made before initAdapter.
        if (linkList == null || mLinkAdapter == null) {
            return;
        }
        mLinkAdapter.notifyDataSetChanged(linkList);
    }

    @Override
    public void showListApps(List<TNPGetListRegisterAppOutput> appList) {
        if (appList == null || mAppAdapter == null) {
            return;
        }
        mAppAdapter.notifyDataSetChanged(appList);
    }

    @Override
    public void showListToonApps(List<TNPToonAppOutput> appList) {
        if (appList == null || mToonAppAdapter == null) {
            return;
        }
        mToonAppAdapter.notifyDataSetChanged(appList);
    }

    @Override
    public void setExchangeMode(String mode) {
        // "2" shows application, "1" open and "3" privacy; any other value, such as "null" from a
        // missing mode, falls back to open.
        switch (mode) {
            case "2":
                mCompanyCardModeTV.setText(getString(R.string.exchange_mode_application));
                break;
            case "1":
                mCompanyCardModeTV.setText(getString(R.string.exchange_mode_open));
                break;
            case "3":
                mCompanyCardModeTV.setText(getString(R.string.exchange_mode_privacy));
                break;
            default:
                mCompanyCardModeTV.setText(getString(R.string.exchange_mode_open));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        int parentId = parent.getId();
        // In the link and app lists the last row is the add entry, so a tap there opens the create
        // screen and any earlier row opens that item's settings.
        if (parentId == R.id.link_lv) {
            // With four rows in the adapter, position 3 is the add row and positions 0 to 2 are
            // existing links.
            if (position == mLinkAdapter.getCount() - 1) {
                //存在加号则跳转到创建界面
                presenter.openCreateLinkDetailView(parent, position, id);
            } else {
                presenter.openSettingLinkDetailView(parent, position, id);
            }
        } else if (parentId == R.id.app_lv) {
            if (position == mAppAdapter.getCount() - 1) {
                //存在加号则跳转到创建界面
                presenter.openCreateAppDetailView(parent, position, id);
            } else {
                presenter.openSettingAppDetailView(parent, position, id);
            }
        } else if (parentId == R.id.toon_app_lv) {
            // The platform app list has no add row, so each tap opens that app's detail view.
            presenter.openToonAppDetailView(parent,position,id);
        } else {
            ToonLog.log_d(getTag(), "unKnow Error For App And Link Display");
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        // Long presses on the last link or app row, the add entry, are consumed without a dialog.
        if (parentId == R.id.link_lv) {
            if (position < mLinkAdapter.getCount() - 1) {
                //链接调用删除链接接口
                showDeleteAppOrLinkDialog(R.id.link_lv, parent,  position,  id);

            }
        } else if (parentId == R.id.app_lv) {
            if (position < mAppAdapter.getCount() - 1) {
                //应用调用删除应用接口
                showDeleteAppOrLinkDialog(R.id.app_lv, parent,  position,  id);
            }
        } else if (parentId == R.id.toon_app_lv) {
            // The bound is count minus one inclusive, so every row in the platform app list can
            // raise the delete dialog.
            if (position <= mToonAppAdapter.getCount() - 1) {
                //toon应用调用删除toon应用接口
                showDeleteAppOrLinkDialog(R.id.toon_app_lv, parent,  position,  id);
            }
        } else {
            ToonLog.log_d(getTag(), "unKnow Error For App And Link Display");
        }
        // Always returns true, marking the long press as consumed even when no dialog is shown.
        return true;
    }

    private void showDeleteAppOrLinkDialog(final int listId, final AdapterView<?> parent, final int position, final long id) {
        // The dialog text uses the link message only for the link list; the app and platform app
        // lists both use the app message.
        mViewRouter.dialogNoTitletTwoBtnHaveCallBack(this,
                listId == R.id.link_lv ? getString(R.string.company_delet_link) : getString(R.string.company_delet_app),
                getString(R.string.no),
                getString(R.string.yes),
                new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        // The list id captured when the dialog opened picks which presenter delete
                        // call gets the row's parent, position and id.
                        if (listId == R.id.link_lv) {
                            //链接调用删除链接接口
                            presenter.deleteLinkInfo(parent, position, id);
                        } else if (listId == R.id.app_lv) {
                            //应用调用删除应用接口
                            presenter.deleteAppInfo(parent, position, id);
                        } else if (listId == R.id.toon_app_lv) {
                            //toon应用调用删除Toon应用接口
                            presenter.deleteToonAppInfo(parent, position, id);
                        } else {
                            ToonLog.log_d(NewComSettingActivity.this.getTag(), "unKonw ListView LongClick");
                        }
                    }

                    // Cancel does nothing, leaving the list unchanged.
                    @Override
                    public void btnLeftCancel() {

                    }
                });
    }
}
