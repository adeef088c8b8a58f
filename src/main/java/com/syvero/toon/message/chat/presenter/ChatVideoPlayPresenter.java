/*
 * Backs the video playback screen: a bottom menu that can forward the video, open it in another
 * app or delete a collected item, a relay of upload events for one attachment to the view, and a
 * resend request posted on RxBus. The upload listener is registered per reference id with
 * ChatAttachmentManager and unregistered in onDestroyPresenter; after a cancel or failure it is
 * registered again on the main thread. Delete and open-elsewhere finish the hosting screen, so
 * mView's context must be an Activity.
 */
package com.syvero.toon.message.chat.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.NetWorkUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.ContinueUpLoadEvent;
import com.syvero.toon.message.chat.contract.ChatVideoPlayContract;
import com.syvero.toon.message.chat.view.ChatRelayActivity;
import com.syvero.toon.message.moudle.MessageModel;
import com.syvero.toon.message.notification.view.BottomMenuPopWindow;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.utils.log.IMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatVideoPlayPresenter implements ChatVideoPlayContract.Presenter {

    /**
     * Main-thread handler used only to re-register the upload listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ChatVideoPlayContract.View mView;

    /**
     * Stays 0 until registerUploadListener runs; onDestroyPresenter unregisters whatever id it
     * holds.
     */
    private int mUploadRefId;

    public ChatVideoPlayPresenter(ChatVideoPlayContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDestroyPresenter() {
        unregisterUploadListener();
    }

    /**
     * 更多按钮功能实现
     * @param v
     * @param messageInfo
     */
    @Override
    public void onMorePress(View v, final MessageFileBean messageInfo, final String mimeType, final String collectionId, int type) {
        // Playback is paused before the menu opens. Forward and delete are offered only when type
        // is 100 and a file bean is given; otherwise the menu holds the open-in-another-app entry
        // alone. Clicks are matched by comparing the action text to the same string resources.
        mView.pauseVideo();
        List<String> dataList = new ArrayList<>();
        if(type == 100&&messageInfo!=null){
            dataList.add(mView.getContext().getResources().getString(R.string.chat_file_send_to_friend));
        }
        dataList.add(mView.getContext().getResources().getString(R.string.chat_file_open_other_app));
        if(type == 100&&messageInfo!=null){
            dataList.add(mView.getContext().getResources().getString(R.string.notice_delete));
        }
        BottomMenuPopWindow mSettingPop = new BottomMenuPopWindow(mView.getContext(), new BottomMenuPopWindow.IHandleClickListener() {
            @Override
            public void handleClick(String action) {
                if (mView.getContext().getResources().getString(R.string.chat_file_send_to_friend).equals(action)) {
                    startToSendFriends(messageInfo);
                }else if(mView.getContext().getResources().getString(R.string.chat_file_open_other_app).equals(action)){
                    // A null bean passes a null path, which startFilePreview answers with the
                    // file-not-found toast.
                    startFilePreview(messageInfo != null ? messageInfo.getLocalPath() : null, mimeType);
                }else if(mView.getContext().getResources().getString(R.string.notice_delete).equals(action)){
                    doDeleteVideo(collectionId);
                }
            }
        });
        mSettingPop.setDataList(dataList);
        mSettingPop.show(v);
    }

    @Override
    public void registerUploadListener(int refId) {
        // The id is kept so unregisterUploadListener can remove this same listener later.
        this.mUploadRefId = refId;
        ChatAttachmentManager.peekInstance().registerListener(refId, callback);
    }

    public void unregisterUploadListener(){
        ChatAttachmentManager.peekInstance().unRegisterListener(mUploadRefId, callback);
    }

    /**
     * 重发
     * @param msg
     */
    @Override
    public void doReSendFileVideo(ChatMessageBean msg) {
        // Resending is handed off as a ContinueUpLoadEvent on RxBus; a null message is ignored.
        if (msg != null) {
            ContinueUpLoadEvent event = new ContinueUpLoadEvent();
            event.setMsgBean(msg);
            RxBus.getInstance().send(event);
        }
    }

    /**
     * Forwards every transfer event for a registered id straight to the view.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onStart(int referenceId) {
            mView.onStartUpload(referenceId);
        }

        @Override
        public void onProgress(int referenceId, long progress, long maxProgress) {
            mView.onProgressUpload(referenceId, progress, maxProgress);
        }

        @Override
        public void onFinish(int referenceId, String localPath) {
            mView.onFinishUpload(referenceId, localPath);
        }

        @Override
        public void onCancel(int referenceId) {
            mView.onCancelUpload(referenceId);
            // After a cancel or failure the same callback is registered again for that id through
            // continueRegister.
            continueRegister(referenceId, callback);
        }

        @Override
        public void onFail(int referenceId) {
            mView.onFailUpload(referenceId);
            continueRegister(referenceId, callback);
        }
    };

    private void continueRegister(final int referenceId, final FileTransferCallback callback) {
        // Posting defers the registration until this callback has returned instead of doing it
        // inside the manager's dispatch.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
            }
        });
    }

    private void doDeleteVideo(String collectionId) {
        // Without a network the delete is not attempted and only a toast is shown.
        if (!NetWorkUtils.isNetworkAvailable(AppContextUtils.getAppContext())) {
            ToastUtil.showVerboseToast(mView.getContext().getResources().getString(R.string.message_no_net_hint));
            return;
        } else {
            // The request goes out with the stored user id, and the activity is finished right
            // after it is issued, without waiting for the outcome. A success code is ignored, and
            // the Rx error path reads its message from the application context rather than the
            // finished activity.
            MessageModel.getInstance().deleteCollection(SharedPreferencesUtil.getInstance().getUserId(), collectionId, new Reject() {
                @Override
                public void call(Exception e) {
                    ToastUtil.showErrorToast(mView.getContext().getResources().getString(R.string.chat_file_delete_fail));
                }
            }, new Resolve<Observable<String>>() {
                @Override
                public void call(Observable<String> observable) {
                    // The deletion runs on the IO scheduler and reports back on the main thread.
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String resultCode) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ToastUtil.showErrorToast(AppContextUtils.getAppContext().getResources().getString(R.string.chat_file_delete_fail));
                                }
                            });
                }
            });
            ((Activity)mView.getContext()).finish();
        }
    }

    // 转发视频
    private void startToSendFriends(MessageFileBean fileBean) {
        // Wraps the bean in a message of type 14 and opens ChatRelayActivity in share mode with it
        // under the "chatMsg" extra.
        ChatMessageBean msgBean = new ChatMessageBean();
        msgBean.setFileBean(fileBean);
        msgBean.setMsgType(14);
        Intent intent = new Intent(mView.getContext(), ChatRelayActivity.class);
        intent.putExtra("chatMsg", msgBean);
        intent.putExtra("sendType", ChatRelayActivity.SendType.SHARE);
        mView.getContext().startActivity(intent);
    }

    /**
     * Opens the file at path in an external viewer for mime. A null context is only logged; a null
     * or missing file, or a URI that cannot be built, shows the not-found toast. On Android N and
     * later a content URI from the provider authority packageName + ".fileProvider" is used with
     * read permission granted, since file URIs handed to other apps throw there; older versions
     * use a plain file URI.
     */
    public void startFilePreview(String path, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = mView.getContext();
        if (context == null) {
            IMLog.log_i("ChatVideoPlayPresenter", "startFilePreview -- > context is null");
            return;
        }
        if (path == null || !new File(path).exists()) {
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws when the path lies outside the provider's configured roots,
                // which the catch below turns into the not-found toast.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_exit), Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setDataAndType(uri, mime);
        // If no app can handle the intent a can't-open toast is shown; otherwise this screen
        // finishes before the viewer starts.
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        // 如果能找到应用，才启动
        if (cn != null) {
            ((Activity)mView.getContext()).finish();
            context.startActivity(intent);
        } else {
            Toast.makeText(context.getApplicationContext(), mView.getContext().getResources().getString(R.string.chat_file_not_open), Toast.LENGTH_SHORT).show();
        }
    }
}
