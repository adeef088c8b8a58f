/*
 * Renders one file message in the chat list and keeps it in step with the file's upload or
 * download. buildItemView inflates the left or right layout by mListType, and fillView then draws
 * name, size, icon and status from the message's MessageFileBean. While the row is attached, the
 * shared callback is registered with ChatAttachmentManager under the transfer reference id plus
 * mMsgCode. Each progress, finish, cancel or fail report writes into the same bean, redraws the
 * status and posts a RefreshFileEvent on RxBus. The bean, isSync and mListType are read by every
 * path, so the download view or the send view is picked from this shared state on each redraw.
 */
package com.syvero.toon.message.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.message.chat.bean.RefreshFileEvent;
import com.syvero.toon.message.chat.customviews.FileProgressView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.ChatUtils;
import com.syvero.toon.message.chat.utils.dialog.ChatErrorDialog;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :文件
 */
public class MessageFileItem extends MessageBaseItemFactory {
    private RelativeLayout mFileLayout;
    private TextView mFileSize;
    private TextView mFileStatus;
    private ImageView mFileIcon;
    private TextView mFileTitle;
    /**
     * Hash of the message id, or 0 when there is none. It is added to transfer reference ids so
     * that two messages sharing one file register under different keys.
     */
    private int mMsgCode;
    private RelativeLayout mRlProgress;
    private FileProgressView mProgress;
    /**
     * Id of the last file bean posted on RxBus. It lets sendRefreshFileItem drop repeated type-1
     * events for the same file.
     */
    private long oldResId;

    /**
     * Set only in registerListener, and only when mListType is 1. When true, the right-hand row
     * uses the download status view instead of the send status view.
     */
    private boolean isSync;

    public MessageFileItem(Context context) {
        this(context, null, 0);
    }

    public MessageFileItem(Context context, ChatActionListener chatActionListener, int listType) {
        super(context, chatActionListener, listType);
    }

    /**
     * Cancellation is drawn the same way as a callback cancel report, through showCancelStatus.
     */
    @Override
    protected void onFileCancel() {
        showCancelStatus();
    }

    /**
     * 显示取消状态
     */
    private void showCancelStatus() {
        // In download mode the bean is marked with status 3, so the row shows the "下载失败" text; in
        // send mode it is redrawn from its current send status.
        MessageFileBean fileInfo = mChatMessageBean.getFileBean();
        if (mListType == -1 || isSync) {
            fileInfo.setStatus(3);
        }
        showFileStatus(fileInfo);
    }

    /**
     * Shared by registerListener, unRegisterListener and the re-registration in onCancel and
     * onFail, so the same instance must be used in every one of those calls. Each handler returns
     * early once the row has no message or file bean.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onProgress(int referenceId, long current, long max) {
            if (mChatMessageBean == null || mChatMessageBean.getFileBean() == null) {
                return;
            }
            // Percentage is 100*current/max, capped at 100, and it is 100 when max is 0. Example:
            // current 250, max 1000 gives 25; current 1200, max 1000 gives 120, which is capped to
            // 100.
            int pro = 100;
            if(max != 0){
                pro = (int) (100 * current / max);
                if (pro > 100){
                    pro = 100;
                }
            }
            MessageFileBean fileInfo = mChatMessageBean.getFileBean();
            // Status is written to the bean only in download mode; in send mode only the progress
            // value changes.
            if (mListType == -1 || isSync) {
                fileInfo.setStatus(1);
            }
            fileInfo.setProgress(pro);
            showFileStatus(fileInfo);
            sendRefreshFileItem(mChatMessageBean.getFileBean(), 1);
        }

        @Override
        public void onFinish(int referenceId, String data) {
            if (mChatMessageBean == null || mChatMessageBean.getFileBean() == null) {
                return;
            }
            // The "auto_finish" marker means no new path arrives, so the stored local path is kept
            // while the status still becomes 2.
            boolean isAutoFinish = TextUtils.equals(data, "auto_finish");
            MessageFileBean fileInfo = mChatMessageBean.getFileBean();
            if (mListType == -1 || isSync) {
                if (!isAutoFinish) {
                    fileInfo.setLocalPath(data);
                }
                fileInfo.setStatus(2);
                CameraUtils.refreshingMediaScanner(mContext, data);
            }
            showFileStatus(fileInfo);
            sendRefreshFileItem(fileInfo, 3);
        }

        @Override
        public void onCancel(final int referenceId) {
            if (mChatMessageBean == null || mChatMessageBean.getFileBean() == null) {
                return;
            }
            showCancelStatus();
            // Registration is posted to the row view's message queue, so it runs after this
            // callback returns. It uses the referenceId exactly as received.
            mFileLayout.post(new Runnable() {
                @Override
                public void run() {
                    ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                }
            });
            sendRefreshFileItem(mChatMessageBean.getFileBean(), 1);
        }

        @Override
        public void onFail(final int referenceId) {
            if (mChatMessageBean == null || mChatMessageBean.getFileBean() == null) {
                return;
            }
            MessageFileBean fileInfo = mChatMessageBean.getFileBean();
            if (mListType == -1 || isSync) {
                fileInfo.setStatus(3);
            }
            showFileStatus(fileInfo);
            mFileLayout.post(new Runnable() {
                @Override
                public void run() {
                    ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
                }
            });
            sendRefreshFileItem(fileInfo, 1);
        }

        @Override
        public void onDetailFail(int refercenceId, int errCode, String errMsg) {
            // Send status 2 is drawn as "发送失败" by showFileSendStatus. The dialog needs mContext to
            // be an Activity, or the cast fails.
            mChatMessageBean.setSendStatus(2);
            showFileStatus(mChatMessageBean.getFileBean());
            showErrorDialog(errCode, errMsg);
        }
    };

    /**
     * 显示错误dialog
     */
    private void showErrorDialog(int errCode, String errMsg) {
        // The error code is prefixed to the title, for example "Error Code :404", and the message
        // text goes in the body.
        ChatErrorDialog.newInstance("Error Code :" + errCode, errMsg).showDialog((Activity) mContext);
    }

    /**
     * Events of any type other than 1 are always posted. A type-1 event is posted only when its
     * bean id differs from the last posted id. Example: two progress reports for id 7 post one
     * event, while a finish for id 7 still posts. The bean id must be non-null.
     */
    private void sendRefreshFileItem(MessageFileBean fileBean, int reType) {
        if (reType != 1 || fileBean.getId().longValue() != oldResId) {
            oldResId = fileBean.getId();
            RefreshFileEvent event = new RefreshFileEvent();
            event.setRefreshType(reType);
            event.setFileBean(fileBean);
            RxBus.getInstance().send(event);
        }
    }

    @Override
    protected View buildItemView(ViewGroup itemView) {
        View mChild;
        // -1 selects the left layout. With a non-null root, View.inflate attaches the layout to
        // itemView and returns that root.
        if (mListType == -1) {
            mChild = View.inflate(mContext, R.layout.item_chat_file_left, itemView);
            mFileLayout= (RelativeLayout) mChild.findViewById(R.id.layout_file_left);
            mFileSize = (TextView) mChild.findViewById(R.id.tv_file_size_left);
            mFileStatus = (TextView) mChild.findViewById(R.id.tv_file_download_status_left);
            mFileIcon = (ImageView) mChild.findViewById(R.id.img_file_icon_left);
            mFileTitle = (TextView) mChild.findViewById(R.id.txt_file_title_left);
            mRlProgress = (RelativeLayout) mChild.findViewById(R.id.rl_file_progress_left);
            mProgress = (FileProgressView) mChild.findViewById(R.id.file_progress_left);
        } else {
            mChild = View.inflate(mContext, R.layout.item_chat_file_right, itemView);
            mFileLayout= (RelativeLayout) mChild.findViewById(R.id.layout_file_right);
            mFileSize = (TextView) mChild.findViewById(R.id.tv_file_size_right);
            mFileStatus = (TextView) mChild.findViewById(R.id.tv_file_send_status_right);
            mFileIcon = (ImageView) mChild.findViewById(R.id.img_file_icon_right);
            mFileTitle = (TextView) mChild.findViewById(R.id.txt_file_title_right);
            mRlProgress = (RelativeLayout) mChild.findViewById(R.id.rl_file_progress_right);
            mProgress = (FileProgressView) mChild.findViewById(R.id.file_progress_right);
        }
        return mChild;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean mChatMessageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // The throttled listener opens the file through the action listener, and does nothing when
        // none was given.
        mFileLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mChatActionListener != null) {
                    mChatActionListener.onFileDisplay(mChatMessageBean);
                }
            }
        });
    }

    /**
     * 处理添加的item
     */
    @Override
    protected void setHandleMsgItem(List<String> lists, ChatMessageBean business) {
        // The base entries are added first. A cancel entry is added only for a download in
        // progress (status 1) or a send in progress (send status 3).
        super.setHandleMsgItem(lists, business);
        if(business != null){
            if (lists == null) {
                lists = new ArrayList<>();
            }
            if (mListType == -1 || isSync) {
                MessageFileBean fileInfo = business.getFileBean();
                if (fileInfo != null && fileInfo.getStatus() != null &&
                        fileInfo.getStatus().intValue() ==1) {
                    lists.add("取消下载");
                }
            } else if (business.getSendStatus() == 3) {
                    lists.add("取消发送");
                }
        }
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (mChatMessageBean != null) {
            // The callback is registered on attach and removed on detach, so a detached row stops
            // receiving transfer reports. The key uses mMsgCode, which fillView sets.
            registerListener(mChatMessageBean.getFileBean());
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mChatMessageBean != null) {
            unRegisterListener(mChatMessageBean.getFileBean());
        }
    }

    /**
     * 引用id加上mMsgCode，区分使用同一文件的不同消息
     */
    private void registerListener(MessageFileBean bean) {
        // A null bean is only logged; nothing is registered.
        if (bean == null) {
            IMLog.log_i("MessageFileItem","registerListener data is null");
            return;
        }
        // Status 2 means the file is already present locally. Any other status looks up an active
        // download by URL. getDownloadReferenceId returns -1 when there is none, and then no
        // callback is registered.
        if (bean.getStatus().intValue() != 2) {
            int downId = SysCloudManager.getInstance().getDownloadReferenceId(bean.getUrl(), null);
            if (downId != -1) {
                ChatAttachmentManager.peekInstance().registerListener(downId + mMsgCode, callback);
            }
            // For a right-hand row whose file is not yet local, isSync switches the row to the
            // download view.
            if (mListType == 1) {
                isSync = true;
            }
        } else {
            // When the file is local but the message is not marked sent (send status other than
            // 1), a right-hand row tracks the upload keyed by local path, and the send view is
            // used again.
            if (mChatMessageBean.getSendStatus() != 1) {
                if (mListType == 1) {
                    isSync = false;
                    int key = SysCloudManager.getInstance().getUploadReferenceId(bean.getLocalPath());
                    if (key != -1) {
                        ChatAttachmentManager.peekInstance().registerListener(key + mMsgCode, callback);
                    }
                }
            }
        }
    }

    private void unRegisterListener(MessageFileBean bean) {
        if (bean == null) {
            IMLog.log_i("MessageFileItem","unRegisterListener data is null");
            return;
        }
        // Both keys are computed, because which one was registered depends on the status at attach
        // time. The -1 test is done on the sum. Example: id -1 with mMsgCode 0 is skipped, while
        // id -1 with mMsgCode 5 gives 4 and is still passed to unRegisterListener.
        int key = SysCloudManager.getInstance().getUploadReferenceId(bean.getLocalPath());
        int downid = SysCloudManager.getInstance().getDownloadReferenceId(bean.getUrl(), null);
        int code = key + mMsgCode;
        int downkey = downid + mMsgCode;
        if (code != -1) {
            ChatAttachmentManager.peekInstance().unRegisterListener(code, callback);
        }
        if (downkey != -1) {
            ChatAttachmentManager.peekInstance().unRegisterListener(downkey, callback);
        }
    }

    private void fillView() {
        // This runs before showFile and before any later registration, so keys use the current
        // message's hash. An empty or missing message id gives 0.
        mMsgCode = (mChatMessageBean != null && !TextUtils.isEmpty(mChatMessageBean.getMsgId())) ? mChatMessageBean.getMsgId().hashCode() : 0;
        //item view 长按事件
        setItemViewLongClick(mFileLayout);
        showFile();
    }

    private void showFile() {
        if (mChatMessageBean != null && mChatMessageBean.getFileBean() != null) {
            MessageFileBean fileInfo = mChatMessageBean.getFileBean();
            //文件下载状态显示
            showFileStatus(fileInfo);
            //文件大小
            mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
            //文件名title
            mFileTitle.setText(!TextUtils.isEmpty(fileInfo.getTitle()) ? fileInfo.getTitle() : "");
            //文件icon
            int iconRes = ChatUtils.getInstance().getIconResFromMime(fileInfo.getMimeType());
            mFileIcon.setImageResource(iconRes);
        }
    }

    /**
     * 文件下载状态显示
     */
    private void showFileStatus(MessageFileBean fileInfo) {
        if (fileInfo != null) {
            // The download view is used for incoming rows, and for outgoing rows while isSync is
            // true. Otherwise the send view is used.
            if (mListType == -1 || isSync ) {
                showFileDownloadStatus(fileInfo);
            } else {
                showFileSendStatus(fileInfo);
            }
        }
    }

    /**
     * 设置文件下载
     */
    private void showFileDownloadStatus(MessageFileBean fileInfo) {
        mFileStatus.setTextColor(0xff777e8c);
        // Status is unboxed here, so it must not be null. Values outside 0 to 4 leave the views
        // unchanged apart from the text colour.
        switch (fileInfo.getStatus()) {
            case 0:
                //代表未下载
                mFileStatus.setVisibility(View.VISIBLE);
                // When isSync is set, an outgoing row reads "已发送" in place of "未下载".
                mFileStatus.setText(isSync ? "已发送" : "未下载");
                mRlProgress.setVisibility(View.INVISIBLE);
                break;
            case 1:
                //代表下载进度
                mFileStatus.setVisibility(View.GONE);
                mRlProgress.setVisibility(View.VISIBLE);
                long currentProcess = 0;
                if (fileInfo.getProgress() != null) {
                    currentProcess = fileInfo.getProgress().intValue();
                }
                mProgress.setCurrent(currentProcess);
                // The done amount is size/100*progress, using integer division first. Example: a
                // size of 1050 bytes at 50 gives 10*50 = 500 bytes, not 525. The text is formatted
                // with the total size.
                String statusStr = fileInfo.getSize() != null ? mContext.getResources().getString(R.string.chat_file_status_process
                        , String.valueOf(Formatter.formatFileSize(mContext, fileInfo.getSize().longValue() / 100 * currentProcess))
                        , Formatter.formatFileSize(mContext, fileInfo.getSize().longValue())) : "";
                mFileSize.setText(statusStr);
                break;
            case 2:
                //代表下载完成
                mFileStatus.setVisibility(View.VISIBLE);
                mFileStatus.setText(isSync ? "已发送" : "已下载");
                mRlProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
                break;
            case 3:
                //代表下载失败
                mFileStatus.setVisibility(View.VISIBLE);
                // Only the failure state uses red. The colour reset to grey at the top restores it
                // on the next redraw.
                mFileStatus.setTextColor(Color.RED);
                mFileStatus.setText("下载失败");
                mRlProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
                break;
            case 4:
                //代表取消下载
                mFileStatus.setVisibility(View.VISIBLE);
                mFileStatus.setText("取消下载");
                mRlProgress.setVisibility(View.INVISIBLE);
                mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");

                break;
        }
    }

    /**
     * 发送状态显示
     */
    private void showFileSendStatus(MessageFileBean fileInfo) {
        // Send status 3 is sending, 1 is sent, 2 is failed and 5 is cancelled. Any other value
        // leaves the views as they were.
        if (mChatMessageBean.getSendStatus() == 3) {
            mRlProgress.setVisibility(View.VISIBLE);
            mFileStatus.setTextColor(0xff777e8c);
            mFileStatus.setText("发送中");
            mFileStatus.setVisibility(View.VISIBLE);
            long currentProcess = 0;
            if (fileInfo.getProgress() != null) {
                currentProcess = fileInfo.getProgress().intValue();
            }
            mProgress.setCurrent(currentProcess);
            String sendStatus = fileInfo.getSize() != null ? mContext.getResources().getString(R.string.chat_file_status_process
                    , String.valueOf(Formatter.formatFileSize(mContext, fileInfo.getSize().longValue() / 100 * currentProcess))
                    , Formatter.formatFileSize(mContext, fileInfo.getSize().longValue())) : "";
            mFileSize.setText(sendStatus);
        } else if (mChatMessageBean.getSendStatus() == 1) {
            mRlProgress.setVisibility(View.INVISIBLE);
            mFileStatus.setTextColor(0xff777e8c);
            mFileStatus.setText("已发送");
            mFileStatus.setVisibility(View.VISIBLE);
            mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
        } else if (mChatMessageBean.getSendStatus() == 2) {
            mRlProgress.setVisibility(View.INVISIBLE);
            mFileStatus.setTextColor(Color.RED);
            // Red marks failure here too. The other branches set grey, so a later redraw clears
            // it.
            mFileStatus.setText("发送失败");
            mFileStatus.setVisibility(View.VISIBLE);
            mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
        }else if(mChatMessageBean.getSendStatus() == 5){
            mRlProgress.setVisibility(View.INVISIBLE);
            mFileStatus.setTextColor(0xff777e8c);
            mFileStatus.setText("已取消");
            mFileStatus.setVisibility(View.VISIBLE);
            mFileSize.setText(fileInfo.getSize() != null ? Formatter.formatFileSize(mContext, fileInfo.getSize().longValue()) : "");
        }

    }

}
