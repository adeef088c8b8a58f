/*
 * Builds one onboarding page by inflating item_guide_view_page into itself, then lets a caller
 * choose a page layout and fill in its image, its description and an optional enter button.
 * setGuidePage has to run first, because it shows the first-type container and looks up the three
 * ImageViews that the other setters size and fill. Before that call, or after a page type other
 * than 1, those fields stay null and every setter returns without doing anything. Heights, widths
 * and margins all come from ScreenUtil, so the final size depends on whatever conversion that
 * class applies.
 */
package com.syvero.toon.user.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.BitmapUtils;
import com.syvero.toon.common.utils.ScreenUtil;

public class GuidePageView extends LinearLayout {
    private LinearLayout guide_view_first_type;

    private ImageView mGuideImgView;
    private ImageView mGuideDecImageView;
    private ImageView mGuideEnterImageView;

    public GuidePageView(Context context) {
        this(context, null);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_guide_view_page, this);
        // Only the container is looked up at construction; its child image views are looked up
        // later, in setGuidePage.
        guide_view_first_type = (LinearLayout) findViewById(R.id.guide_view_first_type);
    }

    /**
     * Type 1 is the only case handled, so any other value leaves the container as it was and the
     * three image fields null.
     */
    public void setGuidePage(int pageType) {
        switch (pageType) {
            case 1:
                guide_view_first_type.setVisibility(View.VISIBLE);
                mGuideImgView = (ImageView) guide_view_first_type.findViewById(R.id.guidePageImg);
                mGuideDecImageView = (ImageView) guide_view_first_type.findViewById(R.id.guidePageDescribe);
                mGuideEnterImageView = (ImageView) guide_view_first_type.findViewById(R.id.guidePageEnterButton);
                break;
        }
    }

    public void setGuideImgView(int imgResourceId) {
        if (mGuideImgView != null) {
            // The cast relies on the image's parent in the inflated layout being a LinearLayout;
            // any other parent type makes it throw ClassCastException.
            LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) mGuideImgView.getLayoutParams();
            imgLayoutParams.height = ScreenUtil.getViewHeight(1090);
            imgLayoutParams.setMargins(0, ScreenUtil.getViewHeight(166), 0, 0);
            mGuideImgView.setLayoutParams(imgLayoutParams);

            // The screen width and the same height given to the view are passed as the target
            // size, so the bitmap is decoded for the space it will fill.
            final Bitmap bitmap = BitmapUtils.decodeResource(getResources(), imgResourceId, ScreenUtil.widthPixels, ScreenUtil.getViewHeight(1090));
            mGuideImgView.setImageBitmap(bitmap);
        }
    }

    public void setGuideDecImageView(int imgResourceId) {
        if (mGuideDecImageView != null) {
            LinearLayout.LayoutParams decLayoutParams = (LinearLayout.LayoutParams) mGuideDecImageView.getLayoutParams();
            decLayoutParams.height = ScreenUtil.getViewHeight(190);
            decLayoutParams.setMargins(0, ScreenUtil.getViewHeight(88), 0, 0);
            mGuideDecImageView.setLayoutParams(decLayoutParams);
            // The description goes in as a background, not an image source, so it is stretched to
            // the view's height.
            mGuideDecImageView.setBackgroundResource(imgResourceId);
        }
    }

    public void setGuideEnterImageView(int buttonResourceId) {
        if (mGuideEnterImageView != null) {
            mGuideEnterImageView.setVisibility(View.VISIBLE);
            // Unlike the other two setters, this one replaces the inflated params with new ones;
            // it also makes the button visible, so only pages that call it show the button.
            LinearLayout.LayoutParams enterButtonLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(430),
                    ScreenUtil.getViewHeight(120));
            enterButtonLayoutParams.setMargins(0, ScreenUtil.getViewHeight(110), 0, 0);
            mGuideEnterImageView.setLayoutParams(enterButtonLayoutParams);
            mGuideEnterImageView.setBackgroundResource(buttonResourceId);
        }
    }

    /**
     * Returns null until setGuidePage(1) has run; ShowGuidePage attaches its click listener to
     * this view.
     */
    public ImageView getGuideEnterImageView() {
        return mGuideEnterImageView;
    }
}
