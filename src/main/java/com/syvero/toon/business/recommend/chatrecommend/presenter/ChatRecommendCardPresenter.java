/*
 * Backs a card picker used to recommend a card in a chat, listing friends together with the user's
 * own cards and their colleagues. loadData builds that combined list on an io thread, stores it in
 * allDataList and shows it; searchData then filters allDataList by title, or for contact feeds
 * also by remark name. An item click from either the full list or the search results builds a card
 * message and opens a send dialog, and an Integer result of 0 closes the Activity with the
 * message. Load and search subscriptions are collected in mSubscription so onDestroyPresenter can
 * cancel them. init must run before a click, because the chat type and ids it stores go into the
 * send dialog.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendChatLetterAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendCheckHasKeyBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendCardContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendContactModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChatRecommendCardPresenter implements ChatRecommendCardContract.Presenter {
    /**
     * Not nulled in onDestroyPresenter, so callbacks check it mainly to guard a view that was
     * never set.
     */
    private ChatRecommendCardContract.View mView;
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;
    private boolean isSearchMode = false;

    /**
     * Own cards followed by their colleagues, rebuilt on an io thread by loadData; the load error
     * path shows this list on its own.
     */
    private List<TNPFeed> myCardList;
    /**
     * Replaced with a new list by loadData rather than refilled; setCardData scans whichever list
     * is current when a search runs.
     */
    private List<TNPFeed> allDataList;
    private CompositeSubscription mSubscription;
    private ChatRecommendFeedModuleRouter feedModuleRouter;
    private ChatRecommendContactModuleRouter contactFriendDBModel;
    private ChatRecommendMessageModuleRouter messageModuleRouter;

    public ChatRecommendCardPresenter(ChatRecommendCardContract.View view) {
        mView = view;
        myCardList = new ArrayList<>();
        allDataList = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        feedModuleRouter = new ChatRecommendFeedModuleRouter();
        contactFriendDBModel = new ChatRecommendContactModuleRouter();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
    }

    @Override
    public void init(int chatType, String myFeedId, String talker) {
        // Read only by the two click handlers, which pass them to openSendDialog.
        mChatType = chatType;
        mMyFeedId = myFeedId;
        mTalker = talker;
    }

    @Override
    public void loadData(final String feedId) {
        showDialog();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                // An empty feedId loads every own card and then each card's colleagues; for
                // example own cards A and B, where A has colleague C, give [A, B, C]. A feedId
                // that resolves to no feed leaves myCardList as it was.
                if(TextUtils.isEmpty(feedId)) {
                    myCardList.clear();
                    List<TNPFeed> feedIds = new ChatRecommendCardModuleRouter().getAllMyCards(true);
                    myCardList.addAll(feedIds);
                    for (TNPFeed feed:feedIds) {
                        myCardList.addAll(contactFriendDBModel.getColleaguesByFeedId(feed.getFeedId()));
                    }
                } else {
                    TNPFeed feed = feedModuleRouter.getFeedById(feedId);
                    if (feed != null) {
                        myCardList.clear();
                        myCardList.add(feed);
                        myCardList.addAll(contactFriendDBModel.getColleaguesByFeedId(feedId));
                    }
                }
                // Friends come before the user's own cards, and formatTNPFeed is applied to the
                // combined list. A new list replaces the shared field instead of refilling it.
                List<TNPFeed> dataList = new ArrayList<>(showListData(contactFriendDBModel.getFriendsByFeedId(feedId, "0","2"), myCardList));
                // The same list object is stored and emitted, so the view and later searches see
                // identical contents.
                allDataList = dataList;

                subscriber.onNext(dataList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> list) {
                        if(mView != null){
                            mView.showAllData(list);
                            mView.dismissLoadingDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    // On failure only the own-card part is formatted and shown, without friends,
                    // and the loading dialog is still dismissed.
                    @Override
                    public void call(Throwable throwable) {
                        if(mView != null){
                            mView.showAllData(ChatRecommendUtil.formatTNPFeed(myCardList));
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        // Added so onDestroyPresenter can cancel a load still in progress.
        mSubscription.add(subscription);
    }

    @Override
    public void setAddTextChangedListener(final String searchKey, String feedId) {
        // An empty key reloads the full list and shows the choice view again; any other key hides
        // the choice view and runs a search.
        if(TextUtils.isEmpty(searchKey)){
            isSearchMode = false;
            loadData(feedId);
            mView.showChoiceView(true);
            mView.showEmptyView(false);
        }else{
            mView.showChoiceView(false);
            isSearchMode = true;
            searchData(searchKey);
        }
    }

    @Override
    public void finishPage(String feedId) {
        // In search mode back only resets the view. Otherwise the Activity returns RESULT_OK with
        // a TNPFeed holding only feedId under CommonConfig.CONTACT_FEED.
        if (isSearchMode) {
            mView.resetView();
        } else {
            Intent intent = new Intent();
            TNPFeed feedBean = new TNPFeed();
            feedBean.setFeedId(feedId);
            intent.putExtra(CommonConfig.CONTACT_FEED, feedBean);
            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
            ((Activity) mView.getContext()).finish();
        }
    }

    /**
     * The subscription here is tracked in mSubscription, so it is cancelled when the page is
     * destroyed. The mView check in the callback covers a late result.
     */
    private void searchData(final String searchKey){
        showDialog();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                subscriber.onNext(getSearchData(searchKey));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> list) {
                        if (mView != null){
                            mView.dismissLoadingDialog();
                            if (list == null || list.size() == 0){
                                mView.showEmptyView(true);
                            }else{
                                mView.showSearchDataView(list, searchKey);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null){
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private List<TNPFeed> getSearchData(String searchKey) {
        List<TNPFeed> listAllData = new ArrayList<>();
        setCardData(searchKey, listAllData);
        return listAllData;
    }

    private void setCardData(String searchKey, List<TNPFeed> listAllData) {
        // ContactFeed entries match on title or remark name, other feeds on title only, and a null
        // result from checkHasKey counts as no match.
        if(allDataList.size() > 0){
            for (TNPFeed feed:allDataList) {
                if(feed instanceof ContactFeed) {
                    ContactFeed contactFeed = (ContactFeed)feed;
                    ChatRecommendCheckHasKeyBean keyBeanTitle = ChatRecommendUtil.checkHasKey(
                            contactFeed.getTitle(), searchKey);
                    ChatRecommendCheckHasKeyBean keyBeanRemarkName = ChatRecommendUtil.checkHasKey(
                            contactFeed.getRemarkName(), searchKey);
                    // && binds tighter than ||, so each checkHasKey result is tested as its own
                    // pair of null check and flag.
                    if (keyBeanTitle != null && keyBeanTitle.isHadKey() || keyBeanRemarkName != null && keyBeanRemarkName.isHadKey()){
                        listAllData.add(feed);
                    }
                } else {
                    ChatRecommendCheckHasKeyBean keyBeanTitle = ChatRecommendUtil.checkHasKey(
                            feed.getTitle(), searchKey);
                    if (keyBeanTitle != null && keyBeanTitle.isHadKey()){
                        listAllData.add(feed);
                    }
                }
            }
        }
    }

    /**
     * Null or empty inputs are skipped; friends [F1] and cards [A, B] give [F1, A, B] before
     * formatTNPFeed runs.
     */
    private List<TNPFeed> showListData(List<TNPFeed> friendList, List<TNPFeed> myCardList) {
        List<TNPFeed> allDataList = new ArrayList<>();
        if (friendList != null && friendList.size() > 0) {
            allDataList.addAll(friendList);
        }
        if (myCardList != null && myCardList.size() > 0) {
            allDataList.addAll(myCardList);
        }
        return ChatRecommendUtil.formatTNPFeed(allDataList);
    }

    private void showDialog(){
        // The map and its FLAG_ALT_FOCUSABLE_IM entry are handed to the view unchanged with the
        // loading dialog request.
        Map<String, Object> map =new HashMap<>();
        map.put("FLAG_ALT_FOCUSABLE_IM","FLAG_ALT_FOCUSABLE_IM");
        mView.showMyLoadingDialog(true, null, map);
    }

    @Override
    public void setOnItemClick(ChatRecommendChatLetterAdapter adapter, int position) {
        // The adapter item is cast straight to TNPFeed; a null item does nothing. The card message
        // uses type "1" for both the URL and the message, with subtitle and avatar id.
        TNPFeed feed = (TNPFeed) adapter.getItem(position);
        if (feed != null) {
            Map<String, String> map = new HashMap<>();
            map.put("feedId", feed.getFeedId());
            String toonUrL = ChatRecommendUtil.getToonUrl("1", map);

            String name = feed.getTitle();
            String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
            final String msgBody = ChatRecommendUtil.sendMessageForChat(feed.getFeedId(), "1", title, feed.getSubtitle(),
                    name, feed.getAvatarId(), toonUrL);
            String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);

            CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mView.getContext(), sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody);
            cPromise.call(new Resolve() {
                @Override
                public void call(Object result) {
                    // Only an Integer 0 finishes with msgBody as the result; other values keep the
                    // picker open.
                    if (result instanceof Integer) {
                        int resultCode = (int) result;
                        //操作成功，需要执行finish
                        if (resultCode == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("msgBody", msgBody);
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClickSearchResult(ChatRecommendCardListBaseInfoAdapter adapter, int position) {
        String name = null;
        String subTitle = null;
        String feedId = null;
        String avaId = null;
        String toonUrL = null;
        Object object = adapter.getItem(position);
        // Fields are filled only for a TNPFeed item; for any other item they stay null and are
        // passed that way into the message, and the dialog still opens.
        if (object instanceof TNPFeed){
            TNPFeed feed = (TNPFeed) object;
            feedId = feed.getFeedId();
            name = feed.getTitle();
            avaId = feed.getAvatarId();
            subTitle = feed.getSubtitle();

            Map<String, String> map = new HashMap<>();
            map.put("feedId", feed.getFeedId());
            toonUrL = ChatRecommendUtil.getToonUrl("1", map);
        }

        String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
        String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
        final String msgBody = ChatRecommendUtil.sendMessageForChat(feedId, "1", title, subTitle, name, avaId, toonUrL);

        // Same send flow as setOnItemClick, with the same result handling.
        CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mView.getContext(), sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody);
        cPromise.call(new Resolve() {
            @Override
            public void call(Object result) {
                if (result instanceof Integer) {
                    int resultCode = (int) result;
                    //操作成功，需要执行finish
                    if (resultCode == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("msgBody", msgBody);
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mView.getContext()).finish();
                    }
                }
            }
        });
    }

    /**
     * Pending callbacks that touch myCardList or allDataList after this point will hit null
     * fields. The load and search subscriptions are cancelled by unsubscribe.
     */
    @Override
    public void onDestroyPresenter() {
        // The lists are cleared before being nulled, so code still holding a reference sees them
        // empty.
        if (myCardList != null) {
            myCardList.clear();
            myCardList = null;
        }

        if (allDataList != null) {
            allDataList.clear();
            allDataList = null;
        }
        // Cancels the load and search subscriptions that were added to mSubscription.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        contactFriendDBModel = null;
        feedModuleRouter = null;
        messageModuleRouter = null;
    }
}
