/*
 * Handles actions on a chat's chosen files. Collecting sends one request per file, carrying the
 * file as JSON, and only logs failures. Deleting joins the chosen files' ids into one
 * comma-separated string, removes those rows from the chat's file table, and then broadcasts a
 * refresh. setInfo stores the chat's talker, card and type, and collecting uses the stored card.
 */
package com.syvero.toon.message.chat.presenter;

import com.google.gson.Gson;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.utils.log.IMLog;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.chat.bean.RefreshFileEvent;
import com.syvero.toon.message.chat.contract.ChatFileResourcesContract;
import com.syvero.toon.message.chat.dao.RelationResourceDBMgr;
import com.syvero.toon.message.moudle.MessageModel;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The page of a chat's files: deletes the chosen files from the chat's file table and collects
 * them. The tabs reload on the {@link RefreshFileEvent} it sends.
 */
public class ChatFileResourcesPresenter implements ChatFileResourcesContract.Presenter {
    private static final String TAG = ChatFileResourcesPresenter.class.getSimpleName();
    private ChatFileResourcesContract.View mView;
    /**
     * Filled by setInfo. mMyFeedId is sent as the card on each collection request.
     */
    private String mTalker;
    private String mMyFeedId;
    private int mChatType;

    public ChatFileResourcesPresenter(ChatFileResourcesContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void setInfo(String talker, String myFeedId, int chatType) {
        mTalker = talker;
        mMyFeedId = myFeedId;
        mChatType = chatType;
    }

    @Override
    public void collectChatFiles(List<MessageFileBean> files) {
        // The user id is read once for the whole batch.
        String userId = SharedPreferencesUtil.getInstance().getUserId();
        Gson gson = new Gson();
        // files must not be null. Each file is collected on its own, so one failing request is
        // logged while the others go on.
        for (MessageFileBean file : files) {
            // The file id goes out as a string, the whole bean as JSON, and the fixed type "14" as
            // is.
            MessageModel.getInstance().addCollection(userId, String.valueOf(file.getId()), "14", gson.toJson(file),
                    file.getFeedId(), file.getUrl(), mMyFeedId, new Resolve<Observable<String>>() {
                        @Override
                        public void call(Observable<String> observable) {
                            // The observable is subscribed here. The success value is ignored and
                            // errors are logged.
                            observable.subscribe(new Action1<String>() {
                                @Override
                                public void call(String result) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    IMLog.log_e(TAG, throwable, "collect chat file is failed");
                                }
                            });
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception error) {
                            IMLog.log_e(TAG, error, "collect chat file is failed");
                        }
                    });
        }
    }

    @Override
    public void deleteChatFile() {
        // Nothing happens when the view is gone or nothing is chosen.
        List<MessageFileBean> files = mView == null ? null : mView.getChooseFiles();
        if (files == null || files.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (MessageFileBean file : files) {
            // Files with a null id are skipped. For ids 3, null and 5 the string built is "3,5".
            if (file.getId() != null) {
                ids.append(ids.length() == 0 ? "" : ",").append(file.getId().longValue());
            }
        }
        // The rows are removed before the event goes out, so listeners reload after the delete
        // call.
        RelationResourceDBMgr.getmInstance().removeFileInfosById(ids.toString());
        RxBus.getInstance().send(new RefreshFileEvent());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
