/*
 * Shows the topics of one group type in a pull-to-refresh list, with an empty-state layout and a
 * floating create button. onCreateContentView binds the views, then initData copies the intent
 * extras into fields, and setListView builds the presenter and adapter from them. The presenter
 * reports back through the contract methods: updateList, complete, onGroupError and the others.
 * Most list updates are posted to the UI thread, so they can arrive from other threads. Scroll
 * direction hides or shows the create button, and onGroupError and showRecycleView switch between
 * the empty layout and the list.
 */
package com.syvero.forum.content.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.view.CustomLinearLayoutManager;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.content.adapter.GroupTopicListAdapter;
import com.syvero.forum.content.contract.GroupTopicTypeContentContract;
import com.syvero.forum.content.presenter.GroupTopicTypeListViewPresenter;
import com.syvero.forum.content.utils.AnimationUtils;
import com.syvero.forum.content.utils.ForumContentAssist;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupTopicTypeActivity extends BaseTitleActivity implements GroupTopicTypeContentContract.View{
    /**
     * Created in setListView from the intent extras, or replaced later through setPresenter; the
     * adapter's listener and group id are read from it at creation.
     */
    private GroupTopicTypeContentContract.Presenter mPresenter;
    private GroupTopicListAdapter mAdapter;

    private LinearLayout mEmptyView;
    private ImageView mEmptyIcon;
    private TextView mEmptyText;
    private TextView mEmptyPublishText;
    private String mGroupTypeId;
    private String mGroupTypeName;
    private String mMyFeedId;
    private RecyclerView mRecyclerView;
    private int mSourceChannel;
    //群id
    private String mForumId;
    private String mIdentity;
    private ImageView mCreateView;
    /**
     * Gates showPublishButton, so the create button cannot come back on scroll until
     * setIsInGroupAndMyFeedId reports membership.
     */
    private boolean mIsInGroup = false;
    private CustomLinearLayoutManager mCustomLinearLayoutManager;

    /**
     * The pull-to-refresh wrapper; the list itself is mRecyclerView, taken from it in setListView.
     */
    protected PullToRefreshRecyclerView mRecyclerListView;
    private IssLoadingDialog mLoadingDialog;

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request and result codes go only to the presenter; the activity handles none of them
        // itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Header onCreateHeader(RelativeLayout rlContainer) {
        Header.Builder builder = new Header.Builder(this, rlContainer);
        builder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                finish();
            }
        });
        // The title is read from the intent only if initData has not already filled it. A null
        // intent is replaced by an empty one, so getStringExtra yields null instead of failing.
        if (TextUtils.isEmpty(mGroupTypeName)) {
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            mGroupTypeName = intent.getStringExtra("groupTypeName");
        }
        builder.setTitle(mGroupTypeName);

        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.forum_content_group_topic_type_list_view, null);
        mCreateView = (ImageView) view.findViewById(R.id.forum_main_create);
        mRecyclerListView = (PullToRefreshRecyclerView) view.findViewById(R.id.forum_content_pulltorefresh_recyclerview);
        mEmptyView = (LinearLayout) view.findViewById(R.id.forum_content_empty_layout);
        mEmptyIcon = (ImageView) view.findViewById(R.id.forum_content_empty_img);
        mEmptyText = (TextView) view.findViewById(R.id.forum_content_empty_txt);
        mEmptyPublishText = (TextView) view.findViewById(R.id.forum_content_empty_publish);
        CustomizationUtils.customizationBackground(mCreateView, "m119", R.drawable.bg_trent_home_button);
        // Order matters here. initData must fill the extras before setListView passes them to the
        // presenter constructor. checkNetWork runs last because onGroupError touches
        // mRecyclerView, which setListView assigns.
        initData();
        setListView();
        checkNetWork();
        return view;
    }

    private void checkNetWork(){
        // When offline, the network-error empty state (code 2001) is shown at once, after the
        // presenter's initData has already been started.
        if(!NetWorkUtils.isNetworkAvailable(getApplicationContext())){
            onGroupError(2001);
        }
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent == null){
            intent = new Intent();
        }
        mMyFeedId = intent.getStringExtra("feedId");
        mForumId = intent.getStringExtra("groupFeedId");
        mIdentity =  intent.getStringExtra("groupIdentity");
        mGroupTypeName = intent.getStringExtra("groupTypeName");
        mGroupTypeId =  intent.getStringExtra("groupTypeId");
        // Falls back to channel 1 when the extra is absent.
        mSourceChannel = intent.getIntExtra("sourceChannel", 1);

    }
    protected void setListView(){
        mRecyclerListView.setPullLoadEnabled(true);
        mRecyclerListView.setPullRefreshEnabled(true);
        // Older pages load only on an explicit pull-up, never automatically while scrolling.
        mRecyclerListView.setScrollLoadEnabled(false);

        mRecyclerView = mRecyclerListView.getRefreshableView();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mCustomLinearLayoutManager = new CustomLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mCustomLinearLayoutManager);
        // Gets every id from the extras just read; a missing extra reaches the presenter as null.
        mPresenter = new GroupTopicTypeListViewPresenter(this, mSourceChannel, mForumId, mMyFeedId, mIdentity, mGroupTypeId);
        LinearLayoutManager manager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(manager);

        // The adapter takes its listener from the presenter, so the presenter must be built first.
        mAdapter = new GroupTopicListAdapter(this, mPresenter.getListener(),
                1,  true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setGroupId(mPresenter.getForumId());

        // Loading starts only after the adapter is attached, so callbacks such as updateList find
        // mAdapter set.
        mPresenter.initData();

        mRecyclerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Any playing audio is stopped before the list is reloaded, so a row that is being
                // replaced is not left playing.
                stopCurrentPlay();
                mPresenter.pullDownList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.getPullUpList();
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Small scroll steps are ignored. For example, dy = 10 hides the button, dy = -10
                // shows it, and any dy from -8 to 8 leaves it as it is.
                if (dy > mPositiveSlidingDistance) {
                    hidePublishButton();
                } else if (dy < mReverseSlidingDistance) {
                    showPublishButton();
                }
            }
        });
    }

    //停止音频播放
    protected void stopCurrentPlay() {
        // Resets the adapter's playing position to -1 and stops and drops the view that is
        // playing; it does nothing before the adapter exists.
        if(mAdapter != null){
            mAdapter.current_play_position = -1;
            if (mAdapter.current_play_view != null) {
                mAdapter.current_play_view.stop();
            }
            mAdapter.current_play_view = null;
        }
    }

    @Override
    public void setIsInGroupAndMyFeedId(String myFeedId, boolean isInGroup) {
        // The presenter is told only when the feed id really changes; TextUtils.equals treats two
        // nulls as equal, so a null-to-null update is skipped.
        if(!TextUtils.equals(mMyFeedId, myFeedId)){
            mMyFeedId = myFeedId;
            if(mPresenter != null){
                mPresenter.setFeedId(mMyFeedId);
            }
        }
        mIsInGroup = isInGroup;
        if(mAdapter != null){
            // The list footer follows group membership.
            mAdapter.setmIsShowFooter(mIsInGroup);
        }
    }

    protected String PROPERTY_ANIMATION_ALPHA = "alpha";

    /**
     * Fade length in milliseconds for both hiding and showing the create button.
     */
    protected long ANIMATION_DURATION = 270;

    protected float FLOAT_BUTTON_ALPHA_0 = 0f;

    protected float FLOAT_BUTTON_ALPHA_1 = 1f;

    // 向下滑动距离超过8时隐藏发帖按钮
    protected int mPositiveSlidingDistance = 8;

    // 向上滑动距离超过8时显示发帖按钮
    protected int mReverseSlidingDistance = -8;

    private void hidePublishButton() {
        // Acting only while the button is visible keeps repeated scroll events from restarting the
        // fade. The visibility switches to GONE straight after the fade starts.
        if (mCreateView != null && mCreateView.getVisibility() == View.VISIBLE) {
            AnimationUtils.makeViewSingleAnim(mCreateView, PROPERTY_ANIMATION_ALPHA, FLOAT_BUTTON_ALPHA_1, FLOAT_BUTTON_ALPHA_0, ANIMATION_DURATION);
            mCreateView.setVisibility(View.GONE);
        }
    }

    private void showPublishButton() {
        // The button reappears only if it is hidden and the user is in the group.
        if(mCreateView != null && mCreateView.getVisibility() == View.GONE && mIsInGroup){
            AnimationUtils.makeViewSingleAnim(mCreateView, PROPERTY_ANIMATION_ALPHA, FLOAT_BUTTON_ALPHA_0, FLOAT_BUTTON_ALPHA_1, ANIMATION_DURATION);
            mCreateView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void showLoadingDialog(boolean isCancel) {
        // The dialog is created once and reused. The isShowing check prevents a second show, and
        // cancelability is applied only when the dialog is about to appear.
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setCancelable(isCancel);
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
    public void showLoadDialog() {
        // Posts to the UI thread, so the presenter may call this from a worker thread;
        // showLoadingDialog itself must run on the main thread.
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
    public void setViewListener() {
        super.setViewListener();

        // Both the floating button and the empty-state publish link open the same editor.
        mCreateView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                openPublish();
            }
        });

        mEmptyPublishText.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {

                openPublish();
            }
        });

    }

    private void openPublish() {
        ForumContentAssist assist = new ForumContentAssist();
        // The editor receives the current feed, group and type ids.
        assist.openForumRichEditActivity(getCurrentActivity(), mMyFeedId, mForumId,mGroupTypeId);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
    }

    @Override
    public void onGroupError(int code) {
        // Each code picks a message and an icon. Codes 128241, 1001 and 2001 hide the publish
        // link. Code 1002, the empty-list case, shows the link so the user can post first. Any
        // other code keeps whatever text was set before, yet still switches to the empty layout
        // below.
        switch (code) {
            case 128241:
                mEmptyText.setText(R.string.forum_content_type_deleted);
                mEmptyIcon.setImageResource(R.drawable.content_icon_mycircle_rss_del);
                mEmptyPublishText.setVisibility(View.GONE);
                break;
            case 1001:
                mEmptyText.setText(R.string.forum_dissolution_show_error_toast);
                mEmptyIcon.setImageResource(R.drawable.content_icon_mycircle_rss_del);
                mEmptyPublishText.setVisibility(View.GONE);
                break;
            case 2001:
                mEmptyText.setText(R.string.net_error);
                mEmptyIcon.setImageResource(R.drawable.icon_empty_non_net);
                mEmptyPublishText.setVisibility(View.GONE);
                break;
            case 1002:
                String emptyTxt = getNoDataDescription();
                mEmptyText.setText(emptyTxt);
                mEmptyIcon.setImageResource(R.drawable.content_list_no_data);
                mEmptyPublishText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Every error path hides the create button and replaces the list with the empty layout.
        hidePublishButton();
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.onDestroyPresenter();
        }
    }

    /**
     * Subclasses can override this to change the no-data message used for code 1002.
     */
    protected String getNoDataDescription() {
        return getString(R.string.forum_content_no_data_toon);
    }

    private void updateListData(List<TrendsHomePageListItem> mDataList) {
        // A null list is ignored, which leaves the current screen unchanged.
        if(mDataList == null || getContext() == null){
            return;
        }
        // An empty result goes through the same empty state as error code 1002.
        if(mDataList.size() == 0){
            onGroupError(1002);
        }else{
            showRecycleView();
            //显示发帖按钮
            showPublishButton();
            // The adapter is handed a copy, not the presenter's own list instance.
            List<TrendsHomePageListItem> data = new ArrayList<>();
            data.addAll(mDataList);
            mAdapter.update(data);

        }
    }

    private void showRecycleView(){
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void updateList(List<TrendsHomePageListItem> dataList, boolean mIsDown) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData(dataList);
            }
        });
    }

    @Override
    public void updateList(List<TrendsHomePageListItem> dataList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData(dataList);
            }
        });
    }

    @Override
    public void updateList(List<TrendsHomePageListItem> dataList, int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions up to and including dataList.size() pass this guard.
                if(null == mAdapter || dataList == null || position > dataList.size()){
                    return;
                }
                // The adapter's data is replaced, but only the row at position is redrawn.
                mAdapter.updateLikeCommentList(dataList);
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void complete(boolean mIsDown) {
        if(mIsDown){
            mRecyclerListView.onPullDownRefreshComplete();
        }else{
            mRecyclerListView.onPullUpRefreshComplete();
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public void updateLikeComment( List<TrendsHomePageListItem> dataList) {
        // Replaces the adapter's data without notifying it, so rows redraw only on a later notify.
        if(mAdapter != null && dataList != null){
            mAdapter.updateLikeCommentList(dataList);
        }
    }

    @Override
    public void updateLikeCommentView(GetLikeCommentNumOutPut data, int position) {

    }

    @Override
    public void updateDelete(List<TrendsHomePageListItem> mDataList, int index) {
        if(mAdapter != null && mDataList != null) {
            // Deleting the last item switches to the empty state instead of animating a removal.
            if (mDataList.size() == 0) {
                onGroupError(1002);
            } else {
                if (index > mDataList.size()) {
                    return;
                }
                mAdapter.updateLikeCommentList(mDataList);
                // The new list already lacks the item, and notifyItemRemoved animates the row away
                // at index.
                mAdapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void setAdapterVisitFeedId() {
        if(mAdapter != null && mPresenter != null) {
            // The adapter gets the visiting feed id from the presenter, which may have been
            // changed by setIsInGroupAndMyFeedId.
            mAdapter.setVisitFeedId(mPresenter.getFeedId());
        }
    }

    public void loadStart(){

    }

    public void loadEnd(){

    }

    @Override
    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }

    @Override
    public void updateElite(String isElite, List<TrendsHomePageListItem> dataList, int position) {
        // isElite is not used; the change arrives through the updated list, and only the one row
        // is redrawn.
        updateList(dataList,position);
    }

    @Override
    public void setPresenter(GroupTopicTypeContentContract.Presenter presenter) {
        // Replaces the presenter that later calls use; the adapter keeps the listener and group id
        // it got at creation.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

}
