/*
 * Shows a profile card screen whose header, built from two inflated layouts, is placed as the
 * first row of a pull-to-load feed list. FrameCardPresenter loads the card data and pushes it back
 * through the show* callbacks of FrameCardContract.View, which fill the header views and decide
 * which operator buttons appear. A second presenter, TrendsFramePresenter, talks to this fragment
 * through an anonymous view and shares the list, the refresh wrapper and the adapter with it.
 * Scroll offsets from the list and its footer are passed to setHeaderView. onCreate resolves the
 * feed ids, and onCreateContentView must then build views, presenters and listeners in that order.
 */
package com.syvero.toon.business.frame.view.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.syvero.toon.business.frame.adapter.MyFrameAppPluginAdapter;
import com.syvero.toon.business.frame.contract.FrameCardContract;
import com.syvero.toon.business.frame.presenter.FrameCardPresenter;
import com.syvero.toon.business.frame.utils.FrameCustomiztaionUtils;
import com.syvero.toon.common.ui.view.CardLevelView;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.skin.SkinResourcesManager;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;
import com.syvero.toon.router.CardModuleRouterFrame;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class FrameCardFragment extends FrameBaseFragment implements FrameCardContract.View {
    /**
     * Created in onCreateContentView and set to null in onDestroy, so it is null before the
     * content view exists and after destruction.
     */
    protected FrameCardContract.Presenter mPresenter;

    protected TrendsFrameContract.Presenter mTrendsPresenter;

    /** 名片阴影 */
    protected ImageView viewShadow;
    /** 水印 */
    protected ImageView mWaterMarkView;
    /** 包括名片背景图和名片内容 */
    protected RelativeLayout mPanelLayout;
    /** 名片标题 */
    protected TextView tvCardName;
    /** 年龄 */
    protected TextView mAgeView;
    /** 名片副标题 */
    protected TextView tvSubtitle;
    /** 二维码 */
    protected ImageView mQRCodeView;
    /** 名片号 */
    protected TextView mCardNoView;

    //名片彩虹等级view
    protected CardLevelView tvFeedLevel;
    //名片沟通
    protected View mCommunicateView;
    //名片打电话
    protected View mPhoneView;
    //名片发邮件
    protected View mEmailView;
    //名片互换
    protected View mExchangeView;

    /**
     * 沟通
     **/
    public CustomOperatorView tvCommunicate;
    /**
     * 电话
     **/
    public CustomOperatorView tvOtherPhone;
    /**
     * 邮件
     **/
    public CustomOperatorView tvOtherEmail;
    /**
     * 互换名片
     **/
    public CustomOperatorView tvExchange;

    /**
     * Card header inflated in initView and added as the list's header row in initRecyclerView, so
     * it scrolls with the feed.
     */
    protected View mHeadView;
    /**
     * Guards showTitle so the translucent status bar flag and head relayout run only on its first
     * call.
     */
    protected boolean mIsUpdateTop = false;
    /**
     * Page root; showDeleteView empties it and puts the deleted-card layout in its place.
     */
    protected RelativeLayout rlRoot;

    /**
     * The same default watermark drawable is shown while loading, for an empty URI and on failure.
     * Images are cached in memory and on disk and decoded as RGB_565.
     */
    protected ToonDisplayImageConfig waterMarkOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.icon_defalut_watermark)
            .showImageForEmptyUri(R.drawable.icon_defalut_watermark)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .showImageOnFail(R.drawable.icon_defalut_watermark)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .build();

    //被访问的FeedId
    protected String beVisitFeedId;
    //本人FeedId
    protected String visitFeedId;
    //名片模板分类
    protected int mAspect;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////  以下与动态模块相关
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected PullToRefreshCustomListView mRefreshListView;
    /**
     * The refreshable view taken from mRefreshListView in initTrendsPresenter; it is null until
     * that method runs.
     */
    protected ZoomListView listView;
    /**
     * Built in initTrendsPresenter and shared with the trends presenter; set to null in onDestroy.
     */
    protected FrameTrendsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            beVisitFeedId = bundle.getString("beVisitFeedId");
            visitFeedId = bundle.getString("visitFeedId");
            // When the arguments have no aspect entry, the template category falls back to 1.
            mAspect = bundle.getInt(CommonConfig.ASPECT, 1);
            // TextUtils.isEmpty is checked first, so startsWith is never called on null. Any other
            // value that is "-1", the text "null" or starts with "-" is replaced by the relation
            // feed id looked up for the visited feed. For example, "-7" triggers the lookup and
            // "42" is kept.
            if (TextUtils.isEmpty(visitFeedId) || "-1".equals(visitFeedId) || "null".equals(visitFeedId) || visitFeedId.startsWith("-")) {
                CardModuleRouterFrame cardModuleRouterFrame = new CardModuleRouterFrame();
                visitFeedId = cardModuleRouterFrame.getMyRelationFeedId(beVisitFeedId);
            }
        }
    }

    @Override
    protected Header onCreateHeader(RelativeLayout relativeLayout) {
        // The header comes from the base class's createViewHeader, but onCreateContentView hides
        // it and the inflated head bar is used instead.
        return createViewHeader(relativeLayout);
    }

    @Override
    protected View onCreateContentView() {
        // Views must exist before the presenter is created, because loadData results arrive
        // through the show* callbacks that write into these views.
        View contentView = initView();
        setHeaderVisibility(View.GONE);
        mPresenter = new FrameCardPresenter(this);
        mPresenter.registerReceiver();
        //加载名片数据
        mPresenter.loadData(visitFeedId, beVisitFeedId, mAspect);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////  以下与动态模块相关
        ////////////////////////////////////////////////////////////////////////////////////////////////////
        initTrendsPresenter();

        setOnClickListener();
        setOnItemClickListener();
        return contentView;
    }

    /**
     * Inflates the page layout and the separate card header layout, binds the fields shared with
     * the base class, and leaves every operator button hidden until the presenter reports the
     * relation.
     */
    protected View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_frame_card, null);
        rlRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
        mStatusBar = view.findViewById(R.id.v_statusBar);
        mCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_center_item);
        mHeadAvatarView = (ShapeImageView) view.findViewById(R.id.siv_head_small);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_head_title);
        mBackView = (ImageView) view.findViewById(R.id.iv_back);
        mMoreTextView = (ImageView) view.findViewById(R.id.iv_more_text);
        mBackView.setImageDrawable(getResources().getDrawable(R.drawable.common_back_white));
        mMoreTextView.setImageDrawable(ThemeUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.common_dot_more_white_vertical_new),
                SkinResourcesManager.getInstance().getColor("c20")));
        vBack = view.findViewById(R.id.v_back);
        vEdit = view.findViewById(R.id.v_more);
        vHead = view.findViewById(R.id.rl_head);
        vHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // The head bar starts fully transparent over the card background.
        vHead.setAlpha(0f);
        mRefreshListView = (PullToRefreshCustomListView) view.findViewById(R.id.pull_card_frame);
        // Only pull-up loading of more feed items is enabled. Pull-down refresh and loading on
        // scroll are turned off.
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setPullRefreshEnabled(false);
        mRefreshListView.setScrollLoadEnabled(false);
        mHeadView = View.inflate(getContext(), R.layout.fragment_frame_header_card, null);
        viewShadow = (ImageView) mHeadView.findViewById(R.id.shadow_background);

        mBackgroundView = (ImageView) mHeadView.findViewById(R.id.iv_card_bg);
        // The background and its shadow get identical sizes so the shadow covers the whole
        // background.
        getScreenInit(mBackgroundView);
        getScreenInit(viewShadow);

        mPanelLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_panel);
        mAvatarView = (ShapeImageView) mHeadView.findViewById(R.id.lv_card_person_avatar);
        mAvatarView.setFrameStrokeWidth(ScreenUtil.dp2px(2));
        mAvatarView.setBorderColor(getContext().getResources().getColor(R.color.c20));
        tvCardName = (TextView) mHeadView.findViewById(R.id.tv_card_person_name);
        mAgeView = (TextView) mHeadView.findViewById(R.id.tv_sex_age);
        tvSubtitle = (TextView) mHeadView.findViewById(R.id.tv_card_person_subtitle);
        mCardNoView = (TextView) mHeadView.findViewById(R.id.tv_card_person_no);
        mQRCodeView = (ImageView) mHeadView.findViewById(R.id.iv_card_person_qr);
        mWaterMarkView = (ImageView) mHeadView.findViewById(R.id.iv_card_watermark);
        tvFeedLevel = (CardLevelView) mHeadView.findViewById(R.id.tv_card_person_level);
        // Hidden until showOperatorButton finds the visitor is already a contact.
        mQRCodeView.setVisibility(View.GONE);

        mCommunicateView = mHeadView.findViewById(R.id.view_communicate);
        mPhoneView = mHeadView.findViewById(R.id.view_phone);
        mEmailView = mHeadView.findViewById(R.id.view_email);
        mExchangeView = mHeadView.findViewById(R.id.view_exchange);

        // All four operator containers start hidden. showOperatorButton later decides which ones
        // to show, and all four get the same border style here.
        mCommunicateView.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        mEmailView.setVisibility(View.GONE);
        mExchangeView.setVisibility(View.GONE);
        FrameCustomiztaionUtils.customizationViewStyle(mCommunicateView, "", 2, "",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mPhoneView, "", 2, "",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mEmailView, "", 2, "",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);
        FrameCustomiztaionUtils.customizationViewStyle(mExchangeView, "", 2, "",
                R.color.transparent, "", 1, "63_0_button_border_color", R.color.c3);

        tvCommunicate = (CustomOperatorView) mHeadView.findViewById(R.id.tv_communicate);
        tvCommunicate.setTextStr(getString(R.string.frame_communicate));
        // The customization helper receives the icon view, the key "m176" and the blue communicate
        // drawable as its default.
        FrameCustomiztaionUtils.customizationViewRes(tvCommunicate.getImageView(),
                "m176", R.drawable.icon_frame_operator_communicate_blue);
        setCommunicateColor();
        tvOtherPhone = (CustomOperatorView) mHeadView.findViewById(R.id.tv_other_phone);
        tvOtherPhone.setTextStr(getString(R.string.frame_phone));
        tvOtherEmail = (CustomOperatorView) mHeadView.findViewById(R.id.tv_other_email);
        tvOtherEmail.setTextStr(getString(R.string.frame_email));
        tvExchange = (CustomOperatorView) mHeadView.findViewById(R.id.tv_exchange);
        tvExchange.setTextStr(getString(R.string.frame_exchange_card));
        FrameCustomiztaionUtils.customizationViewRes(tvExchange.getImageView(),
                "m175", R.drawable.icon_frame_operator_exchange_blue);
        setExchangeColor();
        mAppLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_register_plugins);
        mAppGridView = (NoScrollGridView) mHeadView.findViewById(R.id.gv_plugins_and_apps);

        return view;
    }

    /**
     * Applies the customizable button text color to the communicate label, with the enabled text
     * color as the default.
     */
    public void setCommunicateColor() {
        //沟通
        FrameCustomiztaionUtils.customizationTextConfig(tvCommunicate.getTextview(), "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0);
    }

    /**
     * Same text color customization as setCommunicateColor, applied to the exchange label.
     */
    public void setExchangeColor() {
        //互换
        FrameCustomiztaionUtils.customizationTextConfig(tvExchange.getTextview(), "63_0_button_text_color", R.color.color_frame_button_text_enable, null, 0);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////  以下与动态模块相关
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void initTrendsPresenter() {
        // Only the loading dialog, list update, empty-state and no-more-data callbacks do
        // anything. The others are left empty because this screen shows no separate empty view or
        // comment positioning.
        mTrendsPresenter = new TrendsFramePresenter(new TrendsFrameContract.View() {

            @Override
            public void setPresenter(TrendsFrameContract.Presenter presenter) {

            }

            @Override
            public Context getContext() {
                // Both context getters return the hosting activity, which is null once the
                // fragment is detached.
                return getActivity();
            }

            @Override
            public void getOperationResult(boolean isFlag, int actionType, String feedId, List<TrendsHomePageListItem> dataList) {
            }

            @Override
            public void getCommentViewTop(int viewTop, int itemHeight, View view) {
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
            public void updateList(List<TrendsHomePageListItem> dataList, boolean isPullDonw) {
                // Replaces the adapter contents for both pull directions, since isPullDonw is
                // ignored.
                mAdapter.update(dataList);
            }

            @Override
            public Activity getCurrentActivity() {
                return getActivity();
            }

            @Override
            public void showEmptyView() {
                // With nothing to show, pull-up loading is switched off so the footer cannot
                // request more.
                mRefreshListView.setPullLoadEnabled(false);
            }

            @Override
            public void hideEmptyView() {
            }

            @Override
            public void complete(boolean isPullDonw) {
            }

            @Override
            public void noMoreData() {
                mRefreshListView.setHasMoreData(false);
            }
        });
        // Feed ids are set before the adapter is built, so the adapter and presenter use the same
        // visitFeedId.
        mTrendsPresenter.setFeedId(visitFeedId, beVisitFeedId);
        listView = mRefreshListView.getRefreshableView();
        mTrendsPresenter.setPullToRefreshBase(mRefreshListView);
        mTrendsPresenter.setListView(listView);
        // The adapter needs the presenter's listener, so the presenter has to exist first. It is
        // then handed back through setAdapter.
        mAdapter = new FrameTrendsAdapter(getActivity(), false, visitFeedId, mTrendsPresenter.getListener());
        mTrendsPresenter.setAdapter(mAdapter);

        initRecyclerView();
    }

    /**
     * Despite its name, this configures the ListView-based ZoomListView.
     */
    protected void initRecyclerView() {
        listView.setVerticalScrollBarEnabled(false);
        mHeadView.setFocusable(true);
        mHeadView.setFocusableInTouchMode(true);
        mHeadView.requestFocus();
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(mHeadView);
        // Pulling the list stretches the card background view.
        listView.setZoomView(mBackgroundView);
        listView.setAdapter(mAdapter);
        listView.setDividerHeight(0);

        // Both directions ask the presenter for data, then close the refresh indicator after a
        // fixed 1000 ms, whether or not the data has arrived. The null checks cover a delayed run
        // after teardown.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ZoomListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ZoomListView> pullToRefreshBase) {
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullDonwList();
                }
                if (mRefreshListView != null) {
                    mRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRefreshListView != null) {
                                mRefreshListView.onPullDownRefreshComplete();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ZoomListView> pullToRefreshBase) {
                if (mTrendsPresenter != null) {
                    mTrendsPresenter.getPullUpList();
                }
                if (mRefreshListView != null) {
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

    /**
     * Each time the fragment is shown, feed data is requested again and the presenter is resumed.
     */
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
            // Results are forwarded so the trends presenter can handle results from screens it
            // opened.
            mTrendsPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the view's width to the full screen width in pixels and its height to 300 dp plus the
     * status bar height. For example, if dp2px(300) gives 900 and the status bar is 72 px, the
     * height is 972. It needs an attached activity and existing layout params.
     */
    public void getScreenInit(ImageView backgroundView) {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams lp = backgroundView.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = ScreenUtil.dp2px((float) 300.0) + ScreenUtil.getStatusBarHeight();
        backgroundView.setLayoutParams(lp);
    }

    protected void setOnClickListener() {
        // Passes the list's scroll height to setHeaderView on every scroll change.
        listView.setOnBehaviorChangedListener(new ZoomListView.OnBehaviorChangedListener() {
            @Override
            public void onBehaviorChanged(int scrollHeight) {
                setHeaderView(scrollHeight);
            }
        });

        mRefreshListView.setOnFooterChangedListener(new PullToRefreshCustomListView.OnFooterChangedListener() {
            @Override
            public void onFooterChanged(int rawScrollY) {
                // During a footer drag, the footer's raw offset is added to the list scroll
                // height, so the head bar keeps tracking while the footer moves.
                setHeaderView(listView.getScrollHeight() + rawScrollY);
            }
        });

        // All these clicks go to onClick, which routes them by view id.
        mPanelLayout.setOnClickListener(this);
        mAvatarView.setOnClickListener(this);
        mQRCodeView.setOnClickListener(this);
        tvCommunicate.setOnClickListener(this);
        tvOtherPhone.setOnClickListener(this);
        tvOtherEmail.setOnClickListener(this);
        tvExchange.setOnClickListener(this);

        //添加返回和右上角
        vBack.setOnClickListener(this);
        vEdit.setOnClickListener(this);
    }

    protected void setOnItemClickListener() {
        // Plugin and app grid taps are handled in onItemClick.
        mAppGridView.setOnItemClickListener(this);
    }

    /**
     * Each id is tested in its own if, and one view matches at most one branch. Every exit path
     * calls onClickEventExit to pair with the enter call, including the early returns.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.lv_card_person_avatar) {
            mPresenter.openBigIcon();
        }

        if (view.getId() == R.id.rl_panel) {
            mPresenter.openCardDetail();
        }
        if (view.getId() == R.id.iv_card_person_qr) {
            if (mPresenter != null)
                mPresenter.skipToQRcodePage();
        }

        if (view.getId() == R.id.v_back) {
            if (mPresenter != null) {
                // Presenter data is saved before the activity finishes, as onBackPress does.
                mPresenter.saveData();
            }
            getActivity().finish();
        }
        if (view.getId() == R.id.v_more) {
            mPresenter.onRightIconClick();
        }
        if (view.getId() == R.id.tv_exchange) {
            if (mPresenter != null) {
                // Status 1 or 3 shows the blacklist prompt and status 4 shows the byblacklist
                // prompt. Both cancel the exchange. Any other value opens the exchange.
                int blackListStatus = mPresenter.isBlackLIstStatus();
                if (blackListStatus == 1 || blackListStatus == 3) {
                    ToastUtil.showTextViewPrompt(getResources().getString(R.string.blacklist));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else if (blackListStatus == 4) {
                    ToastUtil.showTextViewPrompt(getResources().getString(R.string.byblacklist));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mPresenter.openExchangeCard();
            }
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
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (parent.getId() == R.id.gv_plugins_and_apps) {
            // The grid adapter is cast to MyFrameAppPluginAdapter to get its bubble list, so the
            // grid must use that adapter type.
            mPresenter.openAppOrLink(parent.getAdapter().getItem(position), ((MyFrameAppPluginAdapter) parent.getAdapter()).getBubbleList());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void showSocialLevel(String socialLevel) {
        // The level view stays hidden in layout until the presenter supplies a social level.
        tvFeedLevel.setVisibility(View.VISIBLE);
        tvFeedLevel.setLevelText(socialLevel);
    }

    @Override
    public void showServiceLevel(String official, String serviceLevel) {

    }

    @Override
    public void showHeadTitle(String headTitle) {
    }

    @Override
    public void showBigIcon(String bigIcon) {
        showBigIcon2UI(bigIcon);
    }

    @Override
    public void showTitleBar() {
        showTitleBar2UI();
    }

    @Override
    public void hideHead() {

    }

    /**
     * Replaces the whole page, list and card header included, with the deleted-card layout. That
     * layout is screen width wide and screen height minus 50 dp tall, and the base header shows
     * the hint title.
     */
    @Override
    public void showDeleteView() {
        showTitleBar();
        mHeader.getTitleView().setText(R.string.frame_hint);
        rlRoot.removeAllViews();
        View cardDeleteView = View.inflate(getContext(), R.layout.activity_card_frame_delete_card, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtil.widthPixels,
                ScreenUtil.heightPixels - ScreenUtil.dp2px(50));
        rlRoot.addView(cardDeleteView, params);
    }

    @Override
    public void showTitle(String contactTitle) {
        // Only on the first call, the translucent status bar flag is added on KitKat and later and
        // the head layout is recalculated. The flag is set to true even on older SDKs, so the
        // check is never repeated.
        if (!mIsUpdateTop) {
            //设置全透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow()
                        .addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                invalidateHeadLayout();
            }
            mIsUpdateTop = true;
        }
        tvCardName.setText(contactTitle);
        // The same title goes to the card name and the head bar, so both stay in step.
        mTitleTextView.setText(contactTitle);
    }

    @Override
    public void showAvatar(String avatar) {
        // Passes the fixed second argument "1" to the base class display method, as
        // showSmallAvatar does.
        showAvatar2UI(avatar, "1");
    }

    @Override
    public void showSmallAvatar(String smallAvatar) {
        showSmallAvatar2UI(smallAvatar, "1");
    }

    @Override
    public void showBackground(String backGround) {
        showBackground2UI(backGround);
    }

    @Override
    public void showSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle);
    }


    @Override
    public void showPluginAndApp(List pluginAndApp, HashMap<Long, BubbleDetail> bubbleList, int aspect) {
        showPlugin2UI(pluginAndApp, bubbleList, aspect);
    }

    @Override
    public void showCardNumber(String number) {
        // Null or empty removes the view from the layout. Otherwise a Chinese "card number" prefix
        // is added, so "123" is shown as "名片号:123".
        if (!TextUtils.isEmpty(number)) {
            mCardNoView.setText("名片号:" + number);
            mCardNoView.setVisibility(View.VISIBLE);
        } else {
            mCardNoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWaterMarkView(String waterMark) {
        // The watermark URL is passed through convertUrlByExpress with a fixed size suffix before
        // loading. Failures show the default drawable from waterMarkOptions.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(waterMark, "_700_700_90_0"),
                mWaterMarkView, waterMarkOptions);
    }

    @Override
    public void showOtherLink(HashMap<Integer, String> otherLink) {
    }

    @Override
    public void showCardAge(String age) {

        // An empty age uses INVISIBLE rather than GONE, so its space in the header stays reserved.
        if (!TextUtils.isEmpty(age)) {
            mAgeView.setText(age);
            mAgeView.setVisibility(View.VISIBLE);
        } else {
            mAgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For a stranger, exchange is shown and email and the QR code are hidden. Communicate is shown
     * only when JoinMethod is 1, and phone only when the card is not the viewer's own. For a
     * contact, communicate, phone, email and QR are shown and exchange is hidden. isMyself and
     * JoinMethod matter only for strangers.
     */
    @Override
    public void showOperatorButton(boolean isNoContact, boolean isMyself, int JoinMethod) {
        //陌生人
        if (isNoContact) {
            if (JoinMethod == 1) {
                mCommunicateView.setVisibility(View.VISIBLE);
            } else {
                mCommunicateView.setVisibility(View.GONE);
            }
            mExchangeView.setVisibility(View.VISIBLE);
            mEmailView.setVisibility(View.GONE);
            mPhoneView.setVisibility(isMyself ? View.GONE : View.VISIBLE);
            mQRCodeView.setVisibility(View.GONE);
        } else {
            mCommunicateView.setVisibility(View.VISIBLE);
            mPhoneView.setVisibility(View.VISIBLE);
            mEmailView.setVisibility(View.VISIBLE);
            mExchangeView.setVisibility(View.GONE);
            mQRCodeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPhoneAndEmail(String phone, String email) {
        //加载其它操作按钮 电话  邮件
        showOtherLinkButton(getActivity(), !TextUtils.isEmpty(phone), tvOtherPhone, R.drawable.icon_frame_operator_phone_blue, R.drawable.icon_frame_operator_phone_gray, "m94");
        showOtherLinkButton(getActivity(), !TextUtils.isEmpty(email), tvOtherEmail, R.drawable.icon_frame_operator_email_blue, R.drawable.icon_frame_operator_email_gray, "m95");
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws. The image parameter is
     * used as a color resource id for the fill.
     */
    protected void showLabelIcon(View tv, int image) {
        GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
        gradientDrawable.setColor(getContext().getResources().getColor(image));
    }

    @Override
    public void setPresenter(FrameCardContract.Presenter presenter) {

    }


    /**
     * Clears the ids and destroys both presenters, setting them to null so the null-checked paths
     * skip them afterwards. The base class teardown runs last.
     */
    @Override
    public void onDestroy() {
        beVisitFeedId = null;
        visitFeedId = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }

        if (mTrendsPresenter != null) {
            mTrendsPresenter.onDestroyPresenter();
            mTrendsPresenter = null;
        }
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onBackPress() {
        // Saves presenter data on a system back press, as the back button does, then lets the base
        // class decide whether the press is consumed.
        if (mPresenter != null) {
            mPresenter.saveData();
        }
        return super.onBackPress();
    }
}
