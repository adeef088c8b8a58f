/*
 * Displays one shared link: a header row with the sharer, the text, the link, the like and comment
 * counts and the likers, placed above a comment ListView, plus a menu button in the title bar. The
 * activity only draws and forwards: every click, back press and lifecycle step goes to
 * LinkBodyContract.Presenter, and the presenter pushes data back through the View methods.
 * mCommentList is the adapter's own backing list, so the comments update by changing it and
 * calling notifyDataSetChanged. mLongPressed ties a long-pressed row to a later deleteItemComment
 * call.
 */
package com.syvero.trends.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.util.DateUtil;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.contract.LinkBodyContract;
import com.syvero.trends.presenter.LinkBodyPresenter;
import com.syvero.trends.router.FeedModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享链接详情: the sharer and what they wrote, the shared link (opened by a tap), the likes and the
 * comments; the bar below comments, likes and shares. Extras: feedId (the viewer), trendsId,
 * shareFeedId, feed, linkbody_type (1: start at the top).
 */
public class LinkBodyActivity extends BaseTitleActivity implements LinkBodyContract.View {

    /**
     * Id of the title bar's right menu item, used again in isShowRightBtn to find its view.
     */
    private static final int RIGHT_ITEM = 1;

    private LinkBodyContract.Presenter mPresenter;
    private ListView mComments;
    private View mHead;
    private ImageView mFeedHead;
    private TextView mFeedTitle;
    private TextView mTime;
    private TextView mSummary;
    private ImageView mLinkIcon;
    private TextView mLinkTitle;
    private TextView mLikeCount;
    private TextView mCommentCount;
    private TextView mFavours;
    private final List<CommentItemBean> mCommentList = new ArrayList<>();
    private ArrayAdapter<CommentItemBean> mCommentAdapter;
    /**
     * Index into mCommentList of the last long-pressed comment; -1 means none.
     */
    private int mLongPressed = -1;

    @Override
    public void initDataFromFront() {
        // mPresenter is set only through setPresenter, so the presenter built here must call it
        // before any click or lifecycle callback reaches mPresenter.
        new LinkBodyPresenter(this, getIntent());
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_link_body_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickBack();
            }
        });
        builder.addRightItem(RIGHT_ITEM, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickRightBtn();
            }
        }, (String) null, R.drawable.common_dot_more_white_vertical_new, null, null, false, false, false, false);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View content = View.inflate(this, R.layout.activity_link_body, null);
        mComments = (ListView) content.findViewById(R.id.link_body_comments);
        mHead = View.inflate(this, R.layout.link_body_head, null);
        mFeedHead = (ImageView) mHead.findViewById(R.id.link_body_feed_head);
        mFeedTitle = (TextView) mHead.findViewById(R.id.link_body_feed_title);
        mTime = (TextView) mHead.findViewById(R.id.link_body_time);
        mSummary = (TextView) mHead.findViewById(R.id.link_body_summary);
        mLinkIcon = (ImageView) mHead.findViewById(R.id.link_body_link_icon);
        mLinkTitle = (TextView) mHead.findViewById(R.id.link_body_link_title);
        mLikeCount = (TextView) mHead.findViewById(R.id.link_body_like_count);
        mCommentCount = (TextView) mHead.findViewById(R.id.link_body_comment_count);
        mFavours = (TextView) mHead.findViewById(R.id.link_body_favours);
        // Added as a non-selectable header, so it takes no item clicks but still counts in list
        // positions.
        mComments.addHeaderView(mHead, null, false);
        // The adapter uses mCommentList itself; super.getView inflates the row and fills the text
        // with toString, and commentText then replaces that text.
        mCommentAdapter = new ArrayAdapter<CommentItemBean>(this, R.layout.link_body_comment_item, R.id.link_body_comment_text, mCommentList) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.link_body_comment_text)).setText(commentText(getItem(position)));
                return row;
            }
        };
        mComments.setAdapter(mCommentAdapter);
        mHead.findViewById(R.id.link_body_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openH5Link();
            }
        });
        mFeedHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFrame();
            }
        });
        mFavours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openLikeListActivity(LinkBodyActivity.this);
            }
        });
        mComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemPosition is not needed here: getItemAtPosition already accounts for the
                // header, so the raw position is used as is.
                mPresenter.showCommentInputView(view, (CommentItemBean) parent.getItemAtPosition(position));
            }
        });
        mComments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-click positions include the header, so subtracting the header count gives
                // the comment index. E.g. with one header, position 3 is mCommentList index 2.
                mLongPressed = position - mComments.getHeaderViewsCount();
                mPresenter.pressLongCommentItem((CommentItemBean) parent.getItemAtPosition(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return content;
    }

    @Override
    public void initDataForActivity() {
        // The menu button starts hidden, and only the presenter can show it again.
        isShowRightBtn(false);
        mPresenter.initDataFromFront(getIntent());
    }

    private static String commentText(CommentItemBean comment) {
        String name = comment.getFeed() == null ? "" : comment.getFeed().getTitle();
        String to = comment.getToFeed() == null ? null : comment.getToFeed().getTitle();
        // E.g. author "Ann", target "Bob" and content "hi" give "Ann 回复 Bob: hi"; without a target
        // the text is "Ann: hi"; with no author, the name part is empty.
        return (TextUtils.isEmpty(to) ? name : name + " 回复 " + to) + ": " + comment.getContent();
    }

    @Override
    public void setPresenter(LinkBodyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void scrollToHeader() {
        mComments.setSelection(0);
    }

    @Override
    public void setSummaryData(String comment, String iconUrl, String title, String createTime) {
        mSummary.setText(comment);
        // An empty comment hides the text line instead of leaving a blank gap.
        mSummary.setVisibility(TextUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);
        mLinkTitle.setText(title);
        // An empty icon URL skips loading, so the view keeps whatever it already shows.
        if (!TextUtils.isEmpty(iconUrl)) {
            ToonImageLoader.getInstance().displayImage(iconUrl, mLinkIcon);
        }
        try {
            // createTime must be a decimal long for DateUtil; null or non-numeric text makes
            // parseLong throw, and the time is left blank.
            mTime.setText(DateUtil.getTime_Circle(Long.parseLong(createTime)));
        } catch (NumberFormatException e) {
            mTime.setText("");
        }
    }

    @Override
    public void setFeedInfo(TNPFeed feed) {
        // A null feed keeps the current name and avatar.
        if (feed == null) {
            return;
        }
        mFeedTitle.setText(feed.getTitle());
        new FeedModuleRouter().showAvatar(feed.getFeedId(), feed.getAvatarId(), mFeedHead);
    }

    @Override
    public void setFavourCount(int count) {
        mLikeCount.setText(getString(R.string.trends_link_body_likes, count));
    }

    @Override
    public void setCommentCount(int count) {
        mCommentCount.setText(getString(R.string.trends_link_body_comments, count));
    }

    @Override
    public void isFavourHave(boolean isFavour) {
        // Only the selected flag changes; the count text stays as setFavourCount set it.
        mLikeCount.setSelected(isFavour);
    }

    @Override
    public void isShowRightBtn(boolean show) {
        // Does nothing while the header or its right item is missing, e.g. when called before the
        // header is built.
        if (mHeader != null && mHeader.getRightItemHolder(RIGHT_ITEM) != null) {
            mHeader.getRightItemHolder(RIGHT_ITEM).getView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refreshCommentData(List<CommentItemBean> comments, String feedId) {
        // The presenter may pass back this same list; clearing it first would empty the source
        // before addAll, so only a different list is copied.
        if (comments != mCommentList) {
            mCommentList.clear();
            mCommentList.addAll(comments);
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFavourData(List<FavourResultBean> favours) {
        StringBuilder names = new StringBuilder();
        for (FavourResultBean favour : favours) {
            if (names.length() > 0) {
                names.append("、");
            }
            // A liker without a loaded feed shows its feedId instead. E.g. Ann, Bob and a bare
            // "f3" give "Ann、Bob、f3"; an empty list hides the line.
            names.append(favour.getFeed() == null ? favour.getFeedId() : favour.getFeed().getTitle());
        }
        mFavours.setText(names);
        mFavours.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void deleteItemComment() {
        // Removes only the comment recorded by the last long press; an index out of range, e.g.
        // after the list was refreshed to fewer comments, is ignored.
        if (mLongPressed >= 0 && mLongPressed < mCommentList.size()) {
            mCommentList.remove(mLongPressed);
            mCommentAdapter.notifyDataSetChanged();
        }
        // Reset so that a second call cannot remove another comment.
        mLongPressed = -1;
    }

    @Override
    public void commentListScroll(int dy, int duration) {
        mComments.smoothScrollBy(dy, duration);
    }

    @Override
    public void showNoDataView(int drawableId, String text, int width, int height, int state) {
        // Forwards to the four-argument showNoDataView and drops the state argument.
        showNoDataView(drawableId, text, width, height);
    }

    @Override
    public void showDelDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.trends_link_body_delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.trends_comment_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button reaches the presenter; the negative one just
                        // closes the dialog.
                        mPresenter.clickDelDialogSureBtn();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to the presenter after the base
        // handling.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if the presenter finishes it.
        mPresenter.clickBack();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown runs.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
