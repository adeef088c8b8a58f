/*
 * Caches the forums of the user's cards in the encrypted user database and reads them back when
 * the network fails. Every read and write goes through database(), which creates the table lazily
 * whenever the open connection changes. As a result, all of them do nothing, or return an empty
 * list, while no user database is open. Rows are keyed by card and forum and written with replace,
 * so a repeated pair overwrites its row. Reads always come back newest update time first and
 * marked as joined.
 */
package com.syvero.forum.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.db.dao.ToonEncryDB;
import com.syvero.forum.bean.MyForumBean;
import com.solvotec.logger.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The forums of the user's cards, kept in the user's database (table my_forum, one row a card and
 * forum), so the list shows and the permission is known without the network.
 */
public class MyForumDB {

    private static final String TAG = MyForumDB.class.getSimpleName();
    private static final String TABLE = "my_forum";
    /**
     * The order here fixes the cursor indexes query reads by (0 card, 1 forum, ..., 9 update
     * time); adding or moving a column means changing query too.
     */
    private static final String[] COLUMNS = {"card_feed_id", "group_feed_id", "group_name", "group_logo",
            "member_count", "permission_type", "status", "join_rule", "level", "update_time"};

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MyForumDB instance;
    /**
     * Id of the connection the table was last ensured on; it starts at -1, and whenever the
     * database helper reports a different id the CREATE runs again.
     */
    private int mConnection = -1;

    private MyForumDB() {
    }

    public static MyForumDB getInstance() {
        if (instance == null) {
            synchronized (MyForumDB.class) {
                if (instance == null) {
                    instance = new MyForumDB();
                }
            }
        }
        return instance;
    }

    /**
     * @return the open database with the table, or null when no user database is open
     */
    private synchronized SQLiteDatabase database() {
        // null tells every caller to skip its work, so no method here throws just because no
        // database is open.
        if (!ToonEncryDB.isOpen()) {
            return null;
        }
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        // CREATE TABLE IF NOT EXISTS is safe to repeat but runs only once per connection; the
        // method is synchronized so two threads cannot both pass this check at once.
        if (mConnection != ToonEncryDB.getConnection()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (card_feed_id TEXT NOT NULL, group_feed_id TEXT NOT NULL,"
                    + " group_name TEXT, group_logo TEXT, member_count INTEGER, permission_type INTEGER, status INTEGER,"
                    + " join_rule INTEGER, level TEXT, update_time INTEGER, PRIMARY KEY (card_feed_id, group_feed_id))");
            mConnection = ToonEncryDB.getConnection();
        }
        return db;
    }

    public MyForumBean getMyForumByFeedId(String cardFeedId, String groupFeedId) {
        // String.valueOf turns a null id into the text "null", so a null id looks for a row with
        // that literal id instead of failing.
        List<MyForumBean> list = query("card_feed_id = ? AND group_feed_id = ?",
                new String[]{String.valueOf(cardFeedId), String.valueOf(groupFeedId)});
        // The primary key allows at most one row per card and forum, so element 0 is the only
        // possible match.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return the card's permission in the forum ("1" moderator, "2" manager, "3" member), -1 when
     * the card is not in it
     */
    public int getPermissionType(String cardFeedId, String groupFeedId) {
        MyForumBean forum = getMyForumByFeedId(cardFeedId, groupFeedId);
        // -1 marks "not a member"; a stored row returns whatever permission was last written,
        // which is 0 when the service sent none.
        return forum == null ? -1 : forum.getPermissionType();
    }

    /**
     * @param cardFeedId the card, or empty / "-1" for the forums of all the user's cards
     */
    public List<MyForumBean> getMyForumList(String cardFeedId) {
        // Null, empty or "-1" means no filter, so query(null, null) returns the rows of every
        // card.
        if (TextUtils.isEmpty(cardFeedId) || "-1".equals(cardFeedId)) {
            return query(null, null);
        }
        return query("card_feed_id = ?", new String[]{cardFeedId});
    }

    public void addOrUpdateMyForum(MyForumBean forum) {
        SQLiteDatabase db = database();
        // A null forum is ignored the same way as a closed database.
        if (db == null || forum == null) {
            return;
        }
        // replace inserts or overwrites on the (card, forum) key, so adding the same pair again
        // rewrites its whole row.
        db.replace(TABLE, null, values(forum));
    }

    /**
     * Replaces the stored forums of the card (of all cards for empty / "-1") by the list.
     */
    public void replaceMyForumList(String cardFeedId, List<MyForumBean> forums) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        // The delete and the inserts run in one transaction, so a failure part way leaves the old
        // rows in place instead of a half-written list.
        db.beginTransaction();
        try {
            // Same all-cards rule as getMyForumList: with empty or "-1" the whole table is cleared
            // before the list is written.
            if (TextUtils.isEmpty(cardFeedId) || "-1".equals(cardFeedId)) {
                db.delete(TABLE, null, null);
            } else {
                db.delete(TABLE, "card_feed_id = ?", new String[]{cardFeedId});
            }
            // Rows are replaced, not inserted, so a list that repeats a card and forum keeps only
            // the last entry.
            for (MyForumBean forum : forums) {
                db.replace(TABLE, null, values(forum));
            }
            // Without this mark, endTransaction rolls the deletes and inserts back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeMyForum(String cardFeedId, String groupFeedId) {
        SQLiteDatabase db = database();
        if (db == null) {
            return;
        }
        db.delete(TABLE, "card_feed_id = ? AND group_feed_id = ?", new String[]{cardFeedId, groupFeedId});
    }

    private ContentValues values(MyForumBean forum) {
        ContentValues values = new ContentValues();
        // The keys must match the column names in the CREATE statement and in COLUMNS.
        values.put("card_feed_id", forum.getCardFeedId());
        values.put("group_feed_id", forum.getGroupFeedId());
        values.put("group_name", forum.getGroupName());
        values.put("group_logo", forum.getGroupLogo());
        values.put("member_count", forum.getGroupMemberCount());
        values.put("permission_type", forum.getPermissionType());
        values.put("status", forum.getStatus());
        values.put("join_rule", forum.getJoinRule());
        values.put("level", forum.getLevel());
        values.put("update_time", forum.getUpdateTime());
        return values;
    }

    private List<MyForumBean> query(String selection, String[] args) {
        List<MyForumBean> list = new ArrayList<>();
        SQLiteDatabase db = database();
        if (db == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Sorted newest update time first; the reads above take their result from this order.
            cursor = db.query(TABLE, COLUMNS, selection, args, null, null, "update_time DESC");
            while (cursor.moveToNext()) {
                MyForumBean forum = new MyForumBean();
                forum.setCardFeedId(cursor.getString(0));
                forum.setGroupFeedId(cursor.getString(1));
                // The forum id also fills feedId, so a cached bean matches the beans
                // ForumOperation builds from the network.
                forum.setFeedId(cursor.getString(1));
                forum.setGroupName(cursor.getString(2));
                forum.setGroupLogo(cursor.getString(3));
                forum.setGroupMemberCount(cursor.getInt(4));
                forum.setPermissionType(cursor.getInt(5));
                forum.setStatus(cursor.getInt(6));
                forum.setJoinRule(cursor.getInt(7));
                forum.setLevel(cursor.getString(8));
                forum.setUpdateTime(cursor.getLong(9));
                // There is no column for membership; every stored row counts as joined.
                forum.setJoin(true);
                list.add(forum);
            }
        } catch (Exception e) {
            ToonLog.log_e(TAG, "query my forums failed: " + e);
        } finally {
            // cursor stays null when db.query itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
