/*
 * Update prompt dialog with a header showing a title and version, a scrollable content text, left
 * and right buttons, and optional background images loaded from URLs. initDialog fills in the
 * views and applies one of four layouts chosen by viewType. It also registers two one-shot layout
 * listeners that load the images once the content and whole areas have been measured, since their
 * sizes are known only after layout. Both buttons close the dialog through dismissDialog and then
 * notify the optional listener.
 */
package com.syvero.user.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toon.common.utils.ScreenUtil;
import com.syvero.user.common.router.ToonImageRouter;

import syvero.com.user.R;

public class VersionTipDialog extends Dialog {

    /**
     * Used for resources and, in dismissDialog, cast to Activity, so an Activity context is
     * required.
     */
    private Context mContext;

    /**
     * Height of llContent after its first layout, used to give the content background image the
     * same height.
     */
    private int contentHeight;

    //Parameter:0 the origin style, 1 the old style, 2 new style, 3 without header
    private int viewType = 0;

    public VersionTipDialog(@NonNull Context context,
                            int type,
                            String titleUrl,
                            String contentUrl,
                            String title,
                            @Nullable String version,
                            @Nullable String showContent,
                            @Nullable String leftBtn,
                            @Nullable String rightBtn,
                            DialogClickBtnListener listener) {
        super(context, R.style.dialog_normal);
        mContext = context;
        // Any type other than 1, 2 or 3 falls through to the origin style branch, like 0.
        viewType = type;
        initDialog(titleUrl, contentUrl, title, version, showContent, leftBtn, rightBtn, listener);
    }

    private void initDialog(final String titleUrl,
                            final String contentUrl,
                            String title,
                            @Nullable String version,
                            @Nullable String showContent,
                            @Nullable String leftBtn,
                            @Nullable String rightBtn,
                            final DialogClickBtnListener listener) {
        setContentView(R.layout.view_version_dialog);
        FrameLayout flVersionTip = (FrameLayout) findViewById(R.id.fl_version_tip);
        TextView tvTip = (TextView) findViewById(R.id.tv_header_tip);
        // Three quarters of the screen width. Integer division runs first, so 1080 gives 1080 / 4
        // = 270, times 3 = 810, and a width of 1083 also gives 810.
        tvTip.setMinWidth(ScreenUtil.widthPixels / 4 * 3);
        TextView tvVersion = (TextView) findViewById(R.id.tv_header_version);
        TextView tvContentTip = (TextView) findViewById(R.id.tv_content_tip);
        TextView tvContent = (TextView) findViewById(R.id.tv_show_content);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        Button btnRight = (Button) findViewById(R.id.btn_right);
        final ImageView ivTitleBg = (ImageView) findViewById(R.id.iv_version_title);
        final ImageView ivContentBg = (ImageView) findViewById(R.id.iv_version_content);
        final ImageView ivWholeView = (ImageView) findViewById(R.id.iv_whole_view);
        final LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        final LinearLayout llWhole = (LinearLayout) findViewById(R.id.ll_whole);

        // Caps the content at a third of the screen height; ScrollingMovementMethod lets longer
        // text scroll inside that height.
        tvContent.setMaxHeight(ScreenUtil.heightPixels / 3);
        tvContent.setMinWidth(ScreenUtil.widthPixels / 4 * 3);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        //Set title info
        if (TextUtils.isEmpty(title)) {
            tvTip.setText(R.string.user_version_update_tip);
        } else {
            tvTip.setText(title);
        }

        //Set content info.
        if (TextUtils.isEmpty(showContent)) {
            tvContentTip.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(showContent);
        }
        // Set even when null; types 1 and 2 hide the version view below.
        tvVersion.setText(version);

        // Runs once: the listener removes itself on the first layout pass, using the method name
        // the platform offers before or after Jelly Bean.
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            llContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // getHeight is only meaningful after layout, which is why the image is
                        // sized here and not directly in initDialog.
                        contentHeight = llContent.getHeight();
                        if (!TextUtils.isEmpty(contentUrl)) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    contentHeight);
                            ivContentBg.setLayoutParams(params);
                            new ToonImageRouter().displayImage(ivContentBg, contentUrl);
                        }
                    }
                });

        llWhole.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            llWhole.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            llWhole.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // viewType is read when layout completes. Type 2 loads the image into the
                        // whole-dialog view, sized to llWhole's height; every other type loads it
                        // into the title background.
                        if (!TextUtils.isEmpty(titleUrl)) {
                            if (viewType == 2) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        llWhole.getHeight());
                                ivWholeView.setLayoutParams(params);
                                new ToonImageRouter().displayImage(ivWholeView, titleUrl);
                            } else {
                                new ToonImageRouter().displayImage(ivTitleBg, titleUrl);
                            }
                        }
                    }
                });

        // Runs after the texts are set, so the visibility chosen here is the final one for each
        // view it touches.
        if (viewType == 1) {
            //Display old style.
            tvVersion.setVisibility(View.GONE);
            tvContentTip.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);

        } else if (viewType == 2) {
            //Display new style.
            ivTitleBg.setBackground(null);
            tvTip.setTextColor(mContext.getResources().getColor(R.color.c12));
            tvVersion.setVisibility(View.GONE);
            tvContentTip.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            ivContentBg.setVisibility(View.GONE);
        } else if (viewType == 3) {
            // Type 3 hides the whole header frame and shows only the content.
            flVersionTip.setVisibility(View.GONE);
            tvContentTip.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            //Display origin style.
            tvVersion.setVisibility(View.VISIBLE);
            tvContentTip.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
        }

        // The left button appears only with a non-empty label; the right button is always shown
        // and falls back to the default update string.
        if (!TextUtils.isEmpty(leftBtn)) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(leftBtn);
        } else {
            btnLeft.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(rightBtn)) {
            btnRight.setText(R.string.user_version_update);
        } else {
            btnRight.setText(rightBtn);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.clickLeft();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before clickRight is reported, as with the left button.
                dismissDialog();
                if (listener != null) {
                    listener.clickRight();
                }
            }
        });
    }

    /**
     * Posts the dismissal to the UI thread only while the activity is not finishing; isShowing
     * prevents a second dismiss after repeated taps.
     */
    private void dismissDialog() {
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called after dismissDialog; with a null listener the buttons only close the dialog.
     */
    public interface DialogClickBtnListener {

        void clickLeft();

        void clickRight();
    }
}
