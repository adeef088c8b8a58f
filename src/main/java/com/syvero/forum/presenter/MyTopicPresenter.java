/*
 * Backs a topic list whose kind comes from view.getTopicType(), which selects the MyTopicModel
 * used for paging and navigation. Posts are loaded a page at a time by the last id, and
 * getFeedInfos then joins each post to its author's card. Likes, like and comment counts, sharing,
 * and opening posts, forums or cards go through LikeShareModel, SharePanelBuilder,
 * FeedModuleRouter and the model. Every request is added to one CompositeSubscription so
 * onDestroyPresenter can cancel them together, and callbacks check mView before touching the
 * screen.
 */
package com.syvero.forum.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.widget.ImageView;

import com.solbeto.router.Resolve;
import com.syvero.forum.bean.GetLikeCommentNumInput;
import com.syvero.forum.bean.GetLikeCommentNumOutPut;
import com.syvero.forum.bean.MyTopicBeanInput;
import com.syvero.forum.bean.MyTopicBeanOutput;
import com.syvero.forum.bean.PraiseBean;
import com.syvero.forum.bean.PraiseInput;
import com.syvero.forum.bean.ToonTrends;
import com.syvero.forum.bean.TrendsHomePageListItem;
import com.syvero.forum.contract.MyTopicContract;
import com.syvero.forum.model.LikeShareModel;
import com.syvero.forum.model.MyTopicModel;
import com.syvero.forum.router.FeedModuleRouter;
import com.syvero.forum.utils.SharePanelBuilder;
import com.syvero.forum.utils.TrendsModelUtil;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的帖子（topicType 0）与小组的精华帖（topicType 2）：按页取帖子并配上作者名片，点赞、刷新计数、分享、打开帖子
 */
public class MyTopicPresenter implements MyTopicContract.Presenter {

    /**
     * Rows asked for per page, passed as a string to setLine.
     */
    private static final String PAGE_SIZE = "20";

    private MyTopicContract.View mView;
    private final MyTopicContract.Model mModel;
    /**
     * Holds every request in flight. clear() unsubscribes them but, unlike unsubscribe(), leaves
     * the container usable for new requests.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public MyTopicPresenter(MyTopicContract.View view) {
        mView = view;
        // The topic type is read once here, so the model stays fixed for this presenter's life.
        mModel = new MyTopicModel(view.getTopicType());
        // The presenter registers itself with the view, so the view needs no separate setter call.
        view.setPresenter(this);
    }

    @Override
    public void refreshTopicStatus(String feedId, List<String> contentIds, final int position) {
        GetLikeCommentNumInput input = new GetLikeCommentNumInput();
        input.setFeedId(feedId);
        input.setIdList(contentIds);
        // Counts come back as a list, but only the first entry is passed on, paired with the row
        // position the caller gave. Errors and empty lists send nothing to the view.
        mSubscription.add(new LikeShareModel().getLikeCommentNum(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GetLikeCommentNumOutPut>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<GetLikeCommentNumOutPut> counts) {
                        if (mView != null && counts != null && !counts.isEmpty()) {
                            mView.onRefreshTopicStatusCallback(counts.get(0), position);
                        }
                    }
                }));
    }

    /**
     * @param feedId     我的名片（精华帖时为看的人的名片）
     * @param groupFeedId 小组
     * @param lastId     上一页最后一条帖子，空时从最新的开始
     */
    @Override
    public void loadMore(String feedId, String groupFeedId, String lastId) {
        MyTopicBeanInput input = new MyTopicBeanInput();
        input.setFeedId(feedId);
        input.setGroupFeedId(groupFeedId);
        // Only null becomes "0", which asks for the first page; an empty string is sent unchanged.
        // The next page is asked for with the last post's id.
        input.setEndId(lastId == null ? "0" : lastId);
        input.setLine(PAGE_SIZE);
        mSubscription.add(mModel.loadMore(input)
                .flatMap(new Func1<Pair<MetaBean, MyTopicBeanOutput>, Observable<MyTopicBeanOutput>>() {
                    @Override
                    public Observable<MyTopicBeanOutput> call(Pair<MetaBean, MyTopicBeanOutput> pair) {
                        // Reduces the model's meta-and-output pair to a stream of just the output,
                        // which is what the subscriber below handles.
                        return TrendsModelUtil.toObservable(pair);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyTopicBeanOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // An RxError shows its own message; any other error shows its
                            // toString.
                            mView.onLoadMoreError(e instanceof RxError ? ((RxError) e).message : String.valueOf(e));
                        }
                    }

                    @Override
                    public void onNext(MyTopicBeanOutput output) {
                        if (mView != null) {
                            // A null page is replaced by an empty output, so the view never
                            // receives null on success.
                            mView.onLoadMoreSuccess(output == null ? new MyTopicBeanOutput() : output);
                        }
                    }
                }));
    }

    @Override
    public void onRichDetailOpenClick(Activity activity, String contentId, String forumId, String viewerId) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("contentId", contentId);
        map.put("forumId", forumId);
        // The viewer's card goes in as "feedId"; the model opens the detail page from this map.
        map.put("feedId", viewerId);
        mModel.topicViewer(map);
    }

    @Override
    public void changeCard(android.view.View view, String feedId, boolean isDefault, Resolve resolve) {
        Map<String, Object> map = new HashMap<>();
        map.put("activity", view.getContext());
        map.put("view", view);
        map.put("feedId", feedId);
        mModel.changeCard(map, resolve);
    }

    /**
     * @param shareTopic 帖子 id
     */
    @Override
    public void topicViewer(String shareTopic) {
        if (mView != null) {
            // Opened from a shared post id alone, so the forum and the viewer card are null.
            onRichDetailOpenClick((Activity) mView.getContext(), shareTopic, null, null);
        }
    }

    @Override
    public void showAvatar(String userId, String cardId, ImageView avatar, ToonDisplayImageConfig toonDisplayImageConfig) {
        new FeedModuleRouter().showAvatar(cardId, null, avatar);
    }

    @Override
    public void forumViewer(String forumId) {
        if (mView != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("activity", mView.getContext());
            map.put("forumId", forumId);
            mModel.forumViewer(map);
        }
    }

    /**
     * The screen passes the post's rssId, the sharing card, the clicked view, the post and its
     * forum's id and name (in the places the contract names title, content, view, topicFeedId,
     * coverPic and linkUrl).
     */
    @Override
    public void shareSelect(Activity activity, String rssId, String visitFeedId, android.view.View view, String contentId,
                            String groupId, String groupName) {
        // The returned subscription is kept so that closing the screen also cancels a share in
        // progress.
        mSubscription.add(SharePanelBuilder.getInstance().share(rssId, visitFeedId, view, activity, contentId, groupId,
                groupName));
    }

    /**
     * Likes the post contentId with the card feedId, or takes the like back when likeStatus is 1.
     */
    @Override
    public void doLikeAndCancel(String contentId, String feedId, String groupFeedId, String title, int likeStatus,
                                final int position, List<TrendsHomePageListItem> addData) {
        PraiseInput input = new PraiseInput();
        input.setContentId(contentId);
        // The request takes a list of liking cards; only this one card is sent.
        input.setFeedId(Collections.singletonList(feedId));
        input.setGroupFeedId(groupFeedId);
        mSubscription.add(new LikeShareModel().doLikeAndCancel(input, likeStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PraiseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // A failure reports null for the row, which the view can tell apart
                            // from a PraiseBean result.
                            mView.onDoLikeAndCancelFeedBack(position, null);
                        }
                    }

                    @Override
                    public void onNext(PraiseBean praiseBean) {
                        if (mView != null) {
                            mView.onDoLikeAndCancelFeedBack(position, praiseBean);
                        }
                    }
                }));
    }

    /**
     * The posts as list rows, each with its author's card (fetched once a card).
     */
    @Override
    public void getFeedInfos(final List<ToonTrends> posts, final ModelListener<List<TrendsHomePageListItem>> listener) {
        // The LinkedHashSet keeps each author's card id once, in order of first appearance. For
        // example, ten posts by two authors ask for two cards.
        LinkedHashSet<String> feedIds = new LinkedHashSet<>();
        for (ToonTrends post : posts) {
            feedIds.add(post.getFrom());
        }
        mSubscription.add(new FeedModuleRouter().obtainFeedList(new ArrayList<>(feedIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the card lookup fails, the rows are still delivered, each without a
                        // card, so the posts show either way.
                        listener.onSuccess(rows(posts, new HashMap<String, TNPFeed>()));
                    }

                    @Override
                    public void onNext(List<TNPFeed> feeds) {
                        Map<String, TNPFeed> byId = new HashMap<>();
                        if (feeds != null) {
                            for (TNPFeed feed : feeds) {
                                // Keyed by feedId; if the same id comes back twice, the last card
                                // wins.
                                byId.put(feed.getFeedId(), feed);
                            }
                        }
                        listener.onSuccess(rows(posts, byId));
                    }
                }));
    }

    private static List<TrendsHomePageListItem> rows(List<ToonTrends> posts, Map<String, TNPFeed> feeds) {
        List<TrendsHomePageListItem> rows = new ArrayList<>();
        for (ToonTrends post : posts) {
            TrendsHomePageListItem row = new TrendsHomePageListItem();
            row.setTrends(post);
            // A post whose author card was not returned gets a null feed.
            row.setFeed(feeds.get(post.getFrom()));
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels every pending request before the view is dropped.
        mSubscription.clear();
        mView = null;
    }
}
