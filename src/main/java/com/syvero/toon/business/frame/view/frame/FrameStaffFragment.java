/*
 * Shows a person's card page as one scrolling list: a header view holds the card details, action
 * buttons, company row and plugin grid, and a trends feed fills the rows below. onCreate reads the
 * feed ids and aspect from the arguments. onCreateContentView builds the views, then starts
 * FrameStaffPresenter, whose show* callbacks fill the header, and a TrendsFramePresenter wired to
 * the pull-to-refresh list and its FrameTrendsAdapter. Scroll and footer changes feed a height
 * into the base class's setHeaderView, and clicks are routed by view id to the card presenter.
 * Card data is saved on back, and both presenters are released in onDestroy.
 */
package com.syvero.toon.business.frame.view.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.adapter.FrameTrendsAdapter;
import com.syvero.content.bean.TrendsHomePageListItem;
import com.syvero.content.contract.TrendsFrameContract;
import com.syvero.content.presenter.TrendsFramePresenter;
import com.syvero.frame.R;
import com.syvero.toon.business.frame.bean.TrendsForFrameBean;
import com.syvero.toon.business.frame.contract.FrameStaffContract;
import com.syvero.toon.business.frame.presenter.FrameStaffPresenter;
import com.syvero.toon.business.frame.utils.FrameCustomiztaionUtils;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.CardModuleRouterFrame;
import com.syvero.toon.router.FeedModuleRouterFrame;
import com.syvero.toon.router.provider.card.CustomFieldBean;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class FrameStaffFragment extends FrameBaseFragment implements FrameStaffContract.View {

    protected TextView mCardNoTextView;
    protected TextView mPhoneTextView;
    protected TextView mEmailTextView;
    protected CardLevelView tvFeedLevel;
    protected ImageView mQRCodeView;
    protected ImageView viewShadow;
    protected PullToRefreshCustomListView mRefreshListView;

    protected FrameStaffContract.Presenter mPresenter;
    protected TrendsFrameContract.Presenter mTrendsPresenter;
    protected RelativeLayout rlRoot;

    protected View rootView;
    protected View mCommunicateView;
    protected View mPhoneView;
    protected View mEmailView;
    protected View mExchangeView;

    public CustomOperatorView tvCommunicate;
    public CustomOperatorView tvOtherPhone;
    public CustomOperatorView tvOtherEmail;
    public CustomOperatorView tvExchange;

    protected TextView tvCardName;
    protected TextView tvDepartment;
    //公司信息
    protected RelativeLayout rlCompanyInfo;
    protected ShapeImageView sivCompanyAvatar;
    protected TextView tvCompanyName;
    protected ZoomListView listView;


    /**
     * Feed ids read from the arguments in onCreate and passed to both the card presenter's
     * loadData and the trends presenter and adapter; onDestroy sets them back to null.
     */
    protected String beVisitFeedId;
    protected String visitFeedId;

    /**
     * Read from the arguments under CommonConfig.ASPECT, defaulting to 1 when the key is missing,
     * and passed unchanged to loadData.
     */
    protected int mAspect;

    /**
     * Inflated apart from the root layout and added as the list's header view, so the card details
     * scroll together with the trends items.
     */
    protected View mHeadView;
    protected FrameTrendsAdapter mAdapter;

    /**
     * Guards showTitle so the status-bar flag and head relayout happen for the first title only.
     */
    protected boolean mIsUpdateTop = false;

    protected RelativeLayout mPanelLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null and mAspect keeps the field default 0, because the
        // defaults below only apply inside this branch.
        Bundle bundle = getArguments();
        if (bundle != null) {
            beVisitFeedId = bundle.getString("beVisitFeedId");
            visitFeedId = bundle.getString("visitFeedId");
            mAspect = bundle.getInt(CommonConfig.ASPECT, 1);

            // Falls back to the router's relation feed id unless visitFeedId is non-empty and
            // starts with a lowercase ASCII letter. TextUtils.isEmpty catches null and "" first,
            // so charAt(0) is only reached on a non-empty string. For example "c123" is kept,
            // while "", "null", "-1" and "A12" are all replaced.
            if (TextUtils.isEmpty(visitFeedId)
                    || "-1".equals(visitFeedId)
                    || "null".equals(visitFeedId)
                    || visitFeedId.startsWith("-")
                    || visitFeedId.charAt(0) < 'a'
                    || visitFeedId.charAt(0) > 'z') {
                visitFeedId = new CardModuleRouterFrame().getMyRelationFeedId(beVisitFeedId);
            }
        }
    }

    @Override
    protected Header onCreateHeader(RelativeLayout rootLayout) {
        return createViewHeader(rootLayout);
    }

    @Override
    protected View onCreateContentView() {
        // initView runs first so every field the show* callbacks write to is assigned before
        // loadData is requested.
        View view = initView();
        setHeaderVisibility(View.GONE);
        mPresenter = new FrameStaffPresenter(this);
        mPresenter.registerReceiver();
        mPresenter.loadData(visitFeedId, beVisitFeedId, mAspect);
        // initTrendsPresenter assigns listView, so it must run before setOnClickListener, which
        // attaches a listener to listView.
        initTrendsPresenter();
        setOnClickListener();
        setOnItemClickListener();
        return view;
    }

    protected View initView() {
        // The page root and the list header are inflated separately; the header only joins the
        // list later, in initRecyclerView.
        rootView = View.inflate(getContext(), R.layout.fragment_frame_staff, null);

        rlRoot = rootView.findViewById(R.id.ll_root);

        mStatusBar = rootView.findViewById(R.id.v_statusBar);
        mCenterLayout = rootView.findViewById(R.id.rl_center_item);

        mHeadAvatarView = rootView.findViewById(R.id.siv_head_small);
        mTitleTextView = rootView.findViewById(R.id.tv_head_title);

        mBackView = rootView.findViewById(R.id.iv_back);
        mMoreTextView = rootView.findViewById(R.id.iv_more_text);
        vBack = rootView.findViewById(R.id.v_back);
        mBackView.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
        mMoreTextView.setImageDrawable(ThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.common_dot_more_white_vertical_new), SkinResourcesManager.getInstance().getColor("c20")));
        vEdit = rootView.findViewById(R.id.v_more);

        vHead = rootView.findViewById(R.id.rl_head);
        vHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // The head bar starts fully transparent over the background image.
        vHead.setAlpha(0);
        //列表页
        mRefreshListView = rootView.findViewById(R.id.pull_card_frame);
        // Only pull-up loading is on: pull-down refresh and loading on scroll are both disabled
        // here.
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setScrollLoadEnabled(false);

        //个人名片头部
        mHeadView = View.inflate(getContext(), R.layout.fragment_frame_header_staff, null);
        //背景图
        mBackgroundView = mHeadView.findViewById(R.id.iv_card_bg);
        viewShadow = mHeadView.findViewById(R.id.shadow_background);
        // The background image and its shadow get the same full-width size, so they stay stacked.
        getScreenInit(mBackgroundView);
        getScreenInit(viewShadow);

        mPanelLayout = mHeadView.findViewById(R.id.rl_panel);
        //个人头像
        mAvatarView = mHeadView.findViewById(R.id.lv_card_person_avatar);
        tvCardName = mHeadView.findViewById(R.id.tv_card_person_name);
        tvDepartment = mHeadView.findViewById(R.id.tv_card_person_subtitle);
        mQRCodeView = mHeadView.findViewById(R.id.iv_card_person_qr);

        tvFeedLevel = mHeadView.findViewById(R.id.tv_card_person_level);
        mCommunicateView = mHeadView.findViewById(R.id.view_communicate);
        mPhoneView = mHeadView.findViewById(R.id.view_phone);
        mEmailView = mHeadView.findViewById(R.id.view_email);
        mExchangeView = mHeadView.findViewById(R.id.view_exchange);

        // The four action containers get the same style call and differ only in the view passed.
        FrameCustomiztaionUtils
                .customizationViewStyle(mCommunicateView, "", 2, "", R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);

        FrameCustomiztaionUtils
                .customizationViewStyle(mPhoneView, "", 2, "", R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils
                .customizationViewStyle(mEmailView, "", 2, "", R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils
                .customizationViewStyle(mExchangeView, "", 2, "", R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);

        mCardNoTextView = mHeadView.findViewById(R.id.tv_card_person_no);
        mPhoneTextView = mHeadView.findViewById(R.id.tv_card_staff_phone);
        mEmailTextView = mHeadView.findViewById(R.id.tv_card_staff_email);
        //底部按钮
        tvCommunicate = mHeadView.findViewById(R.id.tv_communicate);
        tvOtherPhone = mHeadView.findViewById(R.id.tv_other_phone);
        tvOtherEmail = mHeadView.findViewById(R.id.tv_other_email);
        tvExchange = mHeadView.findViewById(R.id.tv_exchange);
        // Only the communicate and exchange icons are set through customizationViewRes, each with
        // a key and a fallback drawable; the phone and email icons are not set here.
        FrameCustomiztaionUtils
                .customizationViewRes(tvCommunicate.getImageView(), "m176", R.drawable.icon_frame_operator_communicate_blue);

        FrameCustomiztaionUtils
                .customizationViewRes(tvExchange.getImageView(), "m175", R.drawable.icon_frame_operator_exchange_blue);

        tvCommunicate.setTextStr(getString(R.string.frame_communicate));
        tvOtherPhone.setTextStr(getString(R.string.frame_phone));
        tvOtherEmail.setTextStr(getString(R.string.frame_email));
        tvExchange.setTextStr(getString(R.string.frame_exchange_card));

        setCommunicateColor();
        setExchangeColor();

        //公司信息
        rlCompanyInfo = mHeadView.findViewById(R.id.rl_company_info);
        // Hidden until showCompanyInfo(true) is called.
        rlCompanyInfo.setVisibility(View.GONE);
        sivCompanyAvatar = rlCompanyInfo.findViewById(R.id.siv_avatar);
        tvCompanyName = rlCompanyInfo.findViewById(R.id.tv_name);
        //插件信息
        mAppLayout = mHeadView.findViewById(R.id.rl_register_plugins);
        mAppGridView = mHeadView.findViewById(R.id.gv_plugins_and_apps);
        return rootView;
    }

    public void setCommunicateColor() {
        // Applies the configurable button text colour key, with color_frame_button_text_enable as
        // the resource fallback.
        FrameCustomiztaionUtils
                .customizationTextConfig(tvCommunicate.getTextview(), "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0f);
    }

    public void setExchangeColor() {
        FrameCustomiztaionUtils
                .customizationTextConfig(tvExchange.getTextview(), "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0f);
    }

    protected void initTrendsPresenter() {
        // The inline view acts on the loading dialog, empty state, end of data and list updates;
        // the remaining callbacks are left empty.
        mTrendsPresenter = new TrendsFramePresenter(new TrendsFrameContract.View() {
            @Override
            public void setPresenter(TrendsFrameContract.Presenter presenter) {

            }

            @Override
            public void showLoadDialog() {
                showLoadingDialog(true);
            }

            @Override
            public void dismissLoadDialog() {
                dismissLoadingDialog();
            }

            @Override
            public void hideEmptyView() {

            }

            @Override
            public void showEmptyView() {
                // An empty feed turns pull-up loading off.
                mRefreshListView.setPullLoadEnabled(false);
            }

            @Override
            public void noMoreData() {
                mRefreshListView.setHasMoreData(false);
            }

            @Override
            public void updateList(List<TrendsHomePageListItem> items, boolean isRefresh) {
                // isRefresh is not checked; the items always go to the adapter's update.
                mAdapter.update(items);
            }

            @Override
            public Activity getCurrentActivity() {
                return getActivity();
            }

            @Override
            public Context getContext() {
                // Returns the host activity rather than the fragment's own context.
                return getActivity();
            }

            @Override
            public void complete(boolean isSuccess) {

            }

            @Override
            public void getCommentViewTop(int positionY, int itemPosition, View commentItemView) {

            }

            @Override
            public void getOperationResult(final boolean isLiked,
                                           final int index,
                                           final String time,
                                           final List<TrendsHomePageListItem> homePageListItems_news) {

            }

        });

        // The ids are set before the adapter below is created with visitFeedId.
        mTrendsPresenter.setFeedId(visitFeedId, beVisitFeedId);

        // The refreshable view inside the pull-to-refresh wrapper is the ZoomListView that holds
        // the header and the trends rows.
        listView = mRefreshListView.getRefreshableView();
        mTrendsPresenter.setPullToRefreshBase(mRefreshListView);
        mTrendsPresenter.setListView(listView);

        // The adapter is given the presenter's listener, so item events go back to the trends
        // presenter.
        mAdapter = new FrameTrendsAdapter(getActivity(), false, visitFeedId, mTrendsPresenter.getListener());
        mTrendsPresenter.setAdapter(mAdapter);
        initRecyclerView();
    }

    protected void initRecyclerView() {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //添加headView
        listView.addHeaderView(mHeadView);
        // The background image is registered as the list's zoom view.
        listView.setZoomView(mBackgroundView);
        mHeadView.setFocusable(true);
        mHeadView.setFocusableInTouchMode(true);
        // The header takes focus, so it rather than a trends row holds focus when the list is
        // first shown.
        mHeadView.requestFocus();

        listView.setDividerHeight(0);

        FrameLayout.LayoutParams layoutParams_listView = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams_listView);

        listView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ZoomListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ZoomListView> refreshView) {
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullDonwList();

                }
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // presenter's request has finished.
                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mRefreshListView != null) {
                            mRefreshListView.onPullDownRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ZoomListView> refreshView) {
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullUpList();
                }
                if (mRefreshListView != null) {
                    // Same fixed 1000 ms close for pull-up, independent of when the next page
                    // arrives.
                    mRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRefreshListView != null) {
                                mRefreshListView.onPullUpRefreshComplete();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // initData and onResume are requested on every show, not only on the first creation.
        if (mTrendsPresenter != null) {
            mTrendsPresenter.initData();
            mTrendsPresenter.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the trends presenter after the base class has handled it.
        if (mTrendsPresenter != null) {
            mTrendsPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sizes an image to the display width and a height of ScreenUtil.dp2px(300) plus the
     * status-bar height. For example, with a 1080 px wide display, a dp2px(300) result of 900 and
     * a 75 px status bar, the image becomes 1080 by 975. Needs an attached activity and existing
     * layout params, since both are used without checks.
     */
    protected void getScreenInit(ImageView image) {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = metric.widthPixels;
        params.height = ScreenUtil.dp2px(300) + ScreenUtil.getStatusBarHeight();
        image.setLayoutParams(params);
    }

    public void setOnClickListener() {
        // Both listeners pass a scroll height to the base class's setHeaderView.
        listView.setOnBehaviorChangedListener(new ZoomListView.OnBehaviorChangedListener() {
            @Override
            public void onBehaviorChanged(int scrollHeight) {
                setHeaderView(scrollHeight);
            }
        });
        mRefreshListView.setOnFooterChangedListener(new PullToRefreshCustomListView.OnFooterChangedListener() {

            @Override
            public void onFooterChanged(int footerTop) {
                // The footer's top offset is added to the list's scroll height, so 400 scrolled
                // plus a footer top of 60 passes 460.
                int scrollHeight = listView.getScrollHeight() + footerTop;
                setHeaderView(scrollHeight);
            }
        });
        // All these views share this fragment as click listener; onClick tells them apart by id.
        mAvatarView.setOnClickListener(this);
        mQRCodeView.setOnClickListener(this);
        vBack.setOnClickListener(this);
        vEdit.setOnClickListener(this);
        tvCommunicate.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);
        tvOtherEmail.setOnClickListener(this);
        tvExchange.setOnClickListener(this);

        rlCompanyInfo.setOnClickListener(this);

        mPanelLayout.setOnClickListener(this);
    }

    public void setOnItemClickListener() {
        // Plugin grid taps arrive in onItemClick.
        mAppGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The ids are tested one after another, not as an else-if chain, and every exit path, the
        // early returns included, closes the trace opened here.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.lv_card_person_avatar) {
            mPresenter.openBigIcon();
        }
        if (view.getId() == R.id.iv_card_person_qr && mPresenter != null) {
            mPresenter.skipToQRcodePage();
        }
        if (view.getId() == R.id.v_back) {
            if (mPresenter != null) {
                // Back saves data before finishing the activity, the same step onBackPress takes.
                mPresenter.saveData();
            }
            getActivity().finish();
        }
        if(view.getId() == R.id.v_more){
            mPresenter.onRightIconClick(rootView);
        }

        if (view.getId() == R.id.tv_exchange && mPresenter != null) {
            // Status 1 or 3 shows the blacklist prompt and 4 shows the byblacklist prompt, and all
            // three return before openExchangeCard; any other value opens the exchange.
            int isBlacklist = mPresenter.isBlackLIstStatus();
            if (isBlacklist == 1 || isBlacklist == 3) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.blacklist));
                NBSEventTraceEngine.onClickEventExit();
                return;
            } else if (isBlacklist == 4) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.byblacklist));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mPresenter.openExchangeCard();
        }
        if (view.getId() == R.id.tv_communicate) {

            mPresenter.openCommunicate();
        }
        if (view.getId() == R.id.tv_other_phone) {
            mPresenter.openPhone();
        }
        if (view.getId() == R.id.tv_other_email) {
            mPresenter.openEmail();
        }
        if (view.getId() == R.id.rl_company_info) {
            mPresenter.openCompanyFrame();
        }

        if (view.getId() == R.id.rl_panel) {
            mPresenter.openDetail();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Only the plugin grid is handled, and the tapped item is taken from the grid's own
        // adapter by position.
        if (parent.getId() == R.id.gv_plugins_and_apps) {
            mPresenter.openAppOrLink(parent.getAdapter().getItem(position));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void showViewByAspect(boolean isMyCard, int isCanCommunicate) {
        // When isMyCard is true, exchange shows, phone, email and QR hide, and communicate shows
        // only when isCanCommunicate equals 1. Otherwise exchange hides and the other four show,
        // with isCanCommunicate ignored.
        if (isMyCard) {
            if (isCanCommunicate == 1) {
                mCommunicateView.setVisibility(View.VISIBLE);
            } else {
                mCommunicateView.setVisibility(View.GONE);
            }
            mExchangeView.setVisibility(View.VISIBLE);
            mPhoneView.setVisibility(View.GONE);
            mEmailView.setVisibility(View.GONE);
            mQRCodeView.setVisibility(View.GONE);
        } else {
            mExchangeView.setVisibility(View.GONE);
            mPhoneView.setVisibility(View.VISIBLE);
            mEmailView.setVisibility(View.VISIBLE);
            mCommunicateView.setVisibility(View.VISIBLE);
            mQRCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSocialLevel(String level) {
        tvFeedLevel.setVisibility(View.VISIBLE);
        tvFeedLevel.setLevelText(level);
    }

    @Override
    public void showTitleBar() {
        showTitleBar2UI();
    }

    @Override
    public void hideHead() {
        hideHead2UI();
    }

    @Override
    public void showTitle(String title) {
        if (!mIsUpdateTop) {
            // The translucent status flag is added only on KitKat and later, but mIsUpdateTop is
            // set either way, so older versions also skip this block on later titles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                invalidateHeadLayout();
            }
            mIsUpdateTop = true;
        }
        // The same title fills both the card name in the header and the head bar title.
        tvCardName.setText(title);
        mTitleTextView.setText(title);
    }


    @Override
    public void showAvatar(String avatarId) {
        showAvatar2UI(avatarId, "3");
    }

    @Override
    public void showSmallAvatar(String avatarId) {
        showSmallAvatar2UI(avatarId, "3");
    }

    @Override
    public void showDepartment(String department) {
        tvDepartment.setText(department);
    }

    @Override
    public void showSex(String sex) {

    }

    @Override
    public void showAge(String age) {

    }

    @Override
    public void showHeadTitle(String title) {
        // Only sets the title when the base class's header exists; that header is hidden in
        // onCreateContentView.
        if (mHeader != null) {
            mHeader.setTitle(title);
        }
    }

    @Override
    public void showBigIcon(String avatarId) {
        showBigIcon2UI(avatarId);
    }

    @Override
    public void showPluginAndApp(List plugins, int auth) {
        showPlugin2UI(plugins, null, auth);
    }

    @Override
    public void showCompanyAvatar(String avatarId) {
        // Loads the company avatar through the feed router into sivCompanyAvatar, with the
        // remaining arguments left null.
        FeedModuleRouterFrame router = new FeedModuleRouterFrame();
        router.showAvatar(null, "2", avatarId, sivCompanyAvatar, null, null);
    }

    @Override
    public void showCompanyName(String orgName) {
        tvCompanyName.setText(orgName);
    }

    @Override
    public void showSchool(String school) {

    }

    @Override
    public void showCardNo(String cardNum) {
        // Empty input and the literal "null" leave the text as it was; otherwise the label is
        // prefixed, so "1001" becomes "名片号：1001".
        if (!TextUtils.isEmpty(cardNum) && !cardNum.equals("null")) {
            mCardNoTextView.setText("名片号：" + cardNum);
        }
    }

    @Override
    public void showCompanySubTitle(String title) {

    }

    @Override
    public void showCompanyInfo(boolean isOpen) {
        rlCompanyInfo.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStaffInfo(boolean isOpen) {
    }

    @Override
    public void showPhone(String phone) {
        // An empty phone keeps the previous text rather than clearing it; showMail below does the
        // same.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneTextView.setText(phone);
        }
    }

    @Override
    public void showMail(String mail) {
        if (!TextUtils.isEmpty(mail)) {
            mEmailTextView.setText(mail);
        }
    }

    @Override
    public void showDynamic(TrendsForFrameBean mTrendsForFrameBean) {
    }

    @Override
    public void showOtherLink(HashMap<Integer, String> map) {
        // Other link entries are shown by the base helper on the phone and email operator views.
        showOtherLink2UI(getContext(), map, tvOtherPhone, tvOtherEmail, 77, 78);
    }

    @Override
    public void showBackground(String background) {
        showOrgBackground2UI(background);
    }

    @Override
    public void showCardNumber(String cardNumber) {
    }

    @Override
    public void showWaterMarkView(String userCodeKey) {
    }

    @Override
    public void showStaffOtherInfo(List<CustomFieldBean> otherInfo) {
    }

    @Override
    public void setPresenter(FrameStaffContract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        // Releases both presenters and drops adapter and view references before the base class's
        // own teardown runs.
        beVisitFeedId = null;
        visitFeedId = null;
        if (mAppAdapter != null) {
            mAppAdapter.clear();
            mAppAdapter = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if (mTrendsPresenter != null) {
            mTrendsPresenter.onDestroyPresenter();
            mTrendsPresenter = null;
        }
        mAdapter = null;
        mAvatarView = null;
        mAppLayout = null;
        mAppGridView = null;
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        // Saves card data first, then lets the base class decide whether the back press is
        // consumed.
        if (mPresenter != null) {
            mPresenter.saveData();
        }
        return super.onBackPress();
    }

}
