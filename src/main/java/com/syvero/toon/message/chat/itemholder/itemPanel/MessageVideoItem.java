/*
 * Shows a chat video message as a sized thumbnail with a play, progress or failure overlay, and
 * keeps that overlay in step with the transfer. buildItemView picks the left or right layout.
 * showChatMessageView sizes the thumbnail from the stored picture dimensions, picks a local or
 * network image, and draws the overlay from the video bean's status. While the view is attached,
 * callback is registered with ChatAttachmentManager under an id derived from the video URL and
 * message id. Its progress, finish and fail events write into the shared video bean and redraw the
 * overlay.
 */
package com.syvero.toon.message.chat.itemholder.itemPanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.OnClickListenerThrottle;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.customviews.CircleProgressView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.syvero.toon.message.utils.MessageThumbUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageVideoBean;

import java.io.File;
import java.util.List;

public class MessageVideoItem extends MessageBaseItemFactory {

    private RelativeLayout mVideoLayout; // 视频布局
    private ImageView mVideoStatus; // 视频status
    private CircleProgressView mVideoProgress; // 视频动画
    private ChatPicImageView mVideoPic; // 视频缩略图

    public MessageVideoItem(Context context) {
        super(context, null, 0);
    }

    public MessageVideoItem(Context context, ChatActionListener listener,
                            int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View view;
        // -1 left, otherwise right
        if (mListType == -1) {
            // video
            view = View.inflate(mContext, R.layout.item_chat_video_left, parent);
            mVideoLayout = (RelativeLayout) view.findViewById(R.id.layout_video_left);
            mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_left);
            mVideoProgress = (CircleProgressView) view.findViewById(R.id.img_video_progress_left);
            mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_left);
            mVideoPic.setPosition(ChatPicImageView.Position.LEFT);
        } else {
            // video
            view = View.inflate(mContext, R.layout.item_chat_video_right, parent);
            mVideoLayout = (RelativeLayout) view.findViewById(R.id.layout_video_right);
            mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_right);
            mVideoProgress = (CircleProgressView) view.findViewById(R.id.img_video_progress_right);
            mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_right);
            mVideoPic.setPosition(ChatPicImageView.Position.RIGHT);
        }
        return view;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        fillView();
    }

    // ---------------- Service VideoInfo CallBack Start------------------
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onProgress(int index, long durable, long max) {
            // Progress is stored on the bean as a string fraction together with status 1, so both
            // this redraw and any later rebind draw the progress ring; durable 250 with max 1000
            // stores "0.25".
            if (mChatMessageBean != null && mChatMessageBean.getVideoBean() != null) {
                double progressDouble = (double) durable / max;
                MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();
                videoInfo.setDownloadInfo(progressDouble + "");
                videoInfo.setStatus(1);
                showVideoStatus(videoInfo, false);
            }
        }

        @Override
        public void onFinish(int index, String path) {
            if (mChatMessageBean != null && mChatMessageBean.getVideoBean() != null) {
                MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();
                // "auto_finish" is a marker value rather than a file path: the stored local path
                // is kept, and the overlay is drawn as finished with the progress view left
                // visible in its auto-finish state.
                boolean isAuto = TextUtils.equals(path, "auto_finish");
                if (!isAuto) {
                    videoInfo.setVideoLocalPath(path);
                }
                videoInfo.setStatus(2);
                showVideoStatus(videoInfo, isAuto);
                CameraUtils.refreshingMediaScanner(mContext, path);
            }
        }

        @Override
        public void onFail(int index) {
            if (mChatMessageBean != null && mChatMessageBean.getVideoBean() != null) {
                MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();
                // Status 3 switches the overlay to the failure icon.
                videoInfo.setStatus(3);
                showVideoStatus(videoInfo, false);
            }
        }
    };

    // ---------------- Service VideoInfo CallBack End------------------
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Registration follows attachment, so only attached items receive transfer events;
        // onViewDetach removes the same callback.
        if (mChatMessageBean != null) {
            registerListener(mChatMessageBean.getVideoBean());
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mChatMessageBean != null) {
            unRegisterListener(mChatMessageBean.getVideoBean());
        }

    }

    @Override
    protected void setItemViewListener() {
        // onClick Listeners
        mVideoLayout.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Nothing happens when no listener was supplied, as with the single-argument
                // constructor.
                if (mChatActionListener != null)
                    mChatActionListener.onVideoDisplay(mChatMessageBean, mVideoPic, false);
            }
        });

    }

    private void registerListener(MessageVideoBean videoInfo) {
        if (videoInfo != null) {
            // Starts at -1, so a video already in status 2 registers no callback.
            int referenceId = -1;

            if (videoInfo.getStatus() != 2) {
                // The id is the reference id for the video URL plus the hash of the message id
                // (nothing is added when the id is empty), so two messages with the same URL get
                // different ids; unRegisterListener computes the id the same way so it can remove
                // the callback.
                referenceId = SysCloudManager.getInstance().getDownloadReferenceId(videoInfo.getVideoUrl(), null);
                referenceId = referenceId +
                        (TextUtils.isEmpty(mChatMessageBean.getMsgId()) ? 0 : (mChatMessageBean.getMsgId().hashCode()));
            }

            if (referenceId != -1) {
                ChatAttachmentManager.peekInstance().registerListener(referenceId, callback);
            }
        }
    }

    private void unRegisterListener(MessageVideoBean videoInfo) {
        if (videoInfo != null) {
            // Computed whatever the status, unlike registerListener, so the callback is still
            // removed when the video finished while the view was attached.
            int referenceId = SysCloudManager.getInstance().getDownloadReferenceId(videoInfo.getVideoUrl(), null);
            referenceId = referenceId +
                    (TextUtils.isEmpty(mChatMessageBean.getMsgId()) ? 0 : (mChatMessageBean.getMsgId().hashCode()));
            if (referenceId != -1) {
                ChatAttachmentManager.peekInstance().unRegisterListener(referenceId, callback);
            }
        }
    }

    private void fillView() {
        setItemViewLongClick(mVideoLayout);
        showVideo();
    }

    @Override
    protected void setHandleMsgItem(List<String> handleList, ChatMessageBean chatMessageBean) {
        super.setHandleMsgItem(handleList, chatMessageBean);
    }

    /**
     * 加载视频缩略图
     */
    private void showVideo() {
        if (mChatMessageBean != null && mChatMessageBean.getVideoBean() != null) {
            MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();

            // Missing dimensions stay 0.
            double videoWidth = 0;
            double videoHeight = 0;
            if (videoInfo.getVideoPicWidth() != null) {
                videoWidth = videoInfo.getVideoPicWidth();
            }
            if (videoInfo.getVideoPicHeight() != null) {
                videoHeight = videoInfo.getVideoPicHeight();
            }
            // bigLength is 35% of the screen width and smallLength is 35% of that, so maxbili is
            // about 2.86; past that aspect ratio, the short side is clamped to smallLength.
            double bigLength = ScreenUtil.widthPixels * 0.35d;
            double smallLength = ScreenUtil.widthPixels * 0.35d * 0.35d;
            double maxbili = bigLength / smallLength;

            RelativeLayout.LayoutParams pm;

            // On a 1080-pixel-wide screen, bigLength is 378 and smallLength about 132. A 1280x720
            // video has bili about 1.78, giving 378x212, while 2000x500 has bili 4, above maxbili,
            // giving 378x132. When both sizes are 0, the equal branch yields a 378 square; when
            // only one is 0, bili is infinite and the clamped size is used.
            double bili = Math.max(videoWidth, videoHeight) / Math.min(videoWidth, videoHeight);
            if (videoWidth > videoHeight) {
                if (bili < maxbili) {
                    pm = new RelativeLayout.LayoutParams((int) bigLength, (int) (bigLength / bili));
                } else {
                    pm = new RelativeLayout.LayoutParams((int) (bigLength), (int) (smallLength));
                }
            } else if (videoWidth == videoHeight) {
                pm = new RelativeLayout.LayoutParams((int) (bigLength), (int) (bigLength));
            } else {
                if (bili < maxbili) {
                    pm = new RelativeLayout.LayoutParams((int) (bigLength / bili), (int) (bigLength));
                } else {
                    pm = new RelativeLayout.LayoutParams((int) (smallLength), (int) (bigLength));
                }
            }
            mVideoPic.setLayoutParams(pm);

            // The overlay is drawn from the stored status before the image load starts, so a
            // rebound item shows progress or failure at once.
            showVideoStatus(videoInfo, false);

            String uriString = null;
            // local
            if (!TextUtils.isEmpty(videoInfo.getVideoPicLocalPath()) && new File(videoInfo.getVideoPicLocalPath()).exists()) {
                uriString = "file://" + videoInfo.getVideoPicLocalPath();
            } else if (!TextUtils.isEmpty(videoInfo.getVideoLocalPath()) && new File(videoInfo.getVideoLocalPath()).exists() && videoInfo.getStatus() != 1) {
                uriString = "file://" + videoInfo.getVideoLocalPath();
            } else if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                // network
                uriString = MessageThumbUtils.buildVideoThumbUrl(videoInfo.getVideoUrl(), "jpg", 0, pm.width, pm.height, null);
            }

            mVideoPic.setVisibility(View.VISIBLE);
            ToonImageLoader
                    .getInstance()
                    .displayImage(uriString, mVideoPic, VIDEO_OPTIONS);
        }
    }

    /**
     * 加载视频状态
     */
    private void showVideoStatus(MessageVideoBean videoInfo, boolean isAuto) {
        int status;
        // isAuto forces the finished case whatever the stored status is.
        if (isAuto) {
            status = 2;
        } else {
            status = videoInfo.getStatus();
        }
        // Status values outside 0 to 3 leave the overlay views as they were.
        switch (status) {
            case 0:
                mVideoStatus.setVisibility(View.VISIBLE);
                mVideoProgress.setVisibility(View.GONE);
                mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
                break;
            case 1:
                mVideoStatus.setVisibility(View.GONE);
                mVideoProgress.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoInfo.getDownloadInfo())) {
                    // The stored string is the fraction written by onProgress, parsed back to a
                    // double for the ring.
                    mVideoProgress.setDegree(Double.valueOf(videoInfo.getDownloadInfo()));
                }
                break;
            case 2:
                // For an auto finish, the progress ring stays visible and is told to show its
                // finished state; otherwise the play icon replaces the ring.
                mVideoStatus.setVisibility(isAuto ? View.GONE : View.VISIBLE);
                mVideoProgress.setVisibility(isAuto ? View.VISIBLE : View.GONE);
                mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
                if (isAuto)
                    mVideoProgress.setAutoFinish(true);
                break;
            case 3:
                mVideoProgress.setVisibility(View.GONE);
                mVideoStatus.setVisibility(View.VISIBLE);
                mVideoStatus.setBackgroundResource(R.drawable.chat_video_send_fail);
                break;
        }
    }
}
