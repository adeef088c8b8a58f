/*
 * Declares the topic list screen. View constants name intent keys and topic type codes. The Model
 * loads further pages as an rx Observable of a MetaBean and MyTopicBeanOutput pair, and sends
 * viewer and card-change requests as maps. The Presenter handles paging, likes, sharing, avatars
 * and detail opening, and results reach the View through load-more callbacks and per-position like
 * feedback.
 */
package com.syvero.forum.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.MyTopicBeanInput;
import com.syvero.forum.bean.MyTopicBeanOutput;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.solbeto.router.Resolve;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MyTopicContract {
    interface View extends IBaseExtraView<Presenter> {

        /**
         * Interface fields are implicitly public static final, so these keys are shared constants
         * read as MyTopicContract.View.KEY_TOPIC_FEED and so on.
         */
        String KEY_TOPIC_FEED = "feedId";
        String KEY_TOPIC_GROUP_FEEDID = "groupFeedId";

        String KEY_TOPIC_TYPE = "topicType";

        String KEY_TOPIC_REFINE_NAMED = "named";
        /**
         * Topic type codes, TOPIC being 0 and TOPIC_REFINE being 2, compared with getTopicType and
         * the topicType arguments; they are compile-time constants, so changing one changes what
         * every caller compares against.
         */
        int TOPIC = 0;
        int TOPIC_REFINE = 2;
        boolean TOPIC_REFINE_NAMED = false;

        void onLoadMoreSuccess(MyTopicBeanOutput myTopicBeanOutput);

        void onLoadMoreError(String msg);

        void showNoData();

        void isHasMoreData(int size);

        int getTopicType();

        void updateLikeComment(List<TrendsHomePageListItem> dataList);

        /**
         * Receives a row position with the PraiseBean, matching the position argument that
         * doLikeAndCancel takes.
         */
        void onDoLikeAndCancelFeedBack(int pos, PraiseBean commentNumBean);

        void onRefreshTopicStatusCallback(GetLikeCommentNumOutPut getLikeCommentNumOutPut, int topicType);

    }

    interface Model {
        void topicViewer(Map<String, Object> map);

        /**
         * Takes a Resolve as well as the map, so its outcome comes back through Resolve, since the
         * method returns nothing.
         */
        void changeCard(Map<String, Object> map, Resolve resolve);

        void forumViewer(Map<String, Object> map);

        <E extends MyTopicBeanInput> Observable<Pair<MetaBean, MyTopicBeanOutput>> loadMore(E input);

    }

    interface Presenter extends IBasePresenter {
        /**
         * final on an interface method parameter does not bind implementations; each
         * implementation declares its own modifiers.
         */
        void refreshTopicStatus(String feedId, final List<String> groupFeedIds, int topicType);

        void loadMore(String feedId, String typeId, String lastFeedId);

        void onRichDetailOpenClick(Activity activity, String topicFeedId, String groupFeedId, String viewerId);

        void changeCard(android.view.View view, String chatId, boolean isDefault, Resolve resolve);

        void topicViewer(String shareTopic);

        void showAvatar(String userId, String cardId, ImageView avatar, ToonDisplayImageConfig toonDisplayImageConfig);

        void forumViewer(String forumId);

        void shareSelect(Activity activity, String title, String content, android.view.View view, String topicFeedId, String coverPic, String linkUrl);

        void doLikeAndCancel(String feedId,String cardId,String groupFeedId,String title,int praiseType,int position,List<TrendsHomePageListItem> addData);

        /**
         * Reports through a ModelListener instead of a return value, so the converted items arrive
         * asynchronously.
         */
        void getFeedInfos(List<ToonTrends> toonTrendses, ModelListener<List<TrendsHomePageListItem>> listener);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
