/*
 * Reads and writes key/value version strings in a table of the database that ToonDB.getDatabase()
 * returns, through one shared instance. Each method runs its own statement, so no state is kept
 * between calls.
 */
package com.syvero.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvero.db.dao.ToonDB;

/**
 * The sync versions (last sequence ids, update times) by key, in the user's plain database
 * ({@link ToonDB}). A key with no version reads as "0".
 */
public class VersionDBManager {

    private static final String TABLE = "version";
    private static final VersionDBManager INSTANCE = new VersionDBManager();

    private VersionDBManager() {
    }

    public static VersionDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the version stored under the key, or "0"
     */
    public String getVersion(String key) {
        Cursor cursor = ToonDB.getDatabase().rawQuery("SELECT value FROM " + TABLE + " WHERE key = ?",
                new String[]{key});
        try {
            // Falls back to "0" both when no row matches and when the stored value is null, so the
            // two cases look the same to callers.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "0";
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
    }

    /**
     * Stores the version under the key, replacing the one there.
     */
    public void replace(String key, String version) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", version);
        // CONFLICT_REPLACE removes the row whose unique key clashes and inserts the new one; a key
        // can only hold one version if the key column carries a unique constraint.
        ToonDB.getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteVersion(String key) {
        ToonDB.getDatabase().delete(TABLE, "key = ?", new String[]{key});
    }
}
