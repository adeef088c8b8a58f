/*
 * Loads a feed's forum list through a router, caches it, and on search text filters that cache by
 * group name on an io thread before handing matches to the view on the main thread. Clearing the
 * text leaves search mode and fetches the list again instead of reusing the cache. Clicking a
 * forum builds a message body from the bean and opens a send dialog; a result of 0 returns the
 * body to the calling Activity and finishes it. init must run before clicks, because the chat
 * type, own feed id and talker it stores go straight into the send dialog.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendForumAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendForumContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendForumModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatRecommendForumPresenter implements ChatRecommendForumContract.Presenter {
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;
    /**
     * True while the search box holds text; finishPage reads it to choose between resetting the
     * view and leaving the page.
     */
    private boolean isSearchMode = false;
    private ChatRecommendForumContract.View mView;
    private Context mContext;
    /**
     * Cache of the last successful loadData result, searched by getSearchData on an io thread;
     * after construction every read and write happens under the presenter's monitor, and it
     * becomes null once onDestroyPresenter runs.
     */
    private List<ChatRecommendForumBean> allDataList;
    private ChatRecommendMessageModuleRouter messageModuleRouter;

    public ChatRecommendForumPresenter(ChatRecommendForumContract.View view) {
        mView = view;
        mContext = mView.getContext();
        allDataList = new ArrayList<>();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
    }

    @Override
    public void init(int chatType, String myFeedId, String talker) {
        this.mChatType = chatType;
        this.mMyFeedId = myFeedId;
        this.mTalker = talker;
    }

    @Override
    public void loadData(String feedId) {
        // The dialog is dismissed in both the success and the failure callback, but only while the
        // view is still attached.
        mView.showLoadingDialog(true);
        new ChatRecommendForumModuleRouter().getForumInfo(feedId).call(new Resolve<List<ChatRecommendForumBean>>() {
            @Override
            public void call(List<ChatRecommendForumBean> feedList) {
                // A null view means onDestroyPresenter has run, so a late response is dropped; the
                // cache is null by then and is not touched.
                if (mView != null) {
                    synchronized (ChatRecommendForumPresenter.this) {
                        // The cache is replaced rather than appended, so after reloading with
                        // another feed id only that feed's forums can be searched.
                        allDataList.clear();
                        allDataList.addAll(feedList);
                    }
                    mView.dismissLoadingDialog();
                    mView.showAllData(feedList);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    // A failed request reaches the view through the same showAllData call, with
                    // null as the list.
                    mView.showAllData(null);
                }
            }
        });
    }

    @Override
    public void setAddTextChangedListener(String str, String feedId) {
        // Empty text ends search mode and requests the list from the router again rather than
        // redisplaying the cache.
        if (TextUtils.isEmpty(str)) {
            isSearchMode = false;
            loadData(feedId);
            mView.showChoiceView(true);
            mView.showEmptyView(false);
        } else {
            isSearchMode = true;
            mView.showChoiceView(false);
            // The search reads only the cache, so its results reflect the last load that
            // completed.
            searchData(str, feedId);
        }
    }

    private void searchData(final String searchKey, final String feedId) {
        Observable.create(new Observable.OnSubscribe<List<ChatRecommendForumBean>>() {
            @Override
            public void call(Subscriber<? super List<ChatRecommendForumBean>> subscriber) {
                // This runs on the io scheduler and reads allDataList while the main thread may
                // clear it on a reload or destroy, so both sides lock on the presenter.
                subscriber.onNext(getSearchData(searchKey, feedId));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                filter(new Func1<List<ChatRecommendForumBean>, Boolean>() {
                    @Override
                    public Boolean call(List<ChatRecommendForumBean> objects) {
                        // Drops the result if the presenter was destroyed while the search ran, so
                        // the subscriber below can use mView without checking it.
                        if (mView != null) {
                            return true;
                        }
                        return false;
                    }
                }).subscribe(new Action1<List<ChatRecommendForumBean>>() {
            @Override
            public void call(List<ChatRecommendForumBean> list) {
                // getSearchData always returns a list, so an empty list is what signals no match
                // here.
                if (list == null || list.size() == 0) {
                    mView.showEmptyView(true);
                } else {
                    mView.showSearchDataView(list, searchKey);
                }
            }
        });
    }

    private List<ChatRecommendForumBean> getSearchData(String searchKey, String feedId) {
        List<ChatRecommendForumBean> myForumBeen = new ArrayList<>();
        synchronized (this) {
            // After onDestroyPresenter the cache is null and the search yields an empty list.
            if (allDataList != null && allDataList.size() > 0) {
                for (ChatRecommendForumBean forumBean : allDataList) {
                    // With no feed id, any forum whose group name contains the key matches;
                    // String.contains is case-sensitive, so key "Club" matches "Book Club" but
                    // "club" does not. With a feed id, the forum's card feed id must also equal
                    // it.
                    if (TextUtils.isEmpty(feedId)) {
                        if (forumBean.getGroupName() != null && forumBean.getGroupName().contains(searchKey)) {
                            myForumBeen.add(forumBean);
                        }
                    } else {
                        if (TextUtils.equals(feedId, forumBean.getCardFeedId())) {
                            if (forumBean.getGroupName() != null && forumBean.getGroupName().contains(searchKey)) {
                                myForumBeen.add(forumBean);
                            }
                        }
                    }

                }
            }
        }
        return myForumBeen;
    }

    @Override
    public void setOnItemClick(ChatRecommendForumAdapter adapter, final int position) {
        if (adapter != null) {
            final ChatRecommendForumBean myForumBean = adapter.getItem(position);
            // A null item makes the click do nothing.
            if (null != myForumBean) {
                Map<String, String> map = new HashMap<>();
                map.put("feedId", myForumBean.getGroupFeedId());
                final String toonUrL = ChatRecommendUtil.getToonUrl("1", map);
                String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
                String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_forum);
                final String msgBody = ChatRecommendUtil.sendMessageForChat(myForumBean.getFeedId(), "2", title, myForumBean.getSubtitle(), myForumBean.getGroupName(), myForumBean.getAvatarId(), toonUrL);
                // mContext must be an Activity, since it is cast here and again in the callback.
                CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mContext, sendTitle, mChatType,
                        mMyFeedId, mTalker, 21, msgBody);
                cPromise.call(new Resolve() {
                    @Override
                    public void call(Object o) {
                        // Only an Integer result of 0 sends msgBody back to the caller with
                        // RESULT_OK and closes the page; any other result leaves the page open.
                        if (o instanceof Integer) {
                            if ((Integer) o == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("msgBody", msgBody);
                                ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                                ((Activity) mContext).finish();
                            }
                        }
                    }
                });

            }
        }
    }

    @Override
    public void finishPage(String feedId) {
        // In search mode the page stays open and the view is only asked to reset; otherwise the
        // given feed id goes back to the caller wrapped in a TNPFeed under
        // CommonConfig.CONTACT_FEED.
        if (isSearchMode) {
            mView.resetView();
        } else {
            Intent intent = new Intent();
            TNPFeed feedBean = new TNPFeed();
            feedBean.setFeedId(feedId);
            intent.putExtra(CommonConfig.CONTACT_FEED, feedBean);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            // The keyboard is dismissed before finish, while the Activity is still live.
            SysUtils.dismissKeyBoard(mContext);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The view is cleared first so any callback still in flight sees null and skips its UI
        // work.
        mView = null;
        synchronized (this) {
            if (allDataList != null) {
                allDataList.clear();
                allDataList = null;
            }
        }
        messageModuleRouter = null;
    }
}
