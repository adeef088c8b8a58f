/*
 * Stacks a header LoadingLayout, the scrolling view T and a footer LoadingLayout vertically, and
 * turns drags past the content's ends into header or footer growth. onInterceptTouchEvent takes a
 * gesture only once it passes the touch slop toward an end that canPullDown or canPullUp allows.
 * onTouchEvent then sizes the header or footer to half the drag, and on release it starts
 * refreshing or loading if the pull went past the content size, or collapses the layout otherwise.
 * No new pull starts while either one runs, so the caller must end it with the matching complete
 * method.
 */
package com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器：中间是可滚动的 T，顶部和底部各有一个 {@link LoadingLayout}。
 * 内容到顶后下拉超过头部高度再松开时回调 onPullDownToRefresh；到底后上拉（或开启滚动加载时滚到底）
 * 回调 onPullUpToRefresh。刷新结束由调用方通知 onPullDownRefreshComplete / onPullUpRefreshComplete。
 *
 * @param <T> 可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Drag distance is divided by this, so the layouts grow at half the finger's speed.
     */
    private static final float OFFSET_RADIO = 2.0f;

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    private boolean mPullDownRefreshing;
    private boolean mPullUpRefreshing;
    /**
     * Y of the previous touch event: interception leaves it at the DOWN point, and onTouchEvent
     * moves it with each MOVE.
     */
    private float mLastY = -1;
    private boolean mIsHandledTouchEvent;
    /**
     * Current pulled height in pixels of the header and of the footer; it is 0 when not dragging,
     * and onTouchEvent lets only one of them be nonzero at a time.
     */
    private int mPullDownOffset;
    private int mPullUpOffset;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called from this constructor, so a subclass's override runs before that subclass's own
        // fields are initialised.
        mRefreshableView = createRefreshableView(context, attrs);

        // Header and footer start at height 0, which hides them; their height is the visible pull.
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        FrameLayout container = new FrameLayout(context);
        container.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Weight 1 gives the content all the height the header and footer leave.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在顶部
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否已在底部
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /**
     * 滚动到底部时自动加载
     */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    /**
     * 是否还有更多数据；没有时底部显示“没有更多了”，不再加载
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (!hasMoreData) {
            // With no more data the footer stays open in that state, and canPullUp and
            // onScrolledToEnd both refuse to load.
            mFooterLayout.setState(LoadingLayout.STATE_NO_MORE_DATA);
            setLayoutHeight(mFooterLayout, mFooterLayout.getContentSize());
        } else {
            mFooterLayout.setState(LoadingLayout.STATE_RESET);
            setLayoutHeight(mFooterLayout, 0);
        }
    }

    /**
     * 下拉刷新结束
     */
    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mPullDownOffset = 0;
        mHeaderLayout.setState(LoadingLayout.STATE_RESET);
        setLayoutHeight(mHeaderLayout, 0);
    }

    /**
     * 上拉加载结束
     */
    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        mPullUpOffset = 0;
        // When there is no more data the footer keeps its open "no more" display instead of
        // collapsing.
        if (mHasMoreData) {
            mFooterLayout.setState(LoadingLayout.STATE_RESET);
            setLayoutHeight(mFooterLayout, 0);
        }
    }

    /**
     * 由子类在内容滚动到底时调用：开启滚动加载时开始加载
     */
    protected void onScrolledToEnd() {
        // Unlike a pull, this path ignores mPullLoadEnabled; scroll-load has its own switch.
        if (mScrollLoadEnabled && mHasMoreData && !mPullUpRefreshing && !mPullDownRefreshing) {
            startLoading();
        }
    }

    private void startRefreshing() {
        mPullDownRefreshing = true;
        // With the offset zeroed and canPullDown false, later moves cannot resize the header while
        // it refreshes.
        mPullDownOffset = 0;
        mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
        setLayoutHeight(mHeaderLayout, mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mPullUpRefreshing = true;
        mPullUpOffset = 0;
        mFooterLayout.setState(LoadingLayout.STATE_REFRESHING);
        setLayoutHeight(mFooterLayout, mFooterLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Missing params or an unchanged height skip setLayoutParams and the layout pass it would
        // request.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private boolean canPullDown() {
        return mPullRefreshEnabled && !mPullDownRefreshing && !mPullUpRefreshing && isReadyForPullDown();
    }

    private boolean canPullUp() {
        return mPullLoadEnabled && mHasMoreData && !mPullDownRefreshing && !mPullUpRefreshing && isReadyForPullUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastY;
                // Here deltaY is measured from the DOWN point, because this method never updates
                // mLastY on MOVE, so the drag is taken once its total passes the slop.
                if (Math.abs(deltaY) > mTouchSlop) {
                    // Downward drags are taken only when canPullDown holds and upward ones only
                    // when canPullUp does; otherwise the child keeps scrolling.
                    mIsHandledTouchEvent = (deltaY > 0 && canPullDown()) || (deltaY < 0 && canPullUp());
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Claiming DOWN keeps later events coming here when no child consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastY;
                mLastY = event.getY();
                // Pull-down runs only while no pull-up is open. Once the header is open it follows
                // the finger both ways and shrinks with upward moves down to 0. A 30px downward
                // move adds 15px, and a 1px move adds (int) 0.5 = 0.
                if (mPullUpOffset == 0 && (mPullDownOffset > 0 || (deltaY > 0 && canPullDown()))) {
                    mPullDownOffset = Math.max(0, mPullDownOffset + (int) (deltaY / OFFSET_RADIO));
                    setLayoutHeight(mHeaderLayout, mPullDownOffset);
                    // Going past the content size switches the prompt to release; if the header
                    // text is 96px tall, for example, that means beyond 96px.
                    mHeaderLayout.setState(mPullDownOffset > mHeaderLayout.getContentSize()
                            ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                    return true;
                }
                if (mPullUpOffset > 0 || (deltaY < 0 && canPullUp())) {
                    // Subtracting makes an upward move, which has a negative deltaY, grow the
                    // footer: a 40px upward move adds 20px.
                    mPullUpOffset = Math.max(0, mPullUpOffset - (int) (deltaY / OFFSET_RADIO));
                    setLayoutHeight(mFooterLayout, mPullUpOffset);
                    mFooterLayout.setState(mPullUpOffset > mFooterLayout.getContentSize()
                            ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHandledTouchEvent = false;
                if (mPullDownOffset > 0) {
                    // A release past the threshold starts refreshing, and a shorter pull collapses
                    // through onPullDownRefreshComplete, which also resets the header state.
                    if (mHeaderLayout.getState() == LoadingLayout.STATE_RELEASE) {
                        startRefreshing();
                    } else {
                        onPullDownRefreshComplete();
                    }
                    return true;
                }
                if (mPullUpOffset > 0) {
                    if (mFooterLayout.getState() == LoadingLayout.STATE_RELEASE) {
                        startLoading();
                    } else {
                        onPullUpRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener<V extends View> {

        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
