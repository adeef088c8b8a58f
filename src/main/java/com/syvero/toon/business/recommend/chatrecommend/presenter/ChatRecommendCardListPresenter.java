/*
 * Drives a chat-recommend picker screen that lets the user pick a card, phone contact, group chat,
 * forum or recent conversation and share it into a chat. loadData starts four independent loads
 * whose results fill in-memory lists; only the group-chat and forum loads report back through
 * onNext, and once both have answered the category list and recent conversations are shown. Typing
 * switches to search mode, where searchData filters the cached lists, optionally merges a remote
 * group search, and hands typed result beans to the view. Clicking a recent conversation or result
 * builds a message body, opens the send dialog, and on a zero result returns that body to the
 * calling Activity and closes it.
 */
package com.syvero.toon.business.recommend.chatrecommend.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.recommend.R;
import com.syvero.toon.bean.AddressBookBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendCheckHasKeyBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendFeedGroupChat;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendForumBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendGroupChatSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSearchGroupInfoBean;
import com.syvero.toon.business.recommend.chatrecommend.bean.ChatRecommendSendCardBean;
import com.syvero.toon.business.recommend.chatrecommend.contract.ChatRecommendCardListContract;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendAddressBookModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendCardModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendContactModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendFeedModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendForumModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.router.ChatRecommendMessageModuleRouter;
import com.syvero.toon.business.recommend.chatrecommend.util.ChatRecommendUtil;
import com.syvero.toon.router.provider.contact.ContactFeed;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the cached lists shared by the loaders and the search code; they are replaced by each load
 * and set to null by onDestroyPresenter, which the group-chat and forum callbacks test before
 * touching them.
 */
public class ChatRecommendCardListPresenter implements ChatRecommendCardListContract.Presenter {
    private Context mContext;
    private ChatRecommendCardListContract.View mView;
    private List<TNPFeed> allCardDataList;
    private List<ChatRecommendForumBean> allForumDataList;
    private List<ChatRecommendFeedGroupChat> allGroupChatDataList;
    private List<AddressBookBean> allAddressDataList;
    private CompositeSubscription mSubscription;
    private ChatRecommendCardModuleRouter cardModuleRouter;
    private ChatRecommendFeedModuleRouter feedModuleRouter;
    private ChatRecommendContactModuleRouter contactFriendDBModel;
    private ChatRecommendMessageModuleRouter messageModuleRouter;
    private ChatRecommendAddressBookModuleRouter addressBookModuleRouter;
    /**
     * Number of group-chat and forum load callbacks (resolve or reject) seen since the last
     * resetStatus; onNext acts only when it equals 2.
     */
    private int cnt = 0;
    /**
     * haveForum and haveGroupChat decide whether loadBaseData adds the forum and group-chat
     * categories.
     */
    private boolean haveForum;
    private boolean haveGroupChat;
    /**
     * Set by setAddTextChangedListener when the search text is non-empty; finishPage reads it to
     * reset the view instead of closing the page.
     */
    private boolean isSearchMode = false;

    /**
     * mChatType, mMyFeedId and mTalker come from init and are only forwarded to openSendDialog, so
     * init must run before any item click.
     */
    private int mChatType;
    private String mMyFeedId;
    private String mTalker;

    public ChatRecommendCardListPresenter(ChatRecommendCardListContract.View view) {
        this.mView         = view;
        // The view's context is later cast to Activity for setResult, finish and the send dialog,
        // so the view must supply an Activity.
        mContext           = mView.getContext();
        allCardDataList    = new ArrayList<>();
        allForumDataList   = new ArrayList<>();
        allGroupChatDataList = new ArrayList<>();
        allAddressDataList = new ArrayList<>();
        mSubscription = new CompositeSubscription();
        cardModuleRouter = new ChatRecommendCardModuleRouter();
        feedModuleRouter = new ChatRecommendFeedModuleRouter();
        contactFriendDBModel   = new ChatRecommendContactModuleRouter();
        messageModuleRouter = new ChatRecommendMessageModuleRouter();
        addressBookModuleRouter = new ChatRecommendAddressBookModuleRouter();
    }

    @Override
    public void init(int chatType, String myFeedId, String talker) {
        // Only stores the values; nothing is loaded here.
        this.mChatType = chatType;
        this.mMyFeedId = myFeedId;
        this.mTalker = talker;
    }

    @Override
    public void loadData(String feedId) {
        // Runs first so the callback count starts at zero and stale category flags from a previous
        // load do not leak into the new category list.
        resetStatus();
        // The group-chat and forum loads feed the onNext counter; the card and address-book loads
        // only fill their lists and dismiss the dialog, so the category list can appear before
        // cards or contacts are ready.
        loadGroupChatData(feedId);
        loadForumData(feedId);
        loadCardData(feedId);
        loadAddressBookData();
    }

    /**
     * 重置加载计数和分类显示状态
     */
    private void resetStatus() {
        cnt = 0;
        haveGroupChat = false;
        haveForum = false;
    }

    /**
     * 获取最近会话数据
     */
    private void loadNearestChatData(String feedId) {
        // Entries are gathered here and removed after the loop because removing inside an indexed
        // loop would shift the remaining entries and skip some.
        List<RecentConversation> deleteData = new ArrayList<>();
        // Called from onNext only after both group-chat and forum callbacks have arrived.
        List<RecentConversation> nearestChat = messageModuleRouter.getRecentConversationList(feedId);

        if (nearestChat != null) {
            for (int i = 0; i < nearestChat.size(); i++) {
                RecentConversation recentConversation = nearestChat.get(i);
                // Only chat type 52 entries are checked; one is dropped when its chat id no longer
                // resolves to a local feed, and entries of every other type are kept.
                if (recentConversation.getChatType() == 52) {
                    if (feedModuleRouter.getFeedById(recentConversation.getChatId()) == null) {
                        deleteData.add(recentConversation);
                    }
                }
            }
            nearestChat.removeAll(deleteData);
        }
        // A null list from the router is passed to the view unchanged.
        mView.showAllChatData(nearestChat);
    }

    /**
     * 获取名片数据以及本地通讯录的名片
     *
     */
    private void loadCardData(final String feedId) {
        // Each loader shows the loading dialog itself, so one loadData call requests it four times
        // and each callback dismisses it again.
        showDialog();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<TNPFeed>>() {
            @Override
            public void call(Subscriber<? super List<TNPFeed>> subscriber) {
                List<TNPFeed> myCardList = new ArrayList<>();
                // With no feed id the list holds all of the user's cards plus each card's
                // colleagues; with a feed id it holds that feed, if found locally, plus that
                // feed's colleagues.
                if (TextUtils.isEmpty(feedId)) {
                    //获取全部主分身Feed卡片
                    List<TNPFeed> feedIds = cardModuleRouter.getAllMyCards(true);
                    //主分身Feed也支持同事功能
                    myCardList.addAll(feedIds);
                    //获取同事
                    for (TNPFeed feed : feedIds) {
                        myCardList.addAll(contactFriendDBModel.getColleaguesByFeedId(feed.getFeedId()));
                    }
                } else {
                    //获取传递进来的Feed
                    TNPFeed feed = feedModuleRouter.getFeedById(feedId);
                    if (feed != null) {
                        myCardList.add(feed);
                    }
                    //支持分身的同事功能
                    myCardList.addAll(contactFriendDBModel.getColleaguesByFeedId(feedId));
                }

                // The shared card list is cleared and refilled on the io thread; search reads it
                // later through setCardData.
                allCardDataList.clear();
                // Friends come first and own cards second before formatTNPFeed orders the combined
                // list.
                allCardDataList.addAll(showListData(contactFriendDBModel.getFriendsByFeedId(feedId,
                        "0", "2"), myCardList));
                // No onCompleted is sent; the main-thread success and error actions only dismiss
                // the dialog, guarded by a null view check.
                subscriber.onNext(allCardDataList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeed>>() {
                    @Override
                    public void call(List<TNPFeed> tnpFeeds) {
                        if (null != mView) {
                            mView.dismissLoadingDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != mView) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
        // Tracked in the composite so onDestroyPresenter can unsubscribe it.
        mSubscription.add(subscription);
    }

    /**
     * 排序名片数据
     */
    private List<TNPFeed> showListData(List<TNPFeed> friendList, List<TNPFeed> myCardList) {
        // Null or empty inputs are skipped, so two empty inputs give an empty list to
        // formatTNPFeed.
        List<TNPFeed> allDataList = new ArrayList<>();
        if (friendList != null && friendList.size() > 0) {
            allDataList.addAll(friendList);
        }
        if (myCardList != null && myCardList.size() > 0) {
            allDataList.addAll(myCardList);
        }

        //实现数据排序功能
        allDataList = ChatRecommendUtil.formatTNPFeed(allDataList);
        return allDataList;
    }

    /**
     * 获取本地通讯录中的Toon号码
     */
    private void loadAddressBookData() {
        showDialog();
        // The contact list replaces allAddressDataList only when both the view and the result are
        // non-null; a null result keeps the previous contacts and leaves the dialog showing.
        addressBookModuleRouter.getPhoneAllFriendsRxJava()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AddressBookBean>>() {
                    @Override
                    public void call(List<AddressBookBean> addressBookBeen) {
                        if (null != mView && addressBookBeen != null) {
                            mView.dismissLoadingDialog();
                            allAddressDataList.clear();
                            allAddressDataList.addAll(addressBookBeen);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    private void showDialog() {
        // The map carries a single flag entry that showMyLoadingDialog receives alongside the show
        // request; the same map is built for every loader and for search.
        Map<String, Object> map = new HashMap<>();
        map.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
        mView.showMyLoadingDialog(true, null, map);
    }

    /**
     * 获取群聊信息
     */
    private void loadGroupChatData(final String feedId) {
        showDialog();
        // The promise answers through exactly one of the two callbacks below; both count toward
        // onNext so a failed group-chat load still lets the screen complete.
        CPromise cPromise = messageModuleRouter.getChatGroupDesByMyFeedId(feedId);
        cPromise.call(new Resolve<List<ChatRecommendFeedGroupChat>>() {
            @Override
            public void call(List<ChatRecommendFeedGroupChat> result) {
                // Set to null by onDestroyPresenter; returning here also skips the count, so
                // nothing is shown after destroy.
                if (allGroupChatDataList == null) {
                    return;
                }
                // A non-empty result replaces the cached groups and enables the group-chat
                // category; searchData later uses the size of this list to decide whether a remote
                // group search is worth making.
                if (result != null && result.size() > 0) {
                    allGroupChatDataList.clear();
                    allGroupChatDataList.addAll(result);
                    haveGroupChat = true;
                } else {
                    haveGroupChat = false;
                }
                cnt++;
                onNext(feedId);
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                cnt++;
                onNext(feedId);
            }
        });
    }

    /**
     * 获取群组信息
     *
     */
    private void loadForumData(final String feedId) {
        showDialog();
        // A new forum router is created for each call rather than kept as a field.
        CPromise cPromise = new ChatRecommendForumModuleRouter().getForumInfo(feedId);
        cPromise.call(new Resolve<List<ChatRecommendForumBean>>() {
            @Override
            public void call(List<ChatRecommendForumBean> feedList) {
                // After destroy the forum list is null, so this branch neither updates it nor
                // counts up, and onNext is not reached from here.
                if (null != mView && allForumDataList != null) {
                    // An empty or null result clears the cached forums so a later search cannot
                    // return forums from an earlier load.
                    if (feedList != null && feedList.size() > 0) {
                        haveForum = true;
                        allForumDataList.clear();
                        allForumDataList.addAll(feedList);
                    } else {
                        haveForum = false;
                        allForumDataList.clear();
                    }
                    cnt++;
                    onNext(feedId);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // A failed forum load counts like an empty one except that haveForum and the
                // cached list are left as they were after resetStatus.
                cnt++;
                onNext(feedId);
            }
        });
    }

    private void onNext(String feedId) {
        // With two counted loaders, 2 means both have answered in either order; for example forum
        // first raises cnt to 1 and only dismisses the dialog, then the group-chat answer raises
        // it to 2 and shows categories and recent chats.
        if (cnt == 2) {
            loadBaseData();
            loadNearestChatData(feedId);
        }
        // Runs on every call, including the first one that does not yet show data.
        mView.dismissLoadingDialog();
    }

    /**
     * 展示实现的基本数据
     */
    private void loadBaseData() {
        // Card and phone-contact categories are always listed, in that order; group chat and forum
        // follow only when their loads returned items.
        List<String> baseData = new ArrayList<>();
        baseData.add(mView.getContext().getResources().getString(R.string.chat_recommend_chat_card));
        baseData.add(mView.getContext().getResources().getString(R.string.chat_recommend_chat_addressPhone));
        if (haveGroupChat) {
            baseData.add(mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat));
        }
        if (haveForum) {
            baseData.add(mView.getContext().getResources().getString(R.string.chat_recommend_chat_forum));
        }
        mView.showAllData(baseData);
    }

    /**
     * 监听输入框
     */
    @Override
    public void setAddTextChangedListener(String str, String currentFeedId) {
        // An empty string leaves search mode and redraws the categories from the current flags,
        // hiding any empty view left from the last search.
        if (TextUtils.isEmpty(str)) {
            isSearchMode = false;
            loadBaseData();
            mView.showChoiceView(true);
            mView.showEmptyView(false);
        } else {
            isSearchMode = true;
            mView.showChoiceView(false);
            // Each non-empty change starts a new search; earlier searches are not cancelled, so
            // results can reach the view in any order.
            searchData(str, currentFeedId);
        }
    }

    /**
     * 搜索所有的数据
     */
    private void searchData(final String searchKey, final String currentFeedId) {
        showDialog();
        // The remote group search runs only when the user belongs to at least one cached group
        // chat; otherwise setGroupChatData gets null and group chats are left out of the results.
        if (allGroupChatDataList.size() > 0) {
            CPromise cPromise = messageModuleRouter.getGroupInfoResult(searchKey, null);
            cPromise.call(new Resolve<List<ChatRecommendSearchGroupInfoBean>>() {
                @Override
                public void call(List<ChatRecommendSearchGroupInfoBean> result) {
                    setGroupChatData(searchKey, result, currentFeedId);
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    // A failed remote search falls back to the local-only results rather than
                    // showing nothing.
                    setGroupChatData(searchKey, null, currentFeedId);
                }
            });
        } else {
            setGroupChatData(searchKey, null, currentFeedId);
        }
    }

    /**
     * 处理过滤后的数据
     */
    private List<ChatRecommendSendCardBean> dealResultData(String searchKey, List<ChatRecommendSearchGroupInfoBean> result, String currentFeedId) {
        // Result order is cards, phone contacts, group chats, then forums, which is also the order
        // of their type codes 1, 2, 3 and 4 except that group chats (3) sit between contacts (2)
        // and forums (4).
        List<ChatRecommendSendCardBean> listAllData = new ArrayList<>();
        //处理卡片数据
        setCardData(searchKey, listAllData);
        //处理通讯录数据
        setAddressBookData(searchKey, listAllData);
        // A null remote result means no group-chat entries at all.
        if (result != null) {
            //处理群聊数据
            dealGroupChat(filterGroupChatResult(result, currentFeedId), listAllData);
        }
        //处理社区通知
        setForumData(searchKey, listAllData);
        return listAllData;
    }

    /**
     * 处理卡片数据
     */
    private void setCardData(String searchKey, List<ChatRecommendSendCardBean> listAllData) {
        //筛选出数据
        if (allCardDataList.size() > 0) {
            // Contact feeds match on either title or remark name; other feeds match on title only,
            // and either way the result bean gets type "1".
            for (TNPFeed feed : allCardDataList) {
                if (feed instanceof ContactFeed) {
                    ContactFeed contactFeed = (ContactFeed) feed;
                    ChatRecommendCheckHasKeyBean keyBeanTitle = ChatRecommendUtil.checkHasKey(contactFeed.getTitle(), searchKey);
                    ChatRecommendCheckHasKeyBean keyBeanRemarkName = ChatRecommendUtil.checkHasKey(contactFeed.getRemarkName(), searchKey);
                    if ((keyBeanTitle != null && keyBeanTitle.isHadKey())
                            || (keyBeanRemarkName != null && keyBeanRemarkName.isHadKey())) {
                        ChatRecommendSendCardBean bean = new ChatRecommendSendCardBean();
                        bean.setType("1");
                        bean.setObject(feed);
                        listAllData.add(bean);
                    }
                } else {
                    ChatRecommendCheckHasKeyBean keyBeanTitle = ChatRecommendUtil.checkHasKey(feed.getTitle(), searchKey);
                    if (keyBeanTitle != null && keyBeanTitle.isHadKey()) {
                        ChatRecommendSendCardBean bean = new ChatRecommendSendCardBean();
                        bean.setType("1");
                        bean.setObject(feed);
                        listAllData.add(bean);
                    }
                }
            }
        }
    }

    /**
     * 处理返回群聊的结果
     */
    private List<ChatRecommendSearchGroupInfoBean> filterGroupChatResult(List<ChatRecommendSearchGroupInfoBean> originalData, String feedId) {
        // Reduces the remote results to one bean per group id, keeping the one with the lowest
        // order.
        List<ChatRecommendSearchGroupInfoBean> groupInfoBeen = new ArrayList<>();
        Map<String, ChatRecommendSearchGroupInfoBean> map = new HashMap<>();
        // Without a current feed id every returned group is considered; with one, only groups
        // whose id appears in the cached group-chat list are kept.
        if (TextUtils.isEmpty(feedId)) {
            for (ChatRecommendSearchGroupInfoBean infoBean : originalData) {
                int order;
                // A blank type maps to order 1000 so it loses to any numeric type; a non-numeric
                // type makes parseInt throw NumberFormatException, which surfaces in
                // setGroupChatData's error action.
                if (TextUtils.isEmpty(infoBean.getType())) {
                    order = 1000;
                } else {
                    order = Integer.parseInt(infoBean.getType());
                }
                infoBean.setOrder(order);
                String groupId = infoBean.getArgId();
                // First bean for a group id is stored as is; a later one replaces it only with a
                // strictly lower order, e.g. types "" then "2" for group g1 give orders 1000 then
                // 2, so the type "2" bean is kept.
                if (map.get(groupId) == null) {
                    map.put(groupId, infoBean);
                    continue;
                }
                if (order < map.get(groupId).getOrder()) {
                    map.put(groupId, infoBean);
                }
            }
        } else {
            // The outer loop walks the cached groups, so a group id returned by the search but not
            // cached is dropped.
            for (ChatRecommendFeedGroupChat chat : allGroupChatDataList) {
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
                            continue;
                        }
                        if (order < map.get(groupId).getOrder()) {
                            map.put(groupId, infoBean);
                        }
                    }
                }
            }
        }

        // Map iteration order is undefined, so the sort below is what fixes the output order,
        // using the bean class's natural ordering.
        for (String key : map.keySet()) {
            ChatRecommendSearchGroupInfoBean bean = map.get(key);
            if (bean != null) {
                groupInfoBeen.add(bean);
            }
        }
        //对过滤后的数据排序
        Collections.sort(groupInfoBeen);
        return groupInfoBeen;
    }

    /**
     * 处理通讯录数据
     */
    private void setAddressBookData(String searchKey, List<ChatRecommendSendCardBean> listAllData) {
        if (allAddressDataList.size() > 0) {
            for (AddressBookBean bean : allAddressDataList) {
                // A case-sensitive substring test on the contact name; contacts without a name are
                // skipped, and matches get type "2".
                if (bean.getName() != null && bean.getName().contains(searchKey)) {
                    ChatRecommendSendCardBean be = new ChatRecommendSendCardBean();
                    be.setType("2");
                    be.setObject(bean);
                    listAllData.add(be);
                }
            }
        }
    }

    /**
     * 社区通知
     */
    private void setForumData(String searchKey, List<ChatRecommendSendCardBean> listAllData) {
        if (allForumDataList.size() > 0) {
            for (ChatRecommendForumBean bean : allForumDataList) {
                // Same substring test on the forum group name; matches get type "4".
                if (bean.getGroupName().contains(searchKey)) {
                    ChatRecommendSendCardBean be = new ChatRecommendSendCardBean();
                    be.setType("4");
                    be.setObject(bean);
                    listAllData.add(be);
                }
            }
        }
    }

    /**
     * 获取搜索到的群聊
     */
    private void setGroupChatData(final String searchKey, final List<ChatRecommendSearchGroupInfoBean> result, final String currentFeedId) {
        // The result list is built on the io thread from the cached lists and delivered on the
        // main thread.
        Observable.create(new Observable.OnSubscribe<List<ChatRecommendSendCardBean>>() {
            @Override
            public void call(Subscriber<? super List<ChatRecommendSendCardBean>> subscriber) {
                // Unsubscribing right after onNext ends the stream without onCompleted; an
                // exception from dealResultData goes to the error action, which only dismisses the
                // dialog.
                subscriber.onNext(dealResultData(searchKey, result, currentFeedId));
                subscriber.unsubscribe();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<ChatRecommendSendCardBean>, Boolean>() {
                    @Override
                    public Boolean call(List<ChatRecommendSendCardBean> objects) {
                        // Drops the result when the view is gone so the actions below can use
                        // mView.
                        return null != mView ? true : false;
                    }
                })
                .subscribe(new Action1<List<ChatRecommendSendCardBean>>() {
                    @Override
                    public void call(List<ChatRecommendSendCardBean> list) {
                        mView.dismissLoadingDialog();
                        // A non-empty list goes to the view with the type of its last entry; an
                        // empty one shows the empty view.
                        if (list != null && list.size() != 0) {
                            mView.showSearchDataView(list, searchKey, signLastTypeList(list));
                        } else {
                            mView.showEmptyView(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * 判断标题
     */
    private String signLastTypeList(List<ChatRecommendSendCardBean> sendCardBeen) {
        // Returns null for an empty list and otherwise the type of the final entry, e.g. types 1,
        // 1, 3, 4 give "4".
        if (sendCardBeen == null || sendCardBeen.size() == 0) {
            return null;
        }
        String lastType = sendCardBeen.get(0).getType();
        for (ChatRecommendSendCardBean cardBean : sendCardBeen) {
            if (!TextUtils.equals(lastType, cardBean.getType())) {
                lastType = cardBean.getType();
            }
        }
        return lastType;
    }

    /**
     * 处理搜索群聊数据的逻辑
     */
    public void dealGroupChat(List<ChatRecommendSearchGroupInfoBean> result, List<ChatRecommendSendCardBean> listAllData) {
        // Each filtered group becomes a type "3" bean wrapping a merged search bean; a null input
        // adds nothing.
        List<ChatRecommendSendCardBean> sendCardBeen = new ArrayList<>();
        if (result != null) {
            for (ChatRecommendSearchGroupInfoBean infoBean : result) {
                ChatRecommendSendCardBean bean = new ChatRecommendSendCardBean();
                bean.setType("3");
                bean.setObject(dealGroupChatAndSearchData(infoBean));
                sendCardBeen.add(bean);
            }
            listAllData.addAll(sendCardBeen);
        }
    }

    /**
     * 搜索群聊的过滤
     */
    private ChatRecommendGroupChatSearchBean dealGroupChatAndSearchData(ChatRecommendSearchGroupInfoBean infoBean) {
        // Copies the search fields, then fills name, image, creator, version, own feed id and
        // group id from the cached group with the same id; with no match those stay unset, and
        // with several matches the last one wins.
        ChatRecommendGroupChatSearchBean searchBean = new ChatRecommendGroupChatSearchBean();
        if (infoBean != null) {
            searchBean.setBody1(infoBean.getBody1());
            searchBean.setBody2(infoBean.getBody2());
            searchBean.setType(infoBean.getType());
            searchBean.setFeedId(infoBean.getFeedId());
            String groupChatId = infoBean.getArgId();
            for (ChatRecommendFeedGroupChat groupChat : allGroupChatDataList) {
                if (TextUtils.equals(groupChatId, groupChat.getGroupId())) {
                    searchBean.setGroupChatName(groupChat.getGroupName());
                    searchBean.setGroupChatHeadImage(groupChat.getGroupHeadImage());
                    searchBean.setCreatorFeedId(groupChat.getCreatorFeedId());
                    searchBean.setVersion(groupChat.getVersion());
                    searchBean.setMyFeedId(groupChat.getMyFeedId());
                    searchBean.setGroupChatId(groupChat.getGroupId());
                }
            }
        }
        return searchBean;
    }

    @Override
    public void onRecentConversationItemClickListener(RecentConversation conversation) {
        if (conversation != null) {
            String type = null;
            String title = null;
            String subtitle = null;
            String toonUrl = null;
            // Type 52 conversations are sent as a card with the feed's subtitle, or an empty
            // subtitle when the feed is no longer local; type 53 conversations are sent as a group
            // chat; any other type leaves type, title, subtitle and link null.
            if (conversation.getChatType() == 52) {
                type = "1";
                title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
                TNPFeed feed = feedModuleRouter.getFeedById(conversation.getChatId());
                if (feed == null) {
                    subtitle = "";
                } else {
                    subtitle = feed.getSubtitle();
                }
                Map<String, String> map = new HashMap<>();
                map.put("feedId", conversation.getChatId());
                toonUrl = ChatRecommendUtil.getToonUrl("1", map);

            } else if (conversation.getChatType() == 53) {
                type = "3";
                title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat);
                subtitle = "";
                Map<String, String> map = new HashMap<>();
                // rebuildChatId turns the conversation's chat id into the group id used in the
                // link.
                map.put("groupId", ChatRecommendUtil.rebuildChatId(conversation.
                        getChatId()));
                toonUrl = ChatRecommendUtil.getToonUrl("2", map);
            }

            final String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
            final String msgBody = ChatRecommendUtil.sendMessageForChat(conversation.getChatId(), type,
                    title, subtitle, conversation.getConversationName(), conversation.getAvatarId(), toonUrl);
            // The view context is cast to Activity here, so this call also requires an Activity
            // context.
            final CPromise cPromise = messageModuleRouter.openSendDialog(
                    (Activity) mContext, sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody);
            cPromise.call(new Resolve() {
                @Override
                public void call(Object result) {
                    // Only an Integer result of 0 hands the message body back through setResult
                    // and closes the page; any other result leaves the page open.
                    if ((result instanceof Integer)) {
                        int display = (int) result;
                        if (display == 0) {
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

    @Override
    public void onSearchResultItemClickListener(ChatRecommendSearchBean conversation) {
        String resId = null;
        String type = null;
        String title = null;
        String name = null;
        String subtitle = null;
        String ava = null;
        String toonUrL = "";
        // A null bean or wrapper sends nothing; a null inner object still sends a message with
        // every field null and an empty link.
        if (conversation != null && conversation.getObject() != null) {
            Object bodyData = conversation.getObject().getObject();
            if (bodyData != null) {
                // The message type codes differ from the result bean codes: forum 2, phone contact
                // 4, group chat 3, card 1.
                if (bodyData instanceof ChatRecommendForumBean) {
                    ChatRecommendForumBean forumBean = (ChatRecommendForumBean) bodyData;
                    resId = forumBean.getGroupFeedId();
                    title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_forum);
                    type = "2";
                    name = forumBean.getGroupName();
                    subtitle = forumBean.getSubtitle();
                    ava = forumBean.getGroupLogo();
                    Map<String, String> map = new HashMap<>();
                    map.put("feedId", forumBean.getGroupFeedId());
                    toonUrL = ChatRecommendUtil.getToonUrl("1", map);
                } else if (bodyData instanceof AddressBookBean) {
                    AddressBookBean addressBookBean = (AddressBookBean) bodyData;
                    resId = addressBookBean.getContactId();
                    title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_addressPhone);
                    type = "4";
                    name = addressBookBean.getName();
                    subtitle = addressBookBean.getMobilePhone();
                    // The contact id is used both as resource id and as avatar value, and the link
                    // carries name and phone number.
                    ava = addressBookBean.getContactId();
                    Map<String, String> map = new HashMap<>();
                    map.put("name", addressBookBean.getName());
                    map.put("phoneNumber", addressBookBean.getMobilePhone());
                    toonUrL = ChatRecommendUtil.getToonUrl("3", map);
                } else if (bodyData instanceof ChatRecommendGroupChatSearchBean) {
                    ChatRecommendGroupChatSearchBean chatSearchBean = (ChatRecommendGroupChatSearchBean) bodyData;
                    resId = chatSearchBean.getGroupChatId();
                    title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_group_chat);
                    type = "3";
                    name = chatSearchBean.getGroupChatName();
                    subtitle = "";
                    ava = chatSearchBean.getGroupChatHeadImage();
                    Map<String, String> map = new HashMap<>();
                    map.put("groupId", ChatRecommendUtil.rebuildChatId(
                            chatSearchBean.getGroupChatId()));
                    toonUrL = ChatRecommendUtil.getToonUrl("2", map);
                } else if (bodyData instanceof ContactFeed) {
                    ContactFeed contactFeed = (ContactFeed) bodyData;
                    resId = contactFeed.getFeedId();
                    title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
                    type = "1";
                    name = contactFeed.getTitle();
                    subtitle = contactFeed.getSubtitle();
                    ava = contactFeed.getAvatarId();
                    Map<String, String> map = new HashMap<>();
                    map.put("feedId", contactFeed.getFeedId());
                    toonUrL = ChatRecommendUtil.getToonUrl("1", map);
                } else if (bodyData instanceof TNPFeed) {
                    TNPFeed feed = (TNPFeed) bodyData;
                    resId = feed.getFeedId();
                    type = "1";
                    title = mView.getContext().getResources().getString(R.string.chat_recommend_chat_card);
                    name = feed.getTitle();
                    subtitle = feed.getSubtitle();
                    ava = feed.getAvatarId();
                    Map<String, String> map = new HashMap<>();
                    map.put("feedId", feed.getFeedId());
                    toonUrL = ChatRecommendUtil.getToonUrl("1", map);
                }
            }

            final String sendTitle = mView.getContext().getResources().getString(R.string.chat_recommend_chat_name);
            final String msgBody = ChatRecommendUtil.sendMessageForChat(resId, type, title, subtitle, name, ava, toonUrL);
            final CPromise cPromise = messageModuleRouter.openSendDialog(
                    (Activity) mContext, sendTitle, mChatType, mMyFeedId, mTalker, 21, msgBody);
            // Same send-dialog handling as for recent conversations: only a result of 0 returns
            // the body and closes the page.
            cPromise.call(new Resolve() {
                @Override
                public void call(Object result) {
                    if ((result instanceof Integer)) {
                        int display = (int) result;
                        if (display == 0) {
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

    @Override
    public void finishPage() {
        // In search mode back resets the view without clearing isSearchMode; that flag changes
        // only when the search text changes.
        if (isSearchMode) {
            mView.resetView();
        } else {
            ((Activity) mContext).finish();
            ((Activity) mContext).overridePendingTransition(0, R.anim.chat_recommend_push_down_out);
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Cancels the tracked card load; the lists are then nulled so that late group-chat and
        // forum callbacks hit their null checks and stop.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (allCardDataList != null) {
            allCardDataList.clear();
            allCardDataList = null;
        }
        if (allForumDataList != null) {
            allForumDataList.clear();
            allForumDataList = null;
        }
        if (allGroupChatDataList != null) {
            allGroupChatDataList.clear();
            allGroupChatDataList = null;
        }
        if (allAddressDataList != null) {
            allAddressDataList.clear();
            allAddressDataList = null;
        }
        cardModuleRouter = null;
        feedModuleRouter = null;
        contactFriendDBModel = null;
        messageModuleRouter = null;
        addressBookModuleRouter = null;
    }
}
