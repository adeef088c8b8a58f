/*
 * Stores incoming friend requests per card of mine in a SQLCipher table keyed by (myFeedId,
 * feedId), creating the table on first use. save writes synced requests, updating rows in place
 * and inserting new ones as unread. The provider reads them with query, answers them with
 * setStatus and clears the unread flag with markRead. An empty or "-1" card id means every card,
 * in both query and markRead.
 */
package com.syvero.relationship.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.relationship.bean.FriendUnConfirmFeed;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests to my cards, table "friend_unconfirm" of the user's database; a request
 * is unread until the new-friends list has shown it.
 */
public class NewFriendDBModel {

    public static final String TABLE = "friend_unconfirm";

    /**
     * Order matters: query reads the cursor by index 0 to 11 in this order, so adding or moving a
     * column means changing both.
     */
    private static final String[] COLUMNS = {"myFeedId", "feedId", "userId", "title", "avatarId", "remark",
            "addComment", "status", "fromWhere", "mobile", "expireTime", "readStatus"};

    /**
     * Every access goes through here, so CREATE TABLE IF NOT EXISTS ensures the table before any
     * read or write. The composite key allows one row per request to one of my cards.
     */
    private static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (myFeedId TEXT NOT NULL, feedId TEXT NOT NULL,"
                + " userId TEXT, title TEXT, avatarId TEXT, remark TEXT, addComment TEXT, status TEXT,"
                + " fromWhere TEXT, mobile TEXT, expireTime TEXT, readStatus TEXT,"
                + " PRIMARY KEY (myFeedId, feedId))");
        return db;
    }

    /**
     * Stores the requests; one already there keeps its read state.
     */
    public void save(List<? extends com.syvero.contact.bean.FriendUnConfirmFeed> list) {
        // The whole batch runs in one transaction. If any row throws, endTransaction in finally
        // rolls it all back, because setTransactionSuccessful was never reached. The list must not
        // be null.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (com.syvero.contact.bean.FriendUnConfirmFeed feed : list) {
                ContentValues values = new ContentValues();
                values.put("myFeedId", feed.getMyFeedId());
                values.put("feedId", feed.getFeedId());
                values.put("userId", feed.getUserId());
                values.put("title", feed.getTitle());
                values.put("avatarId", feed.getAvatarId());
                values.put("remark", feed.getRemark());
                values.put("addComment", feed.getAddComment());
                values.put("status", feed.getStatus());
                values.put("fromWhere", feed.getFromWhere());
                values.put("mobile", feed.getMobile());
                values.put("expireTime", feed.getExpireTime());
                String[] key = {feed.getMyFeedId(), feed.getFeedId()};
                // Update first and insert only when no row matched, so an existing row keeps its
                // readStatus, which is absent from the update's values. Example: a request already
                // marked "1" that is synced again takes the new status but stays read, while a new
                // row starts at "0".
                if (db.update(TABLE, values, "myFeedId = ? AND feedId = ?", key) == 0) {
                    values.put("readStatus", "0");
                    ContactFriendDBModel.insert(db, "INSERT", TABLE, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @param myFeedId my card, empty for all of mine
     * @param unreadOnly only those not yet shown
     */
    public List<FriendUnConfirmFeed> query(String myFeedId, boolean unreadOnly) {
        List<String> args = new ArrayList<>();
        // The always-true seed lets each optional filter be appended with AND; with no filters
        // every row is returned.
        StringBuilder where = new StringBuilder("1 = 1");
        if (!TextUtils.isEmpty(myFeedId) && !"-1".equals(myFeedId)) {
            where.append(" AND myFeedId = ?");
            args.add(myFeedId);
        }
        // IFNULL counts a null readStatus as unread, along with any value other than "1".
        if (unreadOnly) {
            where.append(" AND IFNULL(readStatus, '0') != '1'");
        }
        List<FriendUnConfirmFeed> list = new ArrayList<>();
        // Asks for rowid descending, so the most recently inserted requests come first. args line
        // up with the ? placeholders added above.
        Cursor cursor = db().rawQuery(ContactFriendDBModel.select(TABLE, COLUMNS, where.toString(), "rowid DESC", null),
                args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                FriendUnConfirmFeed feed = new FriendUnConfirmFeed();
                feed.setMyFeedId(cursor.getString(0));
                feed.setFeedId(cursor.getString(1));
                feed.setUserId(cursor.getString(2));
                feed.setTitle(cursor.getString(3));
                feed.setAvatarId(cursor.getString(4));
                feed.setRemark(cursor.getString(5));
                feed.setAddComment(cursor.getString(6));
                feed.setStatus(cursor.getString(7));
                feed.setFromWhere(cursor.getString(8));
                feed.setMobile(cursor.getString(9));
                feed.setExpireTime(cursor.getString(10));
                feed.setReadStatus(cursor.getString(11));
                list.add(feed);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The request of the friend's card, to my card or to me as the phone contact of its mobile,
     * is answered (status) with my card.
     */
    public void setStatus(String friendFeedId, String myFeedId, String mobile, String status) {
        // a row of the request synced meanwhile (my card already on it) is replaced
        db().execSQL("UPDATE OR REPLACE " + TABLE + " SET status = ?, myFeedId = ? WHERE feedId = ?"
                + " AND (myFeedId = ? OR mobile = ?)", new Object[]{status, myFeedId, friendFeedId, myFeedId,
                mobile == null ? "" : mobile});
    }

    /**
     * The requests to my card (all mine for an empty id) have been shown.
     */
    public void markRead(String myFeedId) {
        ContentValues values = new ContentValues();
        values.put("readStatus", "1");
        // Empty or "-1" marks every row read across all cards, matching how query treats them.
        // Otherwise only that card's rows change.
        if (TextUtils.isEmpty(myFeedId) || "-1".equals(myFeedId)) {
            db().update(TABLE, values, null, null);
        } else {
            db().update(TABLE, values, "myFeedId = ?", new String[]{myFeedId});
        }
    }
}
