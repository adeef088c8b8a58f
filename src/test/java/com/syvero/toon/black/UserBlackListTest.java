/*
 * Drives the blacklist screen end to end against the stub backend. A signed-in user gets one row
 * in the server's switches table, and the screen is built with Robolectric. Its single row is
 * long-pressed and the dialog's positive button clicked. The test then checks that the server
 * holds no switches row for the user. The app context, server and sign-in all come before the
 * activity is built, and the test then waits for the screen's one row to appear.
 */
package com.syvero.toon.black;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.black.view.UserBlackListActivity;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.user.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ToonServer;

import static org.junit.Assert.assertEquals;

import syvero.com.user.R;

/**
 * The black list screen against the replacement backend: it lists the blocked cards and takes one
 * off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBlackListTest {

    @Test
    public void blockedCardIsListedThenTakenOff() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonServer server = StubBackend.bootstrapped();
        JsonObject user = TestAccounts.insert(server, "13600004444", "");
        TestAccounts.signIn(user);
        String userId = user.get("userId").getAsString();
        // The one row the screen should list: this user with cards c_1 and c_2 and bizType 1. The
        // await below expects exactly this single item.
        JsonObject blocked = new JsonObject();
        blocked.addProperty("userId", userId);
        blocked.addProperty("activeFeedId", "c_1");
        blocked.addProperty("passiveFeedId", "c_2");
        blocked.addProperty("bizType", "1");
        server.store().insert("switches", blocked);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserBlackListActivity.class);
        intent.putExtra("feedId", "-1");
        UserBlackListActivity activity = Robolectric.buildActivity(UserBlackListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_back_list);
        // The list fills asynchronously, so the test waits for the row first. Measuring and laying
        // out at 480x800 gives position 0 a view holder; without a layout pass,
        // findViewHolderForAdapterPosition has no holder to return.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog click. The empty view turning
        // visible then marks that the screen has no rows left.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        StubBackend.await(() -> activity.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);

        assertEquals(0, server.store().find("switches", "userId", userId).size());
    }
}
