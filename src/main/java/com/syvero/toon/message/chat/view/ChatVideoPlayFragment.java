/*
 * Plays a chat video full screen and, when opened as an upload preview, lays a bottom bar over it
 * that shows upload progress, a cancel button and a resend button. The bundle arguments are read
 * first, then the presenter is created and the layout's views are bound. After that, initView
 * picks either upload mode or plain playback. Upload callbacks drive the bar: progress updates the
 * bar and its text, finishing hides the bar for good, and cancel or failure swap the progress
 * views for the resend button. Taps on the video toggle between the upload bar and the player's
 * own action bar, and the activity is closed once the fragment pauses.
 */
package com.syvero.toon.message.chat.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.chat.contract.ChatVideoPlayContract;
import com.syvero.toon.message.chat.presenter.ChatVideoPlayPresenter;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

@NBSInstrumented
public class ChatVideoPlayFragment extends BaseFragment implements ChatVideoPlayContract.View, ChatVideoPlayView.onVideoPlayCallBackListener, View.OnClickListener {
    private static final String TAG = ChatVideoPlayFragment.class.getSimpleName();

    public static final String VIDEO_INFO = "videoInfo";
    public static final String VIDEO_PATH = "videoPath";
    public static final String VIDEO_IS_NO_SOUND = "isNoSound";
    public static final String FROM = "from";
    public static final String MIME_TYPE = "mimeType";
    public static final String COLLECTION_ID = "collectionId";
    private ChatVideoPlayView playView;
    private ChatVideoPlayContract.Presenter playPresenter;
    private TextView videoPreviewProgressText;
    private ProgressBar videoPreviewProgress;
    private TextView videoPreviewResend;
    private ImageView videoPreviewClose;
    private RelativeLayout videoPreviewBottomBar;

    private String mVideoPath;
    private int mFrom;
    private boolean isNoSound;
    /**
     * True only in upload mode with a message bean, and cleared when the upload finishes; it
     * decides whether the bottom bar may appear and how taps are read.
     */
    private boolean isNeedShowUploadProgress;
    private ChatMessageBean mChatMessageBean;
    /**
     * Id registered with the presenter: the cloud manager's reference id for the video path plus
     * mMsgCode. It stays 0 until registerUploadListener runs.
     */
    private int mUploadRefId;
    /**
     * Hash of the message id, or 0 when there is no id; it is subtracted again to recover the
     * cloud manager's own id when cancelling.
     */
    private int mMsgCode;
    private String mCollectionId;

    @Override
    protected Header onCreateHeader(RelativeLayout rootContainer) {
        // Returns no header and hides its container so the video takes the whole screen.
        mDivideLine.setVisibility(View.GONE);
        rootContainer.setVisibility(View.GONE);
        return null;
    }

    @Override
    protected View onCreateContentView() {
        // Must run before initView, which reads mFrom, mVideoPath and the message bean set here.
        getBundleData();
        playPresenter = new ChatVideoPlayPresenter(this);
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_video_upload_preview, null, false);
        playView = (ChatVideoPlayView) rootView.findViewById(R.id.video_preview);
        videoPreviewProgressText = (TextView) rootView.findViewById(R.id.video_preview_process);
        videoPreviewResend = (TextView) rootView.findViewById(R.id.video_preview_resend);
        videoPreviewProgress = (ProgressBar) rootView.findViewById(R.id.video_preview_progress);
        videoPreviewClose = (ImageView) rootView.findViewById(R.id.video_preview_close);
        videoPreviewBottomBar = (RelativeLayout) rootView.findViewById(R.id.video_preview_bottom_bar);
        initView();
        return rootView;
    }

    private void initView() {
        //是否是带上传进度的预览
        if (mFrom == 101) {
            // FROM 101 opens upload mode; the listener is registered even without a message bean,
            // in which case mMsgCode is 0.
            playView.dismissActionBar();
            initUploadStatus();
            registerUploadListener();
        } else {
            isNeedShowUploadProgress = false;
            videoPreviewBottomBar.setVisibility(View.GONE);
        }
        playView.setIsNoSound(isNoSound);
        playView.setPrepareVideoPath(mVideoPath);
        playView.setOnVideoPlayListener(this);
        playView.setOnClickListener(this);
        // The surface child gets the listener too, so taps on the video itself reach onClick.
        playView.findViewById(R.id.surface).setOnClickListener(this);
        videoPreviewClose.setOnClickListener(this);
        videoPreviewResend.setOnClickListener(this);
    }

    private void initUploadStatus() {
        if (mChatMessageBean != null) {
            isNeedShowUploadProgress = true;
            // Resets the text to 0 of the file size; the -1 ref id is not used by onStartUpload.
            onStartUpload(-1);
            // Send status 5 or 2 shows the resend button and hides the progress views; any other
            // status shows progress.
            if ((mChatMessageBean.getSendStatus() == 5 || mChatMessageBean.getSendStatus() == 2)) {
                showContinueUpload(true);
            } else {
                showContinueUpload(false);
            }
        }
    }

    private void registerUploadListener() {
        String id = mChatMessageBean != null ? mChatMessageBean.getMsgId() : "";
        // Example: message id "a" hashes to 97, so reference id R is registered as R+97. Int
        // addition wraps on overflow, and subtracting 97 later still restores R.
        mMsgCode = !TextUtils.isEmpty(id) ? id.hashCode() : 0;
        mUploadRefId = SysCloudManager.getInstance().getUploadReferenceId(mVideoPath) + mMsgCode;
        playPresenter.registerUploadListener(mUploadRefId);
    }

    private void getBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable(VIDEO_INFO) != null) {
                mChatMessageBean = (ChatMessageBean) arguments.getSerializable(VIDEO_INFO);
            }
            mVideoPath = arguments.getString(VIDEO_PATH);
            isNoSound = arguments.getBoolean(VIDEO_IS_NO_SOUND, false);
            mFrom = arguments.getInt(FROM, -1);
            mCollectionId = arguments.getString(COLLECTION_ID);
        }
        // Falls back to the bean's local path when no path argument was given.
        if (mChatMessageBean != null && TextUtils.isEmpty(mVideoPath)) {
            mVideoPath = mChatMessageBean.getFileBean().getLocalPath();
        }
    }

    //显示开关上传预览条
    private void showPreviewBar(boolean flag) {
        int status = flag ? View.VISIBLE : View.GONE;
        // The bottom bar can only show in upload mode, while the player's action bar always takes
        // the opposite state of flag.
        if (isNeedShowUploadProgress) {
            videoPreviewBottomBar.setVisibility(status);
        } else {
            videoPreviewBottomBar.setVisibility(View.GONE);
        }
        if (flag) {
            playView.dismissActionBar();
        } else {
            playView.showActionBar();
        }
    }

    private void showProgressView(boolean flag) {
        int status = flag ? View.VISIBLE : View.GONE;
        videoPreviewClose.setVisibility(status);
        videoPreviewProgress.setVisibility(status);
        videoPreviewProgressText.setVisibility(status);
    }

    //是否显示继续发送按钮
    private void showContinueUpload(boolean flag) {
        int status = flag ? View.VISIBLE : View.GONE;
        videoPreviewResend.setVisibility(status);
        // Resend button and progress views are mutually exclusive.
        showProgressView(!flag);
    }

    private void showUploadProgressText(long progress, long total) {
        // Skipped when the fragment has no activity, since the string and size formatting need
        // one.
        if (videoPreviewProgressText != null && getActivity() != null)
            videoPreviewProgressText.setText(getActivity().getResources().getString(R.string.chat_video_preview_status_process, String.valueOf(Formatter.formatFileSize(getActivity(), progress)), Formatter.formatFileSize(getActivity(), total)));
    }

    private boolean isShowPreviewBar() {
        if (!isNeedShowUploadProgress) {
            // Outside upload mode the "bar shown" state means the action bar is hidden, so the
            // next tap brings the action bar back.
            return !playView.isShowActionBar();
        }
        return videoPreviewBottomBar.getVisibility() == View.VISIBLE;
    }

    private void fullScreen() {
        // Immersive sticky mode needs KitKat (API 19) or later; older versions keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        pauseVideo();
    }

    @Override
    public void pauseVideo() {
        if (playView != null) {
            playView.pausePlay();
        }
    }

    @Override
    public void playVideo() {
        if (playView != null) {
            playView.startPlay();
        }
    }

    @Override
    public void onStartUpload(int refId) {
        // Needs a non-null message bean; a null file size is shown as 0 of 0.
        showUploadProgressText(0, mChatMessageBean.getFileBean().getSize() != null ? mChatMessageBean.getFileBean().getSize() : 0);
    }

    @Override
    public void onProgressUpload(int refId, long progress, long total) {
        // Example: 512 of 2048 bytes gives 25. The product is computed in long, so large files do
        // not overflow, but total must be nonzero.
        int process = (int) (progress * 100 / total);
        videoPreviewProgress.setProgress(process);
        showUploadProgressText(progress, total);
    }


    @Override
    public void onFinishUpload(int refId, String info) {
        // The flag is cleared first so showPreviewBar hides the bar, and later taps only toggle
        // the action bar.
        isNeedShowUploadProgress = false;
        showPreviewBar(false);
    }

    @Override
    public void onCancelUpload(int refId) {
        showContinueUpload(true);
        // Subtracting mMsgCode turns the listener id back into the cloud manager's reference id.
        SysCloudManager.getInstance().cancel(refId - mMsgCode);
    }

    @Override
    public void onFailUpload(int refId) {
        showContinueUpload(true);
    }

    @Override
    public void setPresenter(ChatVideoPlayContract.Presenter presenter) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pausePlay();
        }
        // Leaving the screen finishes the activity unless it was opened with FROM 100, or is
        // already finishing.
        if (!getActivity().isFinishing() && mFrom != 100) {
            getActivity().finish();
        }
    }

    @Override
    public void onMorePress() {
        // Without a message bean, a file bean is built from the path with an mp4 type; a stored
        // but empty mime type also falls back to video/mp4.
        MessageFileBean fileBean = mChatMessageBean != null ? mChatMessageBean.getFileBean() : new MessageFileBean();
        if (mChatMessageBean == null) {
            fileBean.setMimeType("video/mp4");
            fileBean.setLocalPath(mVideoPath);
        }
        String mimeType = TextUtils.isEmpty(fileBean.getMimeType()) ? "video/mp4" : fileBean.getMimeType();
        playPresenter.onMorePress(mContentView, fileBean, mimeType, mCollectionId, mFrom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the full-screen flags are set again whenever the fragment
        // comes back.
        fullScreen();
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.id.video_preview_close) {
            //取消上传
            showContinueUpload(true);
            if (mUploadRefId != -1) {
                // Cancels with the cloud manager's own id by removing the message hash that was
                // added at registration.
                SysCloudManager.getInstance().cancel(mUploadRefId - mMsgCode);
            }
        } else if (viewId == R.id.video_preview_resend) {
            //重新发送
            showContinueUpload(false);
            // Hides the resend button and shows progress again before asking the presenter to
            // resend.
            playPresenter.doReSendFileVideo(mChatMessageBean);
        } else if (viewId == R.id.video_preview || viewId == R.id.surface) {
            // Each tap on the video or its surface flips between the upload bar and the action
            // bar.
            if (isShowPreviewBar()) {
                showPreviewBar(false);
            } else {
                showPreviewBar(true);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
