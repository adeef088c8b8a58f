/*
 * Renders a received voice message: a bubble whose width grows with the clip length, a seconds
 * label, an unplayed marker, and a speaker icon that animates while the message's status is 1.
 * Taps on the sized bubble are forwarded to the action listener's onPlayVoiceListener with the
 * current message. Each time the view is filled, the icon is switched between the animation and a
 * static frame based on the voice bean's status.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageVoiceBean;

public class MessageVoiceLeftHolder extends ChatMessageBaseHolder{

	private LinearLayout mVoiceLayout;
	private ImageView mVoiceIconImg;
	private TextView mVoiceTimeTxt;
	private RelativeLayout mVoiceWidthLayout;
	private TextView mUnPlayTxt;


	public MessageVoiceLeftHolder(Activity context, int listType, ChatActionListener mChatActionListener) {
		super(context,listType, mChatActionListener);
	}

	@Override
	protected View setItemView(Context context) {
		View view = View.inflate(context, R.layout.item_chat_voice_left, null);

		mVoiceLayout = (LinearLayout) view.findViewById(R.id.layout_voice_left);
		mVoiceIconImg = (ImageView) view.findViewById(R.id.img_voiceicon_left);
		mVoiceTimeTxt = (TextView) view.findViewById(R.id.txt_voicetime_left);
		mVoiceWidthLayout = (RelativeLayout) view.findViewById(R.id.rl_layout_voice_left);
		mUnPlayTxt = (TextView) view.findViewById(R.id.txt_unplay);

		return view;
	}

	@Override
	protected int setItemType() {
		return 1;
	}

	@Override
	protected void showChatMessageView(ChatMessageBean bean) {
		fillView();
	}

	@Override
	protected void setItemViewListener() {
		mVoiceWidthLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(mChatActionListener != null) {
					mChatActionListener.onPlayVoiceListener(mChatMessageBean);
				}
				NBSEventTraceEngine.onClickEventExit();
			}

		});
	}

	private void fillView(){
		// showVoice sets the size and labels. showVoiceAnimation then reads the icon's current
		// drawable to decide whether to start or stop the animation.
		setItemViewLongClick(mVoiceWidthLayout);
		showVoice();
		showVoiceAnimation();
	}

	private void showVoiceAnimation() {
		if (null != mChatMessageBean.getVoiceBean()) {
			Drawable voice = mVoiceIconImg.getDrawable();
			// The status may be null. Only 1 starts the animation; null or any other value takes
			// the stop path.
			if (null != mChatMessageBean.getVoiceBean().getStatus() &&
					mChatMessageBean.getVoiceBean().getStatus() == 1) {

				// The animation is swapped in only when the current drawable is a static image, so
				// a redraw during playback does not restart it. A null drawable skips the swap
				// entirely.
				if (null != voice && !(voice instanceof AnimationDrawable)) {
					mVoiceIconImg.setImageResource(R.drawable.voice_left_playanimation);
					AnimationDrawable adVoice = (AnimationDrawable) mVoiceIconImg.getDrawable();
					adVoice.start();
				}

			} else {
				try {
					// The icon resets to the static frame only if an animation drawable is
					// present; a static icon is left as it is.
					if (null != voice && voice instanceof AnimationDrawable) {
						((AnimationDrawable) voice).stop();
						mVoiceIconImg.setImageResource(R.drawable.chat_voice_left3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

	private void showVoice() {
		if (mChatMessageBean != null && mChatMessageBean.getVoiceBean() != null) {
			MessageVoiceBean voiceInfo = mChatMessageBean.getVoiceBean();
			int voiceTime = voiceInfo.getVoiceLen();

			// The duration is shown with a double-apostrophe marker, for example 12 gives 12''.
			mVoiceTimeTxt.setText(voiceTime + "''");
			// Width is 1 dp per second plus 78 dp, capped at 196 dp, with a height of 41 dp. For
			// example, 10 s gives 88 dp, and 118 s or more ends at 196 dp.
			int voiceWidth = voiceTime * (1);
			voiceWidth = voiceWidth + 78;
			voiceWidth = ScreenUtil.dp2px(voiceWidth);
			if(voiceWidth > ScreenUtil.dp2px(196)){
				voiceWidth = ScreenUtil.dp2px(196);
			}
			LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(voiceWidth,
					ScreenUtil.dp2px(41));
			mVoiceWidthLayout.setLayoutParams(lP);

			// The unplayed marker shows only for status 0; a null status hides it.
			if (voiceInfo.getStatus() != null && voiceInfo.getStatus() == 0) {
				mUnPlayTxt.setVisibility(View.VISIBLE);
			} else {
				mUnPlayTxt.setVisibility(View.GONE);
			}
		}
	}

}
