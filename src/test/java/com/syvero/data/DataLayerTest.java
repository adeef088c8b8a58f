/*
 * Exercises the per-user databases directly. ToonDB backs the sync-version table and ToonEncryDB
 * backs the encrypted database where SQL built by DBUtils runs. Both are closed after every test,
 * so each test opens its own user's databases afresh. One test runs a notice upsert transaction on
 * one thread and a first-time group count on another, and requires both to finish. The last test
 * checks that TNLNetConfig gives analytics urls only after TNLLogger.init was given a host.
 */
package com.syvero.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.syvero.contact.router.MessageModuleRouter;
import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.db.model.VersionDBManager;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.log.config.TNLNetConfig;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.syvero.toon.message.notification.dao.NoticeCatalogDBMgr;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * The user databases, the SQL the table managers build, the sync versions, and where analytics go.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabases() {
        ToonDB.close();
        ToonEncryDB.close();
    }

    @Test
    public void versionsAreKeptPerUser() {
        ToonDB.open(context, "u1");
        // A key with no row reads as "0", not null.
        assertEquals("0", VersionDBManager.getInstance().getVersion("chat_group_info"));
        VersionDBManager.getInstance().replace("chat_group_info", "5");
        // replace keeps one value per key: the second call overwrites "5" with "6".
        VersionDBManager.getInstance().replace("chat_group_info", "6");
        assertEquals("6", VersionDBManager.getInstance().getVersion("chat_group_info"));

        // Opening u2 switches the database that VersionDBManager reads, so u1's "6" isn't seen
        // there.
        ToonDB.open(context, "u2");
        assertEquals("0", VersionDBManager.getInstance().getVersion("chat_group_info"));
        ToonDB.open(context, "u1");
        // Back on u1, where the version is still "6" until this delete.
        VersionDBManager.getInstance().deleteVersion("chat_group_info");
        // After the delete, the key reads as the default "0" again.
        assertEquals("0", VersionDBManager.getInstance().getVersion("chat_group_info"));
    }

    @Test
    public void builtSqlBindsSetValuesBeforeWhereValues() {
        ToonEncryDB.open(context, "u1");
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE msg (TALKER TEXT, MY_FEED_ID TEXT, STATUS INTEGER)");

        // Placeholders follow the column order: 1 is TALKER, 2 is MY_FEED_ID and 3 is STATUS.
        SQLiteStatement insert = db.compileStatement(DBUtils.buildInsertSql("msg", "TALKER", "MY_FEED_ID", "STATUS").toString());
        // Values are bound here, so the apostrophe in "it's" needs no quoting in the insert; it is
        // quoted later by buildStringWithList.
        for (String[] row : new String[][]{{"a", "me"}, {"b", "me"}, {"it's", "me"}}) {
            insert.bindString(1, row[0]);
            insert.bindString(2, row[1]);
            insert.bindLong(3, 0);
            insert.executeInsert();
        }
        // The SET column is bound first and the WHERE columns after it: 1 is STATUS, 2 is TALKER
        // and 3 is MY_FEED_ID.
        SQLiteStatement update = db.compileStatement(
                DBUtils.buildUpdateSql("msg", new String[]{"TALKER", "MY_FEED_ID"}, "STATUS").toString());
        update.bindLong(1, 2);
        update.bindString(2, "a");
        update.bindString(3, "me");
        // Only the row ("a", "me") matches, so exactly one row changes.
        assertEquals(1, update.executeUpdateDelete());

        StringBuilder where = new StringBuilder(" WHERE ");
        DBUtils.buildColumn(where, "msg", "TALKER");
        where.append(" IN (").append(DBUtils.buildStringWithList(Arrays.asList("a", "it's"))).append(")");
        Cursor cursor = db.rawQuery(DBUtils.buildSelectSql("msg", where.toString(), "TALKER", "STATUS")
                .append(" ORDER BY TALKER").toString(), null);
        // The rows "a" and "it's" match. Sorted by TALKER, "a" comes first, carrying the status 2
        // set by the update.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("a", cursor.getString(0));
        assertEquals(2, cursor.getInt(1));
        cursor.close();

        SQLiteStatement delete = db.compileStatement(DBUtils.buildDeleteSql("msg", "TALKER", "MY_FEED_ID").toString());
        delete.bindString(1, "b");
        delete.bindString(2, "me");
        // Only the row ("b", "me") is deleted.
        assertEquals(1, delete.executeUpdateDelete());
    }

    @Test
    public void aTransactionGoesOnWhileAnotherThreadMakesItsFirstDao() throws Exception {
        ToonEncryDB.open(context, "u1");
        // the contacts tab's group count makes the group-chat daos (their tables) for the first time
        final Thread counts = new Thread(() -> new MessageModuleRouter().getGroupDesCountByFeedId("f1", 1));
        TNPNotificationAppInfo app = new TNPNotificationAppInfo();
        app.setAppId("a1");
        app.setAppTitle("Notices");
        // read by the notice apps' upsert inside its transaction: there the counts start and wait for the database
        final List<TNPNotificationAppInfo> apps = new ArrayList<TNPNotificationAppInfo>(Arrays.asList(app)) {
            @Override
            public TNPNotificationAppInfo get(int index) {
                counts.start();
                while (counts.isAlive() && !Arrays.toString(counts.getStackTrace()).contains("waitForConnection")) {
                    // Polls every 10 ms and also stops if the counts thread ends without ever
                    // waiting.
                    LockSupport.parkNanos(10000000);
                }
                return super.get(index);
            }
        };
        Thread upsert = new Thread(() -> NoticeCatalogDBMgr.getInstance().addOrUpdateAppInfo(apps));
        // Daemon threads let the JVM exit even if they stay stuck past the joins.
        upsert.setDaemon(true);
        counts.setDaemon(true);
        upsert.start();
        upsert.join(30000);
        counts.join(30000);
        // Each join waits at most 30 s, so a stuck thread fails this assertion instead of hanging
        // the run.
        assertFalse(upsert.isAlive() || counts.isAlive());
        // The upsert committed its row despite the concurrent first dao creation.
        assertEquals("Notices", NoticeCatalogDBMgr.getInstance().getAppInfo("a1").getAppTitle());
    }

    @Test
    public void analyticsGoOnlyToTheHostOfTheDomainTable() {
        // Before any init there is no host, so no url.
        assertNull(TNLNetConfig.getUrl(context, TNLNetConfig.optionUrl));
        TNLLogger.init(context, "u1", "localhost:8080", "100");
        assertEquals("http://localhost:8080" + TNLNetConfig.optionUrl, TNLNetConfig.getUrl(context, TNLNetConfig.optionUrl));
        // Re-initialising with an empty host removes the url again.
        TNLLogger.init(context, "u1", "", "100");
        assertNull(TNLNetConfig.getUrl(context, TNLNetConfig.equipUrl));
    }
}
