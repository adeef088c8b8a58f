/*
 * Fans one drawable's callbacks out to several views. Views register with addView;
 * invalidateDrawable redraws each live one, scheduleDrawable posts the next frame on a single live
 * view, and unscheduleDrawable cancels it on all of them.
 */
package com.solvotec.gif;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets one animated drawable (an emoji in a text) redraw in every view that shows it.
 */
public class MultiCallback implements Drawable.Callback {
    /**
     * Weak references let views be collected while the drawable lives on. The copy-on-write list
     * lets invalidateDrawable drop cleared entries during iteration.
     */
    private final CopyOnWriteArrayList<WeakReference<View>> mViews = new CopyOnWriteArrayList<>();
    private final boolean mUseViewInvalidate;

    /**
     * @param useViewInvalidate whether a redraw invalidates the whole view (text views) or only the
     *                          drawable
     */
    public MultiCallback(boolean useViewInvalidate) {
        mUseViewInvalidate = useViewInvalidate;
    }

    public void addView(View view) {
        mViews.add(new WeakReference<>(view));
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        for (WeakReference<View> reference : mViews) {
            View view = reference.get();
            if (view == null) {
                mViews.remove(reference);
            } else if (mUseViewInvalidate) {
                view.invalidate();
            } else {
                view.invalidateDrawable(who);
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        for (WeakReference<View> reference : mViews) {
            View view = reference.get();
            if (view != null) {
                // Posting on only the first live view runs each frame once rather than once per
                // view; subtracting the current uptime turns the absolute time into a delay. With
                // no live view nothing is posted and the animation stops.
                view.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
                return;
            }
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        for (WeakReference<View> reference : mViews) {
            View view = reference.get();
            if (view != null) {
                view.removeCallbacks(what);
            }
        }
    }
}
