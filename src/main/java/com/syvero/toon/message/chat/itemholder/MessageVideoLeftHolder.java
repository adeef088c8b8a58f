/*
 * Renders a received chat video message in the left-side bubble. It sizes the thumbnail from the
 * stored picture dimensions and the screen width, loads the thumbnail, and shows a play, progress
 * or failure icon. Download progress reaches the view through the shared callback. bindView and
 * attachView register that callback with ChatAttachmentManager under the download reference id
 * from SysCloudManager, and detachView removes it. Each callback event reads the holder's current
 * mChatMessageBean, writes progress or the local path into its video bean, and redraws only the
 * status icon through showVideoStatus.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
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

public class MessageVideoLeftHolder extends ChatMessageBaseHolder{
	/** 视频控件布局 **/
	private RelativeLayout mVideoLayout;
	/** 视频状态按钮控件 **/
	private ImageView mVideoStatus;
	/** 视频状态进度条控件 **/
	private CircleProgressView mVideoProgress;
	/** 视频缩略图 **/
	private ChatPicImageView mVideoPic;

	/**
	 * Each method reads mChatMessageBean at the moment it fires. Events are therefore applied to
	 * whichever message the holder is bound to then, which is why detachView removes the
	 * registration.
	 */
	FileTransferCallback callback = new FileTransferCallback() {

		@Override
		public void onProgress(int referenceId, long current, long total) {
			// Stores a fraction, not a percent. For example, 512 of 2048 bytes gives 0.25, which
			// is saved as a string and parsed back in showVideoStatus case 1.
			double degree = (double) current / (double) total;
			MessageVideoBean bean = mChatMessageBean.getVideoBean();
			
			bean.setDownloadInfo(String.valueOf(degree));
			// The status code is passed in directly and the bean's own status is not changed here,
			// so a later showVideo draws from whatever getStatus() still holds.
			showVideoStatus(1, bean);
		}

		@Override
		public void onFinish(int referenceId, String data) {
			MessageVideoBean bean = mChatMessageBean.getVideoBean();
			// Status 2 shows the play icon only if this path names an existing file; otherwise the
			// failure icon appears.
			bean.setVideoLocalPath(data);
			showVideoStatus(2, bean);
		}

		@Override
		public void onFail(int referenceId) {
			MessageVideoBean bean = mChatMessageBean.getVideoBean();
			showVideoStatus(3, bean);
		}
	};

	public MessageVideoLeftHolder(Activity context, int listType, ChatActionListener mChatActionListener) {
		super(context, listType, mChatActionListener);
	}

	@Override
	protected void attachView(View view) {
		// Messages already at status 2 get no listener, and the null check skips messages that
		// carry no video bean.
		if (mChatMessageBean.getVideoBean() != null
				&& mChatMessageBean.getVideoBean().getStatus() != 2) {
			// The reference id is looked up from the video URL each time rather than stored.
			// attachView, bindView and detachView must therefore derive it the same way to address
			// the same listener entry.
			int referenceId = SysCloudManager.getInstance()
					.getDownloadReferenceId(mChatMessageBean.getVideoBean().getVideoUrl(), null);
			ChatAttachmentManager.peekInstance().registerListener(referenceId,
					callback);
		}
	}

	@Override
	protected void detachView(View view) {
		// Like attachView, this skips a message without a video bean.
		if (mChatMessageBean.getVideoBean() == null) {
			return;
		}
		// Unregisters for every message with a video bean, including status 2 ones that were never
		// registered. The same URL-derived id keeps registration and removal paired.
		int referenceId = SysCloudManager.getInstance()
				.getDownloadReferenceId(mChatMessageBean.getVideoBean().getVideoUrl(), null);
		ChatAttachmentManager.peekInstance().unRegisterListener(referenceId,
				callback);
	}

	@Override
	protected void bindView(View view, ChatMessageBean bean) {
		// After the base binding, this reads the passed bean rather than the field. It registers
		// only when a download reference exists, that is, when the id is not -1.
		super.bindView(view, bean);
		if (bean.getVideoBean() != null
				&& bean.getVideoBean().getStatus() != 2) {
			int referenceId = SysCloudManager.getInstance()
					.getDownloadReferenceId(bean.getVideoBean().getVideoUrl(), null);
			if (referenceId != -1) {
				ChatAttachmentManager.peekInstance().registerListener(
						referenceId, callback);
			}
		}
	}

	@Override
	protected View setItemView(Context context) {
		View view = View.inflate(context, R.layout.item_chat_video_left, null);

		mVideoLayout = (RelativeLayout) view.findViewById(R.id.layout_video_left);
		mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_left);
		mVideoProgress = (CircleProgressView) view.findViewById(R.id.img_video_progress_left);
        mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_left);
        mVideoPic.setPosition(ChatPicImageView.Position.LEFT);

		return view;
	}

	@Override
	protected int setItemType() {
		// Left-side holders return 1; the right-side video holder returns 0.
		return 1;
	}

	@Override
	protected void showChatMessageView(ChatMessageBean bean) {
		fillView();
	}

	@Override
	protected void setItemViewListener() {
		mVideoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mChatActionListener != null){
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	private void fillView(){
		// Long press is attached to the whole video layout before the content is drawn.
		setItemViewLongClick(mVideoLayout);
		showVideo();
	}


	private void showVideo() {
		if (mChatMessageBean != null
				&& mChatMessageBean.getVideoBean() != null) {

			MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();

			// Missing dimensions stay 0, which steers the sizing below. If both are 0 they compare
			// equal and the square branch is used. If only one is 0, diff becomes infinite and the
			// long-image size is used.
			double imgWidth = 0;
			double imgHeight = 0;

			if (null != videoInfo.getVideoPicWidth()) {
				imgWidth = Double.valueOf(videoInfo.getVideoPicWidth());
			}

			if (null != videoInfo.getVideoPicHeight()) {
				imgHeight = Double.valueOf(videoInfo.getVideoPicHeight());
			}

			//界面上能展示的最大长度
			double maxLength = ScreenUtil.widthPixels * 0.35;
			//界面上能展示的最小长度
			double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
			//判断是否为长图的阈值
			double limitDiff = maxLength / minLength;

			// Because both bounds are fractions of the same width, limitDiff is always about 2.857
			// whatever the screen. For example, at 1080 px maxLength is 378 and minLength about
			// 132.
			RelativeLayout.LayoutParams params;
			// A 1280x720 thumbnail gives a diff of about 1.78, below the limit, so it is drawn at
			// 378 by (int)(378/1.78) = 212 on a 1080 px screen. A 400x1200 one gives a diff of 3,
			// so it is clamped to 132 by 378.
			double diff = Math.max(imgWidth, imgHeight) / Math.min(imgWidth, imgHeight);
			if(imgWidth > imgHeight){
				if(diff < limitDiff){
					//宽高比未超过阈值，长边按最大长度，按比例展示
					params = new RelativeLayout.LayoutParams((int)maxLength, (int)(maxLength / diff));
				}else{
					//长图，按（最大长度，最小长度）进行展示
					params = new RelativeLayout.LayoutParams((int)maxLength, (int)(minLength));
				}
			}else if(imgWidth == imgHeight){
				//长宽相同的情况下，按（最大长度，最大长度）展示
				params = new RelativeLayout.LayoutParams((int) maxLength, (int) maxLength);
			}else {
				if(diff < limitDiff){
					//宽高比未超过阈值，长边按最大长度，按比例展示
					params = new RelativeLayout.LayoutParams((int)(maxLength / diff), (int)(maxLength));
				}else{
					//长图，按（最小长度，最大长度）进行展示
					params = new RelativeLayout.LayoutParams((int)(minLength), (int)(maxLength));
				}
			}



			mVideoPic.setLayoutParams(params);

			// Uses the status saved in the bean; the download callback calls the same method with
			// its own status codes.
			showVideoStatus(videoInfo.getStatus(), videoInfo);

			String mImageUrl = null;
			// A local thumbnail file wins. Otherwise a remote thumbnail is built from the video
			// URL at the layout size computed above. If neither applies, mImageUrl stays null and
			// is still handed to the loader.
			if (!TextUtils.isEmpty(videoInfo.getVideoPicLocalPath())
					&& new File(videoInfo.getVideoPicLocalPath()).exists()) {
				mImageUrl = "file://" + mChatMessageBean.getVideoBean().getVideoPicLocalPath();
			} else  if (!TextUtils.isEmpty(videoInfo.getVideoPicUrl())) {
				mImageUrl = MessageThumbUtils.buildVideoThumbUrl(videoInfo.getVideoUrl(),
						"jpg", 1L, params.width, params.height, null);
			}
			mVideoPic.setVisibility(View.VISIBLE);

			ToonImageLoader.getInstance().displayImage(mImageUrl, mVideoPic, VIDEO_OPTIONS);
		}
	}

	/**
	 * 视频状态 设置
	 */
	private void showVideoStatus(int videoStatus, MessageVideoBean videoInfo) {
		// Code 0 shows the play icon and code 1 the progress ring. Code 2 shows the play icon if
		// the local video exists, else the failure icon, and code 3 the failure icon. Any other
		// code leaves both views as they were.
		switch (videoStatus) {
			case 0:
				mVideoStatus.setVisibility(View.VISIBLE);
				mVideoProgress.setVisibility(View.GONE);
				mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
				break;
			case 1:
				mVideoStatus.setVisibility(View.GONE);
				mVideoProgress.setVisibility(View.VISIBLE);
				//progress展示进度百分比
				if (!TextUtils.isEmpty(videoInfo.getDownloadInfo())) {
					mVideoProgress.setDegree(Double.valueOf(videoInfo.getDownloadInfo()));// 设置当前百分比
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(videoInfo.getVideoLocalPath()) &&
						new File(videoInfo.getVideoLocalPath()).exists()) {
					mVideoStatus.setVisibility(View.VISIBLE);
					mVideoProgress.setVisibility(View.GONE);
					mVideoStatus.setBackgroundResource(R.drawable.chat_video_play);
					break;
				} else {
					mVideoProgress.setVisibility(View.GONE);
					mVideoStatus.setVisibility(View.VISIBLE);
					mVideoStatus.setBackgroundResource(R.drawable.chat_video_send_fail);
				}

				break;
			case 3:
				mVideoProgress.setVisibility(View.GONE);
				mVideoStatus.setVisibility(View.VISIBLE);
				mVideoStatus.setBackgroundResource(R.drawable.chat_video_send_fail);
				break;
			default:
				break;
		}
	}

}
