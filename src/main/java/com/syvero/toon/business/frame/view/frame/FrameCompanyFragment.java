/*
 * Shows a company card page: a header with background, avatar, name, contact details, action
 * buttons and a plugin grid, above a zoomable list of trends. onCreate reads the feed ids from the
 * arguments. onCreateContentView then builds the views, starts FrameCompanyPresenter (which fills
 * the header through the show* callbacks of FrameCompanyContract.View), and wires a
 * TrendsFramePresenter to FrameTrendsAdapter for the list. Header clicks and grid item clicks all
 * come back to this fragment, which dispatches them by view id to presenter actions. onDestroyView
 * and onDestroy tear both presenters down and drop the view references.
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
import android.view.Window;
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
import com.syvero.db.dao.entity.BubbleDetail;
import com.syvero.frame.R;
import com.syvero.toon.business.frame.contract.FrameCompanyContract;
import com.syvero.toon.business.frame.presenter.FrameCompanyPresenter;
import com.syvero.toon.business.frame.utils.FrameCustomiztaionUtils;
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

import java.util.HashMap;
import java.util.List;

/**
 * View side of FrameCompanyContract; the fragment itself is passed as click and item-click
 * listener, so every header button and the plugin grid end up in onClick or onItemClick.
 */
@NBSInstrumented
public class FrameCompanyFragment extends FrameBaseFragment  implements FrameCompanyContract.View {
    protected FrameCompanyContract.Presenter mPresenter;
    protected TrendsFrameContract.Presenter mTrendsPresenter;
    protected FrameTrendsAdapter mAdapter;
    /**
     * Id of the card being visited; passed to the presenters and used to derive visitFeedId when
     * that one is missing.
     */
    protected String beVisitFeedId;
    /**
     * Viewer-side feed id; replaced in onCreate by getMyRelationFeedId(beVisitFeedId) when it is
     * empty, "null", or starts with "-".
     */
    protected String visitFeedId;
    protected TextView tvCompanyName;
    /**
     * Set after the first showCompanyName so the translucent status bar setup runs once per
     * fragment.
     */
    protected boolean mIsUpdateTop = false;
    protected TextView mPhoneTextView;
    protected TextView mEmailTextView;
    protected ImageView qrcodeImage;
    protected TextView mCardNoTextView;
    protected RelativeLayout mPanelLayout;
    protected TextView tvCompanySubtitle;
    protected View mExchangeView;
    protected PullToRefreshCustomListView mRefreshListView;
    protected RelativeLayout rlRoot;
    protected View rootView;
    /**
     * Read from the arguments with a default of 1 and passed unchanged to loadData; stays 0 when
     * there are no arguments at all.
     */
    protected int mAspect;
    /**
     * Overwritten on every getScreenInit call; holds the latest display metrics read.
     */
    protected DisplayMetrics metric;
    protected ImageView viewShadow;
    /**
     * Inner list of mRefreshListView, assigned in initTrendsPresenter; it is null before that
     * method runs.
     */
    protected ZoomListView listView;
    protected View mHeadView;
    protected View mCommunicateView;
    protected View mEmailView;
    protected View mPhoneView;
    public CustomOperatorView tvCommunicate;
    public CustomOperatorView tvOtherEmail;
    public CustomOperatorView tvOtherPhone;
    public CustomOperatorView tvExchange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no arguments bundle, both feed ids stay null and mAspect stays 0, and all of these
        // go to the presenters as is.
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            beVisitFeedId = extras.getString("beVisitFeedId");
            visitFeedId = extras.getString("visitFeedId");
            mAspect = extras.getInt(CommonConfig.ASPECT, 1);
            // Example: visitFeedId "-7" fails none of the first three checks but starts with "-",
            // so it is replaced; "-1" is also caught by the startsWith test.
            if (TextUtils.isEmpty(visitFeedId) || "-1".equals(visitFeedId) ||
                    "null".equals(visitFeedId) || visitFeedId.startsWith("-")) {
                visitFeedId = new CardModuleRouterFrame().getMyRelationFeedId(beVisitFeedId);
            }
        }
    }

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        // The header built here is hidden right after the content view is created; the page uses
        // its own title bar (vHead) from the layout instead.
        return createViewHeader(container);
    }

    @Override
    protected View onCreateContentView() {
        // Order matters: views first, because the presenter's loadData can call show* methods that
        // write into them; initTrendsPresenter before setOnClickListener, because the latter uses
        // listView, which the former assigns.
        View view = initView();
        setHeaderVisibility(View.GONE);
        mPresenter = new FrameCompanyPresenter(this);
        mPresenter.registerReceiver();
        mPresenter.loadData(visitFeedId, beVisitFeedId,mAspect);
        initTrendsPresenter();
        setOnClickListener();
        return view;
    }

    protected View initView() {
        // Inherited fields such as mStatusBar, mCenterLayout, mTitleTextView and mBackView are
        // filled here, so base-class helpers can work on this layout.
        rootView = View.inflate(getContext(), R.layout.fragment_frame_company, null);
        rlRoot = (RelativeLayout) rootView.findViewById(R.id.ll_root);
        mStatusBar = rootView.findViewById(R.id.v_statusBar);
        mRefreshListView = (PullToRefreshCustomListView) rootView.findViewById(R.id.pull_card_frame);
        mCenterLayout = (RelativeLayout) rootView.findViewById(R.id.rl_center_item);
        mHeadAvatarView = (ShapeImageView) rootView.findViewById(R.id.siv_head_small);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_head_title);
        mBackView = (ImageView) rootView.findViewById(R.id.iv_back);
        mMoreTextView = (ImageView) rootView.findViewById(R.id.iv_more_text); // 更多
        mMoreTextView.setImageDrawable(ThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.common_dot_more_white_vertical_new), SkinResourcesManager.getInstance().getColor("c20")));
        vBack = rootView.findViewById(R.id.v_back);//标题栏返回
        mBackView.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
        vEdit = rootView.findViewById(R.id.v_more); // 更多
        vHead = rootView.findViewById(R.id.rl_head); //标题栏
        vHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // The title bar starts fully transparent; only the header card is visible until scroll
        // offsets reach setHeaderView.
        vHead.setAlpha(0);

        // Only pull-up loading is on; pull-down refresh and automatic load on scroll are off,
        // although a pull-down handler is still installed in initRecyclerView.
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setScrollLoadEnabled(false);

        //header view
        mHeadView = View.inflate(getContext(), R.layout.fragment_frame_header_company, null);
        mBackgroundView = (ImageView) mHeadView.findViewById(R.id.iv_card_bg);//背景图
        viewShadow = (ImageView) mHeadView.findViewById(R.id.shadow_background);
        // Background and shadow get the same size, so the shadow covers the image exactly.
        getScreenInit(mBackgroundView);
        getScreenInit(viewShadow);
        mPanelLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_panel);

        mAvatarView = (ShapeImageView) mHeadView.findViewById(R.id.lv_card_person_avatar);//头像
        tvCompanyName = (TextView) mHeadView.findViewById(R.id.tv_card_person_name);//姓名
        tvCompanySubtitle = (TextView) mHeadView.findViewById(R.id.tv_card_person_subtitle);//介绍

        qrcodeImage = (ImageView) mHeadView.findViewById(R.id.iv_card_person_qr);//二维码
        mCardNoTextView = (TextView) mHeadView.findViewById(R.id.tv_card_person_no);
        mPhoneTextView = (TextView) mHeadView.findViewById(R.id.tv_card_staff_phone);//电话
        mEmailTextView = (TextView) mHeadView.findViewById(R.id.tv_card_staff_email);//邮箱

        mCommunicateView = mHeadView.findViewById(R.id.view_communicate);
        mPhoneView = mHeadView.findViewById(R.id.view_phone);
        mEmailView = mHeadView.findViewById(R.id.view_email);
        mExchangeView = mHeadView.findViewById(R.id.view_exchange);

        // All four button containers get identical style arguments, keeping the buttons visually
        // uniform whichever subset is shown.
        FrameCustomiztaionUtils.customizationViewStyle(mCommunicateView, "", 2,"",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mPhoneView, "", 2,"",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mEmailView, "", 2,"",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mExchangeView, "", 2,"",
                R.color.transparent,"", 1, "63_0_button_border_color", R.color.c3);
        tvCommunicate = (CustomOperatorView) mHeadView.findViewById(R.id.tv_communicate);
        tvCommunicate.setTextStr(getString(R.string.frame_communicate));
        setCommunicateColor();
        tvOtherPhone = (CustomOperatorView) mHeadView.findViewById(R.id.tv_other_phone);
        tvOtherPhone.setTextStr(getString(R.string.frame_phone));
        tvOtherEmail = (CustomOperatorView) mHeadView.findViewById(R.id.tv_other_email);
        tvOtherEmail.setTextStr(getString(R.string.frame_email));

        tvExchange = (CustomOperatorView) mHeadView.findViewById(R.id.tv_exchange);
        tvExchange.setTextStr(getString(R.string.frame_exchange_company));

        // Only the communicate and exchange icons are customised here; phone and email keep the
        // icons from their layout.
        FrameCustomiztaionUtils.customizationViewRes(tvCommunicate.getImageView(), "m176",
                R.drawable.icon_frame_operator_communicate_blue);
        FrameCustomiztaionUtils.customizationViewRes(tvExchange.getImageView(), "m175",
                R.drawable.icon_frame_operator_exchange_blue);
        setExchangeColor();
        //设置应用和插件项
        mAppLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_register_plugins);
        mAppGridView = (NoScrollGridView) mHeadView.findViewById(R.id.gv_plugins_and_apps);
        return rootView;
    }

    /**
     * Public so the text colour can be reapplied to the communicate button after construction.
     */
    public void setCommunicateColor() {
        FrameCustomiztaionUtils.customizationTextConfig(tvCommunicate.getTextview(),
                "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0);
    }

    public void setExchangeColor() {
        FrameCustomiztaionUtils.customizationTextConfig(tvExchange.getTextview(),
                "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0);
    }

    protected void initTrendsPresenter() {

        // Anonymous view for the trends presenter; only loading dialogs, list updates, the empty
        // state and the end-of-data state have an effect, and the other callbacks do nothing.
        mTrendsPresenter = new TrendsFramePresenter(new TrendsFrameContract.View() {
            @Override
            public void showLoadDialog() {
                FrameCompanyFragment.this.showLoadingDialog(true);
            }

            @Override
            public void dismissLoadDialog() {
                FrameCompanyFragment.this.dismissLoadingDialog();
            }

            @Override
            public Context getContext() {
                return FrameCompanyFragment.this.getActivity();
            }

            @Override
            public void setPresenter(TrendsFrameContract.Presenter mPresenter) {

            }

            @Override
            public void updateList(List<TrendsHomePageListItem> dataList, boolean isLoadMore) {
                // Replaces the adapter data whether or not isLoadMore is set; mAdapter is assigned
                // further down in this method, after this view object is created.
                mAdapter.update(dataList);
            }

            @Override
            public void showEmptyView() {
                // An empty trends list turns off pull-up loading, so the footer cannot ask for
                // more.
                mRefreshListView.setPullLoadEnabled(false);
            }

            @Override
            public void hideEmptyView() {

            }

            @Override
            public void complete(boolean isLoadMore) {

            }

            @Override
            public void noMoreData() {
                mRefreshListView.setHasMoreData(false);
            }

            @Override
            public void getOperationResult(boolean isShow, int type, String content, List<TrendsHomePageListItem> mShows) {

            }

            @Override
            public Activity getCurrentActivity() {
                return FrameCompanyFragment.this.getActivity();
            }

            @Override
            public void getCommentViewTop(final int position, int top, final View commentView) {

            }
        });
        // Gives the trends presenter the same id pair the company presenter received in
        // onCreateContentView.
        mTrendsPresenter.setFeedId(visitFeedId, beVisitFeedId);
        // listView is first assigned here; initRecyclerView below and setOnClickListener later
        // both depend on it.
        listView = mRefreshListView.getRefreshableView();
        mTrendsPresenter.setPullToRefreshBase(mRefreshListView);
        mTrendsPresenter.setListView(listView);
        // The adapter receives the trends presenter's listener, so item events go back to that
        // presenter.
        mAdapter = new FrameTrendsAdapter(getActivity(), false, visitFeedId, mTrendsPresenter.getListener());
        mTrendsPresenter.setAdapter(mAdapter);
        initRecyclerView();
    }

    protected void initRecyclerView() {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The header is added before setAdapter, since ListView on older platform versions refuses
        // headers added after an adapter is set.
        listView.addHeaderView(mHeadView);
        // The card background image is the view that ZoomListView scales on over-scroll.
        listView.setZoomView(mBackgroundView);
        mHeadView.setFocusable(true);
        mHeadView.setFocusableInTouchMode(true);
        mHeadView.requestFocus();
        listView.setDividerHeight(0);
        FrameLayout.LayoutParams layoutParams_listView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams_listView);
        listView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ZoomListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ZoomListView> refreshView) {
                // The spinner is always closed after a fixed 1000 ms, whatever the load returns.
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullDonwList();
                }
                if (mRefreshListView == null) return;
                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the runnable runs a second later, and the field
                        // may have changed by then.
                        if (mRefreshListView == null) return;
                        mRefreshListView.onPullDownRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ZoomListView> refreshView) {
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullUpList();
                }
                if (mRefreshListView == null) return;
                mRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same 1000 ms closing rule as pull-down, applied to the load-more footer.
                        if (mRefreshListView == null) return;
                        mRefreshListView.onPullUpRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        if (mTrendsPresenter != null) {
            mTrendsPresenter.initData();
            mTrendsPresenter.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTrendsPresenter != null) {
            // Results are forwarded only to the trends presenter; the company presenter never sees
            // them.
            mTrendsPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void getScreenInit(ImageView viewShadow) {
        // Sizes any ImageView, not just the shadow: full screen width, and 300 dp plus the status
        // bar height. Example: if dp2px(300) gives 900 px and the status bar is 72 px, the height
        // is 972 px. Needs an attached activity and existing layout params.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams lp = viewShadow.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = ScreenUtil.dp2px(300) + ScreenUtil.getStatusBarHeight();
        viewShadow.setLayoutParams(lp);

    }

    protected void setOnClickListener() {
        // Both listeners drive setHeaderView: a behaviour change passes its offset directly, and a
        // footer change adds dy to the list's current scroll height.
        listView.setOnBehaviorChangedListener(new ZoomListView.OnBehaviorChangedListener() {
            @Override
            public void onBehaviorChanged(int offset) {
                setHeaderView(offset);
            }
        });
        mRefreshListView.setOnFooterChangedListener(new PullToRefreshCustomListView.OnFooterChangedListener() {
            @Override
            public void onFooterChanged(int dy) {
                setHeaderView(listView.getScrollHeight() + dy);
            }
        });

        qrcodeImage.setOnClickListener(this);
        mAvatarView.setOnClickListener(this);
        tvCommunicate.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);
        tvOtherEmail.setOnClickListener(this);
        mAppGridView.setOnItemClickListener(this);
        vBack.setOnClickListener(this);
        vEdit.setOnClickListener(this);
        mPanelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Enter and exit tracing calls must pair, so the early returns below call onClickEventExit
        // before returning.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The branches are separate ifs, not else-ifs; since the ids differ, one click matches at
        // most one branch.
        if (v.getId() == R.id.lv_card_person_avatar) {
            mPresenter.openBigIcon();
        }

        // Back saves presenter data before finishing, the same as onBackPress does.
        if (v.getId() == R.id.v_back) {
            if (mPresenter != null) {
                mPresenter.saveData();
            }
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_card_person_qr && mPresenter != null){
            mPresenter.skipToQRcodePage();
        }
        if (v.getId() == R.id.v_more && mPresenter != null) {
            mPresenter.onRightIconClick(rootView);
        }

        if (v.getId() == R.id.tv_exchange && mPresenter != null) {
            // 1 or 3 shows the blacklist_company prompt and 4 shows byblacklist, and both stop
            // here; any other value, for example 2 or 0, opens the exchange.
            int isBlacklist = mPresenter.isBlackLIstStatus();
            if (isBlacklist == 1 || isBlacklist == 3) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.blacklist_company));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (isBlacklist == 4) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.byblacklist));
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            mPresenter.openExchangeCard();
        }

        if (v.getId() == R.id.tv_communicate) {
            mPresenter.openCommunicate();
        }

        if (v.getId() == R.id.tv_other_phone) {
            mPresenter.openPhone();
        }

        if (v.getId() == R.id.tv_other_email) {
            mPresenter.openEmail();
        }
        if (v.getId() == R.id.rl_panel) {
            mPresenter.openDetail();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Only the plugin grid is handled; the raw adapter item is passed on to the presenter.
        if (parent.getId() == R.id.gv_plugins_and_apps) {
            mPresenter.openAppOrLink(parent.getAdapter().getItem(position));
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void showPhone(String phone) {
        // An empty value keeps whatever text the layout or an earlier call set.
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
    public void showCompanyName(String companyName) {
        // On the first name only, and on KitKat or later, the status bar is made translucent and
        // the head layout is redone; the flag is set even on older versions, so the check is not
        // repeated.
        if (!mIsUpdateTop) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                invalidateHeadLayout();
            }
            mIsUpdateTop = true;
        }
        // The same name goes to both the header card and the title bar, which fades in over it.
        tvCompanyName.setText(companyName);

        mTitleTextView.setText(companyName);
    }

    @Override
    public void showCompanyICON(String companyIcon) {
    }

    @Override
    public void showAvatar(String avatarId) {
        // The full-size and small avatars both pass the same "2" type argument to their base-class
        // helpers.
        showAvatar2UI(avatarId, "2");
    }

    @Override
    public void showSmallAvatar(String avatarId) {
        showSmallAvatar2UI(avatarId, "2");
    }

    @Override
    public void showIntroduction(String introduction) {
        tvCompanySubtitle.setText(introduction);
    }

    @Override
    public void showCardNumber(String cardNumber) {
        // Both an empty id and the literal string "null" are skipped, leaving the previous text in
        // place.
        if (!TextUtils.isEmpty(cardNumber) && !cardNumber.equals("null")) {
            mCardNoTextView.setText("名片号：" + cardNumber);
        }
    }

    @Override
    public void showWaterMarkView(String qrCodeUrlBottom) {

    }

    @Override
    public void showHeadTitle(String title) {
        // mHeader is checked because the header may not have been created; it is also hidden in
        // this fragment.
        if (mHeader != null) {
            mHeader.setTitle(title);
        }
    }

    @Override
    public void showBigIcon(String avatarId) {
        showBigIcon2UI(avatarId);
    }

    @Override
    public void showPluginAndApp(List registerAppOrLink, HashMap<Long, BubbleDetail> bubbleList, int access) {
        // The plugin area is shown only for a non-empty list; a null or empty list hides it.
        if(registerAppOrLink != null && registerAppOrLink.size() > 0) {
            //设置应用和插件项
            mAppLayout.setVisibility(View.VISIBLE);
            showPlugin2UI(registerAppOrLink, bubbleList, access);
        }else{
            mAppLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOperatorButton(boolean isStranger,boolean isSimple,int exchangeMode) {
        // Stranger: exchange is shown; phone, email and QR code are hidden; communicate appears
        // only when exchangeMode is 1. Otherwise communicate, phone, email and QR code are shown
        // and exchange is hidden.
        if(isStranger){
            if(exchangeMode==1) {
                mCommunicateView.setVisibility(View.VISIBLE);
            }else {
                mCommunicateView.setVisibility(View.GONE);
            }
            mExchangeView.setVisibility(View.VISIBLE);
            mEmailView.setVisibility(View.GONE);
            mPhoneView.setVisibility(View.GONE);
            qrcodeImage.setVisibility(View.GONE);
        }else {
            qrcodeImage.setVisibility(View.VISIBLE);
            mCommunicateView.setVisibility(View.VISIBLE);
            mPhoneView.setVisibility(View.VISIBLE);
            mEmailView.setVisibility(View.VISIBLE);
            mExchangeView.setVisibility(View.GONE);
        }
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
    public void showOtherLink(HashMap<Integer, String> otherLinkMap) {
        // The phone and email operator views are passed together with 58 and 59 to the base-class
        // helper, which fills them from otherLinkMap.
        showOtherLink2UI(getContext(), otherLinkMap, tvOtherPhone,
                tvOtherEmail, 58, 59);
    }

    @Override
    public void showBackground(String backgroundId) {
        showOrgBackground2UI(backgroundId);
    }

    @Override
    public void setPresenter(FrameCompanyContract.Presenter presenter) {

    }

    @Override
    public void onDestroyView() {
        // Runs before onDestroy in the fragment lifecycle, so mPresenter is still set here; it is
        // cleared only in onDestroy.
        mPresenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the adapters, both presenters and the header views, in that order, before the
        // base-class teardown runs.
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
        tvCompanyName = null;
        tvCompanySubtitle = null;
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        // Saves presenter data first, then returns the base class's decision on whether the back
        // press was consumed.
        if (mPresenter != null) {
            mPresenter.saveData();
        }
        return super.onBackPress();
    }
}
