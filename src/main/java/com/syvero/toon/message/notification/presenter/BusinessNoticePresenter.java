/*
 * Drives the conversation list: the constructor binds itself to the view and registers as a
 * message listener. loadConversations reads the rows and the unread total off the main thread and
 * pushes them to the view, and every received message or send result starts another load. A tap
 * goes through openConversation to the screen that matches the row's chat type. onDestroyPresenter
 * must be called when the view goes away: it unregisters the listener, cancels the pending load
 * and drops the view, so late results are ignored.
 */
package com.syvero.toon.message.notification.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.message.chat.model.ChatModel;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.contract.BusinessNoticeContract;
import com.syvero.toon.message.notification.model.BusinessNoticeModel;
import com.syvero.toon.message.notification.model.CatalogShellModel;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads the conversation list from the local database, again whenever messages arrive or a send
 * ends, and opens a row's chat (by chat type) or notice session.
 */
public class BusinessNoticePresenter implements BusinessNoticeContract.Presenter, MsgServiceManager.OnMessageListener {
    private static final String TAG = BusinessNoticePresenter.class.getSimpleName();
    private BusinessNoticeContract.View mView;
    /**
     * One model instance is reused for every load.
     */
    private final BusinessNoticeModel mModel = new BusinessNoticeModel();
    /**
     * Only the load in flight is kept, so a burst of messages does not stack parallel loads.
     */
    private Subscription mSubscription;

    public BusinessNoticePresenter(BusinessNoticeContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // The listener list belongs to a process-wide singleton, so it keeps this presenter
        // reachable until onDestroyPresenter removes it.
        MsgServiceManager.getInstance().addMessageListener(this);
    }

    @Override
    public void loadConversations() {
        // Cancelling first means only the newest load's result reaches the view, so an older,
        // slower query can't overwrite newer rows.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // just plus map moves the database reads onto the io thread chosen by subscribeOn. The
        // list and the count travel together in one array, so the view always gets a matching
        // pair.
        mSubscription = Observable.just(mModel)
                .map(new Func1<BusinessNoticeModel, Object[]>() {
                    @Override
                    public Object[] call(BusinessNoticeModel model) {
                        return new Object[]{model.getConversationList(), model.getSessionUnReadCount()};
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only logs; the view keeps the rows it showed last.
                        IMLog.log_e(TAG, "load conversations is failed: " + e.getMessage());
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object[] result) {
                        // mView is null after onDestroyPresenter, so a result that arrives on the
                        // main thread after that is dropped.
                        if (mView != null) {
                            // Index 0 is the list and index 1 the unread count, in the order built
                            // in the map step; changing one side means changing the other.
                            mView.showConversations((List<BusinessTotalNoticeViewBean>) result[0], (Long) result[1]);
                        }
                    }
                });
    }

    @Override
    public void openConversation(Activity activity, BusinessTotalNoticeViewBean row) {
        if (activity == null || row == null) {
            return;
        }
        ChatModel chatModel = new ChatModel();
        // An empty feed id is passed on as null rather than as an empty string.
        String myFeedId = TextUtils.isEmpty(row.getMyFeedId()) ? null : row.getMyFeedId();
        switch (row.getChatType()) {
            case 52:
                chatModel.openChatSingleActivity(activity, myFeedId, row.getChatId(), 0);
                break;
            case 53:
                // Group and dynamics rows pass the chat id through MsgUtils.rebuildChatId; single
                // and 51 rows pass it as stored.
                chatModel.openChatGroupActivity(activity, myFeedId, MsgUtils.rebuildChatId(row.getChatId()), 0);
                break;
            case 50:
                chatModel.openGroupDynamicsActivity(activity, myFeedId, MsgUtils.rebuildChatId(row.getChatId()));
                break;
            case 51:
                // a notice session (its row's message is a stored notice) goes on to the notice screen below
                if (new CatalogShellModel().getNoticeIdById(row.getMsgId()) == -1) {
                    chatModel.openChatRebotActivity(activity, myFeedId, row.getChatId());
                    break;
                }
            default:
                // Every type not listed above, and a 51 row whose message has a stored notice,
                // opens the notice detail by session id and title.
                new CatalogShellModel().openNoticeMsgDetail(activity, row.getSessionId(), myFeedId, row.getTitle());
                break;
        }
    }

    @Override
    public void onReceiveMessages(List<ChatMessageBean> messages) {
        // Any incoming batch reloads the whole list instead of patching single rows.
        loadConversations();
    }

    @Override
    public void onSendResult(String msgId, int chatType, int sendStatus, long seqId, int code) {
        // Reloading after a send result refreshes the row's status and digest.
        loadConversations();
    }

    @Override
    public void onDestroyPresenter() {
        MsgServiceManager.getInstance().removeMessageListener(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Cleared last, so any callback still queued finds no view.
        mView = null;
    }
}
