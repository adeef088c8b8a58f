/*
 * Drives the skin screen, a UserFragmentActivity hosting SkinFragment, under Robolectric and reads
 * the title bar colour from the background of the first child of the base title header. One test
 * clears the stored skin path, clicks grid entries and checks the colour on the open screen and on
 * freshly opened ones. The other test rebuilds the activity and compares the grid's adapter count
 * before and after. Every screen is set up and the main looper idled before its views are read, so
 * work posted during setup has run.
 */
package com.syvero.user.skin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.user.setting.view.UserFragmentActivity;
import com.syvero.user.skin.view.SkinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A skin chosen on the skin grid colours the title bars: the skin screen's at once, a screen
 * opened afterwards too; the default skin keeps the app's title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Test
    public void chosenSkinColoursTheTitleBars() {
        // The application is registered before SharedPreferencesUtil.getInstance() is used on the
        // next line.
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        // An empty skin path is stored before the first open, so the white check starts from the
        // default skin and not from one a previous run chose.
        SharedPreferencesUtil.getInstance().setObject("current_skin_local_path", "");
        UserFragmentActivity skins = open();
        assertEquals(Color.WHITE, titleColor(skins));

        GridView grid = (GridView) skins.findViewById(syvero.com.user.R.id.skin_list);
        // Child 1 must give #EEAF00 on this screen and also on a second activity opened
        // afterwards, so the choice has to outlive the activity it was made in.
        grid.getChildAt(1).performClick();
        assertEquals(Color.parseColor("#EEAF00"), titleColor(skins));
        assertEquals(Color.parseColor("#EEAF00"), titleColor(open()));

        // Child 0 is the default skin; only a newly opened screen is checked for white after it.
        grid.getChildAt(0).performClick();
        assertEquals(Color.WHITE, titleColor(open()));
    }

    @Test
    public void skinsStayOnTheGridAfterRotation() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFragmentActivity.class)
                .putExtra(UserFragmentActivity.EXTRA_FRAGMENT, SkinFragment.class.getName());
        ActivityController<UserFragmentActivity> controller = Robolectric.buildActivity(UserFragmentActivity.class, intent).setup();
        // Idling lets work posted during setup reach the grid before its adapter count is read.
        ShadowLooper.idleMainLooper();
        int skins = ((GridView) controller.get().findViewById(syvero.com.user.R.id.skin_list)).getAdapter().getCount();

        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // grid is looked up again on the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        GridView grid = (GridView) controller.get().findViewById(syvero.com.user.R.id.skin_list);
        assertNotNull(grid.getAdapter());
        assertEquals(skins, grid.getAdapter().getCount());
    }

    /**
     * Opens the skin screen through the fragment-hosting extra and runs it to resumed with
     * setup(). It then idles the main looper so that callers inspect views only after posted work
     * has run.
     */
    private static UserFragmentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFragmentActivity.class)
                .putExtra(UserFragmentActivity.EXTRA_FRAGMENT, SkinFragment.class.getName());
        UserFragmentActivity activity = Robolectric.buildActivity(UserFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The first child of the title header must have a plain ColorDrawable background; any other
     * drawable makes the cast throw ClassCastException.
     */
    private static int titleColor(UserFragmentActivity activity) {
        ViewGroup header = (ViewGroup) activity.findViewById(com.syvero.toon.R.id.rl_base_title_header);
        return ((ColorDrawable) header.getChildAt(0).getBackground()).getColor();
    }
}
