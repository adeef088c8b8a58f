/*
 * Keeps the friend and followed-service rows of my cards in the encrypted user database and
 * answers every friend query from them. Each lookup builds a WHERE clause with ? marks plus a
 * parallel argument list, where byCard adds the card filter and the service prefix splits friends
 * from services, then hands both to query or count, which run it through select and read. The
 * static helpers select, insert and delete are shared with the colleague model. db() creates the
 * table on every call, so any method can run first, and batch writes run in one transaction.
 */
package com.syvero.contact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.contact.contract.IContactFriendDBModel;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.router.provider.contact.ContactFeed;
import com.syvero.toon.router.provider.feed.TNPFeed;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * The friend table "contact_feed" of the user's database: one row a friend (or followed
 * service) of one of my cards, with its black-list state, the VIP mark and the last time I used
 * it (the recent contacts). Services are the organisation cards ("o_" ids).
 */
public class ContactFriendDBModel implements IContactFriendDBModel {

    public static final String TABLE = "contact_feed";

    /**
     * A feedId starting with this marks a followed service; every friend-versus-service split
     * matches it with LIKE against the prefix plus %.
     */
    static final String SERVICE_PREFIX = "o_";

    /**
     * Column order read by read(): index 0 is myFeedId and 10 is blackStatus; changing the order
     * here shifts every getString index there.
     */
    private static final String[] COLUMNS = {"myFeedId", "feedId", "userId", "title", "titlePinYin",
            "subtitle", "avatarId", "tag", "remarkName", "remarkNamePinyin", "blackStatus", "isVip",
            "accessTime"};

    /**
     * @return the user's database, the table made if missing
     */
    static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        // CREATE TABLE IF NOT EXISTS on every call means the first query on a fresh database finds
        // the table; the key (myFeedId, feedId) allows one row per card pair, and new rows start
        // with accessTime 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (myFeedId TEXT NOT NULL, feedId TEXT NOT NULL,"
                + " userId TEXT, title TEXT, titlePinYin TEXT, subtitle TEXT, avatarId TEXT, tag TEXT,"
                + " remarkName TEXT, remarkNamePinyin TEXT, blackStatus TEXT, isVip TEXT,"
                + " accessTime INTEGER DEFAULT 0, PRIMARY KEY (myFeedId, feedId))");
        return db;
    }

    /**
     * Expects the cursor on a row whose columns follow COLUMNS.
     */
    static ContactFeed read(Cursor cursor) {
        ContactFeed feed = new ContactFeed();
        feed.setMyFeedId(cursor.getString(0));
        feed.setFeedId(cursor.getString(1));
        feed.setUserId(cursor.getString(2));
        feed.setTitle(cursor.getString(3));
        feed.setTitlePinYin(cursor.getString(4));
        feed.setSubtitle(cursor.getString(5));
        feed.setAvatarId(cursor.getString(6));
        feed.setTag(cursor.getString(7));
        feed.setRemarkName(cursor.getString(8));
        feed.setRemarkNamePinyin(cursor.getString(9));
        feed.setBlackStatus(cursor.getString(10));
        return feed;
    }

    /**
     * @param where a condition with ? for each arg, or null
     */
    static List<ContactFeed> query(String where, List<String> args, String orderBy, String limit) {
        List<ContactFeed> list = new ArrayList<>();
        // Null args become an empty array, so a where without ? marks runs as given.
        Cursor cursor = db().rawQuery(select(TABLE, COLUMNS, where, orderBy, limit),
                args == null ? new String[0] : args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * SELECT of the columns; where, orderBy and limit may be null.
     */
    public static String select(String table, String[] columns, String where, String orderBy, String limit) {
        // Example: select("contact_feed", {"feedId"}, "myFeedId = ?", null, "1") gives SELECT
        // feedId FROM contact_feed WHERE myFeedId = ? LIMIT 1.
        StringBuilder sql = new StringBuilder("SELECT ").append(TextUtils.join(", ", columns)).append(" FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            // Parsed as an int, so only a number goes into the SQL; a non-numeric limit throws
            // NumberFormatException.
            sql.append(" LIMIT ").append(Integer.parseInt(limit));
        }
        return sql.toString();
    }

    /**
     * INSERT of the values' columns.
     */
    public static void insert(SQLiteDatabase db, String verb, String table, ContentValues values) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        // Column names and bound values come from the same keySet pass, so the nth name lines up
        // with the nth argument; only names and the verb enter the SQL text. Example: keys
        // myFeedId and feedId give INSERT INTO t (myFeedId, feedId) VALUES (?, ?).
        for (String key : values.keySet()) {
            columns.append(columns.length() == 0 ? "" : ", ").append(key);
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(values.get(key));
        }
        // verb is written before INTO, so callers pass INSERT or INSERT OR REPLACE.
        db.execSQL(verb + " INTO " + table + " (" + columns + ") VALUES (" + marks + ")", args.toArray());
    }

    public static void delete(SQLiteDatabase db, String table, String where, String[] args) {
        // A null where deletes every row of the table; null args become an empty array.
        db.execSQL("DELETE FROM " + table + (where == null ? "" : " WHERE " + where), args == null ? new Object[0] : args);
    }

    static long count(String where, List<String> args) {
        // Always adds WHERE, so where and args must not be null; this is why byCard returns 1 = 1
        // rather than nothing.
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where,
                args.toArray(new String[0]));
        try {
            // An empty cursor counts as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * "myFeedId = ?" for a card, "1 = 1" for all my cards.
     */
    static String byCard(String myFeedId, List<String> args) {
        // An empty id or -1 both mean all my cards: the clause is always true and no argument is
        // added. Example: byCard("c1", args) adds c1 and returns myFeedId = ?.
        if (TextUtils.isEmpty(myFeedId) || "-1".equals(myFeedId)) {
            return "1 = 1";
        }
        args.add(myFeedId);
        return "myFeedId = ?";
    }

    @Override
    public long getFriendCountsByFeedId(String feedId) {
        List<String> args = new ArrayList<>();
        // Example: for c1 the clause is myFeedId = ? AND feedId NOT LIKE ? with args [c1, o_%];
        // for all cards it is 1 = 1 AND feedId NOT LIKE ? with only the prefix argument.
        String where = byCard(feedId, args) + " AND feedId NOT LIKE ?";
        args.add(SERVICE_PREFIX + "%");
        return count(where, args);
    }

    @Override
    public long getServiceCountsByFeedId(String feedId) {
        List<String> args = new ArrayList<>();
        // The friend count with LIKE instead of NOT LIKE, so a card's friends and services
        // together make up all its rows.
        String where = byCard(feedId, args) + " AND feedId LIKE ?";
        args.add(SERVICE_PREFIX + "%");
        return count(where, args);
    }

    @Override
    public List<ContactFeed> getContactsByCardFeedId(String feedId, String... blackStatus) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder(byCard(feedId, args));
        // Null or no states leave the list unfiltered by black-list state.
        if (blackStatus != null && blackStatus.length > 0) {
            where.append(" AND IFNULL(blackStatus, '0') IN (");
            // Each state gets its own ? mark, and a null blackStatus in a row counts as 0.
            // Example: states 0 and 2 add IFNULL(blackStatus, '0') IN (?, ?) with args 0 and 2.
            for (int i = 0; i < blackStatus.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(blackStatus[i]);
            }
            where.append(')');
        }
        // Sorted by the title's pinyin, with no limit.
        return query(where.toString(), args, "titlePinYin", null);
    }

    @Override
    public Observable<List<ContactFeed>> getRxContactsByCardFeedId(final String feedId, final String... blackStatus) {
        // The query runs when subscribed, once per subscription, on the subscriber's thread,
        // sending one list and then completing.
        return Observable.create(new Observable.OnSubscribe<List<ContactFeed>>() {
            @Override
            public void call(Subscriber<? super List<ContactFeed>> subscriber) {
                subscriber.onNext(getContactsByCardFeedId(feedId, blackStatus));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public List<TNPFeed> getFriendsByFeedId(String feedId, String keyword) {
        List<String> args = new ArrayList<>();
        String where = byCard(feedId, args) + " AND feedId NOT LIKE ?";
        args.add(SERVICE_PREFIX + "%");
        // An empty keyword skips the name filter; otherwise it is wrapped in % and matched against
        // title, its pinyin and remarkName, with three args for the three marks, while services
        // stay excluded.
        if (!TextUtils.isEmpty(keyword)) {
            where += " AND (title LIKE ? OR titlePinYin LIKE ? OR remarkName LIKE ?)";
            String like = "%" + keyword + "%";
            Collections.addAll(args, like, like, like);
        }
        // Copied into a TNPFeed list, the type the interface returns.
        return new ArrayList<TNPFeed>(query(where, args, "titlePinYin", null));
    }

    @Override
    public Observable<ContactFeed> getRxContactFeed(final String myFeedId, final String friendFeedId) {
        return Observable.create(new Observable.OnSubscribe<ContactFeed>() {
            @Override
            public void call(Subscriber<? super ContactFeed> subscriber) {
                ContactFeed feed = getContactFeed(myFeedId, friendFeedId);
                // No row means no item: subscribers see only onCompleted.
                if (feed != null) {
                    subscriber.onNext(feed);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * @return the contact between the two cards (any of my cards for an empty myFeedId), or null
     */
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        List<String> args = new ArrayList<>();
        String where = byCard(myFeedId, args) + " AND feedId = ?";
        args.add(friendFeedId);
        // LIMIT 1 with no ORDER BY: when the id covers all my cards and several hold the friend,
        // which row comes back is not fixed.
        List<ContactFeed> list = query(where, args, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @return every contact of the card (all my cards for an empty id), friends or services
     */
    public List<ContactFeed> getContacts(String myFeedId, boolean services) {
        List<String> args = new ArrayList<>();
        // services picks LIKE or NOT LIKE on the same prefix argument.
        String where = byCard(myFeedId, args) + (services ? " AND feedId LIKE ?" : " AND feedId NOT LIKE ?");
        args.add(SERVICE_PREFIX + "%");
        return query(where, args, "titlePinYin", null);
    }

    /**
     * @return the contacts whose name, remark or pinyin holds the keyword
     */
    public List<ContactFeed> search(String keyword) {
        List<String> args = new ArrayList<>();
        // A null keyword becomes %%, which matches every row where at least one of the three
        // columns is non-null.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        Collections.addAll(args, like, like, like);
        return query("title LIKE ? OR titlePinYin LIKE ? OR remarkName LIKE ?", args, "titlePinYin", null);
    }

    @Override
    public boolean isFriend(String myFeedId, String friendFeedId) {
        // A friend here is any row of the pair, services included and in any black-list state.
        return getContactFeed(myFeedId, friendFeedId) != null;
    }

    @Override
    public List<ContactFeed> getContactsByFriendFeedId(String friendFeedId) {
        return getByFriendFeedId(friendFeedId);
    }

    /**
     * @return the contacts that belong to any of my cards with that friend
     */
    public List<ContactFeed> getByFriendFeedId(String friendFeedId) {
        List<String> args = new ArrayList<>();
        // No card filter: one row for each of my cards that holds the friend.
        args.add(friendFeedId);
        return query("feedId = ?", args, null, null);
    }

    /**
     * Inserts or replaces the contacts, keeping the access time of those already there.
     */
    public void addOrUpdate(List<ContactFeed> list) {
        // A null list is a no-op.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContactFeed feed : list) {
                ContentValues values = new ContentValues();
                values.put("myFeedId", feed.getMyFeedId());
                values.put("feedId", feed.getFeedId());
                values.put("userId", feed.getUserId());
                values.put("title", feed.getTitle());
                values.put("titlePinYin", feed.getTitlePinYin());
                values.put("subtitle", feed.getSubtitle());
                values.put("avatarId", feed.getAvatarId());
                values.put("tag", feed.getTag());
                values.put("remarkName", feed.getRemarkName());
                values.put("remarkNamePinyin", feed.getRemarkNamePinyin());
                values.put("blackStatus", feed.getBlackStatus());
                String[] key = {feed.getMyFeedId(), feed.getFeedId()};
                // Updating first and inserting only when no row changed keeps columns not in
                // values, accessTime and isVip, on existing rows; INSERT OR REPLACE would rewrite
                // them. New rows get accessTime 0 from the column default.
                if (db.update(TABLE, values, "myFeedId = ? AND feedId = ?", key) == 0) {
                    insert(db, "INSERT", TABLE, values);
                }
            }
            // Any throw skips this, so endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets a column of the contacts of my card (any of mine for an empty id) with the friend.
     *
     * @return the rows changed
     */
    public int update(String myFeedId, String friendFeedId, String column, Object value) {
        ContentValues values = new ContentValues();
        // A Long is stored as a number and anything else as its text, while null clears the
        // column. Example: 5L stores 5, an Integer 5 stores "5".
        if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value == null ? null : String.valueOf(value));
        }
        List<String> args = new ArrayList<>();
        // The card filter follows byCard, so an empty id changes the pair on every card of mine.
        String where = byCard(myFeedId, args) + " AND feedId = ?";
        args.add(friendFeedId);
        return db().update(TABLE, values, where, args.toArray(new String[0]));
    }

    /**
     * @return the value of a column of that contact, or null
     */
    public String getColumn(String myFeedId, String friendFeedId, String column) {
        // Unlike the other lookups both ids are matched exactly, so an empty myFeedId is compared
        // as is rather than meaning all cards; column goes into the SQL text as given.
        Cursor cursor = db().rawQuery(select(TABLE, new String[]{column}, "myFeedId = ? AND feedId = ?", null, "1"),
                new String[]{myFeedId, friendFeedId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the contacts of my card (all for a null friend) with the friend.
     */
    public void delete(String myFeedId, String friendFeedId) {
        // A null friend drops every row of the card.
        if (friendFeedId == null) {
            delete(db(), TABLE, "myFeedId = ?", new String[]{myFeedId});
        } else {
            delete(db(), TABLE, "myFeedId = ? AND feedId = ?", new String[]{myFeedId, friendFeedId});
        }
    }

    /**
     * Deletes the contacts that are not in the list (a full load from the service).
     */
    public void retainOnly(List<ContactFeed> list) {
        Set<List<String>> keep = new HashSet<>();
        for (ContactFeed feed : list) {
            // Pairs are kept as two-item lists because lists compare by content, so a stored row
            // matches a loaded one with the same ids.
            keep.add(Arrays.asList(feed.getMyFeedId(), feed.getFeedId()));
        }
        if (keep.isEmpty()) {
            // An empty list empties the whole table.
            clear();
        } else {
            // Reads every stored row first, then deletes the ones missing from the list inside one
            // transaction.
            List<ContactFeed> stored = query(null, null, null, null);
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                for (ContactFeed feed : stored) {
                    if (!keep.contains(Arrays.asList(feed.getMyFeedId(), feed.getFeedId()))) {
                        delete(db, TABLE, "myFeedId = ? AND feedId = ?", new String[]{feed.getMyFeedId(), feed.getFeedId()});
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void clear() {
        // Deletes every row for all my cards.
        delete(db(), TABLE, null, null);
    }
}
