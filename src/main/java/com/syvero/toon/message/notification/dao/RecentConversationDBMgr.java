/*
 * A lazily created singleton over BaseDao that reads and writes one table through the database of
 * RecentNoticeDao. Every lookup, update and delete of one conversation goes through where, which
 * builds the clause and fills the argument list in placeholder order; addOrUpdate reads the row
 * first and then either inserts it or updates only the fields the bean sets. Rows are mapped by
 * toValues and toBean, both tied to the column order of COLUMNS. Most methods catch exceptions,
 * log them and return 0, -1 or an empty list, while delete and deleteWhere let them through.
 */
package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.RecentConversation;
import com.syvero.db.dao.entity.RecentNoticeDao;
import com.solvotec.im.utils.log.IMLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table rconversation: the chat conversations of the conversation list (chat types 50 to 53), one
 * row a chat id (talker), my card and chat type, with name, avatar, digest, draft, time, unread
 * count, do-not-disturb (interrupt) and session status (bit 1 top, bit 4 deleted). It lives in the
 * database of the notice sessions (rnotice).
 */
public class RecentConversationDBMgr extends BaseDao {
    private static final String TAG = RecentConversationDBMgr.class.getSimpleName();
    public static final String TABLE = "rconversation";
    /**
     * toBean reads these by index, 0 to 16, so adding or moving a column means changing both in
     * step.
     */
    private static final String[] COLUMNS = {"CHAT_ID", "FEED_ID", "CHAT_TYPE", "MSG_ID", "CONVERSATION_NAME",
            "AVATAR_ID", "DRAFT", "DIGEST", "DIGEST_USER", "DIGEST_TYPE", "CONVERSATION_TIME", "OPERATE_TIME",
            "UNREAD_COUNT", "INTERRUPT", "STATUS", "SESSION_STATUS", "RESERVED"};
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RecentConversationDBMgr mInstance;

    private RecentConversationDBMgr() {
        connectionToonDB();
    }

    public static RecentConversationDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (RecentConversationDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new RecentConversationDBMgr();
                }
            }
        }
        // connectionToonDB runs on every call, not only on creation, so each caller gets the
        // instance after reconnecting.
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {
        // The key is chat id, card and type, so one chat id can hold several rows; new rows start
        // with unread 0, interrupt 0, status 1 and session status 0.
        db().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (CHAT_ID TEXT NOT NULL, FEED_ID TEXT NOT NULL, "
                + "CHAT_TYPE INTEGER NOT NULL, MSG_ID TEXT, CONVERSATION_NAME TEXT, AVATAR_ID TEXT, DRAFT TEXT, "
                + "DIGEST TEXT, DIGEST_USER TEXT, DIGEST_TYPE INTEGER, CONVERSATION_TIME INTEGER, "
                + "OPERATE_TIME INTEGER, UNREAD_COUNT INTEGER DEFAULT 0, INTERRUPT INTEGER DEFAULT 0, "
                + "STATUS INTEGER DEFAULT 1, SESSION_STATUS INTEGER DEFAULT 0, RESERVED TEXT, "
                + "PRIMARY KEY (CHAT_ID, FEED_ID, CHAT_TYPE))");
    }

    private SQLiteDatabase db() {
        return getDatabase(RecentNoticeDao.class);
    }

    private static String feed(String myFeedId) {
        // null and "-1" both mean no card and become "", the value stored by rows without a card:
        // feed("-1") gives "", feed("c1") gives "c1".
        return myFeedId == null || TextUtils.equals("-1", myFeedId) ? "" : myFeedId;
    }

    /**
     * The where clause of one conversation; chat type 0 matches any type, an empty my-card any card.
     */
    private static String where(String myFeedId, List<String> args, String chatId, int chatType) {
        // args must arrive empty: values are appended in the order of the ? marks, chat id first.
        args.add(chatId);
        StringBuilder where = new StringBuilder("CHAT_ID = ?");
        if (chatType != 0) {
            where.append(" AND CHAT_TYPE = ?");
            args.add(String.valueOf(chatType));
        }
        // only single chats are kept per card of mine; other chats have an empty card
        if (!TextUtils.isEmpty(feed(myFeedId)) && chatType == 52) {
            where.append(" AND FEED_ID = ?");
            // E.g. chat x, type 52, card c1 gives CHAT_ID = ? AND CHAT_TYPE = ? AND FEED_ID = ?
            // with [x, 52, c1]; type 50 with card c1 adds no card test at all.
            args.add(feed(myFeedId));
        } else if (!TextUtils.isEmpty(feed(myFeedId)) && chatType == 0) {
            where.append(" AND (FEED_ID = ? OR FEED_ID = '')");
            // Type 0 with card c1 gives CHAT_ID = ? AND (FEED_ID = ? OR FEED_ID = '') with [x,
            // c1], matching the card's rows and the card-less ones.
            args.add(feed(myFeedId));
        }
        return where.toString();
    }

    public RecentConversation get(String chatId, String myFeedId, int chatType) {
        List<String> args = new ArrayList<>();
        String where = where(myFeedId, args, chatId, chatType);
        List<RecentConversation> list = query(where, args.toArray(new String[0]), null);
        // Several rows can match, e.g. with type 0; the default order makes the first one the top,
        // then latest, row.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the conversation, or updates the given (non-null) fields of the existing row.
     */
    public long addOrUpdate(RecentConversation conversation) {
        try {
            // Null fields are left out of values, so an update changes only what the bean sets.
            ContentValues values = toValues(conversation);
            // The lookup uses the bean's own card and type, so type 0 may find a row of another
            // type and update that row.
            RecentConversation old = get(conversation.getChatId(), conversation.getFeedId(),
                    conversation.getChatType());
            if (old == null) {
                // Inserted rows always get a card, "" for null or "-1", which satisfies FEED_ID
                // NOT NULL and keeps the card tests of where working.
                values.put("FEED_ID", feed(conversation.getFeedId()));
                return db().insert(TABLE, null, values);
            }
            // The key columns are dropped so an update never moves a row to another chat, card or
            // type.
            values.remove("CHAT_ID");
            values.remove("FEED_ID");
            values.remove("CHAT_TYPE");
            if (values.size() == 0) {
                // A bean with only key fields set changes nothing and returns 0 without touching
                // the database.
                return 0;
            }
            // The update targets the found row's exact key, so it touches one row even when the
            // lookup clause matched several.
            return db().update(TABLE, values, "CHAT_ID = ? AND FEED_ID = ? AND CHAT_TYPE = ?",
                    new String[]{old.getChatId(), feed(old.getFeedId()), String.valueOf(old.getChatType())});
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addOrUpdate is failed");
            // -1 means an exception; otherwise the result is the insert's row id or the update's
            // row count.
            return -1;
        }
    }

    /**
     * Sets the columns of the conversations that match.
     */
    public int update(String chatId, String myFeedId, int chatType, ContentValues values) {
        List<String> args = new ArrayList<>();
        String where = where(myFeedId, args, chatId, chatType);
        try {
            // Returns the number of rows changed, or 0 when the update throws.
            return db().update(TABLE, values, where, args.toArray(new String[0]));
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "update is failed");
            return 0;
        }
    }

    /**
     * Sets the columns of every conversation matching the where clause (null for all).
     */
    public int updateWhere(ContentValues values, String where, String[] args) {
        try {
            return db().update(TABLE, values, where, args);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateWhere is failed");
            return 0;
        }
    }

    public int addUnReadCount(String chatId, String myFeedId, int chatType, long count) {
        List<String> args = new ArrayList<>();
        String where = where(myFeedId, args, chatId, chatType);
        // The count goes first because the ? of the SET clause comes before the marks of the where
        // clause.
        args.add(0, String.valueOf(count));
        try {
            // IFNULL counts a NULL unread as 0, so 3 plus 2 gives 5 and NULL plus 2 gives 2;
            // execSQL reports no matched rows, so 1 comes back whenever the statement runs, even
            // if no row matched.
            db().execSQL("UPDATE " + TABLE + " SET UNREAD_COUNT = IFNULL(UNREAD_COUNT, 0) + ? WHERE " + where,
                    args.toArray());
            return 1;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addUnReadCount is failed");
            return 0;
        }
    }

    public int delete(String chatId, String myFeedId, int chatType) {
        List<String> args = new ArrayList<>();
        String where = where(myFeedId, args, chatId, chatType);
        // Unlike update, an exception here is not caught and reaches the caller.
        return db().delete(TABLE, where, args.toArray(new String[0]));
    }

    public int deleteWhere(String where, String[] args) {
        return db().delete(TABLE, where, args);
    }

    /**
     * @param where  null for all rows
     * @param order  null for the list order: top first, then the latest
     */
    public List<RecentConversation> query(String where, String[] args, String order) {
        List<RecentConversation> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(TABLE, COLUMNS, where, args, null, null,
                    order == null ? "(SESSION_STATUS & 1) DESC, CONVERSATION_TIME DESC" : order);
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }
        } catch (Exception e) {
            // On an exception the rows read before it are returned, often none; the cursor is
            // closed either way.
            IMLog.log_e(TAG, e, "query is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public long sumUnRead(String where, String[] args) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT SUM(UNREAD_COUNT) FROM " + TABLE
                    + (where == null ? "" : " WHERE " + where), args);
            // SUM over the matching rows always yields one row, so moveToFirst is true even when
            // nothing matched.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "sumUnRead is failed");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static ContentValues toValues(RecentConversation c) {
        ContentValues values = new ContentValues();
        putIfSet(values, "CHAT_ID", c.getChatId());
        putIfSet(values, "FEED_ID", c.getFeedId());
        putIfSet(values, "CHAT_TYPE", c.getChatType());
        putIfSet(values, "MSG_ID", c.getMsgId());
        putIfSet(values, "CONVERSATION_NAME", c.getConversationName());
        putIfSet(values, "AVATAR_ID", c.getAvatarId());
        putIfSet(values, "DRAFT", c.getDraft());
        putIfSet(values, "DIGEST", c.getDigest());
        putIfSet(values, "DIGEST_USER", c.getDigestUser());
        putIfSet(values, "DIGEST_TYPE", c.getDigestType());
        putIfSet(values, "CONVERSATION_TIME", c.getConversationTime());
        putIfSet(values, "OPERATE_TIME", c.getOperate_time());
        putIfSet(values, "UNREAD_COUNT", c.getUnReadCount());
        putIfSet(values, "INTERRUPT", c.getInterrupt());
        putIfSet(values, "STATUS", c.getStatus());
        putIfSet(values, "SESSION_STATUS", c.getSession_status());
        putIfSet(values, "RESERVED", c.getReserved());
        return values;
    }

    /**
     * Only String, Integer and Long are stored; null and other types are skipped, so they never
     * overwrite a column.
     */
    private static void putIfSet(ContentValues values, String column, Object value) {
        if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        }
    }

    private static RecentConversation toBean(Cursor cursor) {
        // Indexes follow the order of COLUMNS, from 0 for CHAT_ID to 16 for RESERVED.
        RecentConversation c = new RecentConversation();
        c.setChatId(cursor.getString(0));
        c.setFeedId(cursor.getString(1));
        c.setChatType(cursor.getInt(2));
        c.setMsgId(cursor.getString(3));
        c.setConversationName(cursor.getString(4));
        c.setAvatarId(cursor.getString(5));
        c.setDraft(cursor.getString(6));
        c.setDigest(cursor.getString(7));
        c.setDigestUser(cursor.getString(8));
        c.setDigestType(cursor.getInt(9));
        c.setConversationTime(cursor.getLong(10));
        c.setOperate_time(cursor.getLong(11));
        c.setUnReadCount(cursor.getInt(12));
        c.setInterrupt(cursor.getInt(13));
        c.setStatus(cursor.getInt(14));
        c.setSession_status(cursor.getInt(15));
        c.setReserved(cursor.getString(16));
        return c;
    }
}
