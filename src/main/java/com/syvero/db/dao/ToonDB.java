/*
 * Keeps one static plain SQLite handle for the signed-in user and ensures the version table on
 * every open. All methods share the class lock, so opening, closing and reading the handle never
 * interleave.
 */
package com.syvero.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The signed-in user's plain database: the sync versions of {@link com.syvero.db.model.VersionDBManager}.
 * {@link #open} runs at start and after sign-in, {@link #close} at sign-out.
 */
public class ToonDB {

    private static final String NAME = "toon";

    private static SQLiteDatabase sDatabase;

    private ToonDB() {
    }

    /**
     * Opens (creating if missing) the database of the user; a database already open is closed
     * first.
     *
     * @param userId the signed-in user, or empty before sign-in
     */
    public static synchronized void open(Context context, String userId) {
        close();
        String user = userId == null ? "" : userId;
        // Example: user "42" opens toon_42.db, while a null or empty user opens toon.db in the
        // app's database folder.
        File file = context.getDatabasePath(NAME + (user.isEmpty() ? "" : "_" + user) + ".db");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The database folder may not exist yet, and openOrCreateDatabase needs it to.
            dir.mkdirs();
        }
        sDatabase = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Runs on every open; IF NOT EXISTS makes it a no-op on an existing file.
        sDatabase.execSQL("CREATE TABLE IF NOT EXISTS version (key TEXT PRIMARY KEY, value TEXT)");
    }

    public static synchronized boolean isOpen() {
        return sDatabase != null;
    }

    /**
     * @return the open database
     * @throws IllegalStateException when none is open
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("the database is not open");
        }
        return sDatabase;
    }

    public static synchronized void close() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }
}
