/*
 * Shows one forum post's detail: a pull-to-refresh list whose header view holds the post body (its
 * own inner list, fed by RichDetailAdapter) and a praise strip, with comment or praise rows below
 * from DetailContentAdapter. A RichDetailPresenter created in initView loads the data named by the
 * launch intent and pushes results back through the RichDetailContract.View methods, which rebind
 * adapters, toggle views and scroll. Taps on rows, the bottom comment input and its delete menu
 * are routed back into the presenter. Fields such as itemIndex, commentItemBean and
 * click_comments_item carry the tapped comment from the tap through the keyboard callbacks to
 * sending.
 */
package com.syvero.forum.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.content.util.CustomizationUtils;
import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.forum.adapter.DetailContentAdapter;
import com.syvero.forum.adapter.RichDetailAdapter;
import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.content.R;
import com.syvero.forum.content.view.LikeListActivity;
import com.syvero.forum.contract.RichDetailContract;
import com.syvero.forum.listener.OnClickListenerThrottle;
import com.syvero.forum.presenter.RichDetailPresenter;
import com.syvero.forum.view.PopMenuView.BottomPopMenu;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.router.provider.feed.Feed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RichDetailActivity extends BaseTitleActivity implements RichDetailContract.View,
        View.OnClickListener, DetailContentAdapter.IExtendSpace, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    private RichDetailContract.Presenter presenter;
    private String TAG = RichDetailActivity.class.getSimpleName();
    private RelativeLayout headerContainer;
    private DetailContentAdapter adapter;
    private RichDetailAdapter headerAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView headerListView;
    private View header;
    private ListView listView;
    private View headerView;
    /**
     * Together with last_list_offset, declared to hold a list scroll position; nothing shown here
     * reads or writes either one.
     */
    private int last_list_first_visible_position;
    private int last_list_offset;
    private View v_base_line;
    private View v_base_line_float;
    private int v_line_base_length = 0;
    /**
     * Index into the body list taken from the "pic_index" extra; -1 means no item should be
     * scrolled to after the body loads.
     */
    private int view_index = -1;
    private String contentId = "";
    private int favourCount;
    private int commentCount;
    private View ll_praise;
    private TextView content_praise;
    /**
     * 评论输入框
     **/
    private View mView_editView;
    private CommentInputViewForTrendsDetail mCommentInputViewForTrendsDetail;
    private int itemIndex;
    private CommentItemBean commentItemBean;
    private BottomPopMenu mCommentFrameMenu;
    /**
     * Whether the viewer has praised the post; it decides which praise text is shown and whether
     * the like button cancels or adds a praise.
     */
    private boolean mIfPraise;
    private Feed mFeed;
    private String mRssid;
    /**
     * Set when a reply was started by tapping a comment row, so that opening the keyboard scrolls
     * that row into view instead of clearing the reply target.
     */
    private boolean click_comments_item = false;
    /**
     * Cleared by clickAddImg so that the keyboard closing while an image is picked does not reset
     * click_comments_item; the next close sets it back to true.
     */
    private boolean can_clear_cache = true;
    private String feedID;
    private boolean mIsTourist;
    /**
     * Comment index, header rows excluded, recorded by the last comment-row tap and used by
     * deleteItemComment; -1 means none has been tapped.
     */
    private int item_comment_delete_position = -1;

    @Override
    public Header onCreateHeader(RelativeLayout headerContainer) {
        this.headerContainer = headerContainer;
        Header.Builder builder = new Header.Builder(this, headerContainer);
        builder.setTitle(R.string.content_main_body);
        builder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                presenter.clickBack();
            }
        });
        // Right header item with id 1 opens the presenter's menu; it is hidden at once and only
        // shown when the presenter calls setRightBtnShowState(true).
        builder.addRightItem(1, new OnClickListenerThrottle() {
                    @Override
                    public void onClickBack(View v) {
                        if (presenter != null) {
                            presenter.clickRightBtn();
                        }
                    }
                }
                , (String) null, R.drawable.common_dot_more_white_vertical_new, null, null, false, false, false, false);
        mHeader = builder.build();
        setRightBtnShowState(false);
        return mHeader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view stays hidden until setDetailData arrives, so nothing half-filled shows
        // while the presenter loads.
        view_index = getIntent().getIntExtra("pic_index", -1);
        // initAdapter reads listView, headerListView and presenter, which initView sets while the
        // content view is created, so it can only run after super.onCreate.
        initAdapter();
        mContentView.setVisibility(View.GONE);
        presenter.initData(getIntent());
    }

    /**
     * Both adapters get the same presenter, so row actions in either list reach the one presenter
     * that also drives this view.
     */
    private void initAdapter() {
        adapter = new DetailContentAdapter(this);
        headerAdapter = new RichDetailAdapter(this, presenter);
        adapter.setPresenter(presenter);
        listView.setAdapter(adapter);
        headerListView.setAdapter(headerAdapter);
    }

    @Override
    public View onCreateContentView() {

        View view = View.inflate(this, R.layout.content_activity_rich_detail, null);
        initView(view);

        return view;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
    }

    /**
     * Builds the presenter first, then inflates the header layout holding the post body list and
     * the praise strip and adds it as the only header of the pulled list; pull-down refresh is
     * disabled and only pull-up loading is toggled later.
     */
    private void initView(View view) {
        presenter = new RichDetailPresenter(this);
        headerView = View.inflate(this, R.layout.content_forum_item_trends_rich_detail_view, null);
        header = headerView.findViewById(R.id.ll_header);
        ll_praise = headerView.findViewById(R.id.ll_praise);
        headerListView = (ListView) headerView.findViewById(R.id.lst_detail);
        headerListView.setOnItemClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.addHeaderView(headerView);
        content_praise = (TextView) headerView.findViewById(R.id.content_praise);
        mView_editView = view.findViewById(R.id.forum_content_view_editView);
        mView_editView.setVisibility(View.GONE);
        listView.setOnItemClickListener(getOnItemClickListener());

        // Tapping the praise strip opens the like list for this post, passing contentId and feedID
        // only when they are non-empty; overridePendingTransition(0, 0) opens it without a
        // transition animation.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(RichDetailActivity.this, LikeListActivity.class);
                if (!TextUtils.isEmpty(contentId)) {
                    intent.putExtra("rssId", contentId);
                }
                if (!TextUtils.isEmpty(feedID)){
                    intent.putExtra("feedId", feedID);
                }
                intent.putExtra("is_tourist", mIsTourist);
                startActivity(intent);
                overridePendingTransition(0, 0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void setSendClickAble(boolean enable) {
    }

    @Override
    public void setDefaultCommentInputView() {
        setSendClickAble(true);
    }

    @Override
    public void setFavourStatus(String userId, Integer status) {
        headerAdapter.setFavourStatus(userId, status);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void upDateRichDetailBody() {
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The parameter only controls whether right item 1 is visible; nothing happens before the
     * header exists.
     */
    @Override
    public void setRightBtnShowState(boolean isCollect) {
        if (mHeader != null && mHeader.getRightItemHolder(1) != null) {
            mHeader.getRightItemHolder(1).setVisibility(isCollect ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDetailData(List<ContentBean> contentBean, String contentId, String isHot) {
        this.contentId = contentId;
        mContentView.setVisibility(View.VISIBLE);
        headerAdapter.setData(contentBean, isHot);
        // The post runs after a short delay so the body list has laid out its children before
        // getChildAt reads them.
        if (view_index != -1) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View image_view = headerListView.getChildAt(view_index);
                    if (image_view != null) {
                        // Position 1 is the first row after the header, so placing it at this
                        // offset lifts the header until the item's top meets the list's top.
                        // Example: header height 2000, inner list top 300, item top 800 gives 900;
                        // the header starts at 900 - 2000 = -1100 and the item at -1100 + 300 +
                        // 800 = 0.
                        listView.setSelectionFromTop(1, headerView.getHeight() - image_view.getTop() - headerListView.getTop());
                        fixPosBusiness(image_view, view_index);
                    }
                }
            }, 10);
        }
    }

    /**
     * After jumping to the requested item, starts playback when that item's type is 4; other
     * types, a null list or an out-of-range index do nothing.
     */
    private void fixPosBusiness(View img_view, int view_index) {
        List<ContentBean> datas = headerAdapter.getData();
        if (datas != null) {
            if (view_index >= 0 && view_index < datas.size()) {
                ContentBean dataBean = datas.get(view_index);
                switch (dataBean.getType()) {
                    case 4:
                        headerAdapter.doPlayAction(img_view);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reported by the presenter after it checks the viewer's praise; it re-enables the like button
     * that a tap had disabled.
     */
    @Override
    public void isFavourHave(boolean isHave) {
        mIfPraise = isHave;
        changeCommentInputLikeView(isHave, true);
    }

    @Override
    public void resetZan(boolean isZan, boolean ifCanUse) {

    }

    /**
     * Refreshes the praise rows and pull-up state, then the strip text. When the viewer has
     * praised, the count given to the first format excludes the viewer: 5 entries show 4.
     * Otherwise the second format gets the full size. An empty or null list hides the strip.
     */
    @Override
    public void setFavourData(List<FavourResultBean> favourData) {
        if (adapter != null) {
            adapter.setFavourData(favourData);
            checkPullToRefreshEnable();
        }

        if (favourData != null && favourData.size() > 0) {
            header.setVisibility(View.VISIBLE);
            ll_praise.setVisibility(View.VISIBLE);
            if (mIfPraise) {
                content_praise.setSelected(true);
                content_praise.setText(getString(R.string.format_content_details_normal_praise, "" + (favourData.size() - 1)));
            } else {
                content_praise.setSelected(false);
                content_praise.setText(getString(R.string.format_content_details_normal_praise1, "" + favourData.size()));
            }
        } else {
            header.setVisibility(View.GONE);
            ll_praise.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCommentData(List<CommentItemBean> commentData) {
        if (adapter != null) {
            adapter.setCommentData(commentData);
            checkPullToRefreshEnable();
        }
    }

    /**
     * Shown once data lands: hides the post body list and puts the first row just below the praise
     * strip; the delay lets the list handle the pending change first.
     */
    @Override
    public void scrollToHeader() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerListView.setVisibility(View.GONE);
                listView.setSelectionFromTop(1, header.getHeight());
            }
        }, 2);
    }

    @Override
    public void setFeedData(TNPFeed tnpFeed) {
        this.mFeed = tnpFeed;
        headerAdapter.setFeedInfo(tnpFeed);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShareCardFeedInfo(TNPFeed tnpFeed) {
        headerAdapter.setShareCardFeedInfo(tnpFeed);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setForumInfoLevel(String levelName) {
        headerAdapter.setForumLevel(levelName);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setForumInfoName(String forumName) {
        headerAdapter.setForumName(forumName);
        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTopicTypeInfo(String topicTypeId, String topicTypeName) {
        headerAdapter.setTopicTypeTag(topicTypeId, topicTypeName);
    }

    @Override
    public void setCommentInputShowState(boolean mIsToonUser, TNPFeed tnpFeed) {

    }

    @Override
    public void openCommentInput(String recomment, CommentItemBean data) {
        setDefaultCommentInputView();
    }

    @Override
    public void setPresenter(RichDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click stops voice playback in the body before anything else; the trace enter and
        // exit calls always come in pairs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (headerAdapter != null) {
            headerAdapter.stopVoice();
        }
        v.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Same scroll as scrollToHeader but leaves the body list visible, and skips the post when the
     * views do not exist yet.
     */
    @Override
    public void setScrollToHeader() {
        if (listView != null && header != null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(1, header.getHeight());
                }
            }, 2);

        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Display 0 is the comment tab and 1 the praise tab. Pull-up loading stays on while the list
     * is null or the known total exceeds what is loaded: commentCount 25 with 20 loaded keeps it
     * on, 20 of 20 turns it off. Any other display value leaves it as is.
     */
    private void checkPullToRefreshEnable() {
        switch (adapter.getCurrentDisplay()) {
            case 0:
                if (adapter.getCommentData() == null || commentCount > adapter.getCommentData().size()) {
                    pullToRefreshListView.setPullLoadEnabled(true);
                } else {
                    pullToRefreshListView.setPullLoadEnabled(false);
                }
                break;
            case 1:
                if (adapter.getFavourData() == null || favourCount > adapter.getFavourData().size()) {
                    pullToRefreshListView.setPullLoadEnabled(true);
                } else {
                    pullToRefreshListView.setPullLoadEnabled(false);
                }
                break;
        }
    }

    /**
     * Slides both underline views to moveX and scales their width by moveXScale at the same time;
     * pivot 0 makes the scale grow from the left edge, so the left edge lands exactly on moveX.
     */
    private void moveTo(int moveX, float moveXScale) {
        ObjectAnimator v_base_line_x = ObjectAnimator.ofFloat(v_base_line, "translationX", moveX);
        ObjectAnimator v_base_line_float_x = ObjectAnimator.ofFloat(v_base_line_float, "translationX", moveX);

        ObjectAnimator v_base_line_x_scale = ObjectAnimator.ofFloat(v_base_line, "scaleX", moveXScale);
        ObjectAnimator v_base_line_float_x_scale = ObjectAnimator.ofFloat(v_base_line_float, "scaleX", moveXScale);

        v_base_line.setPivotX(0);
        v_base_line_float.setPivotX(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(v_base_line_x, v_base_line_float_x, v_base_line_float_x_scale, v_base_line_x_scale);
        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before voice is stopped; headerAdapter must exist, which
        // initAdapter guarantees after onCreate.
        presenter.onDestroyPresenter();
        headerAdapter.stopVoice();
    }

    /**
     * Returns the height left empty below the rows: list height minus the span from the first row
     * to the last visible one, minus the praise strip. Example: list 1800, first top 600, last
     * bottom 1400, strip 200 gives 1800 - 800 - 200 = 800. It returns 0 when either row is not
     * laid out.
     */
    @Override
    public int getSpace() {
        View lastView = listView.getChildAt(listView.getChildCount() - 1);
        View firstView = listView.getChildAt(1);//排除掉header
        if (lastView == null || firstView == null) {
            return 0;
        } else {
            return (listView.getHeight() - (lastView.getBottom() - firstView.getTop())) - header.getHeight();
        }
    }

    /**
     * Handles taps in the post body list: type 1 opens a photo preview over the whole body list at
     * that position, 3 opens a video, 2 and 5003 open a map at the item's coordinates, and other
     * types only stop voice.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (headerAdapter == null) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        headerAdapter.stopVoice();
        ContentBean bean = headerAdapter.getItem(position);
        if (bean != null) {
            switch (bean.getType()) {
                case 1:
                    presenter.openPhotoPreViewActivity(headerAdapter.getData(), position);
                    break;
                case 3:
                    presenter.openVideo(headerAdapter.getItem(position), view);
                    break;
                case 2:
                case 5003:
                    presenter.openMap(bean.getLongitude(), bean.getLatitude());
                    break;
                default:
                    break;
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isGoBack = false;
        // Back-key presses go to the presenter, which decides how to leave; the event is reported
        // as consumed so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            presenter.clickBack();
            isGoBack = true;
        } else {
            isGoBack = super.onKeyDown(keyCode, event);
        }
        return isGoBack;
    }

    @Override
    public void showNoDataView(int id, String content, int width, int height, int imgBgType) {
        // Nothing happens when id is 0 or the empty view is absent. imgBgType -1 uses the
        // customizable background with a bundled fallback for both image and text color; any other
        // value shows resource id.
        if (id != 0 && mNoDataView != null) {
            ImageView iv_empty_bg = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            View view_parent = (View) iv_empty_bg.getParent();
            RelativeLayout.LayoutParams layoutParams_parent = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view_parent.setLayoutParams(layoutParams_parent);
            if (id != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height));
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                iv_empty_bg.setLayoutParams(layoutParams);
                // The margins change the same params object that was just set on the image, so
                // they take effect on its next layout.
                layoutParams.setMargins(0, ScreenUtil.dp2px(120.0F), 0, ScreenUtil.dp2px(44.0F));

                if (imgBgType == -1) {
                    CustomizationUtils.customizationBackground(iv_empty_bg,
                            "m78", R.drawable.icon_empty_non_net);
                } else {
                    iv_empty_bg.setImageResource(id);
                }
            }

            TextView tv_empty_bg = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);

            tv_empty_bg.setTextColor(this.getResources().getColor(R.color.c9));

            LinearLayout.LayoutParams layoutParams_tv = (LinearLayout.LayoutParams) tv_empty_bg.getLayoutParams();
            // Weight 1 lets the text take the remaining height of its LinearLayout parent, keeping
            // its existing width and height.
            LinearLayout.LayoutParams layoutParams_tv1 = new LinearLayout.LayoutParams(layoutParams_tv.width, layoutParams_tv.height, 1.0F);
            layoutParams_tv1.gravity = Gravity.CENTER_HORIZONTAL;
            tv_empty_bg.setLayoutParams(layoutParams_tv1);

            tv_empty_bg.setText(content);
            mContentView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);

            if (imgBgType == -1) {
                CustomizationUtils.customizationBackgroundColor(tv_empty_bg,
                        "67_12_button_text_color", R.color.c5);
            }
        }
    }

    @Override
    public void deleteItemComment() {
        // Deletes the comment whose index the last row tap recorded; without a tap the index is -1
        // and nothing is removed.
        if (item_comment_delete_position != -1) {
            adapter.deleteComment(item_comment_delete_position);
        }
    }

    @Override
    public void updateRecommendView() {
        headerAdapter.updateRecommendView();
    }

    @Override
    public void updateCommentImg(String url) {

    }

    /**
     * 初始化评论的点击事件
     */
    private AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Taps are ignored until the presenter reports it has comments, and only the
                // comment tab (display 0) reacts.
                if (!presenter.hasComment()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                if (headerAdapter != null) {
                    headerAdapter.stopVoice();
                }
                if (adapter.getCurrentDisplay() == 0) {
                    // Converts the list position to an index into the comments: with one header
                    // view, position 3 is comment 2. The raw position is still passed on, because
                    // itemIndex later finds the row view through getFirstVisiblePosition.
                    int index = position - listView.getHeaderViewsCount();
                    List<CommentItemBean> comments = adapter.getCommentData();
                    if (comments != null && index >= 0 && index < comments.size()) {
                        CommentItemBean data = comments.get(index);
                        item_comment_delete_position = index;
                        showCommentInputView(position, data);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Asks the presenter for the next page of the visible tab and ends the pull-up indicator at
     * once, without waiting for the load; new rows arrive through setCommentData or setFavourData.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        presenter.loadDataMore(adapter.getCurrentDisplay());
        refreshView.onPullUpRefreshComplete();
    }

    /**
     * 添加透明状态栏
     */
    private void initStatusBar(int color) {
        // 4.4以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Reads the platform's status bar height, adds a view of that height and color to the
            // decor view, and makes the content fit system windows so it is padded below the now
            // translucent bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            View statusBarView = new View(this);
            // 把状态栏高度的View添加到布局中
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(getResources().getColor(color));

            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusBarView);
            ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            contentView.setFitsSystemWindows(true);
            contentView.setClipToPadding(true);
        }
    }

    @Override
    public void finish() {
        // The presenter sets the activity result first, so it is in place before the activity
        // closes.
        presenter.setResult();
        super.finish();
    }

    @Override
    public void initCommentFrame(String feedId, boolean isTourist) {
        // Stores the negation of the flag; the praise-strip click passes this stored value as
        // "is_tourist". The input bar is shown only when the flag is true.
        mIsTourist = !isTourist;
        // A null feed id falls back to the "feedId" intent extra; the stored feedID later tells
        // the viewer's own comments apart in showCommentInputView.
        if (feedId == null) {
            feedID = getIntent().getStringExtra("feedId");
        }else {
            feedID = feedId;
        }
        if (mView_editView != null) {
            mView_editView.setVisibility(isTourist ? View.VISIBLE : View.GONE);
        }
        if (isTourist) {
            // The input view and its menu are built once; later calls with a true flag reuse them
            // and only update visibility and feedID.
            if (mCommentInputViewForTrendsDetail == null) {
                mCommentInputViewForTrendsDetail = new CommentInputViewForTrendsDetail(RichDetailActivity.this,
                        null, feedId, 256, 257);
                //删除评论
                SpannableString deleteStr = new SpannableString(getResources().getString(R.string.forum_comment_delete));
                deleteStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, deleteStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                List<SpannableString> menuData = new ArrayList<>();
                menuData.add(deleteStr);
                // The menu holds one red delete entry, so position 0 is the only case; it deletes
                // the comment captured by the last tap, and does nothing if that was cleared.
                mCommentFrameMenu = new BottomPopMenu(RichDetailActivity.this, menuData,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                                mCommentFrameMenu.dismiss();
                                switch (position) {
                                    case 0:
                                        if (commentItemBean != null) {
                                            presenter.commentFrameDelMine(mRssid, commentItemBean);
                                        }
                                        break;
                                }
                                NBSEventTraceEngine.onItemClickExit();
                            }
                        }, false);
                mCommentInputViewForTrendsDetail.setLikeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Updates the icon at once, before the presenter answers, and passes false
                        // to disable the button until isFavourHave re-enables it, so repeated taps
                        // cannot send overlapping requests.
                        if (mIfPraise) {
                            changeCommentInputLikeView(false, false);
                            presenter.cancelZan();
                        } else {
                            changeCommentInputLikeView(true, false);
                            presenter.doZan();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mCommentInputViewForTrendsDetail.setShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        presenter.openShare(mCommentInputViewForTrendsDetail.getShareBtn());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mCommentInputViewForTrendsDetail.setViewLocation(new CommentInputView.ICommentInputViewLocationChanged() {

                    @Override
                    public void changeTextLinesBack(int hight) {
                        if (itemIndex >= 0 && commentItemBean != null) {
                            View vParent = listView.getChildAt(itemIndex - listView.getFirstVisiblePosition());
                            if (vParent != null) {
                                int[] location = new int[2];
                                vParent.getLocationOnScreen(location);
                                listView.scrollBy(0, location[1] + vParent.getHeight() - hight);
                            }
                        }
                    }

                    @Override
                    public void openSoftInputBack(int keyBoardHight) {

                        mCommentInputViewForTrendsDetail.changeBtns(true);
                        if (itemIndex >= 0 && commentItemBean != null && click_comments_item) {
                            int duration = 30;
                            View vParent = listView.getChildAt(itemIndex - listView.getFirstVisiblePosition());
                            if (vParent != null) {
                                int[] location = new int[2];
                                vParent.getLocationInWindow(location);
                                int destY = location[1] + vParent.getHeight() - keyBoardHight;
                                listView.smoothScrollBy(destY, duration);
                            }
                        } else {
                            commentItemBean = null;
                            mCommentInputViewForTrendsDetail.setDefaultHint();
                        }
                    }

                    @Override
                    public void closeSoftInputBack(int height) {
                        mCommentInputViewForTrendsDetail.changeBtns(false);
                        if (can_clear_cache) {
                            click_comments_item = false;
                        } else {
                            can_clear_cache = true;
                        }
                    }
                });
                mCommentInputViewForTrendsDetail.setClickView(new CommentInputView.ICommentInputViewClickView() {
                    @Override
                    public void clickAddImg() {
                        // Picking an image closes the keyboard; this keeps the reply target marked
                        // through that close.
                        can_clear_cache = false;
                    }

                    @Override
                    public void clickDelImg() {

                    }

                    @Override
                    public void clickImg() {

                    }

                    @Override
                    public void clickAddEmoji() {

                    }

                    @Override
                    public void clickHeaderIcon() {

                    }

                    @Override
                    public void clickBackground() {
                        mCommentInputViewForTrendsDetail.close();
                    }

                    @Override
                    public void clickSend(String content, String url, TNPFeed commentTNPFeed) {
                        // A null commentItemBean sends a comment on the post itself; otherwise it
                        // replies to that comment.
                        presenter.clickSendComment(content, commentItemBean, url);
                    }
                });
            }
        }
    }

    /**
     * Resets the reply state; itemIndex -1 makes the keyboard callbacks skip scrolling to a row.
     */
    @Override
    public void clearCommentData() {
        itemIndex = -1;
        commentItemBean = null;
        if (mCommentInputViewForTrendsDetail != null) {
            mCommentInputViewForTrendsDetail.setDefault();
        }
        click_comments_item = false;
    }

    @Override
    public void showCommentInputView(int position, CommentItemBean commentItemBean) {
        this.itemIndex = position;
        this.commentItemBean = commentItemBean;
        // Both mCommentFrameMenu and mCommentInputViewForTrendsDetail exist only after
        // initCommentFrame(..., true); before that a tap does nothing. A comment whose feed id matches
        // feedID is the viewer's own, so it gets the delete menu. Any other comment opens a reply
        // to it.
        if (mCommentFrameMenu == null || mCommentInputViewForTrendsDetail == null) {
            return;
        }
        if (commentItemBean.getFeedId().equals(feedID)) {
            mCommentFrameMenu.show();
        } else {
            // Marks the reply as coming from a row tap, so openSoftInputBack scrolls to the row at
            // itemIndex.
            click_comments_item = true;
            mCommentInputViewForTrendsDetail.openReply(0, commentItemBean);
        }
    }

    @Override
    public void dismissCommentInputView() {
        if (mCommentInputViewForTrendsDetail != null) {
            mCommentInputViewForTrendsDetail.close();
        }
    }

    @Override
    public void changeCommentInputLikeView(boolean isLike, boolean clickable) {
        if (mCommentInputViewForTrendsDetail != null) {
            mIfPraise = isLike;
            mCommentInputViewForTrendsDetail.getLikeBtn().setClickable(clickable);
            mCommentInputViewForTrendsDetail.getLikeBtn().setImageResource(isLike ? R.drawable.forum_details_input_praise_done : R.drawable.forum_details_input_praise_undone);
        }
    }

    @Override
    public CommentInputViewForTrendsDetail getCommentFrame() {
        return mCommentInputViewForTrendsDetail;
    }
}
