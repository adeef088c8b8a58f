/*
 * Presents the notice messages of one session as an in-memory list kept oldest first, paging older
 * notices in from the model, merging incoming ones, filtering by handle status, and deleting or
 * clearing them, with every change pushed to the view through updateUI. It also routes accept or
 * refuse actions on relation notices to MessageModel by sub-catalog id, and most of those replies
 * pass through one subscriber that dismisses the loading dialog and shows error codes.
 * setSessionIdAndFeedId must run before loading, because most methods read mSessionId and
 * mCurFeedId. onDestroyPresenter syncs session status, then drops view, model, list and
 * subscriptions, which is why callbacks check mView for null.
 */
package com.syvero.toon.message.notification.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.network.common.HttpResponseListener;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.contract.CatalogShellContract;
import com.syvero.toon.message.notification.contract.NotifyItemMenuListener;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.CatalogShellModel;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.solbeto.router.Resolve;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.utils.IMContextUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the item menu listener as well as the presenter, so getMenuListener hands out this
 * same instance.
 */
public class CatalogShellPresenter implements CatalogShellContract.Presenter, NotifyItemMenuListener {
    /**
     * Put into the bottom menu in place of the active filter; getNoticeMsgListByHandleStatus
     * treats receiving it as clearing the filter rather than as a status value.
     */
    public static final String GET_TOTAL_NOTICE_MSG_TAG = "查看全部消息";
    private CompositeSubscription mSubscription;
    private CatalogShellContract.View mView;
    private CatalogShellContract.Model mModel;
    private String mSessionId;
    /**
     * Ordered oldest first, with the most recent notice at the end; null until the first load, and
     * replaced wholesale by the first page or by a filtered query.
     */
    private List<NoticeMessageBean> mDataList;
    private String mCurFeedId;
    /**
     * Null means no filter; loadData passes it to the model so paging stays within the chosen
     * status.
     */
    private String mCurHandleStatus;
    private static final String TAG = CatalogShellPresenter.class.getSimpleName();

    public CatalogShellPresenter(CatalogShellContract.View view) {
        this.mView = view;
        mModel = new CatalogShellModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        // Must run before mModel is nulled, since syncSessionStatus calls into the model.
        syncSessionStatus();
        mView = null;
        mModel = null;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (mSubscription != null) {
            // Cancels pending action replies; with the field set to null, handleObservable
            // unsubscribes any later subscription at once.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setSessionIdAndFeedId(String sessionId, String feedId) {
        this.mSessionId = sessionId;
        this.mCurFeedId = feedId;
        // Reports status for the new session right away, not only on destroy.
        syncSessionStatus();
    }

    @Override
    public void loadData() {
        if (mView == null) {
            IMLog.log_i(TAG, "loadData.error---mView is null");
            return;
        }
        if (TextUtils.isEmpty(mSessionId)) {
            IMLog.log_i(TAG, "loadData.error---mSessionId is null");
            return;
        }
        // Zero marks a first-page load; otherwise the seq id of the oldest row shown (index 0) is
        // the paging cursor, e.g. rows with seq ids 40, 41, 42 give oldSeqId 40.
        long oldSeqId = 0;
        if (mDataList != null && mDataList.size() > 0) {
            NoticeMessageBean oldBean = mDataList.get(0);
            if (oldBean != null) {
                oldSeqId = oldBean.getSeqId();
            }
        }
        List<NoticeMessageBean> dataList = mModel.getNoticeListBySessionId(mSessionId, mCurFeedId, oldSeqId, mCurHandleStatus);
        if (dataList != null) {
            // The page is reversed before use, so a page returned as 39, 38, 37 becomes 37, 38, 39
            // and, prepended to 40, 41, 42, keeps the list ascending.
            Collections.reverse(dataList);
            // oldSeqId can only be above zero when mDataList was non-empty, so addAll has a list
            // to insert into; a null page leaves the list unchanged.
            if (oldSeqId > 0) {
                mDataList.addAll(0, dataList);
            } else {
                mDataList = dataList;
            }
        }
        // The second argument is true only for a first-page load, not for an older page merged in
        // front.
        mView.updateUI(mDataList, oldSeqId == 0);
    }

    @Override
    public void updateUnreadCount() {
        // Clears the stored unread counter and marks the messages read, both scoped to the current
        // session and feed.
        new BusinessNoticeModel().clearUnreadCount(mSessionId, mCurFeedId);
        mModel.updateMsgReadBySessionId(mSessionId, mCurFeedId);
    }

    @Override
    public void setReceiveMsg(NoticeMessageBean bean) {
        // Only notices from the current session that carry a bizNo are kept, because bizNo is the
        // key used to drop duplicates below.
        if (mView == null || bean == null || TextUtils.isEmpty(bean.getFrom())
                || !TextUtils.equals(bean.getFrom(), mSessionId) || TextUtils.isEmpty(bean.getBizNo())) {
            IMLog.log_i(TAG, "setReceiveMsg.error---param is illegal");
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // 防止有重复消息
        int size = mDataList.size();
        // Removes the first existing entry with the same bizNo, then the new bean is appended; a
        // repeated notice therefore moves to the end instead of appearing twice. The break right
        // after remove keeps the loop from stepping past the shortened list.
        for (int i = 0; i < size; i++) {
            NoticeMessageBean temp = mDataList.get(i);
            if (temp == null) {
                continue;
            }
            if (bean.getBizNo().equals(temp.getBizNo())) {
                mDataList.remove(i);
                break;
            }
        }
        mDataList.add(bean);
        mView.updateUI(mDataList, false);
    }

    @Override
    public void onDelete(NoticeMessageBean bean) {
        if (bean == null || mView == null) {
            IMLog.log_i(TAG, "onDelete.error--- bean is null or mView is null");
            return;
        }
        // 删除数据库
        if (!TextUtils.isEmpty(bean.getMsgId())) {
            mModel.deleteNoticeMessageById(bean.getMsgId());
        }
        // 刷新最近消息
        if (mDataList == null || mDataList.size() <= 0) {
            // 不处理
        } else {
            // The last element is read before removal so the code can tell whether the deleted
            // notice was the most recent one; only then is the session digest recomputed from the
            // new last row.
            NoticeMessageBean tempBean = mDataList.get(mDataList.size() - 1);
            mDataList.remove(bean);
            if (tempBean != null && TextUtils.equals(tempBean.getMsgId(), bean.getMsgId())) {
                refreshRecentNotice();
            }
        }
        // Called even when the list is null or empty so the view always redraws after a delete.
        mView.updateUI(mDataList, false);
    }

    @Override
    public void handRelationAction(NoticeMessageBean bean, boolean isAccept) {
        if (bean == null) {
            IMLog.log_i(TAG, "handRelationAction.error--- bean is null");
            if (mView != null) {
                mView.showToastWithErrorCode(-1);
            }
            return;
        }
        // Ids not listed here, such as 2, fall through to default and do nothing. Case 4 ignores
        // isAccept and only opens an activity, casting the view's context to Activity.
        switch (bean.getSubCatalogId()) {
            //申请加入群聊
            case 1:
                handleGroupRequest(bean, isAccept);
                break;
            //添加好友
            case 3:
                handleFriendRequest(bean.getTo(), bean.getHeadFeed(), isAccept);
                break;
            //根据手机号，查找名片
            case 4:
                if (mView != null) {
                    MessageModel.getInstance().openRelationOfCardActivity((Activity) mView.getContext(),
                            bean.getHeadFeed(), bean.getMobilePhone(), bean.getReqMobilePhone());
                }
                break;
            //同事接收名片
            case 5:
                handleReceiveCard(bean, isAccept);
                break;
            //管理员转让分享
            case 6:
                handleTransferCard(bean, isAccept);
                break;
            default:
                break;
        }
    }

    @Override
    public void openComputerActivity(String url) {
        if (mView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Without a stored computer key the page opens straight away, with no server request.
        String key = SharedPreferencesUtil.getInstance().getComputerKey();
        if (TextUtils.isEmpty(key)) {
            mView.openComputerActivity(url);
            return;
        }
        mModel.obtainComputerMessage(key, url, new HttpResponseListener<String>() {
            @Override
            public void onSuccess(String result) {
                IMLog.log_i(TAG, "obtainComputerMessage.success" + result);
                try {
                    JSONObject object = NBSJSONObjectInstrumentation.init(result);
                    String status = object.getString("sendStatus");
                    // The page opens only when sendStatus is anything but "0"; a reply without
                    // sendStatus makes getString throw, so a bad or incomplete reply opens
                    // nothing.
                    if (mView != null && !TextUtils.equals(status, "0")) {
                        mView.openComputerActivity(url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(int statusCode) {
                // A failed request still opens the page, unlike a success reply whose status is
                // "0".
                IMLog.log_i(TAG, "obtainComputerMessage.fail" + statusCode);
                if (mView != null) {
                    mView.openComputerActivity(url);
                }
                return false;
            }
        });
    }

    @Override
    public NotifyItemMenuListener getMenuListener() {
        return this;
    }

    @Override
    public void getBottomMenuData() {
        if (mView != null) {
            // Builds the bottom menu: the active status is swapped for the show-all label so the
            // user can leave the filter, and the clear-all item is always appended last, e.g. [A,
            // B] with B active becomes [A, show-all, clear-all].
            List<String> msgHandleStatus = mModel.getMsgHandleStatusList(mSessionId);
            if (msgHandleStatus == null) {
                msgHandleStatus = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(mCurHandleStatus) && msgHandleStatus.contains(mCurHandleStatus)) {
                msgHandleStatus.set(msgHandleStatus.indexOf(mCurHandleStatus), GET_TOTAL_NOTICE_MSG_TAG);
            }
            msgHandleStatus.add("清除全部消息");
            mView.showBottomMenuPop(msgHandleStatus);
        }
    }

    @Override
    public void clearTotalMsgs() {
        // Clears the stored messages and blanks the session digest, then empties the list in place
        // so the view shows nothing.
        mModel.clearTotalMsg(mSessionId);
        mModel.updateDigestForRecentNotice(mSessionId, "");
        if (mDataList != null) {
            mDataList.clear();
        }
        mView.updateUI(mDataList, false);
    }

    @Override
    public void getNoticeMsgListByHandleStatus(String handleStatus) {
        if (TextUtils.isEmpty(handleStatus)) {
            return;
        }
        // A real status replaces the list with the model's filtered result and marks it as a fresh
        // load; the show-all label resets the filter and clears the list so loadData sees oldSeqId
        // 0 and reloads the first page.
        if (!TextUtils.equals(handleStatus, GET_TOTAL_NOTICE_MSG_TAG)) {
            mCurHandleStatus = handleStatus;
            mDataList = mModel.getNoticeMsgListByHandleStatus(mSessionId, handleStatus);
            mView.updateUI(mDataList, true);
        } else {
            mCurHandleStatus = null;
            if (mDataList != null) {
                mDataList.clear();
            }
            loadData();
        }
    }

    /**
     * Sets the session digest from the newest notice, the last in the list: its summary, or its
     * sub catalog when the summary is empty; an empty list sets the digest to "".
     */
    private void refreshRecentNotice() {
        if (mDataList == null || mDataList.size() == 0) {
            mModel.updateDigestForRecentNotice(mSessionId, "");
            return;
        }
        NoticeMessageBean bean = mDataList.get(mDataList.size() - 1);
        String digest = bean.getSummary();
        if (TextUtils.isEmpty(digest)) {
            if (!TextUtils.isEmpty(bean.getSubCatalog())) {
                digest = bean.getSubCatalog();
            }
        }
        mModel.updateDigestForRecentNotice(mSessionId, digest);
    }

    /**
     * Error 107007 covers missing feed ids and feeds that cannot be looked up; -1 covers a friend
     * feed with no user id.
     */
    private void handleFriendRequest(String myFeedId, String friendFeedId, boolean isAccept) {
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(friendFeedId)) {
            if (mView != null) {
                mView.showToastWithErrorCode(107007);
            }
            return;
        }
        TNPFeed myFeed = MessageModel.getInstance().getFeedByFeedId(myFeedId);
        TNPFeed friendFeed = MessageModel.getInstance().getFeedByFeedId(friendFeedId);
        if (friendFeed == null || myFeed == null) {
            if (mView != null) {
                mView.showToastWithErrorCode(107007);
            }
            return;
        }
        if (TextUtils.isEmpty(friendFeed.getUserId())) {
            mView.showToastWithErrorCode(-1);
            return;
        }
        if (isAccept) {
            // Accepting subscribes here instead of through handleObservable because onNext must
            // inspect the result before deciding what to do next.
            MessageModel.getInstance().acceptFriendRequest(friendFeed, myFeed, new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        observable.filter(new Func1<Object, Boolean>() {
                            @Override
                            public Boolean call(Object obj) {
                                return obj != null;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onCompleted() {
                                        if (mView != null) {
                                            mView.dismissLoadingDialog();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (mView != null) {
                                            if (e instanceof RxError) {
                                                RxError rxError = (RxError) e;
                                                mView.showToastWithErrorCode(rxError.errorCode);
                                            }
                                            mView.dismissLoadingDialog();
                                        }
                                    }

                                    @Override
                                    public void onNext(Object obj) {
                                        if (mView != null) {
                                            mView.dismissLoadingDialog();
                                        }
                                        // Any non-null result other than the string
                                        // "black_relation" counts as success; that string, or a
                                        // null, brings up the blacklist toast instead.
                                        if (obj != null && (!(obj instanceof String) || !TextUtils.equals("black_relation", (String) obj))) {
                                            // When either feed id starts with "o_" or "s_",
                                            // accepting also adds an org customer relation, whose
                                            // reply goes through handleObservable.
                                            if (myFeedId.startsWith("o_") || myFeedId.startsWith("s_") ||
                                                    friendFeedId.startsWith("o_") || friendFeedId.startsWith("s_")) {
                                                MessageModel.getInstance().addOrgCustomerRelation(myFeedId, friendFeedId, new Resolve<Observable<Object>>() {
                                                    @Override
                                                    public void call(Observable<Object> observable) {
                                                        if (observable != null) {
                                                            handleObservable(observable);
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            if (mView != null) {
                                                mView.showToastWithErrorMsg("您已被该名片加入黑名单");
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        } else {
            // Refusing needs no result inspection, so the shared handler is enough.
            MessageModel.getInstance().refuseFriendRequest(friendFeed, myFeed, new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        handleObservable(observable);
                    }
                }
            });
        }
    }

    /**
     * Both accept and refuse go through acceptJoinGroupRequest with the flag passed on; the feed
     * is looked up from the notice's head feed, and any missing data shows error 102054.
     */
    private void handleGroupRequest(NoticeMessageBean bean, boolean accept) {
        if (TextUtils.isEmpty(bean.getHeadFeed()) || TextUtils.isEmpty(bean.getFeedId())) {
            IMLog.log_i(TAG, "handleGroupRequest.error---- headFeed is null or feedId is null");
            if (mView != null) {
                mView.showToastWithErrorCode(102054);
            }
            return;
        }
        TNPFeed feed = MessageModel.getInstance().getFeedByFeedId(bean.getHeadFeed());
        if (feed == null) {
            if (mView != null) {
                mView.showToastWithErrorCode(102054);
            }
            return;
        }
        if (mView != null) {
            mView.showLoadingDialog(true);
        }
        // The loading dialog shown above is dismissed on both success and failure; only failure
        // shows the error code.
        MessageModel.getInstance().acceptJoinGroupRequest(bean.getFeedId(), feed, accept, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object result) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    mView.showToastWithErrorCode(errorCode);
                }
            }
        });

    }

    /**
     * Shows the loading dialog before the request; handleObservable dismisses it whichever way the
     * reply ends.
     */
    private void handleReceiveCard(NoticeMessageBean bean, boolean isAccept) {
        if (bean == null) {
            return;
        }
        if (mView != null) {
            mView.showLoadingDialog(true);
        }
        if (isAccept) {
            MessageModel.getInstance().acceptStaffCard(bean.getHeadFeed(), new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        handleObservable(observable);
                    }
                }
            });
        } else {
            MessageModel.getInstance().refuseStaffCard(bean.getHeadFeed(), new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        handleObservable(observable);
                    }
                }
            });
        }
    }

    /**
     * Same flow as handleReceiveCard, but calls the org card accept and refuse methods.
     */
    private void handleTransferCard(NoticeMessageBean bean, boolean isAccept) {
        if (bean == null) {
            IMLog.log_i(TAG, "handleTransferCard.error--- bean is null");
            return;
        }
        if (mView != null) {
            mView.showLoadingDialog(true);
        }
        if (isAccept) {
            MessageModel.getInstance().doAcceptOrgCard(bean.getHeadFeed(), new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        handleObservable(observable);
                    }
                }
            });
        } else {
            MessageModel.getInstance().doRefuseOrgCard(bean.getHeadFeed(), new Resolve<Observable<Object>>() {
                @Override
                public void call(Observable<Object> observable) {
                    if (observable != null) {
                        handleObservable(observable);
                    }
                }
            });
        }
    }

    /**
     * Shared reply handler: null items are dropped, the work is subscribed on the io scheduler and
     * delivered on the main thread, and each callback dismisses the loading dialog. Only RxError
     * carries a code to show; other errors just close the dialog.
     */
    private void handleObservable(Observable<Object> observable) {
        Subscription s = observable.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object object) {
                return object != null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    if (e instanceof RxError) {
                        RxError rxError = (RxError) e;
                        mView.showToastWithErrorCode(rxError.errorCode);
                    }
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onNext(Object object) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
            }
        });
        // After onDestroyPresenter there is no mSubscription, and the new one is unsubscribed at
        // once, so it cannot outlive the presenter.
        if (mSubscription != null) {
            mSubscription.add(s);
        } else {
            s.unsubscribe();
        }
    }

    @Override
    public long getOtherUnReadCount() {
        long count = 0;
        BusinessNoticeModel businessNoticeModel = new BusinessNoticeModel();
        long totalCount = businessNoticeModel.getSessionUnReadCount();
        if (totalCount > 0) {
            // Passing null as the feed id asks for the count for this session id without a feed
            // filter.
            long curCount = businessNoticeModel.getUnReadCount(mSessionId, null);
            totalCount = totalCount - curCount;
            count = totalCount > 0 ? totalCount : 0;
        }
        return count;
    }

    @Override
    public void syncSessionStatus() {
        // The app's package name is sent with the session id so the model can sync this session's
        // status.
        final String appName = IMContextUtils.getAppContext().getPackageName();
        mModel.syncSessionStatus(appName, mSessionId);
    }
}
