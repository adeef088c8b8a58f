/*
 * Declares the three roles of the post detail screen. The View is driven by the presenter to
 * render the body, likes, comments, recommendations and the comment input. The Presenter receives
 * the screen's clicks, the launching intent and activity results. The Model holds the Rx calls for
 * the post, its comments, its likes and the viewer's relation to the forum. Data goes from Model
 * observables through the Presenter into View setters, and user actions come back through
 * Presenter methods.
 */
package com.syvero.forum.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syvero.forum.bean.CommentAddInput;
import com.syvero.forum.bean.CommentDeleteInput;
import com.syvero.forum.bean.CommentInput;
import com.syvero.forum.bean.CommentItemBean;
import com.syvero.forum.bean.CommentResult;
import com.syvero.forum.bean.ContentBean;
import com.syvero.forum.bean.ContentStatusOutput;
import com.syvero.forum.bean.DetailContentOutput;
import com.syvero.forum.bean.DetailedContentInput;
import com.syvero.forum.bean.FavourInput;
import com.syvero.forum.bean.FavourResult;
import com.syvero.forum.bean.FavourResultBean;
import com.syvero.forum.bean.PermissionBean;
import com.syvero.forum.bean.RecommendOutput;
import com.syvero.forum.bean.TrendsLikeInput;
import com.syvero.forum.bean.TrendsLikeResult;
import com.syvero.forum.view.CommentInputViewForTrendsDetail;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * 小组帖子详情：正文、评论、点赞、推荐，以及置顶、加精、收藏、删除
 */
public interface RichDetailContract {

    interface View extends IBaseExtraView<Presenter> {

        void setSendClickAble(boolean enable);

        void setDefaultCommentInputView();

        /**
         * status is a boxed Integer, so implementations must handle null before unboxing it.
         */
        void setFavourStatus(String userId, Integer status);

        void upDateRichDetailBody();

        Activity getActivity();

        void setRightBtnShowState(boolean isCollect);

        /**
         * The body arrives as an ordered list of ContentBean blocks, together with the content id
         * and isHot as a String.
         */
        void setDetailData(List<ContentBean> contentBean, String contentId, String isHot);

        void isFavourHave(boolean isHave);

        /**
         * The first flag is the like state; the second says whether the like control should accept
         * taps.
         */
        void resetZan(boolean isZan, boolean ifCanUse);

        void setFavourData(List<FavourResultBean> favourData);

        void setCommentData(List<CommentItemBean> commentData);

        void scrollToHeader();

        void setFeedData(TNPFeed tnpFeed);

        void setShareCardFeedInfo(TNPFeed tnpFeed);

        void setForumInfoLevel(String levelName);

        void setForumInfoName(String forumName);

        void setTopicTypeInfo(String topicTypeId, String topicTypeName);

        void setCommentInputShowState(boolean mIsToonUser, TNPFeed tnpFeed);

        void openCommentInput(String recomment, CommentItemBean data);

        void setScrollToHeader();

        void setCommentCount(int commentCount);

        void showNoDataView(int id, String content, int width, int height, int imgBgType);

        void deleteItemComment();

        void updateRecommendView();

        void updateCommentImg(String url);

        void initCommentFrame(String feedId, boolean isTourist);

        void clearCommentData();

        void showCommentInputView(int position, CommentItemBean commentItemBean);

        void dismissCommentInputView();

        void changeCommentInputLikeView(boolean isLike, boolean clickable);

        /**
         * Gives the presenter direct access to the comment input frame, beyond the setter methods
         * above.
         */
        CommentInputViewForTrendsDetail getCommentFrame();
    }

    interface Presenter extends IBasePresenter {

        boolean hasComment();

        void buriedPointComment();

        void setResult();

        void setEssential();

        void openForumMainActivity(String forumId);

        void openTopicMixActivity();

        /**
         * Receives the launching intent, from which the presenter takes what it needs to load the
         * post.
         */
        void initData(Intent intent);

        void doZan();

        void cancelZan();

        void openShare(android.view.View clickView);

        /**
         * The view forwards its activity results here unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void openPhotoPreViewActivity(List<ContentBean> items, int current);

        void openMap(String longitude, String latitude);

        void openVideo(ContentBean video, android.view.View view);

        void loadDataMore(int display);

        void clickBack();

        void clickRightBtn();

        void clickCommentListItem(CommentItemBean comment);

        void clickSendComment(String content, CommentItemBean toComment, String imgUrl);

        void clickDelCommentImg();

        void openRecommend(RecommendOutput bean);

        void commentDelete(String commentId);

        void openFrame(String target_feed_id);

        void commentFrameDelMine(String commentRssId, CommentItemBean commentItemBean);

        /**
         * Receives the EditText itself as well as its text, together with both rss ids and the
         * comment being answered.
         */
        void commentFrameSend(String s, String imgUrl, String fromRssId, String toRssId, CommentItemBean commentsBean,
                              EditText commentEdittext);
    }

    interface Model {

        Observable<DetailContentOutput> getDetailContentById(DetailedContentInput input);

        Observable<CommentResult> getCommentList(CommentInput input);

        Observable<FavourResult> getFavourList(FavourInput input);

        /**
         * The only model call that takes a bare forum id instead of an input bean.
         */
        Observable<PermissionBean> getRelationWithForum(String forumId);

        /**
         * doLike and cancelLike share one input and one result type, so the input alone identifies
         * the post and the liker.
         */
        Observable<TrendsLikeResult> doLike(TrendsLikeInput input);

        Observable<TrendsLikeResult> cancelLike(TrendsLikeInput input);

        /**
         * Adding and deleting a comment both answer with a ContentStatusOutput rather than the
         * updated comment list.
         */
        Observable<ContentStatusOutput> addComment(CommentAddInput input);

        Observable<ContentStatusOutput> deleteComment(CommentDeleteInput input);
    }
}
