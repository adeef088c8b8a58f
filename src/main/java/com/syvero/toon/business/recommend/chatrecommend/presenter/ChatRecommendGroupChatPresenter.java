/*
 * Loads the group chats of a feed through the message router and caches them; on search text it
 * asks the router for matching group info and merges each hit with the cached group details. Hits
 * are cut to one per group and, when a feed id is current, to groups present in the cache, then
 * turned into search beans on an io thread and handed to the view on the main thread. Clicking a
 * cached group chat or a search result builds the same kind of message body and opens a send
 * dialog; a result of 0 returns the body to the caller and finishes the Activity. init must run
 * before clicks, and loadData sets the feed id that later searches filter by.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.recommend.R;
import com.syvero.toon.business.recommend.chatrecommend.adapter.ChatRecommendCardListBaseInfoAdapter;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchGroupInfoBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendGroupChatContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.common.utils.SysUtils;
import com.syvero.toon.configs.CommonConfig;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatRecommendGroupChatPresenter implements ChatRecommendGroupChatContract.Presenter {
    /**
     * mChatType, mMyFeedId and mTalker are set only by init and passed unchanged to openSendDialog
     * on each click.
     */
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;
    /**
     * True while the search box holds text; finishPage uses it to decide between resetting the
     * view and leaving the page.
     */
    private boolean isSearchMode = false;
    private ChatRecommendGroupChatContract.View mView;
    private Context mContext;
    private ChatRecommendMessageModuleRouter messageModuleRouter;
    /**
     * Cache of the last successful loadData result; a search request is made only when it is
     * non-empty, and its entries supply names, images and ids for search hits. It is null after
     * onDestroyPresenter.
     */
    private List<ChatRecommendFeedGroupChat> allDataList;
    /**
     * Feed id of the latest loadData call; setGroupChatData filters hits by it, not by the feed id
     * passed along with the search text.
     */
    private String currentFeedId;

    public ChatRecommendGroupChatPresenter(ChatRecommendGroupChatContract.View view) {
        mView = view;
        mContext = mView.getContext();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
        allDataList = new ArrayList<>();
    }

    @Override
    public void init(int chatType, String myFeedId, String talker) {
        this.mChatType = chatType;
        this.mMyFeedId = myFeedId;
        this.mTalker = talker;
    }

    @Override
    public void loadData(String feedId) {
        // Stored before the request so a search started while this load is pending already filters
        // by the new feed.
        currentFeedId = feedId;
        showDialog();
        new ChatRecommendMessageModuleRouter().getChatGroupDesByMyFeedId(feedId).
                call(new Resolve<List<ChatRecommendFeedGroupChat>>() {
                    @Override
                    public void call(List<ChatRecommendFeedGroupChat> feedList) {
                        // Once the presenter is destroyed the cache is null, so a late response is
                        // not stored.
                        if (allDataList != null) {
                            allDataList.clear();
                            allDataList.addAll(feedList);
                        }
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showAllData(feedList);
                        }
                    }
                }, new Reject() {
                    @Override
                    public void call(Exception e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showAllData(null);
                        }
                    }
                });
    }

    @Override
    public void setAddTextChangedListener(String str, String feedId) {
        // Empty text ends search mode and reloads from the router, which also sets currentFeedId
        // to feedId.
        if (TextUtils.isEmpty(str)) {
            isSearchMode = false;
            loadData(feedId);
            mView.showChoiceView(true);
            mView.showEmptyView(false);
        } else {
            isSearchMode = true;
            mView.showChoiceView(false);
            // feedId is not passed on: the search filters by currentFeedId from the last load.
            searchData(str);
        }
    }

    private void searchData(final String searchKey) {
        // Every path below ends in setGroupChatData, whose subscriber dismisses this dialog as
        // long as the view is still attached.
        showDialog();
        // When nothing is cached, no search request is made. The loading dialog shown just above
        // is then dismissed and the empty view shown.
        if (allDataList.size() > 0) {
            messageModuleRouter.getGroupInfoResult(searchKey, null).call(new Resolve<List<ChatRecommendSearchGroupInfoBean>>() {
                @Override
                public void call(List<ChatRecommendSearchGroupInfoBean> result) {
                    // Both branches pass result on unchanged; a null result, like a failure, ends
                    // in the empty view because filterGroupChatResult and dealGroupChat both turn
                    // null into null.
                    if (result == null) {
                        setGroupChatData(searchKey, null);
                    } else {
                        setGroupChatData(searchKey, result);
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    setGroupChatData(searchKey, null);
                }
            });
        } else {
            setGroupChatData(searchKey, null);
        }
    }

    /**
     * Shows the loading dialog with a null second argument and a one-entry map keyed
     * FLAG_ALT_FOCUSABLE_IM; each call is paired with a dismissLoadingDialog in loadData's
     * callbacks or setGroupChatData's subscriber.
     */
    private void showDialog() {
        Map<String, Object> map = new HashMap<>();
        map.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
        mView.showMyLoadingDialog(true, null, map);
    }


    /**
     * Null or empty input gives null rather than an empty list, which setGroupChatData's
     * subscriber treats as no results; otherwise one search bean is built per info bean, in input
     * order.
     */
    public List<ChatRecommendGroupChatSearchBean> dealGroupChat(List<ChatRecommendSearchGroupInfoBean> result) {
        if (result != null && !result.isEmpty()) {
            List<ChatRecommendGroupChatSearchBean> chatSearchBeen = new ArrayList<>();
            for (ChatRecommendSearchGroupInfoBean infoBean : result) {
                ChatRecommendGroupChatSearchBean groupChat = dealGroupChatAndSearchData(infoBean);
                chatSearchBeen.add(groupChat);
            }
            return chatSearchBeen;
        }
        return null;
    }


    /**
     * Copies the hit's own fields, then fills the group fields from the cached chat whose group id
     * equals the hit's argId. If several cached chats match, the last one wins; if none does, the
     * group fields are never set. A null infoBean still yields an empty bean, so the output list
     * is as long as the input.
     */
    private ChatRecommendGroupChatSearchBean dealGroupChatAndSearchData(ChatRecommendSearchGroupInfoBean infoBean) {
        ChatRecommendGroupChatSearchBean chatSearchBean = new ChatRecommendGroupChatSearchBean();
        if (null != infoBean) {
            chatSearchBean.setBody1(infoBean.getBody1());
            chatSearchBean.setBody2(infoBean.getBody2());
            chatSearchBean.setType(infoBean.getType());
            chatSearchBean.setFeedId(infoBean.getFeedId());
            String groupChatId = infoBean.getArgId();
            for (ChatRecommendFeedGroupChat groupChat : allDataList) {
                if (TextUtils.equals(groupChatId, groupChat.getGroupId())) {
                    chatSearchBean.setGroupChatName(groupChat.getGroupName());
                    chatSearchBean.setGroupChatHeadImage(groupChat.getGroupHeadImage());
                    chatSearchBean.setCreatorFeedId(groupChat.getCreatorFeedId());
                    chatSearchBean.setVersion(groupChat.getVersion());
                    chatSearchBean.setMyFeedId(groupChat.getMyFeedId());
                    chatSearchBean.setGroupChatId(groupChat.getGroupId());
                }
            }
        }
        return chatSearchBean;
    }

    // Keeps one result per group, the one with the lowest type value, then sorts them
    private List<ChatRecommendSearchGroupInfoBean> filterGroupChatResult(List<ChatRecommendSearchGroupInfoBean> originalData, String feedId) {
        // Each hit's order comes from its type: an empty type gives 1000, and any other type must
        // parse as an int. For one argId with types "3", "" and "1" in that order the orders are
        // 3, 1000 and 1; "3" is stored, 1000 is not lower, and 1 replaces it, so the "1" hit is
        // kept. Because the test is strictly lower, a tie keeps the earlier hit.
        if (originalData != null && !originalData.isEmpty()) {
            List<ChatRecommendSearchGroupInfoBean> data = new ArrayList<>();
            Map<String, ChatRecommendSearchGroupInfoBean> map = new HashMap<>();
            if (TextUtils.isEmpty(feedId)) {
                for (ChatRecommendSearchGroupInfoBean infoBean : originalData) {
                    int order;
                    if (TextUtils.isEmpty(infoBean.getType())) {
                        order = 1000;
                    } else {
                        order = Integer.parseInt(infoBean.getType());
                    }
                    infoBean.setOrder(order);
                    String groupId = infoBean.getArgId();
                    if (map.get(groupId) == null) {
                        map.put(groupId, infoBean);
                    } else {
                        int storedOrder = map.get(groupId).getOrder();
                        if (order < storedOrder) {
                            map.put(groupId, infoBean);
                        }
                    }
                }
            } else {
                // With a current feed id, only hits whose argId matches a cached group id count; a
                // group id listed twice in the cache revisits the same hits, but the map still
                // keeps one per group.
                for (ChatRecommendFeedGroupChat chat : allDataList) {
                    String allGroupId = chat.getGroupId();
                    for (ChatRecommendSearchGroupInfoBean infoBean : originalData) {
                        if (TextUtils.equals(allGroupId, infoBean.getArgId())) {
                            int order;
                            if (TextUtils.isEmpty(infoBean.getType())) {
                                order = 1000;
                            } else {
                                order = Integer.parseInt(infoBean.getType());
                            }
                            infoBean.setOrder(order);
                            String groupId = infoBean.getArgId();
                            if (map.get(groupId) == null) {
                                map.put(groupId, infoBean);
                            } else {
                                int storedOrder = map.get(groupId).getOrder();
                                if (order < storedOrder) {
                                    map.put(groupId, infoBean);
                                }
                            }
                        }
                    }
                }
            }
            // HashMap iteration order is not defined, so the final order comes only from the sort
            // below, which uses the bean's natural ordering.
            for (String key : map.keySet()) {
                ChatRecommendSearchGroupInfoBean infoBean = map.get(key);
                if (infoBean != null) {
                    data.add(infoBean);
                }
            }
            Collections.sort(data);
            return data;
        }
        return null;
    }

    private void setGroupChatData(final String searchKey, final List<ChatRecommendSearchGroupInfoBean> result) {
        Observable.create(new Observable.OnSubscribe<List<ChatRecommendGroupChatSearchBean>>() {
            @Override
            public void call(Subscriber<? super List<ChatRecommendGroupChatSearchBean>> subscriber) {
                // Filtering, merging with the cache and building the beans all run on the io
                // scheduler, with currentFeedId read at that moment.
                subscriber.onNext(dealGroupChat(filterGroupChatResult(result, currentFeedId)));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                filter(new Func1<List<ChatRecommendGroupChatSearchBean>, Boolean>() {
                    @Override
                    public Boolean call(List<ChatRecommendGroupChatSearchBean> objects) {
                        // A destroyed presenter drops the result, so neither the dialog dismissal
                        // nor the view update runs.
                        if (mView != null) {
                            return true;
                        }
                        return false;
                    }
                }).subscribe(new Action1<List<ChatRecommendGroupChatSearchBean>>() {
            @Override
            public void call(List<ChatRecommendGroupChatSearchBean> list) {
                // Dismissed before either branch so the dialog from searchData closes even when
                // nothing matched.
                mView.dismissLoadingDialog();
                if (list == null || list.size() == 0) {
                    mView.showEmptyView(true);
                } else {
                    mView.showSearchResultData(list, searchKey);
                }
            }
        });
    }

    @Override
    public void setOnItemClick(ChatRecommendCardListBaseInfoAdapter adapter, final int position) {
        if (adapter != null) {

            Object object = adapter.getItem(position);
            // Handles both bean types this presenter gives the view, cached chats from loadData
            // and search beans from setGroupChatData; any other object makes the click do nothing.
            if (object instanceof ChatRecommendFeedGroupChat) {

                final ChatRecommendFeedGroupChat groupChat = (ChatRecommendFeedGroupChat) object;
                Map<String, String> map = new HashMap<>();
                // The rebuilt id goes only into the URL map; the message body takes the raw group
                // id.
                String groupId = ChatRecommendUtil.rebuildChatId(groupChat.getGroupId());
                map.put("groupId", groupId);
                final String toonUrL = ChatRecommendUtil.getToonUrl("2", map);
                String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
                String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat);
                final String msgBody = ChatRecommendUtil.sendMessageForChat(groupChat.getGroupId(), "3", title, null, groupChat.getGroupName(), groupChat.getGroupHeadImage(), toonUrL);
                // mContext must be an Activity for this cast and the ones in the callback.
                CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mContext, sendTitle, mChatType,
                        mMyFeedId, mTalker, 21, msgBody);
                cPromise.call(new Resolve() {
                    @Override
                    public void call(Object o) {
                        // Only an Integer result of 0 returns msgBody to the caller with RESULT_OK
                        // and finishes; any other result keeps the page open.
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
            } else if (object instanceof ChatRecommendGroupChatSearchBean) {

                final ChatRecommendGroupChatSearchBean groupChat = (ChatRecommendGroupChatSearchBean) object;
                Map<String, String> map = new HashMap<>();
                // Same flow as the branch above, with group fields taken from the merged search
                // bean; if the merge found no cached group, these fields were never set.
                String groupId = ChatRecommendUtil.rebuildChatId(groupChat.getGroupChatId());
                map.put("groupId", groupId);
                final String toonUrL = ChatRecommendUtil.getToonUrl("2", map);
                String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
                String title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat);
                final String msgBody = ChatRecommendUtil.sendMessageForChat(groupChat.getGroupChatId(), "3", title, null, groupChat.getGroupChatName(), groupChat.getGroupChatHeadImage(), toonUrL);
                CPromise cPromise = messageModuleRouter.openSendDialog((Activity) mContext, sendTitle, mChatType,
                        mMyFeedId, mTalker, 21, msgBody);
                cPromise.call(new Resolve() {
                    @Override
                    public void call(Object o) {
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
        // feed id goes back to the caller as a TNPFeed under CommonConfig.CONTACT_FEED.
        if (isSearchMode) {
            mView.resetView();
        } else {
            Intent intent = new Intent();
            TNPFeed feedBean = new TNPFeed();
            feedBean.setFeedId(feedId);
            intent.putExtra(CommonConfig.CONTACT_FEED, feedBean);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            SysUtils.dismissKeyBoard(mContext);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // The view is cleared first so pending callbacks skip their UI work, and nulling the cache
        // makes a late loadData response skip storing its list.
        mView = null;
        if (allDataList != null) {
            allDataList.clear();
            allDataList = null;
        }
        messageModuleRouter = null;
    }
}
