/*
 * Renders a sent chat video message in the right-side bubble. It sizes the thumbnail from the
 * stored picture dimensions relative to the screen width, picks a thumbnail source and sets the
 * status icon from the video bean. It registers no download callback, so the icon reflects only
 * the bean's status at the time showVideo runs. Rendering goes from showChatMessageView through
 * fillView and showVideo to showVideoStatus, using the views cached as fields when setItemView
 * inflates the layout.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.customviews.CircleProgressView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.utils.MessageThumbUtils;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageVideoBean;

import java.io.File;

public class MessageVideoRightHolder extends ChatMessageBaseHolder {
	/** 视频控件布局 **/
	private RelativeLayout mVideoLayout;
	/** 视频状态按钮控件 **/
	private ImageView mVideoStatus;
	/** 视频状态进度条控件 **/
	private CircleProgressView mVideoProgress;
	/** 视频缩略图 **/
	private ChatPicImageView mVideoPic;

	public MessageVideoRightHolder(Activity context, int listType, ChatActionListener chatActionListener) {
		super(context, listType, chatActionListener);
	}

	@Override
	protected View setItemView(Context context) {
		View view = View.inflate(context, R.layout.item_chat_video_right, null);

		mVideoLayout = (RelativeLayout) view.findViewById(R.id.layout_video_right);
		mVideoStatus = (ImageView) view.findViewById(R.id.img_video_status_right);
		mVideoProgress = (CircleProgressView) view.findViewById(R.id.img_video_progress_right);
        mVideoPic = (ChatPicImageView) view.findViewById(R.id.img_video_thumb_right);
        mVideoPic.setPosition(ChatPicImageView.Position.RIGHT);

		return view;
	}

	@Override
	protected int setItemType() {
		// Right-side holders return 0; the left-side video holder returns 1.
		return 0;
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
		// Long press goes on the whole video layout before the thumbnail and status are drawn.
		setItemViewLongClick(mVideoLayout);
		showVideo();
	}
	
	private void showVideo(){
		if (mChatMessageBean != null && mChatMessageBean.getVideoBean() != null) {
			MessageVideoBean videoInfo = mChatMessageBean.getVideoBean();

			double imgWidth = 0;
			double imgHeight = 0;

			if (null != videoInfo.getVideoPicWidth()) {
				// The value is converted to text and parsed as a number, and a missing dimension
				// stays 0.
				imgWidth = Double.valueOf("" + videoInfo.getVideoPicWidth());
			}

			if (null != videoInfo.getVideoPicHeight()) {
				imgHeight = Double.valueOf("" + videoInfo.getVideoPicHeight());
			}

			//界面上能展示的最大长度
			double maxLength = ScreenUtil.widthPixels * 0.35;
			//界面上能展示的最小长度
			double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
			//判断是否为长图的阈值
			double limitDiff = maxLength / minLength;

			// maxLength is 35% of the screen width and minLength 35% of that, so limitDiff is
			// about 2.857. At 720 px these are 252 and about 88. A 900x1600 thumbnail has a diff
			// of about 1.78 and becomes (int)(252/1.78) = 141 wide by 252 high.
			RelativeLayout.LayoutParams params;
			// If one dimension is 0, diff is infinite and the long-image branch applies. If both
			// are 0, they compare equal and the square branch applies.
			double diff = Math.max(imgWidth, imgHeight) / Math.min(imgWidth, imgHeight);
			if(imgWidth > imgHeight){
				if(diff < limitDiff){
					//宽高比未超过阈值，长边按最大长度，按比例展示
					params = new RelativeLayout.LayoutParams((int)maxLength, (int)(maxLength / diff));
				}else{
					//长图，按（最大长度，最小长度）
					params = new RelativeLayout.LayoutParams((int)maxLength, (int)(minLength));
				}
			}else if(imgWidth == imgHeight){
				params = new RelativeLayout.LayoutParams((int) maxLength, (int) maxLength);
			}else {
				if(diff < limitDiff){
					//宽高比未超过阈值，长边按最大长度，按比例展示
					params = new RelativeLayout.LayoutParams((int)(maxLength / diff), (int)(maxLength));
				}else{
					//长图，按（最小长度，最大长度）
					params = new RelativeLayout.LayoutParams((int)(minLength), (int)(maxLength));
				}
			}



			mVideoPic.setLayoutParams(params);

			// Status comes only from the bean, since this holder receives no progress events.
			showVideoStatus(videoInfo);

			String mImageUrl = null;
			// Sources are tried in order: the local thumbnail file, then the local video file
			// itself, then a remote thumbnail built from the video URL at the computed size. If
			// none applies, null is passed to the loader.
			if (!TextUtils.isEmpty(videoInfo.getVideoPicLocalPath())
					&& new File(videoInfo.getVideoPicLocalPath()).exists()) {
				mImageUrl = "file://" + mChatMessageBean.getVideoBean().getVideoPicLocalPath();
			} else if (!TextUtils.isEmpty(videoInfo.getVideoLocalPath())
					&& new File(videoInfo.getVideoLocalPath()).exists()) {
				mImageUrl = "file://" + mChatMessageBean.getVideoBean().getVideoLocalPath();
			} else if (!TextUtils.isEmpty(videoInfo.getVideoPicUrl())) {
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
	private void showVideoStatus(MessageVideoBean videoInfo) {
		// Code 0 shows the play icon and code 1 the progress ring. Code 2 shows the play icon only
		// if the local video file exists, else the failure icon, and code 3 the failure icon.
		// Other codes leave the views unchanged.
		switch (videoInfo.getStatus()) {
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
