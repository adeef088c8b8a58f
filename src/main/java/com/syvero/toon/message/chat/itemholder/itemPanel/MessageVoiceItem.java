/*
 * Renders one voice-message row in the chat list and keeps it in step with playback and upload
 * state. buildItemView inflates one of two layouts depending on the list type and caches its views
 * in fields. showChatMessageView runs fillView, which sets the duration label, the bubble width
 * and the icon state (playing, pulsing or still) from the bound bean. setItemViewListener sends
 * bubble taps to the action listener. onViewAttach and onViewDetach add and remove the item's
 * single upload-failure callback, which opens an error dialog.
 */
package com.syvero.toon.message.chat.itemholder.itemPanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.customization.ToonConfigs;
import com.syvero.network.tooncloud.FileTransferCallback;
import com.syvero.network.tooncloud.SysCloudManager;
import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.IMCustomizationUtils;
import com.syvero.toon.message.chat.utils.dialog.ChatErrorDialog;
import com.syvero.toon.message.utils.ChatAttachmentManager;
import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.utils.log.IMLog;

/**
 * [语音Cell]
 */
public class MessageVoiceItem extends MessageBaseItemFactory {
    private ImageView mVoiceBg;
    private ImageView mVoiceIconImg;
    private TextView mVoiceTimeTxt;
    private RelativeLayout mVoiceWidthLayout;
    private LinearLayout mVoiceLayout;
    /**
     * Bound only by the left-hand layout, so it stays null for every other list type; showVoice
     * checks for that.
     */
    private TextView mUnPlayTxt;


    public MessageVoiceItem(Context context) {
        this(context, null, 0);
    }

    public MessageVoiceItem(Context context, ChatActionListener listener, int listType) {
        super(context, listener, listType);
    }

    @Override
    protected View buildItemView(ViewGroup parent) {
        View mItemView;
        // A list type of -1 selects the left-hand layout; any other value, including 1, takes the
        // right-hand layout and applies configured styling.
        if (mListType == -1) {
            mItemView = View.inflate(mContext, R.layout.item_chat_voice_left, parent);
            mVoiceLayout = (LinearLayout) mItemView.findViewById(R.id.layout_voice_left);
            mVoiceBg = (ImageView) mItemView.findViewById(R.id.img_voiceicon_left_bg);
            mVoiceIconImg = (ImageView) mItemView.findViewById(R.id.img_voiceicon_left);
            mVoiceTimeTxt = (TextView) mItemView.findViewById(R.id.txt_voicetime_left);
            mVoiceWidthLayout = (RelativeLayout) mItemView.findViewById(R.id.rl_layout_voice_left);
            mUnPlayTxt = (TextView) mItemView.findViewById(R.id.txt_unplay);
        } else {
            mItemView = View.inflate(mContext, R.layout.item_chat_voice_right, parent);
            mVoiceLayout = (LinearLayout) mItemView.findViewById(R.id.layout_voice_right);
            mVoiceBg = (ImageView) mItemView.findViewById(R.id.img_voiceicon_right_bg);
            mVoiceIconImg = (ImageView) mItemView.findViewById(R.id.img_voiceicon_right);
            mVoiceTimeTxt = (TextView) mItemView.findViewById(R.id.txt_voicetime_right);
            mVoiceWidthLayout = (RelativeLayout) mItemView.findViewById(R.id.rl_layout_voice_right);
            // Only this branch applies customization, so the left layout keeps the look defined in
            // its XML.
            initCustomization();
        }
        return mItemView;
    }

    private void initCustomization() {
        // Any failure here is only logged, leaving the layout's own drawable, text style and
        // background in place.
        try {
            // Sets the resting icon; on the right side a configured drawable keyed m26_3_right is
            // used, falling back to the bundled resource.
            mVoiceIconImg.setImageDrawable(mListType == -1 ?
                    mContext.getResources().getDrawable(R.drawable.chat_voice_left3) : ToonConfigs.getInstance().getDrawable("m26_3_right", R.drawable.chat_voice_right3));
            IMCustomizationUtils.customizationTextConfig(mVoiceTimeTxt, "36_0_text_color", R.color.c9, "36_0_text_font", 16.0F);
            IMCustomizationUtils.customizationViewBG(mVoiceBg, "m192", R.drawable.chat_voice_bg_right);
        } catch (Exception e) {
            IMLog.log_w("MessageVoiceItem", "initCustomization is failed");
        }
    }

    @Override
    protected void showChatMessageView(ChatMessageBean chatMessageBean) {
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // The whole sized bubble is the tap target, and a tap hands the currently bound message
        // bean to the listener.
        mVoiceWidthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket the listener call and run even when no
                // listener is set.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    mChatActionListener.onPlayVoiceListener(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 语音 Cell 填充数据
     */
    private void fillView() {
        // Each step resets the views it touches, so for a message with voice data, state left by
        // an earlier message bound to this row is overwritten.
        setItemViewLongClick(mVoiceWidthLayout);
        showVoice();
        showVoiceAnimation();
    }

    private void showVoiceAnimation() {
        if (mChatMessageBean.getVoiceBean() != null) {
            Drawable drawable = mVoiceIconImg.getDrawable();
            // Status 1 plays the frame animation, status 2 pulses the bubble, and null or any
            // other value restores the still icon.
            if (mChatMessageBean.getVoiceBean().getStatus() != null
                    && mChatMessageBean.getVoiceBean()
                    .getStatus() == 1) {
                cancelTwinkleVoice();
                // The drawable is swapped only when the current one is not already an animation,
                // so a rebind during playback does not restart it; a null drawable skips the swap.
                if (drawable != null && !(drawable instanceof AnimationDrawable)) {
                    mVoiceIconImg
                            .setImageDrawable(mListType == -1 ?
                                    mContext.getResources().getDrawable(R.drawable.voice_left_playanimation)
                                    : creatRightAnimatin());

                    // The drawable is read back from the view so that the cast applies to
                    // whichever of the two drawables was just set.
                    AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceIconImg
                            .getDrawable();
                    voiceAnimation.start();
                }
            } else if (mChatMessageBean.getVoiceBean().getStatus() != null
                    && mChatMessageBean.getVoiceBean()
                    .getStatus() == 2) {
                twinkleVoice();
            } else {
                cancelTwinkleVoice();
                try {
                    // Only an animation needs stopping; a still icon is left as it is.
                    if (drawable != null && drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                        mVoiceIconImg.setImageDrawable(mListType == -1 ?
                                mContext.getResources().getDrawable(R.drawable.chat_voice_left3) :
                                ToonConfigs.getInstance().getDrawable("m26_3_right", R.drawable.chat_voice_right3));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds the right-side playing animation from three configured frames, each falling back to
     * its bundled drawable and shown for 150 ms, so one cycle lasts 450 ms; the last frame uses
     * the same key as the resting icon.
     */
    private Drawable creatRightAnimatin() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        String[] key = {"m26_1_right", "m26_2_right", "m26_3_right"};
        int[] defValue = {R.drawable.chat_voice_right1, R.drawable.chat_voice_right2, R.drawable.chat_voice_right3};
        for (int i = 0, length = key.length; i < length; i++) {
            String k = key[i];
            int s = defValue[i];
            Drawable drawable = ToonConfigs.getInstance().getDrawable(k, s);
            animationDrawable.addFrame(drawable, 150);
        }
        return animationDrawable;
    }

    /**
     * 显示语音
     */
    private void showVoice() {
        // Does nothing when there is no bean or no voice data, leaving the previous label and
        // width in place.
        if (mChatMessageBean != null && mChatMessageBean.getVoiceBean() != null) {
            int voiceTime = 0;
            MessageVoiceBean messageVoiceBean = mChatMessageBean.getVoiceBean();
            if (messageVoiceBean.getVoiceLen() != null) {
                voiceTime = messageVoiceBean.getVoiceLen();
                // For list type 1 the duration appears only once the send status is 1; every other
                // list type shows it whenever a length exists.
                if (mListType == 1) {
                    if (mChatMessageBean.getSendStatus() == 1) {
                        mVoiceTimeTxt.setVisibility(View.VISIBLE);
                        // A length of 12 shows as 12''.
                        mVoiceTimeTxt.setText(voiceTime + "''");
                    } else {
                        mVoiceTimeTxt.setVisibility(View.GONE);
                    }
                } else {
                    mVoiceTimeTxt.setVisibility(View.VISIBLE);
                    mVoiceTimeTxt.setText(voiceTime + "''");
                }
            } else {
                // With no length the label is hidden and voiceTime stays 0, so the bubble gets the
                // minimum width.
                mVoiceTimeTxt.setVisibility(View.GONE);
            }
            // Width grows by 1 dp per unit of length from a base of 78 dp and is capped at 196 dp:
            // a length of 10 gives 88 dp, and a length of 118 or more hits the cap.
            int width = ScreenUtil.dp2px(78 + 1 * voiceTime);
            if (width > ScreenUtil.dp2px(196)) {
                width = ScreenUtil.dp2px(196);
            }
            // Height is fixed at 41 dp; these params assume the bubble sits inside a LinearLayout
            // parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    ScreenUtil.dp2px(41));
            mVoiceWidthLayout.setLayoutParams(params);
            // The unplayed marker exists only in the left layout and shows when the voice status
            // is 0.
            if (mListType == -1 && mUnPlayTxt != null) {
                if (messageVoiceBean.getStatus() != null && messageVoiceBean
                        .getStatus() == 0) {
                    mUnPlayTxt.setVisibility(View.VISIBLE);
                } else {
                    mUnPlayTxt.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Pulses the right-side bubble between full and 20% opacity, one second each way, until
     * cancelTwinkleVoice clears it; meanwhile the icon and the base class's sending indicator are
     * hidden.
     */
    private void twinkleVoice() {
        if (mListType != -1) {
            mVoiceIconImg.setVisibility(View.INVISIBLE);
            mSendingImg.setVisibility(View.GONE);
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.2F);
            animation.setDuration(1000L);
            animation.setFillAfter(false);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            // setAnimation attaches the animation to the view so that cancelTwinkleVoice can find
            // it through getAnimation; start then sets it running.
            mVoiceWidthLayout.setAnimation(animation);
            animation.start();
        }

    }

    /**
     * Undoes twinkleVoice for non-left rows by showing the icon again and removing the bubble's
     * animation; the sending indicator is not shown again here.
     */
    private void cancelTwinkleVoice() {
        if (mListType != -1) {
            mVoiceIconImg.setVisibility(View.VISIBLE);
            if (mVoiceWidthLayout.getAnimation() != null) {
                mVoiceWidthLayout.clearAnimation();
            }
        }
    }


    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Registering on attach and unregistering on detach ties the failure callback to the time
        // the row is on screen.
        if (mChatMessageBean != null) {
            registerListener(mChatMessageBean.getVoiceBean());
        }
    }


    @Override
    public void onViewDetach() {
        super.onViewDetach();
        if (mChatMessageBean != null) {
            unRegisterListener(mChatMessageBean.getVoiceBean());
        }
    }

    /**
     * A single instance per item, so the object passed at registration is the same one removed at
     * detach; only detailed failures are handled, and each opens a dialog with the code and
     * message.
     */
    FileTransferCallback callback = new FileTransferCallback() {
        @Override
        public void onDetailFail(int referenceId, int errCode, String errMsg) {
            showErrorDialog(errCode, errMsg);
        }
    };

    private void showErrorDialog(int errCode, String errMsg) {
        ChatErrorDialog chatErrorDialog = ChatErrorDialog.newInstance("Error Code :" + errCode, errMsg);
        // The context must be an Activity, otherwise this cast throws.
        chatErrorDialog.showDialog((Activity) mContext);
    }

    private void registerListener(MessageVoiceBean voiceBean) {
        if (voiceBean == null) {
            IMLog.log_i("MessageVoiceItem", "registerListener data is null");
        } else {
            // A reference id of -1 means no upload is tracked for this local path, so no callback
            // is registered.
            int refId = SysCloudManager.getInstance().getUploadReferenceId(voiceBean.getVoiceLocalPath());
            if (refId != -1)
                ChatAttachmentManager.peekInstance().registerListener(refId, callback);
        }
    }

    private void unRegisterListener(MessageVoiceBean voiceBean) {
        if (voiceBean == null) {
            IMLog.log_i("MessageVoiceItem", "unRegisterListener data is null");
        } else {
            // Repeats registerListener's lookup so that the same id and callback pair is removed.
            int refId = SysCloudManager.getInstance().getUploadReferenceId(voiceBean.getVoiceLocalPath());
            if (refId != -1)
                ChatAttachmentManager.peekInstance().unRegisterListener(refId, callback);
        }
    }

}
