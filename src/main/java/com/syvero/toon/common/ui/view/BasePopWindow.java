/*
 * PopupWindow that can lower the host activity's window alpha and restores full opacity on every
 * dismiss.
 */
package com.syvero.toon.common.ui.view;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup over an activity that can dim the activity behind it while it shows.
 */
public class BasePopWindow extends PopupWindow {

    protected Activity mActivity;

    public BasePopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Dims the activity to the given alpha (1 = not dimmed); dismissing restores it.
     */
    public void darkenBackGround(float alpha) {
        setWindowAlpha(alpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs even if darkenBackGround was never called, resetting any alpha the activity had
        // set.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Does nothing when the activity or its window is gone.
        if (mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        // Applies to the whole activity window; 0.5 makes it half transparent.
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }
}
