package com.syvero.trends.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.util.PullToRefreshCompact;
import com.syvero.content.util.TitleSubUtils;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.appendix.CommentsPanel;
import com.syvero.content.widget.appendix.ThumbsBean;
import com.syvero.content.widget.appendix.ThumbsPanel;
import com.syvero.content.widget.body.text.CenterAlignmentTextView;
import com.syvero.content.widget.commentinput.CommentInputRecorder;
import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.adapter.TrendsHomePageAdapter;
import com.syvero.trends.bean.CommentOutput;
import com.syvero.trends.bean.LikeOutput;
import com.syvero.trends.bean.PictureOutPut;
import com.syvero.trends.bean.ToonTrends;
import com.syvero.trends.bean.TrendsHomePageListItem;
import com.syvero.trends.bean.TrendsIMUnReadBean;
import com.syvero.trends.config.CustomizationConfig;
import com.syvero.trends.contract.TrendsHomePageContract;
import com.syvero.trends.contract.TrendsWorkmateContract;
import com.syvero.trends.listener.OnRefreshTrendsTabListener;
import com.syvero.trends.model.IMMessageLogic;
import com.syvero.trends.presenter.TrendsHomePagePresenter;
import com.syvero.trends.presenter.TrendsWorkmatePresenter;
import com.syvero.trends.router.FeedModuleRouter;
import com.syvero.trends.util.DateUtil;
import com.syvero.trends.util.GetRemarkNameUtil;
import com.syvero.trends.util.IMMessageLogicBusiness;
import com.syvero.trends.util.TrendsFeedUtil;
import com.syvero.trends.util.TrendsInteractEmbed;
import com.syvero.trends.util.TrendsUtils;
import com.syvero.trends.view.PopMenuView.BottomPopMenu;
import com.solbeto.router.Resolve;
import com.solvotec.logger.log.ToonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 动态主页面
 */
public class TrendsMainFragment extends BaseFragment implements TrendsHomePageContract.View, TrendsWorkmateContract.View {
    private String tag = "TrendsMainFragment";

    /**
     * 名片没有关注、订阅状态标识
     */
    public static final String TRENDS_SUBSCRIPTION_FLAG_NO = "0";

    /**
     * 名片已经关注、订阅状态标识
     */
    public static final String TRENDS_SUBSCRIPTION_FLAG_YES = "1";

    /**
     * 视图
     */
    protected View mView;

    private TrendsMainFragmentTabsManager tabsManager;

    /**
     * 头部标题栏
     */
    private Header mHeader;
    private View tabRootView;
    protected FrameLayout trends_root;
    protected LinearLayout information_root;
    protected InformationFragment fragment_information;
    protected FragmentManager fragmentManager;
    private Header.Builder mBuilder;

    /**
     * 当前显示名片
     */
    private TNPFeed mFeed;

    /**
     * 上拉加载 下拉刷新
     */
    protected PullToRefreshRecyclerView mPtrfListView;
    protected PullToRefreshRecyclerView mWorkmatePtrfListView;
    protected RecyclerView mRecyclerView;
    protected RecyclerView mWorkmateRecyclerView;

    /**
     * Adapter
     */
    protected TrendsHomePageAdapter mAdapter;

    protected TrendsHomePageAdapter mWorkmateAdapter;
    /**
     * Presenter
     */
    protected TrendsHomePageContract.Presenter mPresenter;
    protected TrendsWorkmateContract.Presenter mWorkmatePresenter;

    /**
     * 等待框
     */
    private IssLoadingDialog mLoadingDialog;

    /**
     * 空页面
     */
    protected LinearLayout mEmptyView;
    private ImageView mEmptyImageView;
    private CenterAlignmentTextView mEmptyTextView;
    private PullToRefreshCompact mPullToRefreshCompact;
    /**
     * 发布按钮是否可见
     */
    private boolean isPublishButtonShow = true;
    private boolean isWokematePublishButtonShow = true;
    /**
     * 是否自动隐藏
     */
    private boolean isAutoHideAndShow = true;

    protected boolean mIsRefreshTrendsData = false;
    private boolean mTrendsLoadMoreState = true;
    private boolean mWorkmateLoadMoreState = true;
    /**
     * 是否是第一次显示发布按钮
     */
    private boolean mIsFirstButtonShow = true;
    /**
     * 当前显示名片id
     **/
    private String mFeedId = "-1";
    private boolean mIsFirst = true;

    /**
     * headerView
     */
    private RelativeLayout mContentHeaderLayout;
    private BottomPopMenu mCommentFrameMenu;
    private BottomPopMenu mWorkmateCommentFrameMenu;
    protected com.syvero.toon.common.ui.view.BottomPopMenu selectPicPopupWindow;
    private CommentInputViewForListView mInputViewForListView;
    private CommentInputViewForListView mWorkmateInputViewForListView;
    private CommentInputRecorder mCommentInputRecorder;
    private CommentInputRecorder mWorkmateCommentInputRecorder;
    private TextView comment;
    protected int count;
    protected int mWorkmateCount;
    private CommentsBean bean;
    private CommentsBean mWorkmateBean;
    private TextView mWorkmateComment;

    // 活动、群组入口
    protected LinearLayout mActivityGroupParent;
    protected RelativeLayout mActivityView;
    protected RelativeLayout mGroupView;
    protected TextView mActivitySubtitle;
    private Button mPublishButton;
    private Button mWorkmatePublishButton;
    private TrendsHomePageListItem listBean;
    private TrendsHomePageListItem mWorkmateListBean;
    private CustomLinearLayoutManager customLinearLayoutManager;
    private CustomLinearLayoutManager mWorkmateCustomLinearLayoutManager;

    /**
     * 顺序为：当前版本的动态流+资讯、同事圈、订阅号
     */
    private final int TRENDS_LIST_TYPE_TRENDS = 1;
    private final int TRENDS_LIST_TYPE_WORKMATE = 2;
    private final int TRENDS_LIST_TYPE_SUBSCRIPTION = 3;

    protected int mTrendsListType = TRENDS_LIST_TYPE_TRENDS;

    /**
     * 是否已初始化数据
     */
    protected boolean mIsInit = false;

    /**
     * 评论的下标
     */
    private int index = -1;
    private int mWorkmateIndex = -1;

    /**
     * 点赞和评论区外面的流已显示的和未显示的Position集合
     */
    protected List<Integer> mPartPositionList = new ArrayList<>();
    protected List<Integer> mWorkmatePartPositionList = new ArrayList<>();

    /**
     * 点赞和评论区外面的流已显示的和未显示的View集合
     */
    protected List<View> mPartViewList = new ArrayList<>();
    protected List<View> mWorkmatePartViewList = new ArrayList<>();

    protected ToonTrends trendsData;

    private final static int TYPE_TREND = 1;
    private final static int TYPE_WOKE_MATE = 3;

    private final static int LEFT_ITEM_ORDER = 1;
    private final static int MIDDLE_ITEM_ORDER = 2;
    private final static int RIGHT_ITEM_ORDER = 3;

    private final static String PROPERTY_ANIMATION_NAME = "alpha";
    private final static int ANIMATION_DURATION = 270;
    private final static int ANIMATION_DURATION_IMMEDIATELY = 1;
    private final static float FLOAT_BUTTON_ALPHA_0 = 0.0f;
    private final static float FLOAT_BUTTON_ALPHA_1 = 1.0f;

    @Override
    public void onPause() {
        stopCurrentPlay();
        stopWorkmateCurrentPlay();
        super.onPause();
    }

    protected void stopCurrentPlay() {
        if (mAdapter != null) {
            mAdapter.current_play_position = -1;
            if (mAdapter.current_play_view != null) {
                mAdapter.current_play_view.stop();
            }
            mAdapter.current_play_view = null;
        }
    }

    protected void stopWorkmateCurrentPlay() {
        if(mWorkmateAdapter != null && TrendsUtils.hasWorkmate()) {
            mWorkmateAdapter.current_play_position = -1;
            if (mWorkmateAdapter.current_play_view != null) {
                mWorkmateAdapter.current_play_view.stop();
            }
            mWorkmateAdapter.current_play_view = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopCurrentPlay();
            stopWorkmateCurrentPlay();
        } else {
            heddenChangedTrends();
        }

    }

    private void heddenChangedTrends() {
        if (mPresenter != null) {
            updateNickname();
            mPresenter.initCardSelector();
        }
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS) {
            if(!mIsFirstButtonShow) {
                showPublishButtonImmediately();
            }
        } else if(mTrendsListType == TRENDS_LIST_TYPE_WORKMATE){
            if(!mIsFirstButtonShow) {
                showWorkamtePublishButtonImmediately();
            }
        }
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS) {
            if (mRecyclerView != null) {
                // The 10ms post lets a pending layout finish before jumping to the top.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                        show();
                        showPublishButtonImmediately();
                    }
                }, 10);
            }
        }else if(mTrendsListType == TRENDS_LIST_TYPE_WORKMATE) {
            if (mWorkmateRecyclerView != null) {
                mWorkmateRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWorkmateRecyclerView.scrollToPosition(0);
                        show();
                        showWorkamtePublishButtonImmediately();
                    }
                }, 10);
            }
        }
    }


    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        mBuilder = new Header.Builder(getActivity(), container);
        mBuilder.addLeftItem(LEFT_ITEM_ORDER, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mHeader != null && mHeader.getLeftItemHolder(LEFT_ITEM_ORDER) != null) {
                    mHeader.getLeftItemHolder(LEFT_ITEM_ORDER).setExpand(true);
                }
                setHeaderLeftButtonClick();
            }
        }, null, R.drawable.icon_common_all, null, TitleBarIconView.Shape.RoundRect, true, false, false, true);

        mBuilder.setSearch(MIDDLE_ITEM_ORDER, R.string.search_text, false, true, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mPresenter != null) {
                    mPresenter.toSearchActivity();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (mPresenter != null) {
                    mPresenter.toSearchVoiceActivity();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //显示右侧按钮：关注、订阅等
        mBuilder.setRightButton(R.string.trends_concern_relation, new com.syvero.trends.listener.OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS || mTrendsListType == TRENDS_LIST_TYPE_SUBSCRIPTION) {
                    mPresenter.clickToSubscribe();
                } else if (mTrendsListType == TRENDS_LIST_TYPE_WORKMATE) {
                    mWorkmatePresenter.clickWorkmateToSubscribe();
                }
            }
        });
        mHeader = mBuilder.build();
        mContentHeaderLayout = mHeader.getView();
        if (mHeader.getLeftItemHolder(LEFT_ITEM_ORDER) != null) {
            mHeader.getLeftItemHolder(LEFT_ITEM_ORDER).setExpand(false);
        }
        return mHeader;
    }

    private void setHeaderLeftButtonClick() {
        if (mPresenter != null) {
            mPresenter.clickToChangeCard(mContentHeaderLayout, mFeedId, true, new Resolve() {
                @Override
                public void call(Object result) {
                    if (result instanceof TNPFeed) {
                        TNPFeed feed = (TNPFeed) result;
                        // "-100" is the result the card panel gives when it is closed without a
                        // choice. The feed is kept, but the arrow is still collapsed.
                        String cardPanelCloseFlag = "-100";
                        if (!TextUtils.equals(cardPanelCloseFlag, feed.getFeedId())) {
                            mFeedId = feed.getFeedId();
                            mPresenter.clickSelectedCardItemBack(feed);
                        }
                        if (mHeader != null && mHeader.getLeftItemHolder(LEFT_ITEM_ORDER) != null) {
                            mHeader.getLeftItemHolder(LEFT_ITEM_ORDER).setExpand(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 上一次显示的名片头像
     */
    protected String mPreIcon;

    @Override
    public void setHeadInfo(TNPFeed feed) {
        if (feed == null) {
            return;
        }
        resetHasMoreFooterView();
        resetWorkmateHasMoreFooterView();

        String url = feed.getAvatarId();
        // Reloads the card icon when the avatar is empty or differs from the last one shown, so
        // the same avatar is not loaded again.
        if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && !url.equals(mPreIcon))) {
            showCardIcon(feed);
        }
        mPreIcon = url;
        initCommentFrame(feed);
        initWorkmateCommentFrame(feed);
        mFeed = feed;
    }

    public void showCardIcon(TNPFeed feed) {
        if (mHeader != null && mHeader.getLeftItemHolder(LEFT_ITEM_ORDER) != null) {
            Header.TextIconItemHolder holder = mHeader.getLeftItemHolder(LEFT_ITEM_ORDER);
            // Feed id "-1" means no card is chosen and shows the generic picker icon. Ids with the
            // o_ or s_ prefix use a rounded square and c_ uses a circle. Any other prefix keeps
            // the previous shape.
            if (TextUtils.equals("-1", feed.getFeedId())) {
                holder.setIcon(R.drawable.content_card_select);
                holder.setIconShape(TitleBarIconView.Shape.RoundRect);
            } else {
                holder.setIcon(feed.getAvatarId());
                if (feed.getFeedId().startsWith("o_") || feed.getFeedId().startsWith("s_")) {
                    holder.setIconShape(TitleBarIconView.Shape.RoundRect);
                } else if (feed.getFeedId().startsWith("c_")) {
                    holder.setIconShape(TitleBarIconView.Shape.Circle);
                }
            }
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public Activity getWorkmateCurrentActivity() {
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            view.setBackgroundResource(R.color.c5);
        }
    }


    @Override
    protected View onCreateContentView() {
        mIsViewDestroy = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mViewTop.setVisibility(View.VISIBLE);
        }
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.trends_home_page, null);
        initFragment();
        IMMessageLogicBusiness.getInstance().setIBack(mPresenter, mWorkmatePresenter);
        IMMessageLogicBusiness.getInstance().receiveRxBus();
        return mView;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Rebuilds the content after onDestroyView, because BaseFragment may show the fragment
        // again without creating a new view.
        if (mIsViewDestroy) {
            onCreateContentView();
        }
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null,
                "1", "DT0001", null, null, "4");

        // Runs the first-show loading once. The trends list is filled from cached data only when
        // the presenter already has data.
        if (!mIsInit) {
            mIsInit = true;
            if (mPresenter != null) {
                mPresenter.initCardSelector();
                if (mTrendsListType == 1 && mPresenter.isHasData()) {
                    mPresenter.initDataList();
                }
            }
            if(mWorkmatePresenter != null && TrendsUtils.hasWorkmate()) {
                checkInitWorkmateDataList();
            }
        }
    }

    protected void initFragment() {

        initView();
        tabsManager = new TrendsMainFragmentTabsManager(tabRootView);
        tabsManager.setIClickBack(new TrendsMainFragmentTabsManager.IClickBack() {
            @Override
            public void clickInformation() {
                TrendsUtils.log(tag, "clickInformation11111111");
                showViewByType(2);
            }

            @Override
            public void clickWorkmate() {
                TrendsUtils.log(tag, "clickWorkmate11111111");
                showViewByType(3);
            }

            @Override
            public void clickTrends() {
                TrendsUtils.log(tag, "clickTrends");
                showViewByType(TYPE_TREND);
                if (mPresenter.isHasData()) {
                    mPresenter.initDataList();
                }
            }
        });

        fragmentManager = getChildFragmentManager();
        if (CustomizationConfig.compatibleInformationable) {
            fragment_information = new InformationFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment_information, fragment_information).commit();
        }
        mActivityGroupParent.setVisibility(View.GONE);
        mPresenter = new TrendsHomePagePresenter(this);
        if(TrendsUtils.hasWorkmate()) {
            mWorkmatePresenter = new TrendsWorkmatePresenter(this);
        }
        setListener();
        setListView();
        if(TrendsUtils.hasWorkmate()) {
            setWorkmateListView();
        }

        // mIsFirst keeps the RxBus registration and card setup to one run even if initFragment
        // runs again after a view rebuild.
        if (mIsFirst) {
            mIsFirst = false;
            mPresenter.initRxbusAndCard();
            if(TrendsUtils.hasWorkmate()) {
                mWorkmatePresenter.initWorkmateRxbusAndCard();
            }
            updateTopBtnsShowStatus("0", false);
            mPresenter.initCardSelector();
            if(TrendsUtils.hasWorkmate()) {
                checkInitWorkmateDataList();
            }
        }
        // A new CompositeSubscription each time replaces the old one without unsubscribing it.
        mSubscription=new CompositeSubscription();
        OnRefreshTrendsTabListener listener = null;
        if (getCurrentActivity() instanceof OnRefreshTrendsTabListener) {
            listener = (OnRefreshTrendsTabListener) getCurrentActivity();
        }
        receiveIMMsgRxBus(listener);
    }

    private void initView() {
        mPtrfListView = mView.findViewById(R.id.trends_home_page_list);
        mWorkmatePtrfListView = mView.findViewById(R.id.trends_home_page_workmate_list);
        if(!TrendsUtils.hasWorkmate()) {
            mWorkmatePtrfListView.setVisibility(View.GONE);
        }
        mEmptyView = mView.findViewById(R.id.trends_home_page_empty_view);
        mEmptyImageView = mView.findViewById(R.id.trend_home_page_workmate_icon);
        mEmptyTextView = mView.findViewById(R.id.trend_home_page_workmate_des);
        mActivityGroupParent = mView.findViewById(R.id.trends_home_page_ac_group_parent);
        mActivityView = mView.findViewById(R.id.trends_home_page_activity_rel);
        mGroupView = mView.findViewById(R.id.trends_home_page_troup_rel);
        mActivitySubtitle = mView.findViewById(R.id.trends_home_page_activity_subtitle);
        mPublishButton = mView.findViewById(R.id.trends_home_page_float_button);
        mWorkmatePublishButton = mView.findViewById(R.id.trends_home_page_workmate_float_button);
        CustomizationUtils.customizationBackground(mPublishButton, "m119", R.drawable.bg_trent_home_button);
        CustomizationUtils.customizationBackground(mWorkmatePublishButton, "m119", R.drawable.bg_trent_home_button);
        tabRootView = mView.findViewById(R.id.ll_tab_rootView);
        trends_root = mView.findViewById(R.id.trends_root);
        information_root = mView.findViewById(R.id.information_root);
    }

    /**
     * @param showType 要显示的tab类型：1 动态流，2 资讯，3 同事圈
     */
    private void showViewByType(final int showType) {
        if (showType == TYPE_TREND) {
            information_root.setVisibility(View.GONE);
            trends_root.setVisibility(View.VISIBLE);
            mPtrfListView.setVisibility(View.VISIBLE);
            mWorkmatePtrfListView.setVisibility(View.GONE);
            mTrendsListType = TRENDS_LIST_TYPE_TRENDS;
            stopWorkmateCurrentPlay();
            mPublishButton.setVisibility(View.VISIBLE);
            mWorkmatePublishButton.setVisibility(View.GONE);
            if(!isPublishButtonShow) {
                showPublishButtonImmediately();
            }
        } else if (showType == 2) {
            information_root.setVisibility(View.VISIBLE);
            // Needs both the information fragment and mFeed. Type 2 is reached only when
            // information is enabled and a feed is set.
            fragment_information.setFeedId(mFeed.getFeedId());
            trends_root.setVisibility(View.GONE);
            mTrendsListType = TRENDS_LIST_TYPE_SUBSCRIPTION;
            stopCurrentPlay();
            stopWorkmateCurrentPlay();
        } else if (showType == TYPE_WOKE_MATE) {
            trends_root.setVisibility(View.VISIBLE);
            information_root.setVisibility(View.GONE);
            mTrendsListType = TRENDS_LIST_TYPE_WORKMATE;
            mPtrfListView.setVisibility(View.GONE);
            mWorkmatePtrfListView.setVisibility(View.VISIBLE);
            stopCurrentPlay();
            mPublishButton.setVisibility(View.GONE);
            mWorkmatePublishButton.setVisibility(View.VISIBLE);
            if(!isWokematePublishButtonShow) {
                showWorkamtePublishButtonImmediately();
            }
        }
        setRightBtnTxtNew(showType);
    }

    @Override
    public void setFeedId(String visitFeedId) {
        if(mWorkmatePresenter != null && TrendsUtils.hasWorkmate()) {
            mWorkmatePresenter.updateFeedInfo(visitFeedId);
        }
        // An empty id falls back to "-1", the no-card value used by showCardIcon. The adapter
        // still receives the raw value.
        mFeedId = TextUtils.isEmpty(visitFeedId) ? "-1" : visitFeedId;
        mAdapter.setVisitFeedId(visitFeedId);
    }

    @Override
    public void setWorkmateFeedId(String visitFeedId) {
        mWorkmateAdapter.setVisitFeedId(visitFeedId);
    }

    /**
     * -1 hides the red point. 0 shows a dot with no number whenever there are new messages or a
     * positive count.
     */
    public void showRedPointNew(boolean hasNewMsgState, int allMsgNum) {
        if (mHeader != null && mHeader.getLeftItemHolder(LEFT_ITEM_ORDER) != null) {
            int noShowRedPointAndNumber = -1;
            int noRedNumber = 0;
            Header.TextIconItemHolder holder = mHeader.getLeftItemHolder(LEFT_ITEM_ORDER);
            if (!hasNewMsgState && allMsgNum <= noRedNumber) {
                holder.setIconRedPointNum(noShowRedPointAndNumber);
            } else {
                holder.setIconRedPointNum(noRedNumber);
            }
        }
    }

    @Override
    public void showWorkmateRedPoint(int allMsgNum) {

    }

    @Override
    public void hideWorkmateRedPoint() {

    }

    /**
     * 加载数据
     */
    protected void setListView() {
        mPullToRefreshCompact = new PullToRefreshCompact();
        mPtrfListView.setPullLoadEnabled(true);
        mPtrfListView.setPullRefreshEnabled(false);
        mPtrfListView.setScrollLoadEnabled(false);

        mRecyclerView = mPtrfListView.getRefreshableView();
        mRecyclerView.setPadding(0, ScreenUtil.dp2px(10), 0, 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setVerticalScrollBarEnabled(true);

        customLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        mAdapter = new TrendsHomePageAdapter(getActivity(), mPresenter.getListener());
        mRecyclerView.setAdapter(mAdapter);

        mPtrfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                stopCurrentPlay();
                resetHasMoreFooterView();
                mPresenter.pullDownList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Once hasMore was 0, pulling up just shows the no-more footer and ends the pull
                // without a request.
                if (mTrendsLoadMoreState) {
                    mPresenter.getPullUpList();
                } else {
                    changeHasMoreFooterView(false);
                    mPtrfListView.onPullUpRefreshComplete();
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 滚动停止可以切换
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ToonLog.log_d("bug", "滚动停止可以切换");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ToonLog.log_d("bug", "滚动中不可以切换");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // dy of 8px or less in either direction is ignored, so tiny jitters do not toggle
                // the bar or the button. The bar only starts moving when neither slide is already
                // running.
                if (dy > 8) {  // 上滑
                    if (!isHide && !isShow) {
                        hide();
                    }
                    hidePublishButton();
                } else if (dy < -8) {  // 下滑
                    if (!isHide && !isShow) {
                        show();
                    }
                    showPublishButton();
                }
                //滑动监听 如果接近底部则预加载
                if (dy > 0) {
                    LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                    // Preloads when fewer than 5 items remain past the last visible one. For
                    // example, with 40 items and last visible 35, 40 - 1 - 35 = 4, so the next
                    // page is requested. Preloading only happens while the server reported more
                    // content.
                    if (linearManager.getItemCount() > 0 && linearManager.getItemCount() - 1 - linearManager.findLastVisibleItemPosition() < 5) {

                        if (mTrendsLoadMoreState) {
                            mPresenter.onPreload();
                        }
                    }
                }
            }
        });
    }

    protected void setWorkmateListView() {
        mWorkmatePtrfListView.setPullLoadEnabled(true);
        mWorkmatePtrfListView.setPullRefreshEnabled(false);
        mWorkmatePtrfListView.setScrollLoadEnabled(false);

        mWorkmateRecyclerView = mWorkmatePtrfListView.getRefreshableView();
        mWorkmateRecyclerView.setPadding(0, ScreenUtil.dp2px(10), 0, 0);
        mWorkmateRecyclerView.setClipToPadding(false);
        mWorkmateRecyclerView.setClipChildren(false);
        mWorkmateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mWorkmateRecyclerView.setVerticalScrollBarEnabled(true);

        mWorkmateCustomLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        mWorkmateRecyclerView.setLayoutManager(mWorkmateCustomLinearLayoutManager);
        mWorkmateAdapter = new TrendsHomePageAdapter(getActivity(), mWorkmatePresenter.getWorkmateListener());
        mWorkmateAdapter.setShareVisible(false);
        mWorkmateRecyclerView.setAdapter(mWorkmateAdapter);

        mWorkmatePtrfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                stopWorkmateCurrentPlay();
                resetWorkmateHasMoreFooterView();
                mWorkmatePresenter.pullWorkmateDownList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mWorkmateLoadMoreState) {
                    mWorkmatePresenter.getWorkmatePullUpList();
                } else {
                    changeWorkmateHasMoreFooterView(false);
                    mWorkmatePtrfListView.onPullUpRefreshComplete();
                }
            }
        });
        mWorkmateRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 滚动停止可以切换
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ToonLog.log_d("bug", "滚动停止可以切换");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ToonLog.log_d("bug", "滚动中不可以切换");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mWorkmateRecyclerView.getLayoutManager();
                if (dy > 8) {  // 上滑
                    if (!isHide && !isShow) {
                        hide();
                    }
                    hideWorkmatePublishButton();
                } else if (dy < -8) {  // 下滑
                    if (!isHide && !isShow) {
                        show();
                    }
                    showWorkamtePublishButton();
                }
                //滑动监听 如果接近底部则预加载
                if (dy > 0) {
                    LinearLayoutManager linearManager = ((LinearLayoutManager) layoutManager);
                    if (linearManager.getItemCount() > 0 && linearManager.getItemCount() - 1 - linearManager.findLastVisibleItemPosition() < 5) {
                        if (mWorkmateLoadMoreState) {
                            mWorkmatePresenter.onWorkmatePreload();
                        }
                    }
                }
            }
        });
    }

    private void showPublishButton() {
        // Uses a non-short-circuit &. The result is the same as && because both sides are plain
        // booleans.
        if (!isPublishButtonShow & isAutoHideAndShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mPublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_0, FLOAT_BUTTON_ALPHA_1);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
            isPublishButtonShow = true;
            mPublishButton.setClickable(true);
        }
    }

    private void showPublishButtonImmediately() {
        if (!isPublishButtonShow & isAutoHideAndShow) {
            // Animates from 1 to 1 over 1ms, which puts the button at full alpha with no visible
            // fade.
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mPublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_1);
            animator.setDuration(ANIMATION_DURATION_IMMEDIATELY);
            animator.start();
            isPublishButtonShow = true;
            mPublishButton.setClickable(true);
        }
    }

    private void hidePublishButton() {
        if (isPublishButtonShow & isAutoHideAndShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mPublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_0);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
            isPublishButtonShow = false;
            mPublishButton.setClickable(false);
        }
    }

    private void showWorkamtePublishButtonImmediately() {
        if (!isWokematePublishButtonShow & isAutoHideAndShow) {
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mWorkmatePublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_1);
            animator.setDuration(ANIMATION_DURATION_IMMEDIATELY);
            animator.start();
            isWokematePublishButtonShow = true;
            mWorkmatePublishButton.setClickable(true);
        }
    }

    private void showWorkamtePublishButton() {
        if (!isWokematePublishButtonShow & isAutoHideAndShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mWorkmatePublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_0, FLOAT_BUTTON_ALPHA_1);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
            isWokematePublishButtonShow = true;
            mWorkmatePublishButton.setClickable(true);
        }
    }

    private void hideWorkmatePublishButton() {
        if (isWokematePublishButtonShow & isAutoHideAndShow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mWorkmatePublishButton, PROPERTY_ANIMATION_NAME, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_0);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
            isWokematePublishButtonShow = false;
            mWorkmatePublishButton.setClickable(false);
        }
    }

    private boolean isHide = false;

    /**
     * Slides the entry bar up 10px every 10ms by lowering its top padding until it reaches
     * -mActivityGroupHeight (56dp). isHide stays true until then, so onScrolled does not start a
     * second loop. The shared height field is the position both slides work from.
     */
    private void hide() {

        isHide = true;

        final int left = mActivityGroupParent.getPaddingLeft();
        final int bottom = mActivityGroupParent.getPaddingBottom();
        final int right = mActivityGroupParent.getPaddingRight();

        mActivityGroupParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (height <= -mActivityGroupHeight) {
                    mActivityGroupParent.setPadding(left, -mActivityGroupHeight, right, bottom);
                    height = -mActivityGroupHeight;
                    isHide = false;
                } else {
                    mActivityGroupParent.setPadding(left, height - 10, right, bottom);
                    height = height - 10;
                    hide();
                }
            }
        }, 10);
    }

    @Override
    public void showActivityGroup() {
        if (mActivityGroupParent != null) {
            show();
            showPublishButton();
            showWorkamtePublishButton();
        }
    }

    @Override
    public void hideTopView() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            mViewTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateNickname() {
        if(mRecyclerView != null && mPresenter != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                mPresenter.updateAllNickname(linearManager);
            }
        }
    }

    @Override
    public void updateWorkmateNickname() {
        if(mWorkmateRecyclerView != null && mWorkmatePresenter != null) {
            RecyclerView.LayoutManager layoutManager = mWorkmateRecyclerView.getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                mWorkmatePresenter.updateWorkmateAllNickname(linearManager);
            }
        }
    }

    @Override
    public void onFeedChanged(TNPFeed feed) {
        String feedID = feed == null ? null : feed.getFeedId();
        if(TrendsUtils.hasWorkmate() && TrendsFeedUtil.isEmployCard(feedID)) {
            if (mWorkmatePresenter != null) {
                mWorkmatePresenter.updateFeed(feed);
                if (mWorkmatePresenter.isWorkmateHasData()) {
                    mWorkmatePresenter.initWorkmateDataList();
                    mWorkmateAdapter.notifyDataSetChanged();
                } else {
                    mWorkmatePresenter.pullWorkmateDownList();
                }
            }
        } else {
            if (mPresenter.isHasData()) {
                mPresenter.initDataList();
            } else {
                mPresenter.pullDownList();
            }
        }
        if (CustomizationConfig.compatibleInformationable) {
            fragment_information = new InformationFragment();
            fragmentManager.beginTransaction().replace(R.id.fragment_information, fragment_information).commit();
        }
        updateTabBtnShowStatus(TRENDS_SUBSCRIPTION_FLAG_NO, false);
    }

    private void checkInitWorkmateDataList() {
        // Workmate data is loaded from cache only while the list type is 2, the workmate tab.
        if(mTrendsListType == 2 && mWorkmatePresenter.isWorkmateHasData()) {
            mWorkmatePresenter.initWorkmateDataList();
        }
    }

    private void updateTabBtnShowStatus(String status, boolean statusFromNet) {
        updateTabBtnShowStatus(status, statusFromNet, false);
    }

    private void updateTabBtnShowStatus(String status, boolean statusFromNet, boolean fromSubscription) {
        // btnFlag is a bit mask for the tab manager. 16 is always set, 256 adds workmate for an
        // employee card, and 1 adds information when subscribed and enabled. currentTab 0 keeps
        // the present tab: this is used for network updates or when information is already
        // showing.
        int btnFlag = 16;
        int currentTab = TYPE_TREND;
        String feedID = null;
        if(mFeed != null) {
            feedID = mFeed.getFeedId();
        }
        if(TrendsFeedUtil.isEmployCard(feedID) && TrendsUtils.hasWorkmate()){
            btnFlag = btnFlag | 256;
            currentTab = TYPE_WOKE_MATE;
        }
        if(statusFromNet){
            currentTab = 0;
        }
        if (TRENDS_SUBSCRIPTION_FLAG_YES.equals(status) && CustomizationConfig.compatibleInformationable) {
            btnFlag = btnFlag | 1;
            if(fromSubscription) {
                currentTab = 2;
            }
            //如果资讯已经显示在屏幕上，不需要切换tab了
            if (tabsManager.isInformationShow()) {
                currentTab = 0;
            }
        }
        // Tabs are shown only when a feed with a non-empty id is selected. Otherwise the whole tab
        // row is hidden.
        if (mFeed != null && !TextUtils.isEmpty(mFeed.getFeedId())) {
            tabsManager.setTabBtns(btnFlag, currentTab, mFeed.getFeedId());
            setRightBtnTxtNew(tabsManager.getCurrentTabType());
            showViewByType(tabsManager.getCurrentTabType());
        } else {
            tabsManager.tabSetVisibility(View.GONE);
        }
    }

    @Override
    public void updateSubscriptionStatus(String subscriptionStatus) {
        // A subscribed status, or being on the trends or workmate tab, goes through the network
        // path with fromSubscription. Otherwise the information tab is unsubscribed and the tabs
        // are rebuilt as a non-network update.
        if(TRENDS_SUBSCRIPTION_FLAG_YES.equals(subscriptionStatus) || mTrendsListType == TRENDS_LIST_TYPE_TRENDS || mTrendsListType == TRENDS_LIST_TYPE_WORKMATE) {
            updateTabBtnShowStatus(subscriptionStatus, true, true);
        }else{
            updateTopBtnsShowStatus(subscriptionStatus, false);
        }

    }

    @Override
    public void setLoadMoreState(int hasMore, int dataSize) {
        int noMoreContent = 0,hasMoreContent = 1;
        // hasMore 0 stops further loads. The footer switches to no-more only when the last page
        // was empty. Values other than 0 and 1 leave the state unchanged.
        if (hasMore == noMoreContent) {
            mTrendsLoadMoreState = false;
            if (dataSize == 0) {
                changeHasMoreFooterView(false);
            }
        } else if (hasMore == hasMoreContent) {
            mTrendsLoadMoreState = true;
        }
    }

    private void resetHasMoreFooterView() {
        mTrendsLoadMoreState = true;
        changeHasMoreFooterView(true);
    }

    private void changeHasMoreFooterView(boolean hasMore) {
        if (mPullToRefreshCompact != null && mPtrfListView != null) {
            mPullToRefreshCompact.operateMoreData(hasMore, mPtrfListView.getFooterLoadingLayout());
        }
    }

    /**
     * 更新tab按钮的显示状态
     *
     * @param status 关注状态标识
     */
    @Override
    public void updateTopBtnsShowStatus(String status, boolean statusFromNet) {
        updateTabBtnShowStatus(status, statusFromNet);
    }

    private void setRightBtnTxtNew(int show) {
        if(mHeader != null && mHeader.getRightItemHolder(100) != null) {
            Header.TextIconItemHolder holder = mHeader.getRightItemHolder(100);
            if(show == TYPE_WOKE_MATE) {
                if(TrendsUtils.hasWorkmate()) {
                    holder.setVisibility(View.VISIBLE);
                    holder.setText(R.string.trends_concern_relation);
                }
            } else {
                if (CustomizationConfig.compatibleInformationable) {
                    holder.setVisibility(View.VISIBLE);
                    holder.setText(R.string.trends_txt_subscription);
                } else {
                    holder.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void copyPopwindowShow(boolean isShow) {
        if(isShow) {
            mPtrfListView.setPullRefreshEnabled(false);
            mPtrfListView.setPullLoadEnabled(false);
            customLinearLayoutManager.setCanScrool(false);
        } else {
            mPtrfListView.setPullRefreshEnabled(true);
            mPtrfListView.setPullLoadEnabled(true);
            customLinearLayoutManager.setCanScrool(true);
        }
    }

    @Override
    public void copyWorkmatePopwindowShow(boolean isShow) {
        if(isShow) {
            mWorkmatePtrfListView.setPullRefreshEnabled(false);
            mWorkmatePtrfListView.setPullLoadEnabled(false);
            mWorkmateCustomLinearLayoutManager.setCanScrool(false);
        } else {
            mWorkmatePtrfListView.setPullRefreshEnabled(true);
            mWorkmatePtrfListView.setPullLoadEnabled(true);
            mWorkmateCustomLinearLayoutManager.setCanScrool(true);
        }
    }

    @Override
    public void setWorkmateLoadMoreState(int hasMore, int dataSize) {
        int noMoreContent = 0,hasMoreContent = 1;
        if (hasMore == noMoreContent) {
            mWorkmateLoadMoreState = false;
            if (dataSize == 0) {
                changeWorkmateHasMoreFooterView(false);
            }
        } else if (hasMore == hasMoreContent) {
            mWorkmateLoadMoreState = true;
        }
    }

    private void resetWorkmateHasMoreFooterView() {
        mWorkmateLoadMoreState = true;
        changeWorkmateHasMoreFooterView(true);
    }

    private void changeWorkmateHasMoreFooterView(boolean hasMore) {
        if (mPullToRefreshCompact != null && mWorkmatePtrfListView != null) {
            mPullToRefreshCompact.operateMoreData(hasMore, mWorkmatePtrfListView.getFooterLoadingLayout());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNickname();



        updateMsgUI();
        IMMessageLogic.getInstance().sendRxBusUpdateTrendsFrameTabMsg();
        if (mInputViewForListView != null) {
            mInputViewForListView.onResumeForBigImg();
        }
        if (mWorkmateInputViewForListView != null&& TrendsUtils.hasWorkmate()) {
            mWorkmateInputViewForListView.onResumeForBigImg();
        }

        // The first resume is skipped so the button keeps its initial state. Later resumes force
        // the current tab's button back to visible.
        if(!mIsFirstButtonShow) {
            switch (tabsManager.getCurrentTabType()) {
                case TYPE_TREND:
                    showPublishButtonImmediately();
                    break;
                case TYPE_WOKE_MATE:
                    showWorkamtePublishButtonImmediately();
                    break;
                default:
                    break;
            }
        }
        mIsFirstButtonShow = false;
    }

    private boolean isShow = false;

    private int height = 0;
    /**
     * Reverse of hide: raises the top padding 10px every 10ms until it is back at 0. For example,
     * from -150px it takes 15 steps, about 150ms.
     */
    private void show() {

        isShow = true;

        final int left = mActivityGroupParent.getPaddingLeft();
        final int bottom = mActivityGroupParent.getPaddingBottom();
        final int right = mActivityGroupParent.getPaddingRight();

        mActivityGroupParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (height >= 0) {
                    mActivityGroupParent.setPadding(left, 0, right, bottom);
                    height = 0;
                    isShow = false;
                } else {
                    mActivityGroupParent.setPadding(left, height + 10, right, bottom);
                    height = height + 10;
                    show();
                }
            }
        }, 10);
    }

    @Override
    public void setRefreshEnable(final boolean enable) {
        mPtrfListView.setPullRefreshEnabled(enable);
        // While disabled, touches on the list are consumed, so the list can't be scrolled at all.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
    }

    @Override
    public void setWorkmateRefreshEnable(final boolean enable) {
        mWorkmatePtrfListView.setPullRefreshEnabled(enable);
        // The workmate version sets the touch blocker on the pull-to-refresh wrapper, not on its
        // RecyclerView.
        mWorkmatePtrfListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enable;
            }
        });
    }


    private void setListener() {
        mPublishButton.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                TrendsInteractEmbed.addDynamic();
                if (mTrendsListType == 1) {
                    mPresenter.clickToEditor();
                } else if(mTrendsListType == 2){
                    mWorkmatePresenter.clickWorkmateToEditor();
                }
            }
        });
        mWorkmatePublishButton.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                TrendsInteractEmbed.addDynamic();
                if (mTrendsListType == 1) {
                    mPresenter.clickToEditor();
                } else if(mTrendsListType == 2){
                    mWorkmatePresenter.clickWorkmateToEditor();
                }
            }
        });
        mActivityView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                mPresenter.clickToActivity();
            }
        });
        mGroupView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                mPresenter.clickToGroup();
            }
        });
        // Fixes the slide distance of the entry bar at 56dp before hide and show can run.
        mActivityGroupHeight = ScreenUtil.dp2px(56);
        mPublishButtonHeight = ScreenUtil.dp2px(95);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        } else if (mTrendsListType == TRENDS_LIST_TYPE_WORKMATE){
            mWorkmatePresenter.onWorkmateActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setPresenter(TrendsHomePageContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public CommentInputViewForListView getCommentFrame(){
        return mInputViewForListView;
    }
    @Override
    public CommentInputViewForListView getWorkmateCommentFrame(){
        return mWorkmateInputViewForListView;
    }

    /**
     * 按照bean显示评论view  楼主
     * @param bean
     */
    @Override
    public void showCommentInputView(int index, TrendsHomePageListItem bean) {
        if (mInputViewForListView != null) {
            this.index = index;
            listBean = bean;
            // The recorder key is the current feed id plus the trend id. setDefault is called when
            // addKey returns true, and the input is reset for that key. Requires mFeed to be set
            // already by setHeadInfo.
            if(mCommentInputRecorder.addKey(mFeed.getFeedId()+bean.getTrends().getTrendsId())){
                mInputViewForListView.setDefault();
            }
            mInputViewForListView.setDefaultHint();
            mInputViewForListView.open(0);
        }
    }

    @Override
    public void showWorkmateCommentInputView(int index, TrendsHomePageListItem bean) {
        if (mWorkmateInputViewForListView != null) {
            this.mWorkmateIndex = index;
            this.mWorkmateListBean = bean;
            if(mWorkmateCommentInputRecorder.addKey(mFeed.getFeedId()+bean.getTrends().getTrendsId())){
                mWorkmateInputViewForListView.setDefault();
            }
            mWorkmateInputViewForListView.setDefaultHint();
            mWorkmateInputViewForListView.open(0);
        }
    }

    /**
     * 按照评论区的评论显示  评论别人 或者 删除
     * @param commentsBean
     */
    @Override
    public void showCommentInputView(int index, TextView commnetTv, CommentsBean commentsBean) {
        if (mInputViewForListView != null) {
            this.index = index;
            this.comment = commnetTv;
            this.bean = commentsBean;

            // Keyed by the feed id plus the comment id. Tapping your own comment opens the delete
            // menu instead of the reply box.
            if(mCommentInputRecorder.addKey(mFeed.getFeedId()+commentsBean.getCommentId())){
                mInputViewForListView.setDefault();
            }
            GetRemarkNameUtil.getName(commentsBean.getFromName(), mFeed.getFeedId(), commentsBean.getFromFeedId());
            mInputViewForListView.setHint(String.format("回复%s:",commentsBean.getFromName()));
            // The sender is compared with the input view's feed, not with mFeed.
            if (mInputViewForListView.getFeedInfo().getFeedId().equals(commentsBean.getFromFeedId())) {
                mCommentFrameMenu.show();
            } else {
                mInputViewForListView.open(0);
            }
        }
    }

    @Override
    public void showWorkmateCommentInputView(int index, TextView comment, CommentsBean commentsBean) {
        if (mWorkmateInputViewForListView != null) {
            this.mWorkmateIndex = index;
            this.mWorkmateComment = comment;
            this.mWorkmateBean = commentsBean;
            if(mWorkmateCommentInputRecorder.addKey(mFeed.getFeedId()+commentsBean.getCommentId())){
                mWorkmateInputViewForListView.setDefault();
            }
            GetRemarkNameUtil.getName(commentsBean.getFromName(), mFeed.getFeedId(), commentsBean.getFromFeedId());
            mWorkmateInputViewForListView.setHint(String.format("回复%s:",commentsBean.getFromName()));
            if (mWorkmateInputViewForListView.getFeedInfo().getFeedId().equals(commentsBean.getFromFeedId())) {
                mWorkmateCommentFrameMenu.show();
            } else {
                mWorkmateInputViewForListView.open(0);
            }
        }
    }

    @Override
    public void disMissCommentInputView() {
        if (mInputViewForListView != null) {
            mInputViewForListView.close();
        }
    }

    @Override
    public void disMissWorkmateCommentInputView() {
        if (mWorkmateInputViewForListView != null) {
            mWorkmateInputViewForListView.close();
        }
    }

    @Override
    public void clearCommentData() {
        if (mInputViewForListView != null) {
            mInputViewForListView.setDefault();
        }
        // -2 matches neither -1 nor 0 or more, so a later send or a relayout does nothing until a
        // new target is set.
        index = -2;
        comment = null;
        bean = null;
        listBean = null;
    }

    @Override
    public void clearWorkmateCommentData() {
        if (mWorkmateInputViewForListView != null) {
            mWorkmateInputViewForListView.setDefault();
        }
        mWorkmateIndex = -2;
        mWorkmateComment = null;
        mWorkmateBean = null;
        mWorkmateListBean = null;
    }

    @Override
    public void showLoadDialog() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(true);
            }
        });
    }

    @Override
    public void showWorkmateLoadDialog() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog(true);
            }
        });
    }

    @Override
    public void dismissLoadDialog() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void dismissWorkmateLoadDialog() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }
    }


    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void updateList(List<TrendsHomePageListItem> result, final boolean isDown) {
        mAdapter.update(result);
        if (isDown) {
            // Waits 30ms so the adapter has laid out the new items before jumping to the top.
            // Errors are ignored.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mRecyclerView != null) {
                            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            if(manager!=null && manager.getItemCount() > 0){
                                mRecyclerView.scrollToPosition(0);
                                show();
                                showPublishButton();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, 30);
        }
        complete(isDown);
    }

    @Override
    public void updateWorkmateList(List<TrendsHomePageListItem> result, final boolean isDown) {
        mWorkmateAdapter.update(result);
        if (isDown) {
            mWorkmateRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mWorkmateRecyclerView != null) {
                            LinearLayoutManager manager = (LinearLayoutManager) mWorkmateRecyclerView.getLayoutManager();
                            if(manager!=null && manager.getItemCount() > 0){
                                mWorkmateRecyclerView.scrollToPosition(0);
                                show();
                                showWorkamtePublishButton();
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, 30);
        }
        completeWorkmate(isDown);
    }

    @Override
    public void updateReplyStatus(List<TrendsHomePageListItem> result, int position) {
        mAdapter.updateLikeCommentList(result);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateWorkmateReplyStatus(List<TrendsHomePageListItem> result, int position) {
        mWorkmateAdapter.updateLikeCommentList(result);
        mWorkmateAdapter.notifyItemChanged(position);
    }

    private int mActivityGroupHeight = 0;
    private int mPublishButtonHeight = 0;


    /**
     * Rebinds only the like and comment areas of the rows captured by initLikeCommentViewList, so
     * that method must run first: mPartPositionList and mPartViewList are read in step and must be
     * the same length. If the list is empty, get(0) after the loop throws. Each captured position
     * is also used as an index into result.
     */
    @Override
    public void updateLikeComment(String rssId, List<TrendsHomePageListItem> result) {
        for (int i = 0; i < mPartPositionList.size(); i++) {
            View view = mPartViewList.get(i);
            TrendsHomePageListItem item = result.get(mPartPositionList.get(i));
            ImageView mPraiseIcon = (ImageView) view.findViewById(
                    R.id.trends_footer_praise_img);  //点赞图标
            TextView mPraiseNum = (TextView) view.findViewById(
                    R.id.trends_footer_praise_num); //点赞数字

            ThumbsPanel trends_thumbs = (ThumbsPanel) view.findViewById(R.id.trends_thumbs);
            CommentsPanel trends_comment = (CommentsPanel) view.findViewById(R.id.trends_comment);
            TextView mCommentNum = (TextView) view.findViewById(R.id.trends_footer_comment_num);  //评论数量
            View view_line = view.findViewById(R.id.trends_praise_line);  //点赞评论上面的line

            ToonTrends trends = item.getTrends();
            ThumbsBean bean = new ThumbsBean();
            String realRssId = trends.getRssId();
            bean.setUserName(TitleSubUtils.subTitle(mFeed.getTitle(), mFeed.getFeedId()));
            bean.setFeedId(mFeed.getFeedId());
            // Only the row whose rssId matches the changed item has its icon and thumb panel
            // switched and its like list edited. Every other captured row is still re-laid out
            // from its own data below.
            if (rssId.equals(realRssId)) {
                if(trends.getLikeStatus() == 0) {
                    if(mPraiseIcon != null && mPraiseNum != null) {
                        CustomizationUtils.customizationBackground(mPraiseIcon,"m54_normal",R.drawable.icon_trends_thumb);
                        mPraiseNum.setSelected(false);
                        trends_thumbs.deleteThumbById(bean.getFeedId());
                        try{
                            if(trends.getLikeList()!=null && trends.getLikeList().size()>0){
                                // Removing at k while k keeps climbing skips the element that
                                // slides into slot k. That only matters if the same feed id is in
                                // the list twice.
                                for (int k = 0; k < trends.getLikeList().size(); k++) {
                                    if(trends.getLikeList().get(k).getFeedId().equals(bean.getFeedId())){
                                        trends.getLikeList().remove(k);
                                        // Marks the edited trend for
                                        // refreshChangePraiseAndCommentData, which copies its like
                                        // list back into the matching rssId in result.
                                        mIsRefreshTrendsData = true;
                                        trendsData = trends;
                                    }
                                }
                            }
                        }catch (Exception e){

                        }

                    }
                } else {
                    if(mPraiseIcon != null && mPraiseNum != null) {
                        CustomizationUtils.customizationBackground(mPraiseIcon,"m54_selected",R.drawable.icon_circle_zan_done);
                        mPraiseNum.setSelected(true);
                        trends_thumbs.addThumb(bean);
                        try{
                            LikeOutput likeOutput=new LikeOutput();
                            likeOutput.setFeedId(mFeed.getFeedId());
                            likeOutput.setTitle(TitleSubUtils.subTitle(mFeed.getTitle(), mFeed.getFeedId()));
                            boolean isHas=false;
                            // A like from the current card is added only when no entry with the
                            // same feed id exists, so liking twice never makes a duplicate entry.
                            if(trends.getLikeList()!=null && trends.getLikeList().size()>0){
                                for(int k = 0;k<trends.getLikeList().size();k++){
                                    if(trends.getLikeList().get(k).getFeedId().equals(likeOutput.getFeedId())){
                                        isHas=true;
                                    }
                                }
                                if(!isHas){
                                    trends.getLikeList().add(likeOutput);
                                    mIsRefreshTrendsData = true;
                                    trendsData = trends;
                                }
                            }else{
                                List<LikeOutput> newLikeList=new ArrayList<>();
                                newLikeList.add(likeOutput);
                                trends.setLikeList(newLikeList);
                                mIsRefreshTrendsData = true;
                                trendsData = trends;
                            }
                        }catch (Exception e){

                        }
                    }
                }

            }
            // The thumb panel stays visible when there are entries or the card has liked it
            // (status 1). A like count of 0 always overrides both and hides it.
            boolean isLikeListEmpty;
            if (trends.getLikeList() != null && trends.getLikeList().size() != 0 || (trends.getLikeStatus() == 1)) {
                isLikeListEmpty = false;
            } else {
                isLikeListEmpty = true;
            }
            if (trends.getLikeCount() == 0)
                isLikeListEmpty = true;
            trends_thumbs.setVisibility(isLikeListEmpty ? View.GONE : View.VISIBLE);
            if (mPraiseNum != null) {
                mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount()));
            }
            // The divider shows when either likes or comments are visible. It is hidden only when
            // both are absent.
            view_line.setVisibility(isLikeListEmpty && trends.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
            trends_comment.setVisibility(trends.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trends_comment.getLayoutParams();
            // With no likes above it, the comment panel gets an 8dp top margin. Otherwise the top
            // margin is 0, so it sits right under the thumbs.
            if (isLikeListEmpty && trends.getCommentCount() > 0) {
                layoutParams.setMargins(ScreenUtil.dp2px(15), ScreenUtil.dp2px(8), ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
            } else {
                layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
            }
            if (mCommentNum != null) {
                mCommentNum.setText(DateUtil.getCommentNum(trends.getCommentCount()));

                // Comment beans are rebuilt from the trend's comment list, using names as given in
                // the output. Only the first picture of a comment is carried over.
                if (trends.getCommentList() != null) {
                    List<CommentOutput> commentOutputs = trends.getCommentList();
                    List<CommentsBean> newCommentList = new ArrayList<>();
                    for (CommentOutput commentOutput : commentOutputs) {
                        CommentsBean commenbean = new CommentsBean();
                        commenbean.setFromFeedId(commentOutput.getFeedId());
                        commenbean.setFromName(commentOutput.getFeedTitle());
                        if(!TextUtils.isEmpty(commentOutput.getToFeedId())){
                            commenbean.setToName(commentOutput.getToFeedTitle());
                        }
                        commenbean.setToFeedId(commentOutput.getToFeedId());
                        if (commentOutput.getPictureList() != null && commentOutput.getPictureList().size() > 0) {
                            commenbean.setImageUrl(commentOutput.getPictureList().get(0).getUrl());
                            commenbean.setImageHight(commentOutput.getPictureList().get(0).getHeight());
                            commenbean.setImageWidth(commentOutput.getPictureList().get(0).getWidth());
                        }
                        commenbean.setCommentId(commentOutput.getCommentId());
                        commenbean.setToCommentId(commentOutput.getToCommentId());
                        commenbean.setRssId(trends.getRssId());
                        commenbean.setContentId(trends.getContentId());
                        commenbean.setContent(commentOutput.getContent());
                        newCommentList.add(commenbean);
                    }
                    trends_comment.addItems(newCommentList, true);
                }
            }
            LinearLayout mPraiseView = (LinearLayout) view.findViewById(R.id.trends_footer_praise);  //点赞区域
            mPraiseView.setClickable(true);
        }
        // Runs once after the loop. Only the last trend whose like list changed is copied back,
        // since trendsData holds a single trend.
        refreshChangePraiseAndCommentData(result,trendsData);
        int first = mPartPositionList.get(0);  //可见区域第一个position
        int last = mPartPositionList.get(mPartPositionList.size() - 1); //可见区域最后一个position


        // Also rebinds up to 3 rows on each side of the captured range, limited to the same view
        // types. last + i is checked against count, which was taken when the range was captured.
        for (int i = 1; i <= 3; i++) {
            if ((first - i >= 0)){
                switch (mAdapter.getItemViewType(first - i)){
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                    case 20:
                        mAdapter.notifyItemChanged(first - i);
                        break;
                }
            }
            if (last + i <= count - 1){
                switch (mAdapter.getItemViewType(last + i)) {
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                    case 20:
                        mAdapter.notifyItemChanged(last + i);
                        break;
                }
            }
        }
    }

    /**
     * Copies trend's like list into every entry of mDataList with the same non-empty rssId, but
     * only while mIsRefreshTrendsData is set. It always clears the flag and pushes mDataList to
     * the adapter, even when trend is null.
     */
    public void refreshChangePraiseAndCommentData(List<TrendsHomePageListItem> mDataList,ToonTrends trend){
        if(trend != null && mDataList!=null && mDataList.size()>0){
            for(int t = 0;t<mDataList.size();t++){
                String rssId = mDataList.get(t).getTrends().getRssId();
                if (!TextUtils.isEmpty(trend.getRssId()) && trend.getRssId().equals(rssId) && mIsRefreshTrendsData) {
                    mDataList.get(t).getTrends().setLikeList(trend.getLikeList());
                }
            }
        }
        mIsRefreshTrendsData = false;
        mAdapter.updateLikeCommentList(mDataList);
    }

    /**
     * Workmate version of updateLikeComment. It has no rssId filter: every captured row is redrawn
     * from its own like status. Comment names are looked up per feed through FeedModuleRouter,
     * with "" when the feed is not found.
     */
    @Override
    public void updateWorkmateLikeComment(List<TrendsHomePageListItem> result) {
        for (int i = 0; i < mWorkmatePartPositionList.size(); i++) {
            View view = mWorkmatePartViewList.get(i);
            TrendsHomePageListItem item = result.get(mWorkmatePartPositionList.get(i));
            ImageView mPraiseIcon = (ImageView) view.findViewById(
                    R.id.trends_footer_praise_img);  //点赞图标
            TextView mPraiseNum = (TextView) view.findViewById(
                    R.id.trends_footer_praise_num); //点赞数字

            ThumbsPanel trends_thumbs = (ThumbsPanel) view.findViewById(R.id.trends_thumbs);
            CommentsPanel trends_comment = (CommentsPanel) view.findViewById(R.id.trends_comment);
            TextView mCommentNum = (TextView) view.findViewById(R.id.trends_footer_comment_num);  //评论数量
            View view_line = view.findViewById(R.id.trends_praise_line);  //点赞评论上面的line

            ToonTrends trends = item.getTrends();
            ThumbsBean bean = new ThumbsBean();
            bean.setUserName(TitleSubUtils.subTitle(mFeed.getTitle(), mFeed.getFeedId()));
            bean.setFeedId(mFeed.getFeedId());

            if(trends.getLikeStatus() == 0) {
                if(mPraiseIcon != null && mPraiseNum != null) {
                    mPraiseIcon.setBackgroundResource(R.drawable.icon_trends_thumb);
                    CustomizationUtils.customizationBackground(mPraiseIcon,"m54_normal",R.drawable.icon_trends_thumb);
                    mPraiseNum.setSelected(false);
                    trends_thumbs.deleteThumbById(bean.getFeedId());
                }

            } else {
                if(mPraiseIcon != null && mPraiseNum != null) {
                    mPraiseIcon.setBackgroundResource(R.drawable.icon_circle_zan_done);
                    CustomizationUtils.customizationBackground(mPraiseIcon,"m54_selected",R.drawable.icon_circle_zan_done);
                    mPraiseNum.setSelected(true);
                    trends_thumbs.addThumb(bean);
                }

            }
            // Overridden a few lines below by the isLikeListEmpty rule.
            trends_thumbs.setVisibility(trends.getLikeCount() == 0 ? View.GONE : View.VISIBLE);


            boolean isLikeListEmpty;
            if (trends.getLikeList() != null && trends.getLikeList().size() != 0 || (trends.getLikeStatus() == 1)) {
                isLikeListEmpty = false;
            } else {
                isLikeListEmpty = true;
            }
            if (trends.getLikeCount() == 0)
                isLikeListEmpty = true;
            trends_thumbs.setVisibility(isLikeListEmpty ? View.GONE : View.VISIBLE);
            if (mPraiseNum != null) {
                mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount()));
            }
            view_line.setVisibility(isLikeListEmpty && trends.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
            trends_comment.setVisibility(trends.getCommentCount() == 0 ? View.GONE : View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trends_comment.getLayoutParams();
            if (isLikeListEmpty && trends.getCommentCount() > 0) {
                layoutParams.setMargins(ScreenUtil.dp2px(15), ScreenUtil.dp2px(8), ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
            } else {
                layoutParams.setMargins(ScreenUtil.dp2px(15), 0, ScreenUtil.dp2px(15), ScreenUtil.dp2px(13));
            }
            if (mCommentNum != null) {
                mCommentNum.setText(DateUtil.getCommentNum(trends.getCommentCount()));

                if (trends.getCommentList() != null) {
                    List<CommentsBean> newCommentList = new ArrayList<>();
                    List<CommentOutput> commentOutputs = trends.getCommentList();
                    for (CommentOutput commentOutput : commentOutputs) {
                        CommentsBean commenbean = new CommentsBean();
                        commenbean.setFromFeedId(commentOutput.getFeedId());
                        TNPFeed fromFeed = new FeedModuleRouter().getFeedById(commentOutput.getFeedId());
                        commenbean.setFromName(fromFeed != null ? TitleSubUtils.subTitle(fromFeed.getTitle(), fromFeed.getFeedId()) : "");
                        if(!TextUtils.isEmpty(commentOutput.getToFeedId())){
                            TNPFeed toFeed = new FeedModuleRouter().getFeedById(commentOutput.getToFeedId());
                            commenbean.setToName(toFeed != null ? TitleSubUtils.subTitle(toFeed.getTitle(), toFeed.getFeedId()) : "");
                        }
                        commenbean.setToFeedId(commentOutput.getToFeedId());
                        if (commentOutput.getPictureList() != null && commentOutput.getPictureList().size() > 0) {
                            commenbean.setImageUrl(commentOutput.getPictureList().get(0).getUrl());
                            commenbean.setImageHight(commentOutput.getPictureList().get(0).getHeight());
                            commenbean.setImageWidth(commentOutput.getPictureList().get(0).getWidth());
                        }
                        commenbean.setCommentId(commentOutput.getCommentId());
                        commenbean.setToCommentId(commentOutput.getToCommentId());
                        commenbean.setRssId(trends.getRssId());
                        commenbean.setContentId(trends.getContentId());
                        commenbean.setContent(commentOutput.getContent());
                        newCommentList.add(commenbean);
                    }

                    trends_comment.addItems(newCommentList, true);
                }
            }
            LinearLayout mPraiseView = (LinearLayout) view.findViewById(R.id.trends_footer_praise);  //点赞区域
            mPraiseView.setClickable(true);
        }
        mWorkmateAdapter.updateLikeCommentList(result);
        // Throws when no rows were captured. initWorkmateLikeCommentViewList must have found at
        // least one matching row.
        int first = mWorkmatePartPositionList.get(0);  //可见区域第一个position
        int last = mWorkmatePartPositionList.get(mWorkmatePartPositionList.size() - 1); //可见区域最后一个position


        for (int i = 1; i <= 3; i++) {
            if ((first - i >= 0)){
                switch (mWorkmateAdapter.getItemViewType(first - i)){
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                    case 20:
                        mWorkmateAdapter.notifyItemChanged(first - i);
                        break;
                }
            }
            // Bounded by mWorkmateCount, the item count saved when the workmate range was
            // captured.
            if (last + i <= mWorkmateCount - 1){
                switch (mWorkmateAdapter.getItemViewType(last + i)) {
                    case 1:
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                    case 20:
                        mWorkmateAdapter.notifyItemChanged(last + i);
                        break;
                }
            }
        }
    }

    /**
     * 初始化点赞和评论的显示集合，用于局部刷新
     */
    @Override
    public void initLikeCommentViewList() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            if (linearManager != null) {
                count = linearManager.getItemCount();
                int lastItemPosition = linearManager.findLastVisibleItemPosition();
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                mPartPositionList.clear();
                mPartViewList.clear();
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    switch (mAdapter.getItemViewType(i)){
                        case 1:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        case 20:
                            try{
                                // Guards against a visible position beyond the item count.
                                // findViewByPosition can still add a null view, which
                                // updateLikeComment would then dereference.
                                if (i < linearManager.getItemCount()) {
                                    mPartPositionList.add(i);
                                    View view = linearManager.findViewByPosition(i);
                                    mPartViewList.add(view);
                                }
                            }catch (Exception e){

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Workmate version of initLikeCommentViewList, filling the mWorkmate* lists and
     * mWorkmateCount.
     */
    @Override
    public void initWorkmateLikeCommentViewList() {
        RecyclerView.LayoutManager layoutManager = mWorkmateRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            if (linearManager != null) {
                mWorkmateCount = linearManager.getItemCount();
                int lastItemPosition = linearManager.findLastVisibleItemPosition();
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                mWorkmatePartPositionList.clear();
                mWorkmatePartViewList.clear();
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    switch (mWorkmateAdapter.getItemViewType(i)){
                        case 1:
                        case 3:
                        case 4:
                        case 9:
                        case 10:
                        case 20:
                            try{
                                if (i < linearManager.getItemCount()) {
                                    mWorkmatePartPositionList.add(i);
                                    View view = linearManager.findViewByPosition(i);
                                    mWorkmatePartViewList.add(view);
                                }
                            }catch (Exception e){

                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 反回主界面的列表
     *
     * @return
     */
    @Override
    public View getListView() {
        return mRecyclerView;
    }

    @Override
    public View getWorkmateListView() {
        return mWorkmateRecyclerView;
    }

    @Override
    public void updateShowStatus(int imageCountStatus) {
        if (mAdapter != null) {
            mAdapter.updateShowCountStatus(imageCountStatus);
        }
    }

    @Override
    public void updateWorkmateShowStatus(int imageCountStatus) {
        if (mWorkmateAdapter != null) {
            mWorkmateAdapter.updateShowCountStatus(imageCountStatus);
        }
    }

    @Override
    public void complete(boolean isDown) {
        if (isDown) {
            mPtrfListView.onPullDownRefreshComplete();
        } else {
            mPtrfListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void completeWorkmate(boolean isDown) {
        if (isDown) {
            mWorkmatePtrfListView.onPullDownRefreshComplete();
        } else {
            mWorkmatePtrfListView.onPullUpRefreshComplete();
        }
    }


    @Override
    public void updateList(List<TrendsHomePageListItem> result) {
        mAdapter.update(result);
    }

    @Override
    public void updateWorkmateList(List<TrendsHomePageListItem> result) {
        mWorkmateAdapter.update(result);
    }


    @Override
    public void updateMessage(List<TrendsHomePageListItem> result, int position) {
        mAdapter.updateLikeCommentList(result);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateWorkmateMessage(List<TrendsHomePageListItem> result, int position) {
        mWorkmateAdapter.updateLikeCommentList(result);
        mWorkmateAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyPositionMoved(List<TrendsHomePageListItem> result, int position) {
        mAdapter.updateLikeCommentList(result);
        mAdapter.notifyItemRemoved(position);
        // After a removal, rebinds from the removed position to the end so the positions held in
        // the rows stay right. For example, 10 items with position 3 removed rebinds 7 rows
        // starting at 3.
        mAdapter.notifyItemRangeChanged(position, result.size() - position);
    }

    @Override
    public void notifyWorkmatePositionMoved(List<TrendsHomePageListItem> result, int position) {
        mWorkmateAdapter.updateLikeCommentList(result);
        mWorkmateAdapter.notifyItemRemoved(position);
        mWorkmateAdapter.notifyItemRangeChanged(position, result.size() - position);
    }

    @Override
    public void showEmtpyView() {
    }

    @Override
    public void showWorkmateEmtpyView() {
    }

    private void showEmpty() {
        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_40);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmptyTextView.getLayoutParams();
        mWorkmatePtrfListView.setVisibility(View.GONE);
        mPtrfListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS) {
            mEmptyImageView.setBackgroundResource(R.drawable.icon_trends_person_empty);
            mEmptyTextView.setText(getString(R.string.trends_home_empty_view));
            params.setMargins(0, margin, 0, 0);
        } else if (mTrendsListType == TRENDS_LIST_TYPE_WORKMATE) {
            mEmptyImageView.setBackgroundResource(R.drawable.trends_home_page_workmate_empty);
            mEmptyTextView.setText(getString(R.string.trends_home_empty_workmate_des));
            params.setMargins(margin, margin, margin, 0);
            mEmptyTextView.setLayoutParams(params);
        }
    }

    @Override
    public void hideEmptyView() {
        hideEmpty();
    }

    @Override
    public void hideWorkmateEmptyView() {
        hideEmpty();
    }

    private void hideEmpty() {
        mEmptyView.setVisibility(View.GONE);
        if (mTrendsListType == TRENDS_LIST_TYPE_TRENDS) {
            mPtrfListView.setVisibility(View.VISIBLE);
            mWorkmatePtrfListView.setVisibility(View.GONE);
        } else if (mTrendsListType == TRENDS_LIST_TYPE_WORKMATE) {
            mPtrfListView.setVisibility(View.GONE);
            mWorkmatePtrfListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHideRecommendView(final int from) {
        List<String> result = new ArrayList<>();
        result.add("不感兴趣并隐藏");
        selectPicPopupWindow = new com.syvero.toon.common.ui.view.BottomPopMenu(getContext(), result, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                selectPicPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        if(from == 0) {
                            mPresenter.hideRecommend();
                        } else {
                            mPresenter.hideGroupRecommend();
                        }
                        break;
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        }, false);
        selectPicPopupWindow.show();
    }

    @Override
    public Context getWorkmateContext() {
        return getContext();
    }

    @Override
    public void showWorkmateHideRecommendView(final int from) {
        List<String> result = new ArrayList<>();
        result.add("不感兴趣并隐藏");
        selectPicPopupWindow = new com.syvero.toon.common.ui.view.BottomPopMenu(getContext(), result, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                selectPicPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        if(from == 0) {
                            mWorkmatePresenter.hideWorkmateRecommend();
                        } else {
                            mWorkmatePresenter.hideWorkmateGroupRecommend();
                        }
                        break;
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        }, false);
        selectPicPopupWindow.show();
    }

    protected boolean mIsViewDestroy = false;

    @Override
    public void onDestroyView() {
        mIsViewDestroy = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tabsManager != null) {
            tabsManager.destroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mView = null;
        mPtrfListView = null;
        mAdapter = null;
        information_root = null;
        trends_root = null;
        fragmentManager = null;
        if(mBuilder != null) {
            mBuilder = null;
        }
        if(mHeader != null) {
            mHeader = null;
        }
        if(mWorkmatePresenter!=null){
            mWorkmatePresenter.onDestroyPresenter();
            mWorkmatePresenter = null;
        }

        // Releases the IM subscription so its callback can't reach the presenter after it is set
        // to null above.
        if(mSubscription!=null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }

    }

    private class MLinearLayoutManager extends LinearLayoutManager {

        private static final float MILLISECONDS_PER_INCH = 5f;

        public MLinearLayoutManager(Context context) {
            super(context);
        }

        public MLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // Caps the distance used for timing at 1.5 screen heights, so long jumps take
                    // no longer than that distance would.
                    return super.calculateTimeForScrolling(Math.min(dx, (int)(ScreenUtil.heightPixels*1.5f)));
                }

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // A speed of 5ms per inch spread over the screen density gives a fast scroll.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initCommentFrame(TNPFeed feed) {
        if (mInputViewForListView != null) {
            mInputViewForListView.setFeedId(feed);
        } else {
            mCommentInputRecorder = CommentInputRecorder.getInstance(getCurrentActivity(),true);
            mInputViewForListView = new CommentInputViewForListView(getCurrentActivity(), mRecyclerView, feed, 0x100, 0x101);
            SpannableString delStr = new SpannableString(getString(R.string.trends_comment_del_content));
            // Colors the whole delete label red. The span covers characters 0 to length.
            delStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, delStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            List<SpannableString> list = new ArrayList<>();
            list.add(delStr);
            mCommentFrameMenu = new BottomPopMenu(getCurrentActivity(), list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    mCommentFrameMenu.dismiss();
                    switch (position) {
                        case 0:
                            if (bean != null) {
                                mPresenter.commentFrameDelMine(bean);
                            }
                            break;
                        default:
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            }, false);
            mInputViewForListView.setClickView(new CommentInputView.ICommentInputViewClickView() {
                @Override
                public void clickBackground() {
                    disMissCommentInputView();
                }

                @Override
                public void clickHeaderIcon() {

                }

                @Override
                public void clickImg() {

                }

                @Override
                public void clickAddEmoji() {

                }

                @Override
                public void clickDelImg() {

                }

                @Override
                public void clickAddImg(){
                    mCommentInputRecorder.savekey();
                }

                @Override
                public void clickSend(String content, String imgPath, TNPFeed feed) {
                    // index -1 with a comment bean means replying to a comment. index 0 or more
                    // with a list item means commenting on the post itself. clearCommentData sets
                    // index to -2, so after a clear neither branch sends.
                    if(index == -1 && bean != null){
                        mCommentInputRecorder.putSendComment(mInputViewForListView.getComments());
                        mPresenter.commentFrameSend(content, imgPath, feed, bean, null);
                    }else if(index >= 0 && listBean != null){
                        mCommentInputRecorder.putSendComment(mInputViewForListView.getComments());
                        mPresenter.commentFrameSend(content, imgPath, feed, null, listBean);
                    }

                }
            });
            mInputViewForListView.setViewLocation(new CommentInputView.ICommentInputViewLocationChanged() {
                @Override
                public void changeTextLinesBack(int lastPositionTop) {
                    // Scrolls so the bottom of the target stays just above the input box. For
                    // example, a target bottom at 1200px with the input top at 900px gives
                    // scrollBy(0, 300).
                    if (index == -1 && comment != null && bean != null) {
                        Rect rect = new Rect();
                        comment.getGlobalVisibleRect(rect);
                        mRecyclerView.scrollBy(0, rect.bottom - lastPositionTop);
                    } else if (index >= 0 && listBean != null) {
                        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        View view = manager.findViewByPosition(index);
                        if (view != null) {
                            int[] lo = new int[2];
                            view.getLocationOnScreen(lo);
                            mRecyclerView.scrollBy(0, lo[1] + view.getHeight() - lastPositionTop);
                        }
                    }
                }

                @Override
                public void openSoftInputBack(int lastPositionTop) {
                    // Only the trends tab restores or saves the draft. The workmate frame uses
                    // type 2 for its own recorder.
                    if(mTrendsListType == 1) {
                        mCommentInputRecorder.restoreKey();
                        String comments = mCommentInputRecorder.getComment();
                        if(!TextUtils.isEmpty(comments)){
                            mInputViewForListView.setComments(comments);
                        }
                        if (index == -1 && comment != null && bean != null) {
                            Rect rect = new Rect();
                            comment.getGlobalVisibleRect(rect);
                            mRecyclerView.scrollBy(0, rect.bottom - lastPositionTop);
                        } else if (index >= 0 && listBean != null) {
                            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            View view = manager.findViewByPosition(index);
                            if (view != null) {
                                int[] lo = new int[2];
                                view.getLocationOnScreen(lo);
                                mRecyclerView.scrollBy(0, lo[1] + view.getHeight() - lastPositionTop);
                            }
                        }
                    }
                }

                @Override
                public void closeSoftInputBack(int lastPositionTop) {
                    if(mTrendsListType == 1) {
                        mCommentInputRecorder.putComment(mInputViewForListView.getComments());
                        mInputViewForListView.setCloseState();
                    }
                }
            });
            mInputViewForListView.close();
        }
    }

    private void initWorkmateCommentFrame(TNPFeed feed) {
        if (mWorkmateInputViewForListView != null) {
            mWorkmateInputViewForListView.setFeedId(feed);
        } else {
            mWorkmateCommentInputRecorder = CommentInputRecorder.getInstance(getCurrentActivity(), true);
            mWorkmateInputViewForListView = new CommentInputViewForListView(getCurrentActivity(), mWorkmateRecyclerView, feed, 0x100, 0x101);
            SpannableString delStr = new SpannableString(getString(R.string.trends_comment_del_content));
            delStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, delStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            List<SpannableString> list = new ArrayList<>();
            list.add(delStr);
            mWorkmateCommentFrameMenu = new BottomPopMenu(getCurrentActivity(), list, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    mWorkmateCommentFrameMenu.dismiss();
                    switch (position) {
                        case 0:
                            if (mWorkmateBean != null) {
                                mWorkmatePresenter.commentWorkmateFrameDelMine(mWorkmateBean);
                            }
                            break;
                        default:
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            }, false);
            mWorkmateInputViewForListView.setClickView(new CommentInputView.ICommentInputViewClickView() {
                @Override
                public void clickBackground() {
                    disMissWorkmateCommentInputView();
                }

                @Override
                public void clickHeaderIcon() {

                }

                @Override
                public void clickImg() {

                }

                @Override
                public void clickAddEmoji() {

                }

                @Override
                public void clickDelImg() {

                }

                @Override
                public void clickAddImg(){
                    // This calls the trends recorder, mCommentInputRecorder, not
                    // mWorkmateCommentInputRecorder.
                    mCommentInputRecorder.savekey();
                }

                @Override
                public void clickSend(String content, String imgPath, TNPFeed feed) {
                    if(mWorkmateIndex == -1 && mWorkmateBean != null){
                        mWorkmateCommentInputRecorder.putSendComment(mWorkmateInputViewForListView.getComments());
                        mWorkmatePresenter.commentWorkmateFrameSend(content, imgPath, feed, mWorkmateBean, null);
                    }else if(mWorkmateIndex >= 0 && mWorkmateListBean != null){
                        mWorkmateCommentInputRecorder.putSendComment(mWorkmateInputViewForListView.getComments());
                        mWorkmatePresenter.commentWorkmateFrameSend(content, imgPath, feed, null, mWorkmateListBean);
                    }

                }
            });
            mWorkmateInputViewForListView.setViewLocation(new CommentInputView.ICommentInputViewLocationChanged() {
                @Override
                public void changeTextLinesBack(int lastPositionTop) {
                    if (mWorkmateIndex == -1 && mWorkmateComment != null && mWorkmateBean != null) {
                        Rect rect = new Rect();
                        mWorkmateComment.getGlobalVisibleRect(rect);
                        mWorkmateRecyclerView.scrollBy(0, rect.bottom - lastPositionTop);
                    } else if (mWorkmateIndex >= 0 && mWorkmateListBean != null) {
                        LinearLayoutManager manager = (LinearLayoutManager) mWorkmateRecyclerView.getLayoutManager();
                        View view = manager.findViewByPosition(mWorkmateIndex);
                        if (view != null) {
                            int[] lo = new int[2];
                            view.getLocationOnScreen(lo);
                            mWorkmateRecyclerView.scrollBy(0, lo[1] + view.getHeight() - lastPositionTop);
                        }
                    }
                }

                @Override
                public void openSoftInputBack(int lastPositionTop) {
                    if(mTrendsListType == 2) {
                        mWorkmateCommentInputRecorder.restoreKey();
                        String comments = mWorkmateCommentInputRecorder.getComment();
                        if(!TextUtils.isEmpty(comments)){
                            mWorkmateInputViewForListView.setComments(comments);
                        }
                        if (mWorkmateIndex == -1 && mWorkmateComment != null && mWorkmateBean != null) {
                            Rect rect = new Rect();
                            mWorkmateComment.getGlobalVisibleRect(rect);
                            mWorkmateRecyclerView.scrollBy(0, rect.bottom - lastPositionTop);
                        } else if (mWorkmateIndex >= 0 && mWorkmateListBean != null) {
                            LinearLayoutManager manager = (LinearLayoutManager) mWorkmateRecyclerView.getLayoutManager();
                            View view = manager.findViewByPosition(mWorkmateIndex);
                            if (view != null) {
                                int[] lo = new int[2];
                                view.getLocationOnScreen(lo);
                                mWorkmateRecyclerView.scrollBy(0, lo[1] + view.getHeight() - lastPositionTop);
                            }
                        }
                    }
                }

                @Override
                public void closeSoftInputBack(int lastPositionTop) {
                    if(mTrendsListType == 2) {
                        mWorkmateCommentInputRecorder.putComment(mWorkmateInputViewForListView.getComments());
                        mWorkmateInputViewForListView.setCloseState();
                    }
                }
            });
            mWorkmateInputViewForListView.close();
        }
    }

    protected CompositeSubscription mSubscription;

    /**
     * 刷新IM消息状态
     */
    protected void receiveIMMsgRxBus(final OnRefreshTrendsTabListener listener) {
        TrendsUtils.log(tag, " receiveIMMsgRxBus IM消息红点控制主框架页面动态tab上的红点和数量的显示");
        Subscription subscription = RxBus.getInstance().toObservable(TrendsIMUnReadBean.class)
                .subscribeOn(Schedulers
                        .io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrendsIMUnReadBean>() {
                    @Override
                    public void call(TrendsIMUnReadBean unReadBean) {
                        updateMsgUI();
                        // Refreshes the header red point first, then pushes the per-feed unread
                        // counts into the card panel.
                        Map<String, Long> params = mPresenter.getUnReadCountByFeedId();
                        mPresenter.refreshCardPanelUnReadCount(params);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and reported. After an error, the subscription
                        // receives no more events.
                        TrendsUtils.log(tag, " IM 接收逻辑异常 " + throwable.getMessage() + " ,再次注册");
                        TrendsInteractEmbed.contentException(null, null,
                                TrendsMainFragment.class, "receiveRxBus", throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        mSubscription.add(subscription);
    }


    public void updateMsgUI() {
        TrendsUtils.log(tag, " updateMsgUI 动态主页更新名片红点");
        boolean hasNewMsgState = IMMessageLogic.getInstance().getHasNewMsgState();
        int msgCount = IMMessageLogic.getInstance().getMsgNum();
        showRedPointNew(hasNewMsgState, msgCount);
    }


}
