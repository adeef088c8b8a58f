/*
 * An image view that only records which side the bubble's arrow is on; nothing else in it reads
 * the value.
 */
package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture of a picture message.
 */
public class ChatPicImageView extends AppCompatImageView {
    /** Where the bubble's arrow is. */
    public enum Position {
        LEFT, RIGHT
    }

    /**
     * Defaults to RIGHT until setPosition is called.
     */
    private Position mPosition = Position.RIGHT;

    public ChatPicImageView(Context context) {
        super(context);
    }

    public ChatPicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(Position position) {
        mPosition = position;
    }

    public Position getPosition() {
        return mPosition;
    }
}
