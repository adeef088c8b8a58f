/*
 * SQLite helper for a one-table database of pending packets, each row keyed by client id, type and
 * message id and holding the packet as Gson JSON. UNIQUE with ON CONFLICT REPLACE makes adding a
 * packet twice overwrite the earlier row instead of failing. All methods are synchronized on the
 * helper instance, and reads return packets in insertion order.
 */
package com.solvotec.im.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.solvotec.im.aidl.PacketMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Packets in flight between the box and the center, in their own small database: type 0 sent and
 * not yet acknowledged, type 1 received and not yet taken by the center.
 */
public class PacketDBCache extends SQLiteOpenHelper {
    private static final String DB_NAME = "im_packet_cache.db";
    private static final String TABLE = "packet_cache";
    private final Gson mGson = new Gson();

    public PacketDBCache(Context context) {
        // Database version 1; onUpgrade does nothing, so raising the version would keep the old
        // table as it is.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, client_id TEXT, "
                + "type INTEGER, msg_id TEXT, packet TEXT, UNIQUE(client_id, type, msg_id) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addPacket(String clientId, int type, PacketMsg packet) {
        ContentValues values = new ContentValues();
        values.put("client_id", clientId);
        values.put("type", type);
        // The message id is part of the row key, so packet must not be null; an insert that fails
        // returns -1 rather than throwing.
        values.put("msg_id", packet.getMsgId());
        values.put("packet", mGson.toJson(packet));
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void removePacket(String clientId, int type, String msgId) {
        getWritableDatabase().delete(TABLE, "client_id = ? AND type = ? AND msg_id = ?",
                new String[]{clientId, String.valueOf(type), msgId});
    }

    /**
     * @param msgIds quoted, comma-separated ids ({@code 'a','b'}), as DBUtils.buildStringWithList
     *               makes them
     */
    public synchronized void removePacketMsgList(String clientId, String msgIds) {
        if (msgIds == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        for (String id : msgIds.split(",")) {
            // After trimming, one leading and one trailing quote are stripped, e.g. " 'a'" becomes
            // a; empty pieces such as those from a trailing comma are skipped.
            String msgId = id.trim().replaceAll("^'|'$", "");
            if (!msgId.isEmpty()) {
                // Deletes by client and message id across both types, unlike removePacket.
                db.delete(TABLE, "client_id = ? AND msg_id = ?", new String[]{clientId, msgId});
            }
        }
    }

    /**
     * @param type 0 sent, 1 received
     */
    public synchronized List<PacketMsg> getPacketsByClientIdAndType(String clientId, int type) {
        List<PacketMsg> packets = new ArrayList<>();
        // Ordered by _id, oldest first; a row replaced through the conflict rule gets a new _id
        // and moves to the end.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"packet"},
                "client_id = ? AND type = ?", new String[]{clientId, String.valueOf(type)}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // A row whose JSON does not parse makes Gson throw, which ends the whole read.
                packets.add(mGson.fromJson(cursor.getString(0), PacketMsg.class));
            }
        }
        return packets;
    }
}
