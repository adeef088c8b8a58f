/*
 * Feeds notices straight into MsgServiceManager.onPacket as if the IM had delivered them, then
 * reads the per-card counts back from IMMessageLogic. Each test opens the encrypted database for
 * user u1 and closes it afterwards. setUp also clears catalog 121's messages for card c_1, so the
 * counts start at zero.
 */
package com.syvero.toon.message;

import com.solvotec.im.aidl.PacketMsg;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.utils.MsgServiceManager;
import com.syvero.trends.model.IMMessageLogic;
import com.syvero.trends.util.IMMessageLogicBusiness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * A trends notice the IM delivers (catalog 121) reaches the trends tab's unread counts; a notice
 * of another catalog does not.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendsNoticeTest {

    @Before
    public void setUp() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        ToonEncryDB.open(RuntimeEnvironment.getApplication(), "u1");
        SharedPreferencesUtil.getInstance().putUserId("u1");
        IMMessageLogic.getInstance().cleanAllMsgByCatalogId("c_1", "121");
    }

    @After
    public void tearDown() {
        ToonEncryDB.close();
    }

    @Test
    public void trendsNoticeReachesTheTrendsTab() {
        // Called before the packets arrive, so the trends business is already listening when they
        // are dispatched.
        IMMessageLogicBusiness.getInstance().receiveRxBus();
        MsgServiceManager.getInstance().onPacket("c", notice("n1", 121, "r1", "u1", "c_1"));
        MsgServiceManager.getInstance().onPacket("c", notice("n2", 82, "b2", "u1", "c_1"));
        // Runs the main-thread work posted by packet handling before the counts are read.
        ShadowLooper.idleMainLooper();

        // Exactly one 121 notice is counted, and its headFeed c_3 becomes the last feed. A card
        // total of 1 shows that the catalog 82 notice was left out.
        assertEquals(1, IMMessageLogic.getInstance().getMsgNum("c_1", "121"));
        assertEquals("c_3", IMMessageLogic.getInstance().getLastSendFeedId("c_1", "121"));
        assertEquals(1, IMMessageLogic.getInstance().getMsgNum("c_1"));
    }

    /**
     * A notice of the catalog from the app's account to the user's card.
     */
    public static PacketMsg notice(String msgId, int catalogId, String bizNo, String userId, String toId) {
        // Builds a type 51 packet from a_1 to toId. Its content JSON carries the catalog and
        // bizNo, always with headFeed c_3. seqId is always 1, and the timestamp is in seconds.
        PacketMsg packet = new PacketMsg();
        packet.setType(51);
        packet.setMsgId(msgId);
        packet.setSeqId(1L);
        packet.setFromUserId("app");
        packet.setFromId("a_1");
        packet.setUserId(userId);
        packet.setToId(toId);
        packet.setTimestamp(System.currentTimeMillis() / 1000);
        packet.setPushInfo("news");
        packet.setContent("{\"contentType\":6,\"catalogId\":" + catalogId + ",\"bizNo\":\"" + bizNo
                + "\",\"headFeed\":\"c_3\",\"content\":\"{}\"}");
        return packet;
    }
}
