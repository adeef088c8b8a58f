/*
 * Caches trends as JSON rows in a table of the encrypted user database, keyed by trendsId, card
 * feedId and stream type. save writes a list for a card, and query pages it back newest first.
 * Both run under the ToonEncryDB class lock and return early when the database is closed. Each
 * call goes through db(), which creates the table if it is missing.
 */
package com.syvero.trends.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.trends.bean.ToonTrends;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of the trends streams in the user's database: one row per trend and stream
 * (type "1" trends, "2" colleague circle), the trend kept as JSON, newest trendsId first.
 */
class TrendsCacheDB {

    private static final String TABLE = "trends_cache";

    /**
     * The class has only static methods and no instances.
     */
    private TrendsCacheDB() {
    }

    private static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (trends_id INTEGER, feed_id TEXT, type TEXT, "
                + "json TEXT, PRIMARY KEY (trends_id, feed_id, type))");
        return db;
    }

    /**
     * Keeps the trends under the card and stream that reserved1 and feedId name.
     */
    static void save(String feedId, List<ToonTrends> list) {
        // under the database's own lock, so a sign-out does not close it halfway
        synchronized (ToonEncryDB.class) {
            if (list == null || !ToonEncryDB.isOpen()) {
                return;
            }
            SQLiteDatabase db = db();
            Gson gson = new Gson();
            for (ToonTrends trends : list) {
                // A trend without a trendsId has no key, so it is skipped.
                if (trends == null || trends.getTrendsId() == null) {
                    continue;
                }
                // The stream type comes from each trend's reserved1, so one list can fill several
                // streams. A row with the same trend, card and type replaces the earlier one.
                db.execSQL("INSERT OR REPLACE INTO " + TABLE + " (trends_id, feed_id, type, json) VALUES (?, ?, ?, ?)",
                        new Object[]{trends.getTrendsId(), feedId, trends.getReserved1(), gson.toJson(trends)});
            }
        }
    }

    /**
     * @return at most line trends of the card and stream older than endId (all when endId is 0)
     */
    static List<ToonTrends> query(long endId, String feedId, int line, String type) {
        // under the database's own lock, so a sign-out does not close it halfway
        synchronized (ToonEncryDB.class) {
            List<ToonTrends> result = new ArrayList<>();
            if (!ToonEncryDB.isOpen()) {
                return result;
            }
            Cursor cursor = db().rawQuery("SELECT json FROM " + TABLE + " WHERE feed_id = ? AND type = ? AND (CAST(? AS INTEGER) = 0 OR trends_id < ?)"
                            + " ORDER BY trends_id DESC LIMIT ?",
                    new String[]{feedId, type, String.valueOf(endId), String.valueOf(endId), String.valueOf(line)});
            try {
                Gson gson = new Gson();
                while (cursor.moveToNext()) {
                    result.add(gson.fromJson(cursor.getString(0), ToonTrends.class));
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }
}
