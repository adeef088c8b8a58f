/*
 * Shows a group's topic feed in a pull-to-refresh RecyclerView, with a floating publish button
 * that hides on downward scrolls and returns on upward ones. init() checks the group info,
 * replaces any earlier presenter, builds the adapter and, if the network is up, decides membership
 * and starts loading. The presenter then calls back through the GroupContract.View methods, which
 * update the adapter, often posted to the activity's UI thread. Many callbacks are also passed on
 * to the optional GroupTopicListListener. init() must run before setGroupName, createContent,
 * setRightBtnShowState and pullDown, which use the presenter or adapter without null checks.
 */
package com.syvero.forum.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.view.CustomLinearLayoutManager;
import com.syvero.forum.bean.ContentGroupInfo;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.adapter.GroupTopicListAdapter;
import com.syvero.forum.content.adapter.HeaderRecyclerViewAdapter;
import com.syvero.forum.content.bean.TopicTypeListBean;
import com.syvero.forum.content.presenter.GroupTopicListViewPresenter;
import com.syvero.forum.content.utils.AnimationUtils;
import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.contract.GroupContract;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.model.ForumContentModel;
import com.syvero.forum.utils.BuriedPointUtil;
import com.syvero.forum.utils.ForumUtil;
import com.syvero.forum.view.GroupTypeGridView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicListView extends LinearLayout implements IGroupTopicList, GroupContract.View {
    //兴趣圈文动列表
    protected RecyclerView mRecyclerView;
    /**
     * Wraps mRecyclerView, which is taken from it in onCreateContentView.
     */
    protected PullToRefreshRecyclerView mPtrfListView;
    protected GroupTopicListAdapter mAdapter;
    protected View rootView;
    protected Context mContext;
    protected GroupTopicListViewPresenter mPresenter;
    protected Activity activity;
    protected HeaderRecyclerViewAdapter headerRecyclerViewAdapter;
    protected CustomLinearLayoutManager customLinearLayoutManager;

    /**
     * Header container, created on the first init() that gets a header view; it holds that view
     * and, once type data arrives, the type grid.
     */
    protected LinearLayout mHeadView;
    private GroupTypeGridView mGroupTypeGridView;
    protected ImageView mPublishBtn;
    private GroupTopicListListener listListener;

    protected String PROPERTY_ANIMATION_ALPHA = "alpha";
    protected long ANIMATION_DURATION = 270L;
    protected float FLOAT_BUTTON_ALPHA_0 = 0.0F;
    protected float FLOAT_BUTTON_ALPHA_1 = 1.0F;
    /**
     * Set only in init() when the network is available; showPublishButton() does nothing while
     * this is false.
     */
    private boolean mIsInGroup = false;
    private ContentGroupInfo mContentGroupInfo;

    //设置滑动距离
    protected int mPositiveSlidingDistance = 8;
    protected int mReverseSlidingDistance = -8;

    public GroupTopicListView(Context context) {
        super(context);
        onCreateContentView(context);
    }

    public GroupTopicListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateContentView(context);
    }

    public GroupTopicListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateContentView(context);
    }

    /**
     * Pull-down refresh and scroll loading are switched off here, and pull-up loading stays off
     * until controlListPullLoadEnable finds more than one item.
     */
    public void onCreateContentView(Context context) {
        mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.forum_content_forumlist,
                this);
        mPublishBtn = (ImageView) rootView.findViewById(R.id.forum_content_publish_btn);
        mPtrfListView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.forum_content_forum_list);
        CustomizationUtils.customizationBackground(mPublishBtn, "m119",R.drawable.bg_trent_home_button);

        setPullLoadEnabled(false);
        mPtrfListView.setPullRefreshEnabled(false);
        mPtrfListView.setScrollLoadEnabled(false);
        mRecyclerView = mPtrfListView.getRefreshableView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setVerticalScrollBarEnabled(true);
        customLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(customLinearLayoutManager);
        registerMonitor();
    }

    protected void registerMonitor() {
        // Listeners are attached only once both views have been found in the inflated layout.
        if (mRecyclerView == null || mPtrfListView == null)
            return;
        mPtrfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The next page is requested through the presenter only when a header container
                // exists; the listener is told about the pull-up either way.
                if (mHeadView != null)
                    pullUp();
                if (listListener != null)
                    listListener.onPullUpToRefresh(refreshView);
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listListener != null) {
                    listListener.onScrollStateChanged(recyclerView, newState);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //显示或者隐藏悬浮按钮
                if (dy > mPositiveSlidingDistance) {
                    hidePublishButton();
                } else if (dy < mReverseSlidingDistance) {
                    showPublishButton();
                }

                if (listListener != null) {
                    listListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        if (mPublishBtn != null) {
            mPublishBtn.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    createContent();
                }
            });
        }
    }

    /**
     * Only acts while the button is visible, so a stream of scroll events starts the fade just
     * once; the view is set to GONE right after the fade starts.
     */
    private void hidePublishButton() {
        if(mPublishBtn!=null && mPublishBtn.getVisibility()== View.VISIBLE) {
            AnimationUtils.makeViewSingleAnim(mPublishBtn, PROPERTY_ANIMATION_ALPHA, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_0, ANIMATION_DURATION);
            mPublishBtn.setVisibility(GONE);
        }
    }

    private void showPublishButton() {
        // Only a GONE button is shown, and only for group members, so non-members never get the
        // button back by scrolling.
        if (mPublishBtn != null && mPublishBtn.getVisibility() == View.GONE && mIsInGroup) {
            AnimationUtils.makeViewSingleAnim(mPublishBtn, PROPERTY_ANIMATION_ALPHA, FLOAT_BUTTON_ALPHA_0, FLOAT_BUTTON_ALPHA_1, ANIMATION_DURATION);
            mPublishBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void init(Activity activity, ContentGroupInfo contentGroupInfo, GroupTopicListListener listListener, View headView) {
        if (headView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (mHeadView == null) {
                mHeadView = new LinearLayout(mContext);
                mHeadView.setOrientation(LinearLayout.VERTICAL);
                mHeadView.setLayoutParams(layoutParams);
            }
            mHeadView.removeAllViews();
            mHeadView.addView(headView);
        }
        // A null listener keeps the one from an earlier init() instead of clearing it.
        if (listListener != null) {
            this.listListener = listListener;
        }
        // Null info or activity, or an empty feed id, forum id or identity, ends the call with a
        // NullPointerException carrying a message.
        if (contentGroupInfo == null) {
            throw new NullPointerException("contentGroupInfo is null");
        }
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }

        if (TextUtils.isEmpty(contentGroupInfo.getFeedId())) {
            throw new NullPointerException("feedId is null");
        }
        if (TextUtils.isEmpty(contentGroupInfo.getForumId())) {//groupId
            throw new NullPointerException("groupId is null");
        }
        if (TextUtils.isEmpty(contentGroupInfo.getIdentity())) {//身份
            throw new NullPointerException("mIdentity is null");
        }
        this.activity = activity;
        // Any presenter from an earlier init() is destroyed before the new one replaces it.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        mContentGroupInfo = contentGroupInfo;
        mPresenter = new GroupTopicListViewPresenter(this, new ForumContentModel(), contentGroupInfo);
        // Must follow the assignments of activity and mPresenter, because the adapter is built
        // from both.
        initAdapter();
        // Offline, only a toast is shown: no load starts and mIsInGroup keeps its earlier value,
        // which is false on the first call, so the button gets hidden below.
        if (!NetWorkUtils.isNetworkAvailable(this.activity)) {
            ToastUtil.showTextViewPrompt(this.activity.getString(R.string.net_error));
        } else {
            mIsInGroup = ForumUtil.isInGroup(contentGroupInfo.getIdentity()); //是否是圈成员, 需在setRightBtnShowState之前调用
            if (mIsInGroup){
                // The visited feed id is given to the adapter only for members.
                setAdapterVisitFeedId();
            }
            mPresenter.setFeedId(contentGroupInfo.getFeedId());
            setRightBtnShowState(mIsInGroup);
            //initData
            mPresenter.loadStart();
        }

        if (mIsInGroup) {
            showPublishButton();
        } else {
            hidePublishButton();
        }
    }

    protected void initAdapter() {
        // A new adapter is built on every init(); with a header container it is wrapped so the
        // header sits above the topics.
        mAdapter = new GroupTopicListAdapter(activity, mPresenter.getListener(), 1, true);
        mAdapter.setPresenter(mPresenter);
        mAdapter.setGroupId(mPresenter.getForumId());
        mAdapter.setIsShowTypeName(true);
        if (mHeadView != null) {
            headerRecyclerViewAdapter = new HeaderRecyclerViewAdapter();
            headerRecyclerViewAdapter.addHeaderView(mHeadView);
            headerRecyclerViewAdapter.setAdapter(mAdapter);
            mRecyclerView.setAdapter(headerRecyclerViewAdapter);
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void setGroupName(String groupName) {
        // Needs init() first, since both mPresenter and mAdapter are used unchecked.
        mPresenter.setGroupName(groupName);
        mAdapter.setGroupName(groupName);
    }

    @Override
    public void pullDown() {
        if (mAdapter != null) {
            // Stops any playing item and sets the play position to -1 before the refresh, so no
            // player stays attached to a row that is about to be replaced.
            mAdapter.current_play_position = -1;
            if (mAdapter.current_play_view != null) {
                mAdapter.current_play_view.stop();
            }
            mAdapter.current_play_view = null;
        }
        mPresenter.pullDownList();
        showPublishButton();
    }

    @Override
    public void pullUp() {
        if (mPresenter != null) {
            mPresenter.getPullUpList();
        }
    }

    @Override
    public void onPause() {
        if (mAdapter != null && mAdapter.current_play_view != null) {
            mAdapter.current_play_position = -1;
            mAdapter.current_play_view.stop();
            mAdapter.current_play_view = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the presenter, so the methods that use it unchecked need a new init() first.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    public Context getmContext() {
        return mContext;
    }

    @Override
    public void createContent() {
        mPresenter.createContent();
    }

    @Override
    public void setRightBtnShowState(final boolean show) {
        // Ties the adapter's footer flag to the value given, which init() takes from membership.
        mAdapter.setmIsShowFooter(show);
    }

    @Override
    public void updateList(final List<TrendsHomePageListItem> mDataList, final boolean mIsDown) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDataList != null && mDataList.size() > 0) {
                        for (TrendsHomePageListItem trendsHomePageListItem : mDataList) {
                            // If any incoming item's trends are marked deleted ("1"), the whole
                            // update is dropped and the adapter keeps its current rows.
                            if (trendsHomePageListItem.getTrends() != null && "1".equals(trendsHomePageListItem.getTrends().getIsDel())) {
                                return;
                            }
                        }
                    }

                    // The adapter gets its own copy, and a null list becomes an empty copy that
                    // clears the rows.
                    List<TrendsHomePageListItem> data = new ArrayList<>();

                    if (mDataList != null) {
                        data.addAll(mDataList);
                    }

                    mAdapter.update(data);
                    controlListPullLoadEnable();
                }
            });
        }
    }

    @Override
    public void updateList(final List<TrendsHomePageListItem> mDataList, final int position) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Positions from 0 up to the list size pass the check, and only that one row
                    // is redrawn after the data swap.
                    if (mAdapter != null && mDataList != null && position <= mDataList.size()) {
                        mAdapter.updateLikeCommentList(mDataList);
                        mAdapter.notifyItemChanged(position);
                        controlListPullLoadEnable();
                    }
                }
            });
        }
    }

    @Override
    public void complete(boolean mIsDown) {
        // A false flag, or a true flag with no list view, takes the pull-up branch.
        if (mIsDown && mPtrfListView != null) { //下拉刷新成功
            mPtrfListView.onPullDownRefreshComplete();
            if (listListener != null) {
                listListener.onPullDownRefreshComplete();
            }
        } else {
            mPtrfListView.onPullUpRefreshComplete();
            if (listListener != null) {
                listListener.onPullUpRefreshComplete();
            }
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    public View getmHeadView() {
        return mHeadView;
    }

    public PullToRefreshRecyclerView getmPtrfListView() {
        return mPtrfListView;
    }

    public CustomLinearLayoutManager getCustomLinearLayoutManager() {
        return customLinearLayoutManager;
    }

    @Override
    public void updateLikeComment(List<TrendsHomePageListItem> mDataList) {
        if (mAdapter != null && mDataList != null) {
            mAdapter.updateLikeCommentList(mDataList);
            controlListPullLoadEnable();
        }
    }

    @Override
    public void updateDelete(List<TrendsHomePageListItem> mDataList, int index) {
        // The removed row is announced, then row 0 is redrawn as well, and the publish button is
        // offered again.
        if (mAdapter != null && mDataList != null && index <= mDataList.size()) {
            mAdapter.updateLikeCommentList(mDataList);
            mAdapter.notifyItemRemoved(index);
            mAdapter.notifyItemChanged(0);
            controlListPullLoadEnable();
            showPublishButton();
        }
    }

    @Override
    public void updateElite(String isElite, List<TrendsHomePageListItem> mDataList, int index) {
        updateList(mDataList, index);
    }

    @Override
    public void showLoadingDialog(boolean show) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void updateListAdded(final List<TrendsHomePageListItem> mDataList, final int position) {

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Accepts positions up to one past the list size before announcing the
                    // inserted row.
                    if (mAdapter != null && mDataList != null && position <= mDataList.size() + 1) {
                        mAdapter.updateLikeCommentList(mDataList);
                        mAdapter.notifyItemInserted(position);
                        controlListPullLoadEnable();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }

    public void showNoDataView(int type, String error, int margin, int height) {

    }

    @Override
    public void addGroupData(String name) {
        if (mAdapter != null) {
            mAdapter.setGroupName(name);
        }
    }

    @Override
    public void setAdapterVisitFeedId() {
        if(mAdapter != null && mPresenter != null){
            mAdapter.setVisitFeedId(mPresenter.getFeedId());
        }
    }

    @Override
    public void loadStart() {
        if (listListener != null) {
            listListener.onLoadStart();
        }
    }

    @Override
    public void loadEnd() {
        if (listListener != null) {
            listListener.onLoadEnd();
        }
    }

    @Override
    public void onRefreshHeaderTopData() {
        if (listListener != null) {
            listListener.onRefreshHeaderTopData();
        }
    }

    @Override
    public boolean isScrollTop() {
        boolean isTop = true;
        if (mRecyclerView != null) {
            isTop = (!mRecyclerView.canScrollVertically(-1));
        }
        return isTop;
    }

    @Override
    public void setPresenter(GroupContract.Presenter presenter) {

    }

    public void dismissNoDataView() {
    }

    /**
     * Leaves the pull-load state untouched when there is no presenter or no data; for example, 1
     * item turns pull-up off and 2 items turn it on.
     */
    private void controlListPullLoadEnable() {
        if (mPresenter == null || mPresenter.getmDataList() == null) {
            return;
        }
        if (mPresenter.getmDataList().size() > 1) {
            setPullLoadEnabled(true);
        } else {
            setPullLoadEnabled(false);
        }
    }


    private void setPullLoadEnabled(boolean enabled) {
        if (mPtrfListView != null) {
            mPtrfListView.setPullLoadEnabled(enabled);
        }
    }

    @Override
    public void getGroupTypeData(List<TopicTypeListBean> data) {
        if (mAdapter != null) {
            mAdapter.setGroupTypeData(data);
        }
        if (mContext == null) {
            return;
        }
        // Null data removes the grid from the header but keeps the grid object for later reuse.
        if (data == null) {
            if (mGroupTypeGridView != null && mHeadView != null) {
                mHeadView.removeView(mGroupTypeGridView);
            }
        } else {
            // The grid and its click handler are created once and then only rebound with new data.
            if (mGroupTypeGridView == null) {
                mGroupTypeGridView = new GroupTypeGridView(mContext);
                mGroupTypeGridView.setGroupTypeGridClickListener(new GroupTypeGridView.GroupTypeGridClickListener() {
                    @Override
                    public void onItemClick(TopicTypeListBean bean) {
                        // A null bean is the extra entry that opens type management; any other
                        // bean opens that type's topic list and records a view event.
                        if (bean == null) { //更多分类
                            if (activity != null && mContentGroupInfo  != null){
                                ForumContentAssist.openTopicTypeManageActivity(activity,
                                        mContentGroupInfo.getGroupName(), mContentGroupInfo.getFeedId(),
                                        mContentGroupInfo.getForumId(), false);
                            }
                        } else {
                            if (activity != null && mContentGroupInfo  != null){
                                ForumContentAssist.openGroupTopicTypeActivity(activity,1,
                                        mContentGroupInfo.getFeedId(),
                                        mContentGroupInfo.getForumId(), mContentGroupInfo.getIdentity(),
                                        bean.getClassifyName(), String.valueOf(bean.getClassifyId()));
                                BuriedPointUtil.GroupGroupContentSee(mContentGroupInfo.getForumId(),mContentGroupInfo.getGroupName(),
                                        String.valueOf(bean.getClassifyId()),bean.getClassifyName(),getContext().getResources().getString(R.string.forum_content_group_topic_list_view_top));
                            }
                        }
                    }
                });
            }
            mGroupTypeGridView.bindData(data);
            // With only the caller's header present the count is 1 and the grid is added; with the
            // grid already there it is 2 and nothing is added. Without a header container the grid
            // is bound but never shown.
            int childCount = 2;
            if (mHeadView != null && mHeadView.getChildCount() < childCount) {
                mHeadView.addView(mGroupTypeGridView);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // Every action falls through to the superclass, so interception stays the LinearLayout
        // default.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
        }

        return result;
    }

}
