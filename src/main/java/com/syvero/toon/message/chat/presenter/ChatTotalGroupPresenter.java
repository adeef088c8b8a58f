/*
 * Lists the group chats of a feed, searches them through full-text hits, and quits a group.
 * setFeedId reads the groups from the database and hands them to the view. initRxBus reloads that
 * list when an Intent with isFinishChat true arrives on RxBus, and a successful quit reloads it as
 * well. A search runs a chain on a computation thread that keeps one hit per group, filters by
 * membership when a feed id is set, builds view beans and sorts them by type, then delivers the
 * result on the main thread. After onDestroyPresenter the view is null, and the async callbacks
 * check for that before touching it.
 */
package com.syvero.toon.message.chat.presenter;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.db.dao.entity.FeedDao;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.SearchGroupInfoBean;
import com.syvero.toon.message.chat.bean.TNPGroupChatInput;
import com.syvero.toon.message.chat.contract.ChatTotalGroupContract;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupOperateModel;
import com.syvero.toon.message.chat.model.FullTextSearchModel;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.TNPFeedGroupChat;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatTotalGroupPresenter implements ChatTotalGroupContract.Presenter {

    private ChatGroupMemberModel mModel;
    private ChatTotalGroupContract.View mView;
    /**
     * "-1" stays in place until a non-empty feed id is given, and the search treats "-1" or an
     * empty value as no membership filter.
     */
    private String mCurFeedId = "-1";
    private Subscription mSubscription;
    private static final int CHAT_GROUP_TYPE = 1;

    public ChatTotalGroupPresenter(ChatTotalGroupContract.View view) {
        mView = view;
        mModel = new ChatGroupMemberModel();
    }

    @Override
    public void setFeedId(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            this.mCurFeedId = feedId;
        }
        mView.showTotalData(mModel.getChatGroupByFeedIdFromDB(mCurFeedId, 1));
    }

    @Override
    public void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent != null) {
                            boolean isQuitChatGroup = intent.getBooleanExtra("isFinishChat", false);
                            if (isQuitChatGroup) {
                                setFeedId(mCurFeedId);
                            }
                        }
                    }
                });
    }

    @Override
    public void removeAndQuitChatGroup(String chatId, String feedId) {
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(feedId)) {
            String talker = MsgUtils.rebuildId(53, chatId);
            BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
            int status = businessNoticeModel.getSessionStatusById(talker, null, 53);
            if ((status & BusinessNoticeModel.STATUS_TOP) == BusinessNoticeModel.STATUS_TOP) {
                businessNoticeModel.setConversationSwitchList(talker, null, 53, false, new ToonCallback<Object>() {
                    @Override
                    public void onSuccess(MetaBean meta, Object object) {
                        // The rebuilt conversation id is passed on, and quitChatGroup turns it
                        // back into a chat id.
                        quitChatGroup(talker, feedId);
                    }

                    @Override
                    public void onFail(int failCode) {
                        IMLog.log_d(ChatTotalGroupPresenter.class.getSimpleName(), "cancel conversation top status is fail, failCode=" + failCode);
                        if (mView != null) {
                            mView.cancelLoading();
                            ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_fail));
                        }
                    }
                });
            } else {
                quitChatGroup(talker, feedId);
            }
        } else if (mView != null) {
            ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_fail));
        }

    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        mCurFeedId = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


    /**
     * The request carries the feed id, the chat id recovered from the conversation id, and the
     * feed title read from the local feed table. The result is observed on the main thread.
     */
    private void quitChatGroup(String conversationId, String feedId) {
        // 退出群聊本地参数统计
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1",
                "TZ0014", null, null, "4");
        TNPGroupChatInput groupChatInput = new TNPGroupChatInput();
        groupChatInput.setFeedId(feedId);
        groupChatInput.setGroupChatId(MsgUtils.rebuildChatId(conversationId));
        groupChatInput.setTitle(MessageModel.getInstance().getFeedByColumnName(feedId, FeedDao.Properties.Title.columnName));
        // The loading hint is shown only while the view is still attached.
        if (mView != null) {
            mView.showLoading(mView.getContext().getString(R.string.message_send_request_hint));
        }
        new ChatGroupOperateModel().quitChatGroup(groupChatInput).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<MetaBean, Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.cancelLoading();
                    ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_fail));
                }
            }

            @Override
            public void onNext(Pair<MetaBean, Object> result) {
                if (mView != null) {
                    mView.cancelLoading();
                    ToastUtil.showVerboseToast(mView.getContext().getString(R.string.chat_group_quit_success));
                    // Reloads the group list so the group that was left disappears.
                    setFeedId(mCurFeedId);
                }
            }
        });
    }

    @Override
    public void updateSearchData(final String search) {
        if (TextUtils.isEmpty(search)) {
            mView.showSearchData(null, null);
        } else {
            mView.showLoading("");
            getGroupChatsSearch(search, mCurFeedId).
                    subscribeOn(Schedulers.computation()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<List<SearchGroupInfoBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.cancelLoading();
                                mView.showSearchData(null, search);
                            }
                        }

                        @Override
                        public void onNext(List<SearchGroupInfoBean> datas) {
                            if (mView != null) {
                                mView.cancelLoading();
                                mView.showSearchData(datas, search);
                            }
                        }
                    });
        }
    }

    /**
     * The feed id only seeds the chain; the full-text query itself uses the search text and "0".
     * The later membership filter uses toonFeedId.
     */
    private Observable<List<SearchGroupInfoBean>> getGroupChatsSearch(final String search, final String toonFeedId) {
        if (TextUtils.isEmpty(search)) {
            return Observable.empty();
        }

        return Observable.just(toonFeedId).map(new Func1<String, List<FullTextSearchGroupInfoBean>>() {
            @Override
            public List<FullTextSearchGroupInfoBean> call(String s) {
                FullTextSearchModel fullTextSearchModel = new FullTextSearchModel();
                return fullTextSearchModel.getGroupInfoResult(search, "0");
            }
        }).map(new Func1<List<FullTextSearchGroupInfoBean>, Map<String, FullTextSearchGroupInfoBean>>() {
            @Override
            public Map<String, FullTextSearchGroupInfoBean> call(List<FullTextSearchGroupInfoBean> textSearchGroupInfoBeans) {
                // Hits are keyed by arg id so each group keeps one hit, the one with the smaller
                // numeric type. An empty type counts as 1000. For example, hits typed "3" then "2"
                // keep "2", and a later "" does not replace it. On equal types the first hit
                // stays. A non-numeric type makes Integer.valueOf throw, which ends the chain in
                // onError.
                Map<String, FullTextSearchGroupInfoBean> map = new HashMap<>();
                for (int i = 0, size = textSearchGroupInfoBeans.size(); i < size; i++) {
                    FullTextSearchGroupInfoBean bean = textSearchGroupInfoBeans.get(i);
                    String noSeq = bean.getArgId();
                    if (map.get(noSeq) == null) {
                        map.put(noSeq, bean);
                    } else { // 同一个群只保留类型值更小的命中结果
                        int type;
                        int oriType;
                        if (TextUtils.isEmpty(bean.getType())) {
                            type = 1000;
                        } else {
                            type = Integer.valueOf(bean.getType());
                        }
                        if (TextUtils.isEmpty(map.get(noSeq).getType())) {
                            oriType = 1000;
                        } else {
                            oriType = Integer.valueOf(map.get(noSeq).getType());
                        }

                        if (type < oriType) {
                            map.put(noSeq, bean);
                        }
                    }
                }
                return map;
            }
        }).map(new Func1<Map<String, FullTextSearchGroupInfoBean>, List<SearchGroupInfoBean>>() {
            @Override
            public List<SearchGroupInfoBean> call(Map<String, FullTextSearchGroupInfoBean> stringFullTextSearchScopeInfoBeanMap) {
                // HashMap iteration order is arbitrary, which is why the list is sorted
                // afterwards.
                List<SearchGroupInfoBean> serarchBeans = new ArrayList<>();
                for (String key : stringFullTextSearchScopeInfoBeanMap.keySet()) {
                    // When a real feed id is set, groups that feed is not a member of are skipped.
                    if (!TextUtils.isEmpty(toonFeedId) && !TextUtils.equals(toonFeedId, "-1")) {
                        if (!new ChatGroupMemberModel().isChatGroupMember(toonFeedId, key)) {
                            continue;
                        }
                    }
                    TNPFeedGroupChat tnpFeedGroupChat = new ChatGroupMemberModel().getChatGroupDesByIdFromDB(key);
                    FullTextSearchGroupInfoBean fullTextSearchGroupInfoBean = stringFullTextSearchScopeInfoBeanMap.get(key);
                    // A group missing from the local database yields null and is left out.
                    SearchGroupInfoBean bean = buildSearchGroupInfo(tnpFeedGroupChat, fullTextSearchGroupInfoBean, toonFeedId);
                    if (bean != null) {
                        serarchBeans.add(bean);
                    }
                }
                return serarchBeans;
            }
        }).flatMap(new Func1<List<SearchGroupInfoBean>, Observable<List<SearchGroupInfoBean>>>() {
            @Override
            public Observable<List<SearchGroupInfoBean>> call(List<SearchGroupInfoBean> groupInfoBeans) {
                return sortGroupChat(groupInfoBeans);
            }
        });
    }

    /**
     * Returns null unless both the database group and the search hit exist. Type "1" fills only
     * the base fields. Type "2" adds the member nickname and its pinyin as the remark. Type "3"
     * fills the title and pinyin from the hit, then replaces the remark with the contact's remark
     * name when that is non-empty.
     */
    private SearchGroupInfoBean buildSearchGroupInfo(TNPFeedGroupChat tnpFeedGroupChat, FullTextSearchGroupInfoBean fullTextSearchGroupInfoBean, String toonFeedId) {
        SearchGroupInfoBean searchGroupInfoBean = null;
        if (tnpFeedGroupChat != null && fullTextSearchGroupInfoBean != null) {
            searchGroupInfoBean = new SearchGroupInfoBean();
            searchGroupInfoBean.setGroupId(tnpFeedGroupChat.getGroupId());
            searchGroupInfoBean.setGroupName(tnpFeedGroupChat.getGroupName());
            searchGroupInfoBean.setGroupAvatar(tnpFeedGroupChat.getGroupHeadImage());
            searchGroupInfoBean.setFeedId(fullTextSearchGroupInfoBean.getFeedId());
            searchGroupInfoBean.setType(fullTextSearchGroupInfoBean.getType());
            switch (fullTextSearchGroupInfoBean.getType()) {
                case "1":
                    break;
                case "2":
                    //群中成员昵称命中
                    searchGroupInfoBean.setRemark(fullTextSearchGroupInfoBean.getBody1()); // 昵称
                    searchGroupInfoBean.setRemarkPinyin(fullTextSearchGroupInfoBean.getBody2()); //拼音
                    break;
                case "3":
                    // 群里面个人备注命中
                    searchGroupInfoBean.setTitle(fullTextSearchGroupInfoBean.getBody1()); //备注名称
                    searchGroupInfoBean.setPinyin(fullTextSearchGroupInfoBean.getBody2()); //拼音
                    ContactFeed contactFeed = MessageModel.getInstance().getContactFeed(toonFeedId, fullTextSearchGroupInfoBean.getFeedId());
                    if (contactFeed != null && !TextUtils.isEmpty(contactFeed.getRemarkName())) {
                        searchGroupInfoBean.setRemark(contactFeed.getRemarkName());
                    }
                    break;
                default:
                    break;
            }
        }
        return searchGroupInfoBean;
    }

    private Observable<List<SearchGroupInfoBean>> sortGroupChat(List<SearchGroupInfoBean> data) {
        // An empty or null list emits a single null, which onNext hands to the view as null data.
        if (data == null || data.size() == 0) {
            return Observable.just(null);
        }
        return Observable.just(data)
                .map(new Func1<List<SearchGroupInfoBean>, List<SearchGroupInfoBean>>() {
                    @Override
                    public List<SearchGroupInfoBean> call(List<SearchGroupInfoBean> searchBeens) {
                        Collections.sort(searchBeens, new Comparator<SearchGroupInfoBean>() {
                            @Override
                            public int compare(SearchGroupInfoBean lhs, SearchGroupInfoBean rhs) {

                                // Types are compared as strings with String.compareTo, so the
                                // order is lexical, for example "1" before "2" before "3".
                                return lhs.getType().compareTo(rhs.getType());
                            }
                        });
                        return searchBeens;
                    }
                });
    }
}
