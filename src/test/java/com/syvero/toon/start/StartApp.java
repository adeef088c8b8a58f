/*
 * Walks the app from its launcher activity through each activity it starts, building each under
 * Robolectric and idling the main looper, and prints the visible text of the last screen. The loop
 * follows getNextStartedActivity until a screen starts nothing more, or stops early when a
 * requested class cannot be loaded and prints that name instead. collect walks the view tree depth
 * first and keeps only views actually shown.
 */
package com.syvero.toon.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.network.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: `mvn -B -q test -Dtest=StartApp`): starts the replacement
 * backend on this machine, starts the app in its host (Robolectric) from the launcher, lets the
 * host start each activity the app asks for, and prints what the screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Seconds of main-looper time given to each screen so its posted and delayed work runs before
     * the next started intent is read.
     */
    private static final int SCREEN_WAIT_SECONDS = 3;

    @Test
    public void start() throws Exception {
        // The stub backend is bootstrapped before any activity starts.
        StubBackend.bootstrapped();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = startActivity(launch);
        Intent next;
        // Each pass takes the first intent the current screen started; a screen that starts
        // nothing ends the walk.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            String name = next.getComponent().getClassName();
            try {
                // Checked first so that a class which cannot be loaded prints the current screen
                // instead of throwing from startActivity.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                print(activity, name + " (asked for, not in the build)");
                return;
            }
            activity = startActivity(next);
        }
        print(activity, null);
    }

    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(SCREEN_WAIT_SECONDS, TimeUnit.SECONDS);
        return activity;
    }

    private static void print(Activity activity, String next) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        StringBuilder out = new StringBuilder("\n===== screen: ").append(activity.getClass().getName()).append('\n');
        for (String line : lines) {
            out.append("  ").append(line).append('\n');
        }
        if (next != null) {
            out.append("===== next screen: ").append(next).append('\n');
        }
        System.out.println(out);
    }

    /**
     * Texts of the shown views on the screen, and the descriptions of shown pictures.
     */
    private static void collect(View view, List<String> lines) {
        // A hidden view, or one with no visible rectangle, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Text views count only when their text is non-empty, and image views only when they have
        // a content description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            lines.add("[" + view.getContentDescription() + "]");
        }
        // Children are visited in order, so the printed lines follow the view tree depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
