/*
 * Plays one clip per view with its own MediaPlayer: a tap notifies the play listener, then stops
 * the player if one exists or builds a new one. A non-null mPlayer is the playing state, from the
 * tap through loading to release, and stop is the only place that releases it and clears the
 * selected state. mPosition is an index the owner sets and reads back.
 */
package com.syvero.trends.view;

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
    private int mPosition = -1;
    private MediaPlayer mPlayer;
    private OnClickListener mPlayClickListener;

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // A caller's setOnClickListener would replace this handler; setOnPlayClickListener hears
        // taps without doing so.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayClickListener != null) {
                    // Runs before the play or stop choice, so a listener that stops this same view
                    // makes the tap start it again.
                    mPlayClickListener.onClick(VoicePlayView.this);
                }
                if (isPlaying()) {
                    stop();
                } else {
                    play();
                }
            }
        });
    }

    /**
     * @param path     a local file or a url
     * @param duration seconds
     */
    public void setVoice(String path, int duration) {
        // Stopping first keeps a playing clip from outliving the source it belonged to.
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
        if (mPath == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mPath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // a voice stopped while it loaded was released, and is not started
                    if (mp == mPlayer) {
                        mp.start();
                        setSelected(true);
                    }
                }
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad source or other setup error releases the player at once, so the view stays
            // stopped.
            stop();
        }
    }

    /**
     * Stops the voice if it plays.
     */
    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling it makes isPlaying false and makes onPrepared of the released player skip
            // start.
            mPlayer = null;
        }
        setSelected(false);
    }
}
