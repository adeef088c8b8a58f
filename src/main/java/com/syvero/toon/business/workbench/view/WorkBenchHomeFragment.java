/*
 * Hosts the workbench home screen: a list whose header holds a pager of card pages with indicator
 * dots and a hidden more-apps grid, and whose rows come from a fixed personal-function list. The
 * view is built at once with one placeholder page. After a short delay the presenter is created on
 * an io thread, the start page is resolved from a stored feed id, and the pager is rebuilt with
 * the real cards on the main thread. List scrolling fades in the top bar and small avatar, and
 * touches, cancel and activity results go to the current page view.
 */
package com.syvero.toon.business.workbench.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.business.workbench.adapter.WorkBenchUserFunctionAdapter;
import com.syvero.toon.business.workbench.adapter.WorkBenchViewPageAdapter;
import com.syvero.toon.business.workbench.bean.WorkBenchIntentBean;
import com.syvero.toon.business.workbench.bean.WorkBenchUserFunctionBean;
import com.syvero.toon.business.workbench.config.WorkBenchConfig;
import com.syvero.toon.business.workbench.contact.WorkBenchHomeContract;
import com.syvero.toon.business.workbench.presenter.WorkBenchHomePresenter;
import com.syvero.toon.business.workbench.router.CardModuleRouter;
import com.syvero.toon.business.workbench.router.FeedModuleRouter;
import com.syvero.toon.business.workbench.utils.AnimationUtils;
import com.syvero.toon.business.workbench.utils.WorkbenchCustomiztaionUtils;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.BaseSwitchActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.workbench.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the contract's view and the click listener for the cancel button and list rows; the
 * presenter is created internally in initData rather than injected through setPresenter.
 */
@NBSInstrumented
public class WorkBenchHomeFragment extends BaseFragment
        implements View.OnClickListener, WorkBenchHomeContract.View, AdapterView.OnItemClickListener {
    protected TextView tvCancel;
    protected ShapeImageView mSivHeadSmall;
    protected View mHeadBackground;
    protected View mStatusBar;
    protected DefinedListView lvRoot;
    protected CustomViewPager mViewPager;
    protected LinearLayout mPoint;
    protected WorkBenchViewPageAdapter mAdapter;
    protected RelativeLayout rlExpend;
    protected NoScrollGridView gvMoreAppList;
    /**
     * Position of the selected pager page; changePointAndSmallHead and setViewPagerInit keep it in
     * step, and it selects the primary page view for touches, cancel and activity results.
     */
    protected int currentIndex;
    /**
     * Number of real cards, set in setViewPagerInit; changeHead uses it to detect the last page
     * and changePointAndSmallHead uses it to map pages onto at most seven dots.
     */
    protected int mCardSize;
    protected View mHeadView;
    protected WorkBenchHomeContract.Presenter mPresenter;
    /**
     * Holds the card-loading stream so onDestroy can cancel it if the fragment goes away before
     * loading finishes.
     */
    private volatile Subscription mLoadSubscription;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        // Returning null leaves the fragment without a base header; initView hides the title view
        // and uses the layout's own head view instead.
        return null;
    }


    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_workbench, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data loading starts 100 ms after the activity is created; the timer's tick is moved to
        // an io thread, and initData itself subscribes on io and delivers its result on the main
        // thread.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long l) {
                        initData();
                    }
                });
    }

    /**
     * Builds the list header holding the card pager and dots; the expand area and more-apps grid
     * start hidden and are shown by the pager adapter, which receives both views.
     */
    protected View initPageView() {
        View contentView = View.inflate(getContext(), R.layout.item_workbench_top, null);
        mViewPager = (CustomViewPager) contentView.findViewById(R.id.vp_card);
        mPoint = (LinearLayout) contentView.findViewById(R.id.ll_point);
        rlExpend = (RelativeLayout) contentView.findViewById(R.id.rl_expend);
        rlExpend.setVisibility(View.GONE);
        gvMoreAppList = (NoScrollGridView) contentView.findViewById(R.id.gv_more_app);
        gvMoreAppList.setVisibility(View.GONE);
        return contentView;
    }

    protected void initView(View mView) {
        lvRoot = (DefinedListView) mView.findViewById(R.id.lv_root);
        //head 头部view
        mHeadView = mView.findViewById(R.id.rl_head);
        mHeadBackground = mHeadView.findViewById(R.id.v_background);
        mHeadBackground.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // The top bar background starts fully transparent; the scroll listener raises its alpha as
        // the list moves up.
        mHeadBackground.setAlpha(0);
        tvCancel = (TextView) mHeadView.findViewById(R.id.tv_cancel);
        mStatusBar = mHeadView.findViewById(R.id.v_statusBar);
        mSivHeadSmall = (ShapeImageView) mHeadView.findViewById(R.id.siv_small_head);
        mSivHeadSmall.setFrameStrokeWidth(ScreenUtil.dp2px(1));
        mSivHeadSmall.setBorderColor(getResources().getColor(R.color.c20));
        mSivHeadSmall.setVisibility(View.GONE);

        View contentView = initPageView();

        //隐藏标题栏
        hideTitleView();
        // From KitKat on, the status bar is made translucent so the layout draws under it, and the
        // head views are shifted down by the status bar height to compensate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            invalidateHeadLayout(tvCancel, mHeadView, mHeadBackground, mSivHeadSmall);
        }
        // The pager header becomes list position 0, which is why onItemClick ignores position 0.
        lvRoot.addHeaderView(contentView);
        showUserFunction();
        //添加占位feed
        TNPFeed temp = new TNPFeed();
        temp.setFeedId("create");
        ArrayList<TNPFeed> result = new ArrayList<>();
        result.add(temp);
        setViewPageAdapter(result);
    }

    protected void initData() {
        // Runs on an io thread: the presenter is created, registers its refresh receiver and
        // prepares its choice data, then the stored checked feed id is turned into a page index,
        // or -1 when none is stored.
        mLoadSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                mPresenter = (WorkBenchHomeContract.Presenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(WorkBenchHomePresenter.class, WorkBenchHomeFragment.this);
                mPresenter.registerRefreshReceiver();
                mPresenter.setChoiceData();
                String defaultFeedId = SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId();
                subscriber.onNext(TextUtils.isEmpty(defaultFeedId) ? -1 : mPresenter.indexOfCardsView(defaultFeedId));
                subscriber.onCompleted();
                subscriber.unsubscribe();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer index) {
                        // Listeners, including pager swiping, are attached only after loading
                        // succeeds, so the placeholder page cannot be swiped or tapped through
                        // these listeners; -1 maps to the first page.
                        initViewListener();
                        setViewPagerInit(index == -1 ? 0 : index);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the loading dialog is dismissed; the placeholder page
                        // stays and no listeners are attached.
                        dismissLoadingDialog();
                    }
                });
    }

    protected void initViewListener() {
        tvCancel.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPagerChangeListener());
        mViewPager.setScrollble(true);
        lvRoot.setOnItemClickListener(this);
        lvRoot.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Records height and top of each item seen as the first visible row, keyed by list
            // position, so a scroll offset can be rebuilt from them.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;
            // The top bar starts fading in after 50 dp of scroll and is fully opaque at 100 dp;
            // process is the 50 dp span in pixels.
            private int beginY = ScreenUtil.dp2px(50);
            private int endY = ScreenUtil.dp2px(100);
            private float process = Math.abs(beginY - endY);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // SparseArray.append overwrites the entry when the key already exists, so each
                    // position keeps the latest measured height and top.
                    recordSp.append(firstVisibleItem, itemRecord);
                    int scrollY = getScrollY();
                    changeHead(scrollY);
                }
            }

            private void changeHead(float scrollY) {
                if (scrollY >= beginY) {
                    // Example at density 2: beginY is 100 px and process is 100 px, so scrollY 150
                    // gives alpha 0.5 and scrollY 250 gives 1.5, clamped to 1.
                    float alpha = (Math.abs(scrollY) - beginY) / process;
                    if (alpha >= 1) {
                        alpha = 1;
                    }
                    mHeadBackground.setAlpha(alpha);
                    // On the last page the small avatar is left untouched here; on other pages it
                    // fades in with the bar and is hidden below beginY.
                    if (currentIndex != mCardSize - 1) {
                        mSivHeadSmall.setAlpha(alpha);
                        mSivHeadSmall.setVisibility(View.VISIBLE);
                    }
                } else if (scrollY >= 0 && scrollY < beginY) {
                    mHeadBackground.setAlpha(0);
                    if (currentIndex != mCardSize - 1) {
                        mSivHeadSmall.setAlpha(0);
                        mSivHeadSmall.setVisibility(View.GONE);
                    }
                }
            }

            // Offset equals the recorded heights of all rows above the first visible one minus
            // that row's top; e.g. a 300 px header with row 1 at top -20 gives 320.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    // 快速滑动时可能跳过某些条目，未记录的条目不计高度
                    if (itemRecod != null) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
        lvRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch on the list goes to the current page view's handleScale, which
                // decides whether to consume it; if there is no such page the touch is not
                // consumed.
                BasePageView child = mAdapter.getPrimaryItem(currentIndex);
                return child != null ? child.handleScale(lvRoot, mViewPager, event) : false;
            }
        });
    }

    /**
     * The cancel button and small avatar get a top margin of status bar height plus 5 dp, the
     * background grows by the status bar height, and the status bar placeholder is sized to
     * exactly that height.
     */
    protected void invalidateHeadLayout(TextView ivBack, View headView, View vHeadBg, ImageView mSivHeadSmall) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        int dis = ScreenUtil.dp2px(5);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack
                .getLayoutParams();
        layoutParams.setMargins(dis, dis + statusBarHeight, 0, 0);
        ivBack.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams headLayoutParams = (RelativeLayout.LayoutParams) vHeadBg.getLayoutParams();
        headLayoutParams.height += statusBarHeight;
        vHeadBg.setLayoutParams(headLayoutParams);
        // The head view is given the same LayoutParams object as the background, so both share the
        // enlarged height.
        headView.setLayoutParams(headLayoutParams);

        RelativeLayout.LayoutParams smallHeadLayoutParams = (RelativeLayout.LayoutParams) mSivHeadSmall.getLayoutParams();
        smallHeadLayoutParams.setMargins(0, dis + statusBarHeight, 0, 0);
        mSivHeadSmall.setLayoutParams(smallHeadLayoutParams);

        RelativeLayout.LayoutParams statusBarLayoutParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        statusBarLayoutParams.height = statusBarHeight;
        mStatusBar.setLayoutParams(statusBarLayoutParams);
    }

    @Override
    public void setViewPagerInit(int index) {
        // Old page views are removed before the adapter gets the new card list.
        mViewPager.removeAllViewsInLayout();
        List<TNPFeed> allMyCards = mPresenter.getAllCardsView();
        setViewPageAdapter(allMyCards);
        //viewpage的页数
        mCardSize = allMyCards.size();
        //小圆点
        initViewPagePoint(mCardSize);
        changePointAndSmallHead(index);
        mViewPager.setCurrentItem(index);
        dismissLoadingDialog();
        currentIndex = index;
    }

    /**
     * The pager adapter is created once and wired to the shared head, grid and list views; later
     * calls only pass new data and the same views through setData.
     */
    protected void setViewPageAdapter(List allMyCards) {
        if (mAdapter == null) {
            mAdapter = (WorkBenchViewPageAdapter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(WorkBenchViewPageAdapter.class);
            //设置view参数
            mAdapter.setParams(getActivity(), allMyCards, mViewPager, gvMoreAppList, lvRoot, tvCancel,
                    mHeadBackground, mSivHeadSmall, rlExpend);
            mAdapter.setWorkBenchView(this);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.setData(getActivity(), allMyCards, mViewPager, gvMoreAppList, lvRoot, tvCancel,
                    mHeadBackground, mSivHeadSmall, rlExpend);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        handleCancel();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void handleCancel() {
        // Cancel does nothing when no page view is current; otherwise the page handles its own
        // cancel and the more-apps grid slides down.
        BasePageView baseView = getChildPrimaryView();
        if (baseView != null) {
            baseView.clickCancelView();
            final TranslateAnimation translateAnimation = AnimationUtils.moveToViewBottom();
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding the grid and restoring the list wait for the slide animation to end,
                    // so the grid stays visible while it moves.
                    gvMoreAppList.setVisibility(View.GONE);
                    pullList();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            gvMoreAppList.startAnimation(translateAnimation);
        }
    }

    /**
     * Restores the normal list: the personal-function rows are reloaded, the expand area hidden,
     * swiping re-enabled, and the host activity told not to hide its view.
     */
    protected void pullList() {
        showUserFunction();
        rlExpend.setVisibility(View.GONE);
        mViewPager.setScrollble(true);
        BaseSwitchActivity activity = (BaseSwitchActivity) getActivity();
        if (activity != null) {
            activity.childViewCanDo("hideView", "false");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String feedId = intent.getStringExtra("feedId");
            // The page switches only when a non-empty feedId extra arrives after the presenter
            // exists and the router reports the feed as one of the user's cards; otherwise the
            // intent is ignored.
            if (!TextUtils.isEmpty(feedId)) {
                if (mPresenter != null) {
                    // 外部跳进且不为空则进入指定卡片
                    if (new CardModuleRouter().isMyCard(feedId)) {
                        mPresenter.setCurrentPage(feedId);
                    }
                }
            }
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Each time the fragment is shown the bar colour is read again from the theme; the null
        // check covers calls after onDestroy.
        if (mHeadBackground != null) {
            mHeadBackground.setBackgroundColor(ThemeUtil.getTitleBgColor());
        }
    }

    @Override
    public void refreshView(WorkBenchIntentBean intent) {
        BasePageView childView = getChildPrimaryView();
        if (childView != null) {
            // Refresh data applies only if its visited feed id matches the feed shown on the
            // current page; data for other feeds is dropped.
            if (TextUtils.equals(childView.mFeedId, intent.getBeVisitFeedId())) {
                childView.refresh(intent);
            }
        }
    }

    protected BasePageView getChildPrimaryView() {
        // Returns null before the adapter exists and after onDestroy, which callers check for.
        return mAdapter != null ? mAdapter.getPrimaryItem(currentIndex) : null;
    }

    @Override
    public void showSmallImage(String myFeedId, String iconUrl) {
        new FeedModuleRouter().showAvatar(myFeedId, null, iconUrl, mSivHeadSmall, null, null);
    }

    @Override
    public void setSmallImageVis(boolean isShow) {
        mSivHeadSmall.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCurrentPage(int index, boolean smoothScroll) {
        mViewPager.setCurrentItem(index, smoothScroll);
    }

    @Override
    public void showGuidePage() {
        GuidePageDialog guidePageDialog = new GuidePageDialog(getActivity(), 0);
        guidePageDialog.show();
    }

    /**
     * 加载我的界面列表
     */
    public void showUserFunction() {
        // A fresh adapter is built on every call, so pullList resets the list rows to the fixed
        // personal-function entries.
        WorkBenchUserFunctionAdapter workBenchUserFunctionAdapter = (WorkBenchUserFunctionAdapter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(WorkBenchUserFunctionAdapter.class);
        workBenchUserFunctionAdapter.setParams(getContext(),getUserFunction());
        lvRoot.setAdapter(workBenchUserFunctionAdapter);
    }

    protected List<WorkBenchUserFunctionBean> getUserFunction() {
        List<WorkBenchUserFunctionBean> list = new ArrayList<>();
        // One row per configured name, with the icon at the same index; the icon array needs at
        // least as many entries as the name array or the loop throws.
        for (int i = 0; i < WorkBenchConfig.WorkBenchPersonalName.length; i++) {
            WorkBenchUserFunctionBean baseObj = new WorkBenchUserFunctionBean();
            baseObj.setName(WorkBenchConfig.WorkBenchPersonalName[i]);
            baseObj.setIcon(WorkBenchConfig.WorkBenchPersonalIcon[i]);
            list.add(baseObj);
        }
        return list;
    }

    public String getCurrentFeedId() {
        // Empty string until the presenter is created in initData and again after onDestroy.
        return mPresenter != null ? mPresenter.getCurrentFeedId() : "";
    }

    /**
     * 修改相应位置的小圆点及小头像
     */
    public void changePointAndSmallHead(Integer index) {
        // Example with 10 cards and 7 dots: pages 0 to 5 light their own dot, pages 6 to 8 all
        // light dot 5, and the last page, 9, lights dot 6.
        currentIndex = index;
        mPresenter.changeSmallHead(index);
        if (mCardSize > 6) {
            if (index >= 6 && index < mCardSize - 1) {
                index = 5;
            } else if (index == mCardSize - 1) {
                index = 6;
            }
        }
        for (int i = 0; i < mPoint.getChildCount(); i++) {
            ImageView imageView = (ImageView) mPoint.getChildAt(i);
            if (i == index) {
                // Selected and normal dots get their backgrounds from configurable customisation
                // keys, with the bundled dot drawables passed as the fallback resource.
                WorkbenchCustomiztaionUtils.customizationViewBG(imageView, "98_0_Carousel_seleced_color", R.drawable.workbench_viewpage_ponint_selected,null,0);
            } else {
                WorkbenchCustomiztaionUtils.customizationViewBG(imageView, "98_0_Carousel_normal_color", R.drawable.workbench_viewpage_point,null,0);
            }
        }
    }

    protected void initViewPagePoint(int count) {
        mPoint.removeAllViews();
        // Caps the indicator at seven dots, each 6 dp square with a 10 dp gap before every dot but
        // the first; backgrounds are set later in changePointAndSmallHead.
        if (count >= 7) {
            count = 7;
        }
        for (int i = 0; i < count; i++) {
            int width = ScreenUtil.dp2px(6);
            ImageView iv = new ImageView(getActivity());
            LinearLayout.LayoutParams wh = new LinearLayout.LayoutParams(width, width);
            if (i > 0) {
                wh.leftMargin = ScreenUtil.dp2px(10);
            }
            iv.setLayoutParams(wh);
            mPoint.addView(iv);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Position 0 is the pager header added in initView, so only rows from 1 onward go to the
        // presenter, and only once it exists.
        if (position >= 1 && mPresenter != null) {
            mPresenter.onItemClick(parent.getItemAtPosition(position), getActivity());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseSwitchActivity activity = (BaseSwitchActivity) getActivity();
        if (activity != null) {
            // The host activity is told to hide its view only while the cancel button is visible
            // and the switch activity's default index is 4; every other case sends "false".
            if (tvCancel != null && tvCancel.getVisibility() == View.VISIBLE && BaseSwitchActivity.DEFAULT_INDEX == 4) {
                activity.childViewCanDo("hideView", "true");
            } else {
                activity.childViewCanDo("hideView", "false");
            }
        }
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        BaseSwitchActivity activity = (BaseSwitchActivity) getActivity();
        if (activity != null) {
            if (tvCancel != null && tvCancel.getVisibility() == View.VISIBLE && BaseSwitchActivity.DEFAULT_INDEX == 4) {
                activity.childViewCanDo("hideView", "true");
            } else if (getActivity() != null) {
                activity.childViewCanDo("hideView", "false");
            }
        }
    }

    @Override
    public void setPresenter(WorkBenchHomeContract.Presenter presenter) {

    }

    @Override
    public boolean onBackPress() {
        // With the same condition as onResume, back cancels the expanded state and is consumed;
        // otherwise the base handling runs.
        if (tvCancel != null && tvCancel.getVisibility() == View.VISIBLE && BaseSwitchActivity.DEFAULT_INDEX == 4) {
            handleCancel();
            return true;
        } else {
            return super.onBackPress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the current page view, since pages start the activities.
        BasePageView basePageView = getChildPrimaryView();
        if (basePageView != null) {
            basePageView.setActivityForResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            // The presenter gets a chance to save its feed id when the fragment stops; initData
            // reads the stored checked feed id to pick the starting page.
            mPresenter.saveFeedId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending load is cancelled first so it does not deliver to a fragment whose views are
        // then set to null.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
            mLoadSubscription = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if (mAdapter != null) {
            mAdapter.clear();
        }
        tvCancel = null;
        mSivHeadSmall = null;
        mViewPager = null;
        mAdapter = null;
        mHeadBackground = null;
        mPoint = null;
        mHeadView = null;
        gvMoreAppList = null;
    }

    @NBSInstrumented
    protected class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        private boolean isScrolling;
        private int currentState;
        private int tempIndex;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // Each selection also records a "MySwitchCard" tracking event after the dots and small
            // avatar are updated.
            changePointAndSmallHead(position);
            SensorsDataUtils.track("MySwitchCard");
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            currentState = state;
        }
    }
}
