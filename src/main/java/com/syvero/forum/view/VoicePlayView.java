/*
 * A TextView that shows a voice's length and plays it through a MediaPlayer created on each play.
 * The player field doubles as the playing flag. stop releases it and clears the ticks, so every
 * end of play goes through stop. Taps go through an internal listener that first tells the outside
 * play listener and then toggles. Once prepared, a self-reposting runnable updates the remaining
 * time every second, either in this view or through the tick listener.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A voice in a trend: its length ("12''"), played or stopped by a tap. The play listener hears
 * the tap first, so a list can stop the voice playing elsewhere.
 */
public class VoicePlayView extends TextView {

    private String mPath;
    private int mDuration;
    /**
     * -1 until a list sets the row position.
     */
    private int mPosition = -1;
    private MediaPlayer mPlayer;
    private OnClickListener mPlayClickListener;
    private OnTickListener mTickListener;
    private int mState = STATE_IDLE;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            // Remaining time is the duration in ms minus the play position, computed in long and
            // never below 0. For 12 seconds at 4300ms played, 7700 is left.
            long left = Math.max(0, (long) mDuration * 1000 - mPlayer.getCurrentPosition());
            if (mTickListener != null) {
                mTickListener.onTick(VoicePlayView.this, left);
            } else {
                setTime(left);
            }
            // Reposts itself every second until stop removes it, or the player is gone when it
            // runs.
            postDelayed(this, TICK);
        }
    };

    /**
     * 未播放
     */
    public static final int STATE_IDLE = 0;
    /**
     * 播放中
     */
    public static final int STATE_PLAYING = 1;

    private static final long TICK = 1000;

    /**
     * 播放中每秒一次剩余时间，播放结束时一次 onFinish
     */
    public interface OnTickListener {

        void onTick(VoicePlayView playView, long millisUntilFinished);

        void onFinish(VoicePlayView playView);
    }

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Set through super so the internal toggle cannot be replaced; outside code uses
        // setOnPlayClickListener instead.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayClickListener != null) {
                    mPlayClickListener.onClick(VoicePlayView.this);
                }
                doPlayAction();
            }
        });
    }

    /**
     * 在播放就停下，否则开始播放
     */
    public void doPlayAction() {
        // isPlaying is already true while the player prepares, so a tap during preparation stops
        // it.
        if (isPlaying()) {
            stop();
        } else {
            play();
        }
    }

    public void setOnTickListener(OnTickListener listener) {
        mTickListener = listener;
    }

    /**
     * 显示剩余的时长
     */
    public void setTime(long millisUntilFinished) {
        // Rounds up to whole seconds: 7700ms shows "8''", 1ms "1''", 0 "0''".
        setText((millisUntilFinished + 999) / 1000 + "''");
    }

    public int getState() {
        return mState;
    }

    /**
     * 接着显示另一个播放视图的状态（列表行重新绑定时）
     */
    public void setViewState(int state) {
        // Changes only the state and the selected look; no player is started or stopped.
        mState = state;
        setSelected(state == STATE_PLAYING);
    }

    /**
     * 回到未播放的样子，显示总时长
     */
    public void reset() {
        mState = STATE_IDLE;
        setSelected(false);
        setText(mDuration + "''");
    }

    /**
     * @param path     a local file or a url
     * @param duration seconds
     */
    public void setVoice(String path, int duration) {
        // Stops any current playback first, so the old voice never keeps playing under a new path.
        stop();
        mPath = path;
        mDuration = duration;
        setText(duration + "''");
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setOnPlayClickListener(OnClickListener listener) {
        mPlayClickListener = listener;
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    private void play() {
        // Without a path a tap does nothing.
        if (mPath == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mPath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With a tick listener, the end of play is only reported. The listener then
                    // has to call stop, otherwise the player stays held and the ticks keep
                    // running.
                    if (mTickListener != null) {
                        mTickListener.onFinish(VoicePlayView.this);
                    } else {
                        stop();
                    }
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a prepare that finishes after stop or a newer play has replaced the
                    // player.
                    if (mp != mPlayer) {
                        return;
                    }
                    mp.start();
                    // The state only turns to playing once playback really starts, not when the
                    // tap happens.
                    mState = STATE_PLAYING;
                    setSelected(true);
                    post(mTick);
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure setting the source releases the player and returns to idle.
            stop();
        }
    }

    /**
     * Stops the voice if it plays.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Removing the tick here is what ends the once-a-second updates.
        removeCallbacks(mTick);
        mState = STATE_IDLE;
        setSelected(false);
    }
}
