/*
 * Stores background-publish drafts in a table of the encrypted user database, one row per uuid.
 * The single shared instance serializes every read and write through its synchronized methods, and
 * each of them goes through db(), which makes sure the table exists first. Drafts are deleted in
 * two steps. setWaitDeleteByDraftId moves a draft's channel to a mark, so channel queries stop
 * returning it. queryWaitDeleteDrafts then finds the marked drafts, and deleteByUuid removes the
 * row.
 */
package com.syvero.trends.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.db.dao.ToonEncryDB;
import com.syvero.db.dao.entity.DraftsPublishBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The drafts (trends to be published in the background) in the user's database.
 */
public class DraftDBManager {

    private static final String TABLE = "drafts_publish";
    private static final DraftDBManager sInstance = new DraftDBManager();

    public static DraftDBManager getInstance() {
        return sInstance;
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every call, so any method works on a fresh database
     * without separate setup.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid TEXT PRIMARY KEY, feed_id TEXT, content TEXT, "
                + "backup TEXT, time TEXT)");
        return db;
    }

    /**
     * @return whether the draft was stored
     */
    public synchronized boolean insertOrReplace(DraftsPublishBean bean) {
        // Without a uuid there is no primary key, so nothing is written; a closed database also
        // returns false.
        if (bean == null || bean.getUuid() == null || !ToonEncryDB.isOpen()) {
            return false;
        }
        // An existing row with the same uuid is replaced whole, so saving a draft again overwrites
        // every column.
        db().execSQL("INSERT OR REPLACE INTO " + TABLE + " (uuid, feed_id, content, backup, time) VALUES (?, ?, ?, ?, ?)",
                new Object[]{bean.getUuid(), bean.getFeedId(), bean.getContent(), bean.getBackup(), bean.getTime()});
        return true;
    }

    /**
     * @param backup the channel ("0" trends, "2" colleague circle)
     * @return the card's drafts of the channel, oldest first
     */
    public synchronized List<DraftsPublishBean> queryByFeedId(String feedId, String backup) {
        return query("feed_id = ? AND backup = ?", new String[]{feedId, backup});
    }

    public synchronized List<DraftsPublishBean> queryByUuid(String uuid) {
        return query("uuid = ?", new String[]{uuid});
    }

    /**
     * @param mark the wait-delete mark
     */
    public synchronized List<DraftsPublishBean> queryWaitDeleteDrafts(String mark) {
        return query("backup = ?", new String[]{mark});
    }

    /**
     * Marks the draft to be deleted (its channel becomes the mark): it no longer lists.
     *
     * @return the number of drafts marked
     */
    public synchronized long setWaitDeleteByDraftId(String uuid, String mark) {
        return update(uuid, "backup", mark);
    }

    /**
     * @return the number of drafts changed
     */
    public synchronized long upDateContentByDraftId(String uuid, String content) {
        return update(uuid, "content", content);
    }

    public synchronized void deleteByUuid(String uuid) {
        if (ToonEncryDB.isOpen()) {
            db().execSQL("DELETE FROM " + TABLE + " WHERE uuid = ?", new Object[]{uuid});
        }
    }

    /**
     * Shared by both updaters. It returns the number of rows changed, which is 0 when the database
     * is closed or no row has the uuid.
     */
    private long update(String uuid, String column, String value) {
        if (!ToonEncryDB.isOpen()) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db().update(TABLE, values, "uuid = ?", new String[]{uuid});
    }

    /**
     * Builds beans from rows sorted by the time column. A closed database yields an empty list,
     * never null.
     */
    private List<DraftsPublishBean> query(String where, String[] args) {
        List<DraftsPublishBean> result = new ArrayList<>();
        if (!ToonEncryDB.isOpen()) {
            return result;
        }
        Cursor cursor = db().rawQuery("SELECT uuid, feed_id, content, backup, time FROM " + TABLE + " WHERE " + where
                + " ORDER BY time", args);
        try {
            while (cursor.moveToNext()) {
                DraftsPublishBean bean = new DraftsPublishBean();
                bean.setUuid(cursor.getString(0));
                bean.setFeedId(cursor.getString(1));
                bean.setContent(cursor.getString(2));
                bean.setBackup(cursor.getString(3));
                bean.setTime(cursor.getString(4));
                result.add(bean);
            }
        } finally {
            // Closed in finally so that a failing row read does not leak the cursor.
            cursor.close();
        }
        return result;
    }
}
