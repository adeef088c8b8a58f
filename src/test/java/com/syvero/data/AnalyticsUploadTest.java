/*
 * Boots the stub server and points TNLLogger at the IP that IPGroupMgr maps to the analytics
 * domain. It then submits one user operation and polls the server's "logs" collection until a
 * "/log/operation" record appears. Finally it checks that the equipment record sent during
 * bootstrap is also stored, and that the newest operation record carries the operation code and a
 * sign field.
 */
package com.syvero.data;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syvero.network.StubBackend;
import com.syvero.network.common.IPGroupMgr;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ToonServer;

/**
 * The device record and a user operation are uploaded, signed, to the analytics host of the domain
 * table.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    @Test
    public void operationReachesTheAnalyticsHost() throws Exception {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        final ToonServer server = StubBackend.bootstrapped();
        // The host comes from the domain table, so the logger posts to the stub server.
        TNLLogger.init(RuntimeEnvironment.getApplication(), "u1",
                IPGroupMgr.getInstance().getIPByDomain("da.syswin.com"), "100");

        TNLLogger.OptInfoSubmit(RuntimeEnvironment.getApplication(), "c_1", "1", "TXL0001", null, null, "4");
        StubBackend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.store().find("logs", "path", "/log/operation").isEmpty();
            }
        });
        // the bootstrap itself has reported the device
        assertTrue(!server.store().find("logs", "path", "/log/equipment").isEmpty());
        List<JsonObject> logs = server.store().find("logs", "path", "/log/operation");
        // Taken from the end of the list, so the newest matching record is checked.
        String record = logs.get(logs.size() - 1).toString();
        // The record text is also the assertion message, so a failing run prints what was stored.
        assertTrue(record, record.contains("TXL0001") && record.contains("sign"));
    }
}
