/*
 * Plays one video file in a loop on a SurfaceView, with a top bar whose back and more buttons are
 * passed to an onVideoPlayCallBackListener. Playback needs both a surface holder and a path, so
 * setPrepareVideoPath and surfaceCreated each call prepare. prepare replaces any current
 * MediaPlayer with a new one, which starts once asynchronous preparation finishes.
 * surfaceDestroyed drops the holder and releases the player, and a new surface rebuilds playback
 * from mVideoPath.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.solvotec.im.R;
import com.solvotec.im.utils.log.IMLog;

/**
 * Plays a chat video on a surface, with a top bar (back, more) that can be shown or hidden.
 * Playback starts as soon as the surface is ready and a path is set.
 */
public class ChatVideoPlayView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = ChatVideoPlayView.class.getSimpleName();

    /**
     * Told when the top bar's buttons are pressed.
     */
    public interface onVideoPlayCallBackListener {

        void onMorePress();

        void onBack();
    }

    private View mActionBar;
    private MediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private String mVideoPath;
    private boolean mIsNoSound;
    private onVideoPlayCallBackListener mListener;

    public ChatVideoPlayView(Context context) {
        this(context, null);
    }

    public ChatVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view and registers for surface callbacks, so that
        // surfaceCreated and surfaceDestroyed drive prepare and release.
        inflate(context, R.layout.view_chat_video_play, this);
        mActionBar = findViewById(R.id.rl_video_play_action_bar);
        ((SurfaceView) findViewById(R.id.surface)).getHolder().addCallback(this);
        findViewById(R.id.tv_video_play_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBack();
                }
            }
        });
        findViewById(R.id.tv_video_play_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMorePress();
                }
            }
        });
    }

    public void setOnVideoPlayListener(onVideoPlayCallBackListener listener) {
        mListener = listener;
    }

    /**
     * The flag is kept so that prepare can apply it to a later player; with no player yet, only
     * the flag changes.
     */
    public void setIsNoSound(boolean isNoSound) {
        mIsNoSound = isNoSound;
        if (mPlayer != null) {
            mPlayer.setVolume(isNoSound ? 0f : 1f, isNoSound ? 0f : 1f);
        }
    }

    /**
     * Sets the file to play; it is opened when the surface is ready.
     */
    public void setPrepareVideoPath(String videoPath) {
        mVideoPath = videoPath;
        // Before the surface exists only the path is kept, and surfaceCreated opens it later.
        if (mHolder != null) {
            prepare();
        }
    }

    public void startPlay() {
        // Without a player, startPlay and pausePlay do nothing; a path set before the surface
        // exists gives no player to start.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void showActionBar() {
        mActionBar.setVisibility(VISIBLE);
    }

    public void dismissActionBar() {
        mActionBar.setVisibility(GONE);
    }

    public boolean isShowActionBar() {
        return mActionBar.getVisibility() == VISIBLE;
    }

    private void prepare() {
        // The previous player is released first, so a new path or a new surface never leaves two
        // players. An empty path ends with no player at all.
        release();
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDisplay(mHolder);
            mPlayer.setDataSource(mVideoPath);
            mPlayer.setLooping(true);
            // This runs after mPlayer is assigned, so the stored mute state reaches the new
            // player.
            setIsNoSound(mIsNoSound);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback begins as soon as preparation completes, and with setLooping(true)
                    // the video repeats until paused or released.
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            IMLog.log_e(TAG, "can not play " + mVideoPath + ": " + e.getMessage());
            // A bad path or a setup error is logged and the half-built player is released, leaving
            // mPlayer null.
            release();
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        prepare();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        release();
    }
}
