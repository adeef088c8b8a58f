/*
 * Runs a press-and-hold voice panel driven by touches on the microphone image. A press reports
 * VOICE_START and starts a one-second tick that advances the time label and progress bar. Dragging
 * up to the hint text switches to cancel mode, with a shrunk button and a delete icon. Releasing
 * reports VOICE_CANCEL or VOICE_FINISH and resets the panel. The listener gets these events with
 * type code 1 and the elapsed seconds. A decibel callback exposed through
 * getOnCallBackSoundDecibel pulses a gray background while the user speaks. Ticks and delayed
 * resets are posted on the panel view and run in posting order.
 */
package com.syvero.toon.message.chat.ipanel;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customization.ToonConfigs;
import com.syvero.toon.message.chat.ipanel.interfaces.OnPanelItemClickListener;
import com.syvero.toon.message.chat.utils.IMCustomizationUtils;
import com.syvero.toon.message.chat.utils.VoiceRecordHelper;
import com.solvotec.im.R;
import com.solvotec.im.utils.log.IMLog;

public class PanelVoiceUpCancelView implements IPanel, View.OnTouchListener {
    /**
     * Event codes passed to the listener as the position argument.
     */
    public static final int VOICE_START = 1;
    public static final int VOICE_FINISH = 2;
    public static final int VOICE_CANCEL = 3;
    public static final int VOICE_TIME_OUT = 4;

    private final Context mContext;
    private OnPanelItemClickListener mOnPanelItemClickListener;
    private View mView;
    private TextView mDescHint;
    private ImageView mDelBtn;
    private ImageView mVoiceBtn;
    private ImageView mIvGrayBg;
    private PanelVoiceProgressView progressBar;
    private TextView mTime;
    /**
     * True while the finger is at or above mCancelY; it is cleared on each press, set on each
     * move, and decides between cancel and finish on release.
     */
    private boolean mCancel = false;
    /**
     * Button bounds captured on the first touch and restored by resetLocation after each
     * recording.
     */
    private int mInitLeft;
    private int mInitTop;
    private int mInitRight;
    private int mInitBottom;
    /**
     * Whole seconds since the press, advanced by rTime and reset to 0 in stopRecord; this is why
     * release events read it before actionUp runs.
     */
    private int mCurrentTime;
    private static final int UPDATE_TIME = 1000;//间隔为1秒
    /**
     * Keeps rTime rescheduling itself; stopRecord clears it.
     */
    private boolean mTimeing = false;
    private boolean mHadComputer = false;
    /**
     * Tracks whether the button is shrunk, so zoomOut and zoomIn run only when the cancel state
     * changes.
     */
    private boolean mZoomOuted = false;
    /**
     * Window Y of the hint text's bottom edge, measured again on each press.
     */
    private int mCancelY = 0;
    private int mDescNormalColor = 0;
    private int mDescIngColor = 0;
    private int mDescCancelColor = 0;
    private static final String TAG = "PanelVoiceView";
    private VoiceRecordHelper.OnCallBackSoundDecibel mOnCallBackSoundDecibel = null;

    VoiceRecordHelper.OnCallBackSoundDecibel getOnCallBackSoundDecibel() {
        return mOnCallBackSoundDecibel;
    }

    PanelVoiceUpCancelView(Context context, OnPanelItemClickListener onPanelItemClickListener) {
        mContext = context;
        this.mOnPanelItemClickListener = onPanelItemClickListener;
        mDescNormalColor = Color.parseColor("#777E8C");
        mDescIngColor = Color.parseColor("#007AFF");
        mDescCancelColor = Color.parseColor("#FF3B2F");
        // Maps loudness to a pulse scale as decibel / 100 * 5: 40 gives 2.0, while 10 gives 0.5,
        // which restartAnim ignores because it is below 1.
        mOnCallBackSoundDecibel = new VoiceRecordHelper.OnCallBackSoundDecibel() {
            @Override
            public void callBackSoundDecibel(float decibel) {
                restartAnim(decibel / 100.0f * 5.0f);
            }
        };
    }

    @Override
    public View obtainView() {
        // The layout is inflated once; findView must run before setListener because the touch
        // listener goes on the button it finds.
        if (null == mView) {
            mView = View.inflate(mContext, R.layout.panel_voice, null);
            findView();
            setListener();
        }
        return mView;
    }

    private void findView() {
        progressBar = (PanelVoiceProgressView) mView.findViewById(R.id.panel_voice_progress);
        mDescHint = (TextView) mView.findViewById(R.id.tv_panel_desc);
        mTime = (TextView) mView.findViewById(R.id.tv_panel_time);
        mDelBtn = (ImageView) mView.findViewById(R.id.iv_panel_voice_delete);
        mVoiceBtn = (ImageView) mView.findViewById(R.id.iv_panel_voice);
        mIvGrayBg = (ImageView) mView.findViewById(R.id.iv_panel_gray_bg);

        initCustomization();
    }

    /**
     * Applies configured overrides for the icon, the fonts and the speaking colour; any failure is
     * only logged, and the colours set in the constructor remain.
     */
    private void initCustomization() {
        try {
            IMCustomizationUtils.customizationViewRes(mVoiceBtn,"m24",R.drawable.panel_voice_icon);
            IMCustomizationUtils.customizationTextConfig(mDescHint,"",0,"102_0_text_font",16);
            IMCustomizationUtils.customizationTextConfig(mTime,"",0,"102_0_text_font",16);
            mDescIngColor = ToonConfigs.getInstance().getColor("102_0_text_color" , R.color.c1);
        } catch (Exception e) {
            IMLog.log_w(TAG, "initCustomization is failed");
        }
    }

    private void setListener() {
        mVoiceBtn.setOnTouchListener(this);
    }

    /**
     * Restores the idle state after a too-short recording and re-enables the button that actionUp
     * disabled; actionUp posts it with a one-second delay.
     */
    private Runnable rResetHint = new Runnable() {
        @Override
        public void run() {
            mDescHint.setText(mContext.getString(R.string.message_voice_press_speak));
            mDescHint.setTextColor(mDescNormalColor);

            mTime.setText("0:00");
            mTime.setVisibility(View.GONE);
            mDelBtn.setVisibility(View.GONE);
            progressBar.setCurrent(0);
            mVoiceBtn.setEnabled(true);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs before the permission check, so the button's starting bounds are captured on the
        // very first touch.
        computerInitLocation();
        final int action = event.getAction();
        // While getPermission returns true, the touch is consumed without any state change or
        // event.
        if(mOnPanelItemClickListener.getPermission(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mCancel = false;
                actionDown();

                int[] location = new int[2];
                mDescHint.getLocationInWindow(location);
                // The cancel threshold is the bottom edge of the hint text.
                mCancelY = location[1] + mDescHint.getHeight();

                if (null != mOnPanelItemClickListener)
                    mOnPanelItemClickListener.onPanelItemClick(1, VOICE_START, null, mCurrentTime,"");
                break;

            case MotionEvent.ACTION_MOVE:
                final float moveY = event.getRawY();
                // A raw Y at or above the threshold, meaning less than or equal to it, puts the
                // panel in cancel mode.
                mCancel = moveY <= mCancelY;
                actionMove();

                break;

            // A gesture cancelled by the system is reported as a finish, never as a cancel.
            case MotionEvent.ACTION_CANCEL:
                if (null != mOnPanelItemClickListener)
                    mOnPanelItemClickListener.onPanelItemClick(1, VOICE_FINISH, null, mCurrentTime,"");

                actionUp();
                break;

            case MotionEvent.ACTION_UP:
                if (null != mOnPanelItemClickListener) {
                    int what = mCancel ? VOICE_CANCEL : VOICE_FINISH;
                    mOnPanelItemClickListener.onPanelItemClick(1, what, null, mCurrentTime,"");
                }
                actionUp();
                break;
        }

        return true;
    }

    private void actionDown() {
        mTime.setVisibility(View.VISIBLE);
        mDescHint.setText(mContext.getString(R.string.message_voice_up_cancel));
        mDescHint.setTextColor(mDescIngColor);
        mTime.setTextColor(mDescIngColor);
        mTime.setVisibility(View.VISIBLE);
        // The button is hidden and marked selected for the whole hold; the start pulse plays and
        // the first tick comes one second later.
        mVoiceBtn.setVisibility(View.GONE);
        mVoiceBtn.setSelected(true);

        initStartAnim();
        startRecord();
    }

    private void actionMove() {
        // Any move drops a pending idle reset from an earlier short recording.
        mView.removeCallbacks(rResetHint);
        final int color = mCancel ? mDescCancelColor : mDescIngColor;
        final String hint = mCancel ? mContext.getString(R.string.message_voice_release_cancel) : mContext.getString(R.string.message_voice_up_cancel);
        mDescHint.setTextColor(color);
        mDescHint.setText(hint);
        mTime.setTextColor(color);

        // Only a change between the normal and cancel zones animates; repeated moves in the same
        // zone only refresh the text and colours.
        if (mCancel && !mZoomOuted) {
            zoomOut();
            mDelBtn.setVisibility(View.VISIBLE);
            cancelAnim();
        } else if (!mCancel && mZoomOuted) {
            zoomIn();
            mDelBtn.setVisibility(View.GONE);
            mIvGrayBg.setVisibility(View.VISIBLE);
        }
    }

    private void actionUp() {
        final String hintText;
        // A release under one second that is not a cancel shows the too-short hint, disables the
        // button and schedules rResetHint a second later; any other release returns at once to the
        // press-to-speak hint.
        if (mCurrentTime < 1 && !mCancel) {//录音太短
            hintText = mContext.getString(R.string.message_voice_speak_short);
            mVoiceBtn.setEnabled(false);
            mView.postDelayed(rResetHint, 1000);
        } else {
            hintText = mContext.getString(R.string.message_voice_press_speak);
        }
        mDescHint.setText(hintText);
        mDescHint.setTextColor(mDescNormalColor);

        mTime.setVisibility(View.GONE);
        mTime.setText("0:00");
        mVoiceBtn.setSelected(false);
        mVoiceBtn.setVisibility(View.VISIBLE);
        mDelBtn.setVisibility(View.GONE);
        progressBar.setCurrent(0);

        cancelAnim();
        stopRecord();
    }

    /**
     * 获取初始化位置
     */
    private void computerInitLocation() {
        // The guard makes the bounds captured on the first touch the ones restored after every
        // later recording.
        if (!mHadComputer) {
            mHadComputer = true;//原始位置只需要获取一次
            mInitLeft = mVoiceBtn.getLeft();
            mInitTop = mVoiceBtn.getTop();
            mInitRight = mVoiceBtn.getRight();
            mInitBottom = mVoiceBtn.getBottom();
        }
    }

    private void startRecord() {
        mTimeing = true;
        // The first tick fires after one second, so the label first reads 0:01.
        mView.postDelayed(rTime, UPDATE_TIME);
    }

    private void stopRecord() {
        mTimeing = false;
        mCurrentTime = 0;
        // Clearing the flag stops a tick that is already running from reposting, and removing
        // rTime drops the one that is still queued.
        mView.removeCallbacks(rTime);
        resetLocation();
    }

    /**
     * Each tick adds a second, writes the formatted time and the progress, and reposts itself
     * while mTimeing stays true.
     */
    private Runnable rTime = new Runnable() {
        @Override
        public void run() {
            mCurrentTime++;
            String showTime = timeTransform(mCurrentTime);

            mTime.setText(showTime);
            progressBar.setCurrent(mCurrentTime);

            if (mTimeing) {
                mView.postDelayed(rTime, UPDATE_TIME);
            }
        }
    };

    private void resetLocation() {
        // Moves the button back to the captured bounds and, if cancel mode left it shrunk,
        // restores its full size.
        mVoiceBtn.layout(mInitLeft, mInitTop, mInitRight, mInitBottom);
        if (mZoomOuted) {
            zoomIn();
        }
    }

    private void zoomOut() {
        mZoomOuted = true;
        mVoiceBtn.animate().scaleX(0.7f).scaleY(0.7f).setDuration(300).start();
    }

    private void zoomIn() {
        mZoomOuted = false;
        // A zero duration snaps the button back at once, while zoomOut shrinks it to 0.7 over 300
        // ms.
        mVoiceBtn.animate().scaleX(1f).scaleY(1f).setDuration(0).start();
    }

    /**
     * 0:00 时间转换
     *
     * @param mCurrentTime 总秒数
     */
    private String timeTransform(int mCurrentTime) {
        // Formats seconds as m:ss below a minute: 7 gives "0:07" and 42 gives "0:42". At 60 it
        // reports VOICE_TIME_OUT and runs actionUp, which stops the tick and resets mCurrentTime
        // to 0. It then returns "0:00", so the calling tick writes 0:00 and a progress of 0.
        String time = "0:00";
        if (mCurrentTime < 10) {
            time = "0:0" + mCurrentTime;
        } else if (mCurrentTime < 60) {
            time = "0:" + mCurrentTime;
        } else {
            //时间超过60秒
            if (null != mOnPanelItemClickListener)
                mOnPanelItemClickListener.onPanelItemClick(1,  VOICE_TIME_OUT, null, mCurrentTime,"");
            actionUp();
        }

        return time;
    }

    /**
     * Scale reached by the last pulse, used as the start of the next one so the size carries on
     * from where the previous pulse aimed.
     */
    private float mCurScale = 1f;

    private void restartAnim(float scale) {
        // Pulses only outside cancel mode and only for scales of 1 or more.
        if (!mCancel && !(scale < 1)) {
            mIvGrayBg.setVisibility(View.VISIBLE);
            mIvGrayBg.clearAnimation();
            ScaleAnimation animation = new ScaleAnimation(mCurScale, scale, mCurScale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(300);
            // Infinite reverse repeats swing the background between mCurScale and scale until the
            // next pulse or cancelAnim clears it.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            mIvGrayBg.setAnimation(animation);
            animation.start();
            mCurScale = scale;
        }
    }

    private void cancelAnim() {
        mIvGrayBg.clearAnimation();
        mIvGrayBg.setVisibility(View.GONE);
    }

    /**
     * Plays one pulse on press, out from 1 to 1.5 and back, because a repeat count of 1 in reverse
     * mode plays the animation forward and then back once.
     */
    private void initStartAnim() {
        mIvGrayBg.setVisibility(View.VISIBLE);
        mIvGrayBg.clearAnimation();
        ScaleAnimation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        mIvGrayBg.setAnimation(animation);
        animation.start();
    }

}
