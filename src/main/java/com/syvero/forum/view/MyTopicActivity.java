/*
 * Shows a paged, pull-to-load list of topics for one feed, in one of two modes picked by the
 * "topicType" extra. Mode 0 shows the user's own topics and has a card switcher in the header.
 * Mode 2 shows a group's refined topics and also allows pull-down refresh. Each page is fetched
 * through the presenter: loadMore sends the last seen content id as a cursor, onLoadMoreSuccess
 * resolves feed details, and the results are appended to the shared items list that backs the
 * adapter. Like toggles, returns from the detail screen and card changes all update items in place
 * or reset it and reload.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.forum.adapter.ForumListAdapter;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.MyTopicBeanOutput;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.RichDetailForResultBean;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.content.R;
import com.syvero.forum.contract.MyTopicContract;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.listener.OnTrendsItemClickListener;
import com.syvero.forum.presenter.MyTopicPresenter;
import com.syvero.forum.router.FrameModuleRouterEx;
import com.syvero.forum.router.TrendsModuleRouter;
import com.syvero.forum.utils.DateUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.TitleBarIconView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyTopicActivity extends BaseTitleActivity implements MyTopicContract.View, OnTrendsItemClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private static final String TAG = MyTopicActivity.class.getName();
    /**
     * Key under which the header's right-hand card item is added and later looked up; the add and
     * every lookup must use the same value.
     */
    private static final int RIGHT_ITEM_ORDER = 3;

    private MyTopicContract.Presenter presenter;

    private ToonDisplayImageConfig toonDisplayImageConfig;
    private PullToRefreshRecyclerView bodyContainer;
    /**
     * Set from the intent extras; only 0 and 2 change titles, refresh modes and adapter setup, and
     * loadMore queries nothing for any other value.
     */
    private int topicType = 0;
    /**
     * Paging cursor holding the content id of the last topic received; null asks for the first
     * page again.
     */
    private String endId;
    private ForumListAdapter forumListAdapter;
    /**
     * Accumulated rows of all loaded pages; the same list is handed to the adapter and to the
     * presenter's like handling, so positions in it match adapter positions.
     */
    private List<TrendsHomePageListItem> items = new LinkedList<>();

    private Header mHeader;
    private String feedId;
    private String groupFeedId;
    private RelativeLayout mContentHeaderLayout;
    /**
     * In mode 2 this decides whether the adapter shows its footer.
     */
    private boolean namedVisitor;


    /**
     * Captured from the latest like tap so onDoLikeAndCancelFeedBack can repaint that row's icon
     * and count.
     */
    private ImageView mPraiseIcon;
    private TextView mPraiseNum;

    private LinearLayout content_act_my_topic_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyTopicPresenter(this);
        // topicType and groupFeedId are only assigned in onCreateHeader, so this check sees the
        // extras only if that has already run during super.onCreate; mode 2 without a group id
        // loads nothing.
        if (topicType == 2 && groupFeedId == null) {
            Log.e(TAG, "请设置小组ID");
        } else {
            loadMore();
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // Extras are read here, not in onCreate, because the title, the right item and the content
        // view all branch on topicType; missing extras keep mode 0 and null ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topicType = bundle.getInt("topicType", topicType);
            feedId = bundle.getString("feedId", null);
            groupFeedId = bundle.getString("groupFeedId", null);
            namedVisitor = bundle.getBoolean("named", false);
        }

        Header.Builder builder = new Header.Builder(this, container);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (topicType == 0) {
            builder.setTitle(R.string.myissue);
            // The throttled click first expands the right item, then opens the card picker; the
            // picker's callback collapses it again.
            builder.addRightItem(RIGHT_ITEM_ORDER, new OnClickListenerThrottle() {
                        @Override
                        public void onClickBack(View v) {
                            if (mHeader != null) {
                                if (mHeader.getRightItemHolder(RIGHT_ITEM_ORDER) != null) {
                                    mHeader.getRightItemHolder(RIGHT_ITEM_ORDER).setExpand(true);
                                }
                            }
                            setHeaderRightButtonClick();
                        }
                    },
                    new Header.ItemDecor<Header.TextIconItemHolder>() {
                        @Override
                        public void decorate(Header.TextIconItemHolder itemHolder) {
                            itemHolder.setIcon(ThemeUtil.getDrawableWithColor("icon_common_all", "title_bar_right_icon_color"));
                        }
                    },
                    R.drawable.icon_common_all, null, TitleBarIconView.Shape.RoundRect,
                    true, false, true, false);

        } else if (topicType == 2) {
            builder.setTitle(R.string.string_content_my_topic_refine);
        }
        mHeader = builder.build();
        mContentHeaderLayout = mHeader.getView();
        return mHeader;
    }

    private void setHeaderRightButtonClick() {
        if (presenter != null) {
            // The callback acts only on a TNPFeed result. A feed id equal to "-100", or equal to
            // the current feedId, leaves the list as it is, so picking the same card does not
            // reload. Any other id swaps the header icon, clears paging state and loads from the
            // first page. In every TNPFeed case the right item is collapsed.
            presenter.changeCard(mContentHeaderLayout, feedId, false, new Resolve() {
                @Override
                public void call(Object result) {
                    if (result instanceof TNPFeed) {
                        TNPFeed tnpFeed = (TNPFeed) result;
                        String accurate_match = "-100";
                        if (!TextUtils.equals(accurate_match, tnpFeed.getFeedId()) && !TextUtils.equals(feedId, tnpFeed.getFeedId())) {
                            showCardIcon(tnpFeed);
                            resetByCardChange(tnpFeed.getFeedId());
                            loadMore();
                        }
                        if (mHeader != null) {
                            if (mHeader.getRightItemHolder(RIGHT_ITEM_ORDER) != null) {
                                mHeader.getRightItemHolder(RIGHT_ITEM_ORDER).setExpand(false);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public View onCreateContentView() {
        // This runs while the content view is being built, so the translucent status bar and its
        // colored strip are set before the list is shown.
        initStatusBar(R.color.content_topic_title_back_color);
        toonDisplayImageConfig = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();

        View contentView = View.inflate(getContext(), R.layout.content_forum_act_my_topic, null);

        content_act_my_topic_no_data = (LinearLayout) contentView.findViewById(R.id.content_act_my_topic_no_data);
        TextView content_act_list_no_data_tip = (TextView) contentView.findViewById(R.id.content_act_list_no_data_tip);
        ImageView content_act_list_no_data = (ImageView) contentView.findViewById(R.id.content_act_list_no_data);
        CustomizationUtils.customizationBackground(content_act_list_no_data, "m100", R.drawable.content_list_no_data);

        if (topicType == 0) {
            content_act_list_no_data_tip.setText(R.string.string_content_my_topic_no_data);
        } else if (topicType == 2) {
            content_act_list_no_data_tip.setText(R.string.string_content_my_topic_refine_no_data);
        }
        bodyContainer = (PullToRefreshRecyclerView) contentView.findViewById(R.id.content_act_my_topic_body_container);

        // Pull-down refresh is on only for mode 2, matching onPullDownToRefresh, which also does
        // nothing outside mode 2; pull-up paging is on for every mode.
        if (topicType == 0) {
            bodyContainer.setPullRefreshEnabled(false);
        } else if (topicType == 2) {
            bodyContainer.setPullRefreshEnabled(true);
        }
        bodyContainer.setPullLoadEnabled(true);

        bodyContainer.setOnRefreshListener(this);

        bodyContainer.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        forumListAdapter = new ForumListAdapter(getContext(), this, topicType);

        // In mode 2 the adapter receives the visitor feed id and the footer flag up front, because
        // rows need them when they are bound.
        if (topicType == 2) {
            forumListAdapter.setmIsShowFooter(namedVisitor);
            forumListAdapter.setVisitFeedId(feedId);
        }
        bodyContainer.getRefreshableView().setAdapter(forumListAdapter);


        return contentView;
    }


    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
    }

    @Override
    public int getTopicType() {
        return topicType;
    }

    @Override
    public void onLoadMoreSuccess(MyTopicBeanOutput myTopicBeanOutput) {
        List<ToonTrends> groupContentList = myTopicBeanOutput.getGroupContentList();

        if (groupContentList != null && groupContentList.size() != 0) {
            // The cursor moves forward before the asynchronous feed lookup finishes, so a fast
            // second pull asks for the next page, not the same one.
            endId = groupContentList.get(groupContentList.size() - 1).getContentId();
            presenter.getFeedInfos(groupContentList, new
                    ModelListener<List<TrendsHomePageListItem>>() {
                        @Override
                        public void onSuccess(List<TrendsHomePageListItem> result) {
                            // An empty lookup result shows the no-data view even when earlier
                            // pages are still listed; a non-empty one appends and pushes the whole
                            // list to the adapter.
                            if (result != null && result.size() > 0) {
                                items.addAll(result);
                                forumListAdapter.update(items);
                                if (content_act_my_topic_no_data != null)
                                    content_act_my_topic_no_data.setVisibility(View.GONE);
                            } else {
                                if (content_act_my_topic_no_data != null)
                                    content_act_my_topic_no_data.setVisibility(View.VISIBLE);
                            }
                            // Both refresh indicators are cleared because either a pull-up or a
                            // pull-down may have started this load.
                            bodyContainer.onPullUpRefreshComplete();
                            bodyContainer.onPullDownRefreshComplete();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            dismissLoadingDialog();
                            Log.e(TAG, errCode + " " + msg);
                        }
                    });
            // The list is hidden by resetByCardChange, so it is shown again once a page with
            // content arrives.
            if (bodyContainer.getVisibility() == View.GONE) {
                bodyContainer.setVisibility(View.VISIBLE);
            }
        } else {
            showNoData();
            bodyContainer.onPullUpRefreshComplete();
            bodyContainer.onPullDownRefreshComplete();
            dismissLoadingDialog();
        }


    }

    @Override
    public void onLoadMoreError(String errMsg) {
        Log.e(TAG, errMsg);
        bodyContainer.onPullUpRefreshComplete();
        bodyContainer.onPullDownRefreshComplete();
        dismissLoadingDialog();
    }

    @Override
    public void updateLikeComment(List<TrendsHomePageListItem> mDataList) {
        // The adapter gets a fresh copy of the list; a null input becomes an empty update.
        List<TrendsHomePageListItem> storeList = new ArrayList<>();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        storeList.clear();
        storeList.addAll(mDataList);
        if (forumListAdapter != null) {
            forumListAdapter.updateLikeCommentList(storeList);
        }
    }

    @Override
    public void onDoLikeAndCancelFeedBack(int mPosition, PraiseBean praiseBean) {
        if (praiseBean == null) {
            return;
        }

        // Acts only if doLikeAndCancel has already captured the row's views. A like status of 0
        // shows the not-liked icon and deselects the count; any other value shows the liked state.
        if (mPraiseIcon != null && mPraiseNum != null) {
            if (praiseBean.getLikeStatus() == 0) {//当前状态为 未点赞
                mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_no);
                mPraiseNum.setSelected(false);
            } else { //当前状态为 已点赞
                mPraiseIcon.setBackgroundResource(R.drawable.content_detail_favour_done);
                mPraiseNum.setSelected(true);
            }
            mPraiseNum.setText(DateUtil.getLikeNum(praiseBean.getLikeCount()));
        }
    }

    @Override
    public void setPresenter(MyTopicContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets video playback so no stale playing view stays tied to a row that is about to be
        // replaced, then clears the cursor and items and reloads the first page.
        if (topicType == 2) {
            if (forumListAdapter != null) {
                forumListAdapter.current_play_position = -1;
                if (forumListAdapter.current_play_view != null) {
                    forumListAdapter.current_play_view.stop();
                }
                forumListAdapter.current_play_view = null;
            }
            endId = null;
            items.clear();
            loadMore();
        }
    }


    @Override
    public void share(String rssId, String visitFeedId, View view, String contentId, String groupId, String groupName) {
        presenter.shareSelect(this, rssId, visitFeedId, view, contentId, groupId, groupName);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadMore();
    }

    @Override
    public Context getContext() {
        return MyTopicActivity.this;
    }

    @Override
    public void toComment(String forumId, String contentId, String feedId, int position) {
        presenter.onRichDetailOpenClick(this, contentId, forumId, feedId);
    }

    @Override
    public void doLikeAndCancel(String trendsId, String feedId, String forumId, Integer likeStatus, int mPosition, ImageView praiseIcon, TextView praiseNum) {
        // Only records the tapped row's views; the actual request goes through the six-argument
        // overload, and the reply paints these views.
        mPraiseIcon = praiseIcon;
        mPraiseNum = praiseNum;
    }

    @Override
    public void doLikeAndCancel(String trendsId, String feedId, String createId, String createName, int likeStatus, int mPosition) {
        // An empty feed id from the row falls back to the activity's own feedId; items is passed
        // so the presenter can find and change the row at mPosition.
        String visitedFeedId = TextUtils.isEmpty(feedId) ? this.feedId : feedId;
        presenter.doLikeAndCancel(trendsId, visitedFeedId, createId, createName, likeStatus, mPosition, items);
    }


    @Override
    public void toPersonalFrame(String feedId) {
        // Opens a frame with this activity's feedId first and the tapped feedId second.
        new FrameModuleRouterEx().openFrame(MyTopicActivity.this, this.feedId, feedId, "");
    }

    @Override
    public void toRichDetail(String forumId, String visitFeedId, String visitedFeedId, String contentId) {
        presenter.onRichDetailOpenClick(this, contentId, forumId, visitedFeedId);
    }

    @Override
    public void openLinkBody(String rssId, String visitFeedId, long trendsId, TNPFeed shareFeed, String appId) {
    }

    @Override
    public void toForumContentTypeActivity(int sourceChannel, String classifyId, String classifyName) {
    }


    @Override
    public void openHtml(String visitFeedId, String linkUrl, String visitedFeedId, String appId) {
    }

    @Override
    public void clickToVideo(String fileId, String thumbnailFileId, View view) {
        new TrendsModuleRouter().openVideo(MyTopicActivity.this, fileId, thumbnailFileId, view);
    }

    @Override
    public void toForumInfo(String feedId, String groupFeedId) {
        new FrameModuleRouterEx().openFrame(MyTopicActivity.this, feedId, groupFeedId, null);
    }

    @Override
    public void onRefreshTopicStatusCallback(GetLikeCommentNumOutPut getLikeCommentNumOutPut, int position) {
        // Positions past the end of items are ignored. Otherwise like count, like status, comment
        // count and update time are copied into the row's trend, and only that row is redrawn.
        if (getLikeCommentNumOutPut != null && items.size() > position) {
            items.get(position).getTrends().setLikeCount(getLikeCommentNumOutPut.getLikeCount());
            items.get(position).getTrends().setLikeStatus(getLikeCommentNumOutPut.getLikeStatus());
            items.get(position).getTrends().setCommentCount(getLikeCommentNumOutPut.getCommentCount());
            items.get(position).getTrends().setLastUpdateTime(getLikeCommentNumOutPut.getLastUpdateTime());
            forumListAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // The detail screen's result is read from the "data" extra; without that bean nothing
            // changes.
            RichDetailForResultBean bean = (RichDetailForResultBean) data.getExtras().get("data");
            if (bean == null)
                return;
            int position = -1;
            // Scans items for the row whose content id equals the bean's, leaving position at that
            // index.
            for (TrendsHomePageListItem trendsHomePageListItem : items) {
                position++;
                if (trendsHomePageListItem.getTrends().getContentId().equals(bean.getContentId()))
                    break;
            }

            // Status "0" removes the row. If that empties the adapter, the no-data view replaces
            // the list.
            if ("0".equals(bean.getStatus())) {
                forumListAdapter.removeByPosition(position);
                if (forumListAdapter.getItemCount() == 0) {
                    content_act_my_topic_no_data.setVisibility(View.VISIBLE);
                    bodyContainer.setVisibility(View.GONE);

                }
            } else if ("1".equals(bean.getStatus())) {
                TrendsHomePageListItem trendsHomePageListItem = items.get(position);

                // Status "1" applies the elite flag only when the detail screen reports it
                // changed. It then asks the presenter for fresh counts for this one content id,
                // which come back through onRefreshTopicStatusCallback with the same position.
                if (bean.isEssentialChanged()) {
                    trendsHomePageListItem.getTrends().getInfosObject().setIsElite(bean.getIsEssential());
                }

                String visitFeedId = "";
                String createFeedId = "";
                if (trendsHomePageListItem != null && trendsHomePageListItem.getFeed() != null) {
                    createFeedId = trendsHomePageListItem.getFeed().getFeedId();
                }
                // The counts are requested as the row's creator feed; when that id is missing or
                // empty, the activity's feedId is used.
                visitFeedId = TextUtils.isEmpty(createFeedId) ? feedId : createFeedId;

                ArrayList<String> trendsIds = new ArrayList<>();
                trendsIds.add(bean.getContentId());
                presenter.refreshTopicStatus(visitFeedId, trendsIds, position);
            } else if ("2".equals(bean.getStatus())) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops whatever video the adapter is playing so playback does not continue while the
        // screen is in the background.
        if (forumListAdapter != null) {
            if (forumListAdapter.current_play_view != null) {
                forumListAdapter.current_play_view.stop();
            }
        }
    }

    private void loadMore() {
        // The loading dialog is dismissed by every success, error and failure path in this class,
        // except when the feed lookup fails.
        showLoadingDialog(true);
        if (topicType == 0) {
            presenter.loadMore(feedId, groupFeedId, endId);
        } else if (topicType == 2) {
            presenter.loadMore(feedId, groupFeedId, endId);
        }
    }

    public void showCardIcon(TNPFeed feed) {
        if (mHeader != null) {
            if (mHeader.getRightItemHolder(RIGHT_ITEM_ORDER) != null) {
                Header.TextIconItemHolder rightItemHolder = mHeader.getRightItemHolder(RIGHT_ITEM_ORDER);
                // A feed id of "-1" gets a fixed picker icon. Other ids show the feed's avatar,
                // rounded for "o_" or "s_" prefixes and circular for "c_". Any other prefix keeps
                // the previous shape.
                if (TextUtils.equals("-1", feed.getFeedId())) {
                    rightItemHolder.setIcon(R.drawable.content_card_select);
                    rightItemHolder.setIconShape(TitleBarIconView.Shape.RoundRect);
                } else {
                    rightItemHolder.setIcon(feed.getAvatarId());
                    if (feed.getFeedId().startsWith("o_") || feed.getFeedId().startsWith("s_")) {
                        rightItemHolder.setIconShape(TitleBarIconView.Shape.RoundRect);
                    } else if (feed.getFeedId().startsWith("c_")) {
                        rightItemHolder.setIconShape(TitleBarIconView.Shape.Circle);
                    }
                }

            }
        }
    }

    private void resetByCardChange(String selectedFeedId) {
        //重置相关参数
        //重置选中卡片ID
        feedId = "-1".equals(selectedFeedId) ? null : selectedFeedId;
        //重置最后动态的ID
        endId = null;
        //清空历史记录
        items.clear();
        // The adapter is given the new visitor id and the emptied list together, and the list is
        // hidden until onLoadMoreSuccess shows it again.
        forumListAdapter.setVisitFeedId(feedId);
        forumListAdapter.update(items);
        bodyContainer.setVisibility(View.GONE);
    }

    private void initStatusBar(int color) {
        // Below KitKat nothing is changed. From KitKat on, the status bar is made translucent and
        // a view of exactly the status-bar height, filled with the given color, is added to the
        // decor view to paint behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = 0;
            // Reads the platform's status_bar_height dimension so the painted strip matches the
            // real bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            View bar = new View(this);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            bar.setLayoutParams(lParams);
            bar.setBackgroundColor(getResources().getColor(color));

            ViewGroup contentView = (ViewGroup) this.getWindow().getDecorView();
            contentView.addView(bar);

            //content不全屏显示
            ViewGroup content = (ViewGroup) this.findViewById(android.R.id.content);
            ViewGroup mChildView = (ViewGroup) content.getChildAt(0);
            // With fitsSystemWindows and clipToPadding on, the first child of the content frame is
            // padded below the status bar instead of drawing under the added strip.
            mChildView.setFitsSystemWindows(true);
            //clip to padding
            mChildView.setClipToPadding(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void isHasMoreData(int hasData) {
        // Only 0 turns paging off; every other value lets another pull-up load run.
        if (hasData == 0) {
            bodyContainer.setHasMoreData(false);
        } else {
            bodyContainer.setHasMoreData(true);
        }
    }

    @Override
    public void showNoData() {
        if (content_act_my_topic_no_data != null){
            content_act_my_topic_no_data.setVisibility(View.VISIBLE);
        }
    }
}
