/*
 * Checks the red-packet screen against the stub backend for the 2017 list. setUp clears the "c_me"
 * rows, signs in user u-pay and seeds packets in cents. Received 2017 for u-pay gives 123 + 1000 =
 * 1123, shown as 11.23. The 2016 row and another user's row are left out, and the single sent
 * packet of 888 shows as 8.88. The second test pulls the received list before any answer comes and
 * checks it still fills in.
 */
package com.syvero.toonpay;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toonpay.luckymoney.view.LuckyMoneyReceiveAndSendListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ToonServer;

/**
 * The red packets of 2017: the received total and list, then the sent ones; other years and users
 * are not counted.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketListTest {

    /**
     * Stub backend shared by setUp, packet() and the tests.
     */
    private ToonServer server;

    @Before
    public void setUp() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        server = StubBackend.bootstrapped();
        // the backend lives as long as the sandbox, so each case starts from its own packets
        server.store().delete("redPacketRecvs", "feedId", "c_me");
        server.store().delete("redPackets", "feedId", "c_me");
        // The user row with its token is stored so the backend knows the id and token put into the
        // app's prefs below.
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u-pay");
        user.addProperty("token", "t-pay");
        server.store().insert("users", user);
        SharedPreferencesUtil.getInstance().putUserId("u-pay");
        SharedPreferencesUtil.getInstance().putToken("t-pay");
        // Two counted received rows. The 2016 row and someone-else's row carry the same feedId but
        // must not reach the total or the list.
        packet("redPacketRecvs", "u-pay", "2017", 123);
        packet("redPacketRecvs", "u-pay", "2017", 1000);
        packet("redPacketRecvs", "u-pay", "2016", 500);
        packet("redPacketRecvs", "someone-else", "2017", 700);
        // The one sent packet: the sent list shows it plus the head view, and the total switches
        // to 8.88.
        packet("redPackets", "u-pay", "2017", 888);
    }

    /**
     * Every row uses feedId "c_me", the key setUp deletes by, and a fresh id from the store;
     * amounts are in cents.
     */
    private void packet(String table, String userId, String year, int cents) {
        JsonObject row = new JsonObject();
        row.addProperty("redPacketId", server.store().newId());
        row.addProperty("userId", userId);
        row.addProperty("userFeedId", "c_sender");
        row.addProperty("feedId", "c_me");
        row.addProperty("title", "恭喜发财");
        row.addProperty("amount", cents);
        row.addProperty("time", System.currentTimeMillis());
        row.addProperty("year", year);
        server.store().insert(table, row);
    }

    @Test
    public void totalsAndListsOfTheYear() throws Exception {
        LuckyMoneyReceiveAndSendListActivity activity =
                Robolectric.buildActivity(LuckyMoneyReceiveAndSendListActivity.class).setup().get();
        final TextView total = (TextView) activity.findViewById(R.id.tv_total_amount);
        final ListView received = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView_receive))
                .getRefreshableView();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the head view counts as one row
                return "11.23".equals(total.getText().toString()) && received.getAdapter().getCount() == 3;
            }
        });

        final ListView sent = ((PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView_send))
                .getRefreshableView();
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One sent row plus the head view.
                return sent.getAdapter().getCount() == 2;
            }
        });
        // Switching to the sent tab must show the sent total and make the sent list visible.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("8.88", total.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pullToRefreshListView_send).getVisibility());
    }

    /**
     * A pull-up made before the total arrives must not stop the received list from loading.
     */
    @Test
    public void pullingUpBeforeTheTotalArrivesLoadsTheReceivedList() throws Exception {
        LuckyMoneyReceiveAndSendListActivity activity;
        PullToRefreshListView receiveList;
        // the backend answers nothing while its store is held, so no total has come when the user pulls
        synchronized (server.store()) {
            activity = Robolectric.buildActivity(LuckyMoneyReceiveAndSendListActivity.class).setup().get();
            receiveList = (PullToRefreshListView) activity.findViewById(R.id.pullToRefreshListView_receive);
            long t = SystemClock.uptimeMillis();
            // Down at y=400, then ten moves upward, 40 px apart from 360 to 0, at times 40 to 400
            // ms after down; the finger lifts at 500 ms. The list is dragged up past its end.
            receiveList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
            for (int y = 360; y >= 0; y -= 40) {
                receiveList.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            receiveList.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 0, 0));
        }

        final TextView total = (TextView) activity.findViewById(R.id.tv_total_amount);
        final ListView received = receiveList.getRefreshableView();
        // After the store is released, the total and two rows plus the head view must arrive as in
        // the first test.
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "11.23".equals(total.getText().toString()) && received.getAdapter().getCount() == 3;
            }
        });
        assertEquals(View.VISIBLE, receiveList.getVisibility());
    }
}
