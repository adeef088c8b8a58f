/*
 * Drives three UI pieces inside Robolectric activities and checks what they report back.
 * openDialog sends a parameter map through the router and stores the button code given to its
 * Resolve callback in the shared chosen slot, which the dialog tests read after idling the main
 * looper. The tip dialog test records taps through its listener. The style test stores values in
 * CustomStyleConfigs before ChangeUIUtils applies them to a TextView by key.
 */
package com.syvero.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.customconfigs.ChangeUIUtils;
import com.syvero.customconfigs.configs.CustomStyleConfigs;
import com.syvero.user.common.view.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import syvero.com.user.R;

/**
 * The shared dialog reached by route (viewProvider /dialogUtils), the two-button tip dialog and the
 * custom style table.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewAndStyleTest {

    /**
     * One-element holder so the anonymous Resolve can write the result; JUnit 4 builds a new test
     * instance for each test method, so it starts as null in every test and stays null until a
     * callback arrives.
     */
    private final Integer[] chosen = new Integer[1];

    /**
     * Opens the route's dialog with fixed texts and returns the newest dialog Robolectric has
     * seen, cast to AlertDialog; isNotCancel is put in the map only when notCancel is true, so the
     * false case sends no such key at all.
     */
    private AlertDialog openDialog(Activity activity, boolean notCancel) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("title", "Delete");
        params.put("message", "Delete this link?");
        params.put("btnLeftContent", "Cancel");
        params.put("btnRightContent", "OK");
        if (notCancel) {
            params.put("isNotCancel", true);
        }
        // Each call registers a new callback writing the same chosen slot, so a later dialog's
        // result overwrites an earlier one.
        AndroidRouter.open("toon", "viewProvider", "/dialogUtils", params).call(new Resolve<Integer>() {
            @Override
            public void call(Integer which) {
                chosen[0] = which;
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogRouteResolvesWithTheButtonPressed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = openDialog(activity, false);
        assertTrue(dialog.isShowing());
        assertNull(chosen[0]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever was posted to the main looper so the callback has fired before the
        // assertion reads chosen.
        shadowOf(Looper.getMainLooper()).idle();
        // Per these assertions the positive button reports 1, the negative button 2, and a
        // dismissal by back -1.
        assertEquals(Integer.valueOf(1), chosen[0]);

        openDialog(activity, false).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), chosen[0]);

        // closed without a button: neither
        openDialog(activity, false).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), chosen[0]);
    }

    @Test
    public void notCancelDialogIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = openDialog(activity, true);
        // With isNotCancel set, back leaves the dialog open and no callback runs, so chosen stays
        // null.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNull(chosen[0]);
    }

    @Test
    public void tipDialogReportsTheSideOfTheButtonTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder taps = new StringBuilder();
        TipDialog.TipDialogClickBtnListener listener = new TipDialog.TipDialogClickBtnListener() {
            @Override
            public void clickTitle() {
            }

            @Override
            public void clickLeft() {
                taps.append("left ");
            }

            @Override
            public void clickRight() {
                taps.append("right ");
            }
        };
        // The third argument is null; the title and the two button texts are the ones asserted
        // below.
        TipDialog dialog = new TipDialog(activity, "Delete", null, "Cancel", "OK", listener);
        dialog.show();
        TextView ok = (TextView) dialog.findViewById(R.id.tv_tip_dialog_confirm);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second dialog shares the same listener, so taps builds up across both: OK and then
        // Cancel give "right left ", tying the confirm view to clickRight and the cancel view to
        // clickLeft.
        dialog = new TipDialog(activity, "Delete", null, "Cancel", "OK", listener);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_tip_dialog_cancle);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("right left ", taps.toString());
    }

    @Test
    public void changeUiAppliesStoredValuesByAttribute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setTextColor(Color.BLACK);
        // Stores a colour resource under one key and a size of 20 under another; the third key
        // passed to changeUI below is never stored, which is why the background stays null.
        CustomStyleConfigs.getInstance().changeCustomStyle("t_0_text_color_color",
                com.syvero.customconfigs.R.color.custom_style_accent, "t_0_text_font_font", 20f);
        ChangeUIUtils.getInstance().changeUI(view, "t_0_text_color_color", "t_0_text_font_font",
                "t_0_unset_color_backgroundColor");
        assertEquals(0xFFEEAF00, view.getCurrentTextColor());
        // The stored 20 is checked as scaled pixels: getTextSize returns pixels, so the expected
        // value is 20 times the display's scaledDensity.
        assertEquals(20f * activity.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
        assertNull(view.getBackground());
        // keys the views read with an int cast have a value even when the app set none
        assertEquals(0, ChangeUIUtils.getInstance().getChangeUIValue("m4_backgroundRes"));
        // Only a non-null value is required for this key, not a particular one.
        assertFalse(ChangeUIUtils.getInstance().getChangeUIValue("m98_backgroundRes") == null);
    }
}
