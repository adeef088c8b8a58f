/*
 * Shows one trend as a passive view: it binds the layout's widgets, passes every user action
 * (back, menu, like, comment, read, names, media, forum) to a RichDetailPresenter, and redraws
 * itself when its set methods are called with data. The steps must run in order: initDataFromFront
 * reads rssId and visit_feedId, onCreateHeader and onCreateContentView bind the views, and
 * initDataForActivity creates the presenter and gives it the intent. The click listeners call
 * mPresenter when clicked, so they depend on that last step. mIsLiked mirrors the like button,
 * mCommentItems maps comment rows back to their beans, and mReplyTo records which comment a draft
 * answers. The comment input view is built the first time it opens and reused after that.
 */
package com.syvero.trends.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.content.util.DateUtil;
import com.syvero.content.widget.appendix.CommentsBean;
import com.syvero.content.widget.appendix.CommentsPanel;
import com.syvero.content.widget.appendix.ThumbsBean;
import com.syvero.content.widget.appendix.ThumbsPanel;
import com.syvero.content.widget.commentinput.CommentInputView;
import com.syvero.content.widget.commentinput.CommentInputViewForListView;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.trends.R;
import com.syvero.trends.bean.CommentItemBean;
import com.syvero.trends.bean.ContentBean;
import com.syvero.trends.bean.FavourResultBean;
import com.syvero.trends.bean.ReadReceiptListResult;
import com.syvero.trends.bean.TrendsGetDetailResult;
import com.syvero.trends.contract.RichDetailContract;
import com.syvero.trends.presenter.RichDetailPresenter;
import com.syvero.trends.router.FeedModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * A trend's detail (the view of RichDetailPresenter): its author, content, place, likes, read
 * receipts and comments, with liking, commenting, replying and the arrow menu. Extras: rssId,
 * trendsId, visit_feedId, visit_type, entry_type.
 */
public class RichDetailActivity extends BaseTitleActivity implements RichDetailContract.View {

    /**
     * Request codes given to the comment input view; their results come back through
     * onActivityResult, which passes every code to the presenter.
     */
    private static final int REQ_PHOTO = 0x200;
    private static final int REQ_CAMERA = 0x201;

    private RichDetailContract.Presenter mPresenter;
    private ScrollView mScrollView;
    private TextView mFeedTitle;
    private TextView mTime;
    private TextView mTitle;
    private LinearLayout mContent;
    private TextView mLocation;
    private TextView mForum;
    private CheckBox mReadButton;
    private TextView mReadList;
    private TextView mFavourCount;
    private ThumbsPanel mFavours;
    private TextView mCommentCount;
    private CommentsPanel mComments;
    private TextView mLikeButton;
    private CommentInputViewForListView mCommentFrame;
    private Header mHeader;
    /**
     * Decides whether a tap on the like button cancels or adds a like; resetZan keeps it in step
     * with the button.
     */
    private boolean mIsLiked;
    private String mRssId;
    private String mFeedId;
    /**
     * The list last given to setCommentData (empty until then); itemOf looks up the bean behind a
     * clicked panel row here.
     */
    private List<CommentItemBean> mCommentItems = new ArrayList<>();
    /**
     * Null means the next comment goes to the trend itself; openCommentFrame sets it and
     * clearCommentData resets it.
     */
    private CommentItemBean mReplyTo;

    @Override
    public void initDataFromFront() {
        // Without extras mRssId and mFeedId stay null; mFeedId is also the comment frame's feed
        // and the sender used when the frame reports none.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mRssId = extras.getString("rssId");
            mFeedId = extras.getString("visit_feedId");
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_detail_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickBack();
            }
        });
        // This is the header's only right button, so isShowDelBtn's getRightItemHolder(0) refers
        // to it.
        builder.setRightButton("···", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickRightBtn();
            }
        });
        // Kept so isShowDelBtn can later show or hide the right button.
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_rich_detail, null);
        mScrollView = (ScrollView) view.findViewById(R.id.rich_detail_scroll);
        mFeedTitle = (TextView) view.findViewById(R.id.rich_detail_feed_title);
        mTime = (TextView) view.findViewById(R.id.rich_detail_time);
        mTitle = (TextView) view.findViewById(R.id.rich_detail_title);
        mContent = (LinearLayout) view.findViewById(R.id.rich_detail_content);
        mLocation = (TextView) view.findViewById(R.id.rich_detail_location);
        mForum = (TextView) view.findViewById(R.id.rich_detail_forum);
        mReadButton = (CheckBox) view.findViewById(R.id.rich_detail_read);
        mReadList = (TextView) view.findViewById(R.id.rich_detail_read_list);
        mFavourCount = (TextView) view.findViewById(R.id.rich_detail_favour_count);
        mFavours = (ThumbsPanel) view.findViewById(R.id.rich_detail_favours);
        mCommentCount = (TextView) view.findViewById(R.id.rich_detail_comment_count);
        mComments = (CommentsPanel) view.findViewById(R.id.rich_detail_comments);
        mLikeButton = (TextView) view.findViewById(R.id.rich_detail_like);
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice uses the current state; the button itself changes only when resetZan
                // is called, not on this tap.
                if (mIsLiked) {
                    mPresenter.cancelZan();
                } else {
                    mPresenter.doZan();
                }
            }
        });
        view.findViewById(R.id.rich_detail_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null target opens the input for a comment on the trend rather than a reply.
                openCommentFrame(null);
            }
        });
        mReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox flips its own check mark on the tap; setReadButtonChecked sets the
                // state the presenter decides.
                mPresenter.doRead();
            }
        });
        mFeedTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFrame();
            }
        });
        mFavours.setOnNameClickListener(new ThumbsPanel.OnNameClickListener() {
            @Override
            public void click(String feedId) {
                mPresenter.openFrameWithFeedId(feedId);
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        // From here on mPresenter is non-null, and the presenter is given the same intent the
        // extras were read from.
        setPresenter(new RichDetailPresenter(this));
        mPresenter.initData(getIntent());
        // A to_comment extra opens the comment input right away, as a comment on the trend.
        if (getIntent().getBooleanExtra("to_comment", false)) {
            openCommentFrame(null);
        }
    }

    @Override
    public void setPresenter(RichDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void setDetailData(TrendsGetDetailResult detail) {
        mTitle.setText(detail.getContentTitle());
        // An empty or null title hides the view so it takes no space.
        mTitle.setVisibility(TextUtils.isEmpty(detail.getContentTitle()) ? View.GONE : View.VISIBLE);
        // Old views are removed first, so calling this again rebuilds the content instead of
        // adding a second copy.
        mContent.removeAllViews();
        // A null content list is treated as empty, leaving the content area blank.
        final List<ContentBean> beans = detail.getDetailContent() == null ? new ArrayList<ContentBean>() : detail.getDetailContent();
        final List<ContentBean> pictures = new ArrayList<>();
        // This first pass collects only type 1 pictures, so the preview index counts pictures
        // alone. For example, with [text, picture A, video, picture B], tapping B opens the
        // preview at index 1.
        for (ContentBean bean : beans) {
            if (bean.getType() == 1) {
                pictures.add(bean);
            }
        }
        for (final ContentBean bean : beans) {
            switch (bean.getType()) {
                case 0:
                    TextView text = new TextView(this);
                    text.setText(bean.getText());
                    mContent.addView(text);
                    break;
                case 1:
                // Types 1 and 3 share the image view; the tap handler then sends type 3 to
                // openVideo and type 1 to the picture preview.
                case 3:
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    // adjustViewBounds keeps the picture's aspect ratio while the height is capped
                    // at 600 pixels.
                    image.setMaxHeight(600);
                    ToonImageLoader.getInstance().displayImage(bean.getImageUrl(), image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getType() == 3) {
                                mPresenter.openVideo(bean, v);
                            } else {
                                mPresenter.openPhotoPreViewActivity(pictures, pictures.indexOf(bean));
                            }
                        }
                    });
                    mContent.addView(image);
                    break;
                case 2:
                    TextView place = new TextView(this);
                    place.setText(bean.getLocation());
                    place.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Longitude is passed before latitude.
                            mPresenter.openMap(bean.getLongitude(), bean.getLatitude());
                        }
                    });
                    mContent.addView(place);
                    break;
                case 4:
                    VoicePlayView voice = new VoicePlayView(this);
                    voice.setVoice(bean.getResUrl(), bean.getDuration());
                    mContent.addView(voice);
                    break;
                // Unknown types add nothing, so they are skipped silently.
                default:
                    break;
            }
        }
        // the forum the trend was posted to opens its home page
        final TrendsGetDetailResult.ForumInfo forum = detail.getForumInfo();
        // Hidden when there is no forum; the listener is only set when a forum exists.
        mForum.setVisibility(forum == null ? View.GONE : View.VISIBLE);
        if (forum != null) {
            mForum.setText(forum.getForumName());
            mForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.toGroup(forum.getForumId());
                }
            });
        }
        // A null likeStatus or any value other than 1 counts as not liked.
        mIsLiked = detail.getLikeStatus() != null && detail.getLikeStatus() == 1;
        resetZan(mIsLiked, false);
        // Null counts are shown as 0.
        setFavourCount(detail.getLikeCount() == null ? 0 : detail.getLikeCount());
        setCommentCount(detail.getCommentCount() == null ? 0 : detail.getCommentCount());
    }

    @Override
    public void setFeedData(TNPFeed feed, Long createTime) {
        // A missing feed leaves the title empty; createTime goes to DateUtil unchanged.
        mFeedTitle.setText(feed == null ? "" : feed.getTitle());
        mTime.setText(DateUtil.getTime_Circle(createTime));
    }

    @Override
    public void setLocation(String address, String location) {
        mLocation.setText(address);
        // Only the address is shown, and an empty address hides the view.
        mLocation.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCommentCount(int count) {
        mCommentCount.setText(getString(R.string.trends_detail_comment_count, count));
    }

    @Override
    public void setCommentData(List<CommentItemBean> comments) {
        // The given list itself is kept, not a copy, and itemOf searches it later; null becomes an
        // empty list.
        mCommentItems = comments == null ? new ArrayList<CommentItemBean>() : comments;
        List<CommentsBean> rows = new ArrayList<>();
        for (CommentItemBean item : mCommentItems) {
            CommentsBean row = new CommentsBean();
            row.setCommentId(item.getCommentId());
            row.setFromFeedId(item.getFeedId());
            // The sender's name falls back to its feedId when no feed is attached; the target name
            // stays unset when toFeed is missing.
            row.setFromName(item.getFeed() == null ? item.getFeedId() : item.getFeed().getTitle());
            row.setToFeedId(item.getToFeedId());
            if (item.getToFeed() != null) {
                row.setToName(item.getToFeed().getTitle());
            }
            row.setContent(item.getContent());
            rows.add(row);
        }
        mComments.addItems(rows, true);
    }

    @Override
    public void deleteItemComment() {
        // After a delete, the comments are loaded again through the presenter with 0 rather than
        // the row being removed here.
        mPresenter.loadDataMore(0);
    }

    @Override
    public void clearCommentData() {
        // Resets the reply target so the next send is a comment on the trend; the frame is only
        // reset if it has ever been built.
        mReplyTo = null;
        if (mCommentFrame != null) {
            mCommentFrame.setDefault();
        }
    }

    @Override
    public void setFavourCount(int count) {
        mFavourCount.setText(getString(R.string.trends_detail_like_count, count));
    }

    @Override
    public void setFavourData(List<FavourResultBean> favours) {
        List<ThumbsBean> thumbs = new ArrayList<>();
        if (favours != null) {
            for (FavourResultBean favour : favours) {
                ThumbsBean thumb = new ThumbsBean();
                thumb.setFeedId(favour.getFeedId());
                // Same fallback as comments: with no feed, the feedId is shown as the name.
                thumb.setUserName(favour.getFeed() == null ? favour.getFeedId() : favour.getFeed().getTitle());
                thumbs.add(thumb);
            }
        }
        mFavours.updateAllThumbs(thumbs, null);
    }

    @Override
    public void resetZan(boolean isZan, boolean isAnim) {
        // Updating mIsLiked here keeps the next like tap choosing the right presenter call.
        mIsLiked = isZan;
        mLikeButton.setText(isZan ? R.string.trends_detail_liked : R.string.trends_detail_like);
        mLikeButton.setSelected(isZan);
    }

    @Override
    public void changeCommentInputLikeView(boolean isLike, boolean isShow) {
        // Routed through resetZan, so the like state and button stay the same thing.
        resetZan(isLike, false);
    }

    @Override
    public CommentInputViewForListView getCommentFrame() {
        return mCommentFrame;
    }

    private void openCommentFrame(CommentItemBean replyTo) {
        // Set on every open, even when the frame already exists, because clickSend reads mReplyTo
        // only at send time.
        mReplyTo = replyTo;
        if (mCommentFrame == null) {
            // The frame is built for the visiting card; if the router finds no feed, a bare
            // TNPFeed carrying only mFeedId is used.
            TNPFeed feed = new FeedModuleRouter().getFeedById(mFeedId);
            if (feed == null) {
                feed = new TNPFeed();
                feed.setFeedId(mFeedId);
            }
            mCommentFrame = new CommentInputViewForListView(this, null, feed, REQ_PHOTO, REQ_CAMERA);
            // Only a tap on the background (which closes the input) and send are handled; the
            // other callbacks do nothing.
            mCommentFrame.setClickView(new CommentInputView.ICommentInputViewClickView() {
                @Override
                public void clickHeaderIcon() {
                }

                @Override
                public void clickImg() {
                }

                @Override
                public void clickAddImg() {
                }

                @Override
                public void clickAddEmoji() {
                }

                @Override
                public void clickBackground() {
                    dismissCommentInputView();
                }

                @Override
                public void clickDelImg() {
                }

                @Override
                public void clickSend(String txt, String imgUrl, TNPFeed currentFeed) {
                    // If the frame reports no current feed, the visiting feedId is the sender;
                    // mReplyTo is read now, so the latest reply target applies.
                    mPresenter.commentFrameSend(txt, imgUrl, mRssId,
                            currentFeed == null ? mFeedId : currentFeed.getFeedId(), mReplyTo);
                }
            });
        }
        // The hint is reset on every open, so a reply target from an earlier open does not stay on
        // screen.
        mCommentFrame.setDefaultHint();
        mCommentFrame.open(0);
    }

    @Override
    public void dismissCommentInputView() {
        if (mCommentFrame != null) {
            mCommentFrame.close();
        }
    }

    @Override
    public int getEditMode() {
        // Always 0 for this screen.
        return 0;
    }

    @Override
    public void isShowDelBtn(boolean show) {
        // Guarded because the header may not be built yet or may have no right item.
        if (mHeader != null && mHeader.getRightItemHolder(0) != null) {
            mHeader.getRightItemHolder(0).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void registerOnItemClickListener(boolean register) {
        // register false sets a null listener, so comment taps and long presses stop until it is
        // registered again.
        mComments.setOnCommentClickListener(!register ? null : new CommentsPanel.OnCommentClickListener() {
            @Override
            public void longClickComment(CommentsBean bean) {
                // Panel rows carry only ids, so the full bean is found through itemOf; a row with
                // an unknown id is ignored.
                CommentItemBean item = itemOf(bean);
                if (item != null) {
                    mPresenter.pressLongCommentItem(item);
                }
            }

            @Override
            public void clickComment(TextView textView, CommentsBean bean) {
                CommentItemBean item = itemOf(bean);
                if (item != null) {
                    // Tapping a comment opens the input as a reply to it.
                    openCommentFrame(item);
                }
            }

            @Override
            public void clickUserName(String feedId) {
                mPresenter.openFrameWithFeedId(feedId);
            }

            @Override
            public void clickImageText(String imageUrl, int imageWidth, int imageHeight) {
            }
        });
    }

    private CommentItemBean itemOf(CommentsBean bean) {
        // A linear search by commentId; the first match wins, and TextUtils.equals counts two null
        // ids as equal.
        for (CommentItemBean item : mCommentItems) {
            if (TextUtils.equals(item.getCommentId(), bean.getCommentId())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void scrollToHeader() {
        // Scrolls the whole detail back to its top.
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void setReadButtonVisible(boolean visible) {
        mReadButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadButtonChecked(boolean checked) {
        mReadButton.setChecked(checked);
        // Once checked the button is disabled, so the user cannot uncheck it or send the read
        // again.
        mReadButton.setEnabled(!checked);
    }

    @Override
    public void setReadListVisible(boolean visible) {
        mReadList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadListData(List<ReadReceiptListResult> readList) {
        // The text starts with the formatted count of read receipts and then adds each reader
        // after a space, using the feedId when no feed is attached; for example, readers A and B
        // give the count followed by " A B".
        StringBuilder names = new StringBuilder(getString(R.string.trends_detail_read_count, readList == null ? 0 : readList.size()));
        if (readList != null) {
            for (ReadReceiptListResult read : readList) {
                names.append(' ').append(read.getFeed() == null ? read.getFeedId() : read.getFeed().getTitle());
            }
        }
        mReadList.setText(names);
    }

    @Override
    public void showNoDataView(int imageId, String text, int width, int height, int state) {
        // The state argument is dropped; the base class's four-argument version draws the view.
        showNoDataView(imageId, text, width, height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then every request code, including the comment frame's, goes to the
        // presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen is left to the presenter's
        // clickBack, the same as the header's back button.
        mPresenter.clickBack();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
