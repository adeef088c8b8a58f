/*
 * An ImageView that carries an int telling callers which kind of media it shows.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 帖子里的单张图：记下它显示的媒体类型（1 图片、2 位置地图、3 视频封面）
 */
public class SocialImageView extends ImageView {

    /**
     * Stays 0 until setType is called, which matches none of the listed kinds.
     */
    private int mType;

    public SocialImageView(Context context) {
        super(context);
    }

    public SocialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
