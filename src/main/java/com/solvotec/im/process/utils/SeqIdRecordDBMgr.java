/*
 * Stores, per session key of talker, card id and priority, the sequence-id gap still to be
 * fetched, in the seqid_record table of the database that RecentNoticeDao uses. Every read and
 * write builds its key through key(), so nulls are normalised the same way on both sides. Lookups
 * all go through one(), which maps one matching row to a SeqIdRecordBean and turns any failure
 * into null; the exists and seq-id readers are thin wrappers over it. Get the manager through
 * getInstance, since it calls connectionToonDB on every access, not only when it creates the
 * instance.
 */
package com.solvotec.im.process.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.RecentNoticeDao;
import com.solvotec.im.process.SeqIdRecordBean;
import com.solvotec.im.utils.log.IMLog;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Table seqid_record: per session (talker, my card, priority) the range of sequence ids still
 * missing locally, from the old seq id up to the newest one.
 */
public class SeqIdRecordDBMgr extends BaseDao {
    private static final String TAG = SeqIdRecordDBMgr.class.getSimpleName();
    private static final String TABLE = "seqid_record";
    /**
     * one() reads columns by index 0 to 5 in this order, so reordering the array breaks the
     * mapping; CHAT_TYPE and OFFLINE_COUNT are written but never read back.
     */
    private static final String[] COLUMNS = {"_id", "CHAT_ID", "FEED_ID", "SEQ_ID", "OLD_SEQ_ID", "PRIORITY"};
    private static volatile SeqIdRecordDBMgr sInstance;

    public static SeqIdRecordDBMgr getInstance() {
        if (sInstance == null) {
            synchronized (SeqIdRecordDBMgr.class) {
                if (sInstance == null) {
                    sInstance = new SeqIdRecordDBMgr();
                }
            }
        }
        // Runs on every call, after the double-checked creation, so each caller passes through the
        // connection step even when the instance already exists.
        sInstance.connectionToonDB();
        return sInstance;
    }

    @Override
    public void initAccess() {
        // IF NOT EXISTS makes repeated calls harmless. PRIORITY is TEXT, so lookups compare it as
        // a string and one() parses it back into an int.
        db().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, CHAT_ID TEXT, "
                + "FEED_ID TEXT, SEQ_ID INTEGER, OLD_SEQ_ID INTEGER, CHAT_TYPE INTEGER, OFFLINE_COUNT INTEGER, PRIORITY TEXT)");
    }

    private SQLiteDatabase db() {
        return getDatabase(RecentNoticeDao.class);
    }

    private static String[] key(String talker, String feedId, String priority) {
        // A null feedId becomes the empty string and a null priority "0", e.g. ("u1", null, null)
        // gives {"u1", "", "0"}, so a row written with nulls is found again by a lookup with
        // nulls; talker is passed through unchanged.
        return new String[]{talker, feedId == null ? "" : feedId, priority == null ? "0" : priority};
    }

    private static final String WHERE = "CHAT_ID = ? AND FEED_ID = ? AND PRIORITY = ?";

    public boolean isRecordExist(String talker, String feedId, String priority) {
        return getSeqIdRecordBean(talker, feedId, priority) != null;
    }

    public long getSeqIdRecordSeqId(String talker, String feedId, String priority) {
        SeqIdRecordBean bean = getSeqIdRecordBean(talker, feedId, priority);
        // 0 stands both for no row and for a stored seq id of 0; isRecordExist tells the two
        // apart.
        return bean == null ? 0 : bean.getSeqId();
    }

    public SeqIdRecordBean getSeqIdRecordBean(String talker, String feedId, String priority) {
        return one(WHERE, key(talker, feedId, priority));
    }

    public SeqIdRecordBean getSeqIdRecordBean(long recordId) {
        return one("_id = ?", new String[]{String.valueOf(recordId)});
    }

    /**
     * Only the row the cursor yields first is mapped; the table has no unique constraint over the
     * key columns, so further rows for the same key are ignored.
     */
    private SeqIdRecordBean one(String where, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE, COLUMNS, where, args, null, null, null);
            if (cursor.moveToFirst()) {
                SeqIdRecordBean bean = new SeqIdRecordBean();
                bean.setRecordId(cursor.getLong(0));
                bean.setChatId(cursor.getString(1));
                bean.setFeedId(cursor.getString(2));
                bean.setSeqId(cursor.getLong(3));
                bean.setOldSeqId(cursor.getLong(4));
                // A PRIORITY that is not an integer throws here, is logged by the catch and yields
                // null, as if no row existed.
                bean.setPriority(Integer.parseInt(cursor.getString(5)));
                return bean;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "query record is failed");
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // found row.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void addRecord(String talker, String feedId, long seqId, long oldSeqId, int chatType, long offlineCount,
                          String priority) {
        ContentValues values = new ContentValues();
        String[] key = key(talker, feedId, priority);
        values.put("CHAT_ID", key[0]);
        values.put("FEED_ID", key[1]);
        values.put("PRIORITY", key[2]);
        values.put("SEQ_ID", seqId);
        values.put("OLD_SEQ_ID", oldSeqId);
        values.put("CHAT_TYPE", chatType);
        values.put("OFFLINE_COUNT", offlineCount);
        // Nothing here checks for an existing key, so adding the same session twice leaves two
        // rows, of which one() reads only one.
        db().insert(TABLE, null, values);
    }

    /**
     * Updates every row of the key and leaves CHAT_TYPE as it was; when no row matches nothing is
     * written, as it never inserts.
     */
    public void updateRecord(String talker, String feedId, long seqId, long oldSeqId, long offlineCount, String priority) {
        ContentValues values = new ContentValues();
        values.put("SEQ_ID", seqId);
        values.put("OLD_SEQ_ID", oldSeqId);
        values.put("OFFLINE_COUNT", offlineCount);
        db().update(TABLE, values, WHERE, key(talker, feedId, priority));
    }

    public void deleteRecordById(long recordId) {
        db().delete(TABLE, "_id = ?", new String[]{String.valueOf(recordId)});
    }

    /**
     * Removes all rows of the key, duplicates included.
     */
    public void deleteRecord(String talker, String feedId, String priority) {
        db().delete(TABLE, WHERE, key(talker, feedId, priority));
    }
}
