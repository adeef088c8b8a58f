/*
 * Lets greenDAO's AbstractDao store ChatNoticeMessage objects in a thirty-column SQLite table. The
 * bindValues hooks copy an entity into statement parameters for inserts and updates, readEntity
 * copies a cursor row back into an entity, and updateKeyAfterInsert hands the new row id to the
 * entity. Every column has one position used four ways: its Properties ordinal, its place in
 * createTable, its bind index (ordinal plus one) and its cursor offset (ordinal). So
 * OPERATE_STATUS is ordinal 29, bound at 30 and read at offset plus 29, and a column added or
 * reordered must change in all of these and in both bindValues bodies at once.
 */
package com.syvero.db.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvero.db.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table chat_notice_message: the business notices of the notice sessions.
 */
public class ChatNoticeMessageDao extends AbstractDao<ChatNoticeMessage, Long> {
    /**
     * The quoted table name in createTable and dropTable repeats this value, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "chat_notice_message";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * The single primary key, mapped to _id; every other Property passes false for the key
         * flag.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column. An insert of a notice whose non-null msgId is already stored
         * fails. An INSERT OR REPLACE removes the old row and adds a new one, with a new _id when
         * the entity's id is null. Notices with a null msgId never clash, as SQLite allows many
         * NULLs under UNIQUE.
         */
        public static final Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public static final Property Catalog = new Property(2, String.class, "catalog", false, "CATALOG");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Property names keep the field spelling while column names are upper case with
         * underscores, so Content_type links field content_type to CONTENT_TYPE.
         */
        public static final Property Content_type = new Property(4, int.class, "content_type", false, "CONTENT_TYPE");
        public static final Property Action_type = new Property(5, int.class, "action_type", false, "ACTION_TYPE");
        public static final Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public static final Property IsHandle = new Property(7, int.class, "isHandle", false, "IS_HANDLE");
        public static final Property IsHide = new Property(8, int.class, "isHide", false, "IS_HIDE");
        public static final Property Time_stamp = new Property(9, long.class, "time_stamp", false, "TIME_STAMP");
        public static final Property HandleTime = new Property(10, long.class, "handleTime", false, "HANDLE_TIME");
        /**
         * Typed long.class to match the long field, unlike the int.class flags beside it.
         */
        public static final Property Show_flag = new Property(11, long.class, "show_flag", false, "SHOW_FLAG");
        public static final Property StartTime = new Property(12, long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(13, long.class, "endTime", false, "END_TIME");
        public static final Property SubCatalog = new Property(14, String.class, "subCatalog", false, "SUB_CATALOG");
        public static final Property Catalog_id = new Property(15, int.class, "catalog_id", false, "CATALOG_ID");
        public static final Property Session_id = new Property(16, String.class, "session_id", false, "SESSION_ID");
        public static final Property FromId = new Property(17, String.class, "fromId", false, "FROM_ID");
        public static final Property ToId = new Property(18, String.class, "toId", false, "TO_ID");
        public static final Property Biz_no = new Property(19, String.class, "biz_no", false, "BIZ_NO");
        public static final Property IsRead = new Property(20, int.class, "isRead", false, "IS_READ");
        public static final Property HeadFeed = new Property(21, String.class, "headFeed", false, "HEAD_FEED");
        public static final Property HeadFlag = new Property(22, int.class, "headFlag", false, "HEAD_FLAG");
        public static final Property BubbleFlag = new Property(23, int.class, "bubbleFlag", false, "BUBBLE_FLAG");
        public static final Property SeqId = new Property(24, long.class, "seqId", false, "SEQ_ID");
        public static final Property SubCatalog_id = new Property(25, int.class, "subCatalog_id", false, "SUB_CATALOG_ID");
        public static final Property FromUserId = new Property(26, String.class, "fromUserId", false, "FROM_USER_ID");
        public static final Property ShowType = new Property(27, int.class, "showType", false, "SHOW_TYPE");
        public static final Property MsgHandleStatus = new Property(28, String.class, "msgHandleStatus", false, "MSG_HANDLE_STATUS");
        public static final Property OperateStatus = new Property(29, int.class, "operateStatus", false, "OPERATE_STATUS");
    }

    public ChatNoticeMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatNoticeMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating an existing table then throws instead of
        // being skipped.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, so any of them can hold NULL; the key is the exception, where a
        // NULL gets an assigned id. AUTOINCREMENT keeps new ids above every id ever used: after
        // ids 1 to 10 are given out and row 10 is deleted, the next insert gets 11.
        db.execSQL("CREATE TABLE " + constraint + "\"chat_notice_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"MSG_ID\" TEXT UNIQUE, " +
                "\"CATALOG\" TEXT, " +
                "\"CONTENT\" TEXT, " +
                "\"CONTENT_TYPE\" INTEGER, " +
                "\"ACTION_TYPE\" INTEGER, " +
                "\"SUMMARY\" TEXT, " +
                "\"IS_HANDLE\" INTEGER, " +
                "\"IS_HIDE\" INTEGER, " +
                "\"TIME_STAMP\" INTEGER, " +
                "\"HANDLE_TIME\" INTEGER, " +
                "\"SHOW_FLAG\" INTEGER, " +
                "\"START_TIME\" INTEGER, " +
                "\"END_TIME\" INTEGER, " +
                "\"SUB_CATALOG\" TEXT, " +
                "\"CATALOG_ID\" INTEGER, " +
                "\"SESSION_ID\" TEXT, " +
                "\"FROM_ID\" TEXT, " +
                "\"TO_ID\" TEXT, " +
                "\"BIZ_NO\" TEXT, " +
                "\"IS_READ\" INTEGER, " +
                "\"HEAD_FEED\" TEXT, " +
                "\"HEAD_FLAG\" INTEGER, " +
                "\"BUBBLE_FLAG\" INTEGER, " +
                "\"SEQ_ID\" INTEGER, " +
                "\"SUB_CATALOG_ID\" INTEGER, " +
                "\"FROM_USER_ID\" TEXT, " +
                "\"SHOW_TYPE\" INTEGER, " +
                "\"MSG_HANDLE_STATUS\" TEXT, " +
                "\"OPERATE_STATUS\" INTEGER);");
    }

    /**
     * Removes the table and its rows; the IF EXISTS form makes a call on a missing table a no-op.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_notice_message\"");
    }

    /**
     * Fills parameters 1 to 30 in column order. The Long id and the twelve String fields are bound
     * only when non-null, so a null stays SQL NULL. The seventeen int and long fields are always
     * bound, so unset ones are written as 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatNoticeMessage entity) {
        // Bindings persist on a reused statement, so this clear keeps a summary bound for the
        // previous notice from being written for a next notice whose summary is null.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id keeps parameter 1 NULL so SQLite assigns the id; a set id is inserted as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(3, catalog);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getContent_type());
        stmt.bindLong(6, entity.getAction_type());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
        stmt.bindLong(8, entity.getIsHandle());
        stmt.bindLong(9, entity.getIsHide());
        // The time values go to parameters 10, 11, 13 and 14 as longs, with show_flag between them
        // at 12.
        stmt.bindLong(10, entity.getTime_stamp());
        stmt.bindLong(11, entity.getHandleTime());
        stmt.bindLong(12, entity.getShow_flag());
        stmt.bindLong(13, entity.getStartTime());
        stmt.bindLong(14, entity.getEndTime());
        String subCatalog = entity.getSubCatalog();
        if (subCatalog != null) {
            stmt.bindString(15, subCatalog);
        }
        stmt.bindLong(16, entity.getCatalog_id());
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(17, session_id);
        }
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(18, fromId);
        }
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(19, toId);
        }
        String biz_no = entity.getBiz_no();
        if (biz_no != null) {
            stmt.bindString(20, biz_no);
        }
        stmt.bindLong(21, entity.getIsRead());
        String headFeed = entity.getHeadFeed();
        if (headFeed != null) {
            stmt.bindString(22, headFeed);
        }
        stmt.bindLong(23, entity.getHeadFlag());
        stmt.bindLong(24, entity.getBubbleFlag());
        stmt.bindLong(25, entity.getSeqId());
        stmt.bindLong(26, entity.getSubCatalog_id());
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(27, fromUserId);
        }
        stmt.bindLong(28, entity.getShowType());
        String msgHandleStatus = entity.getMsgHandleStatus();
        if (msgHandleStatus != null) {
            stmt.bindString(29, msgHandleStatus);
        }
        // The last parameter, 30, matches the last column; a new column goes after it here, in the
        // overload below, in createTable and in readEntity at offset plus 30.
        stmt.bindLong(30, entity.getOperateStatus());
    }

    /**
     * The SQLiteStatement twin of the method above, with the same thirty bindings. greenDAO uses
     * either one depending on the statement it holds, so an edit made to one body and not the
     * other makes stored rows depend on which path wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatNoticeMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        String catalog = entity.getCatalog();
        if (catalog != null) {
            stmt.bindString(3, catalog);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getContent_type());
        stmt.bindLong(6, entity.getAction_type());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
        stmt.bindLong(8, entity.getIsHandle());
        stmt.bindLong(9, entity.getIsHide());
        stmt.bindLong(10, entity.getTime_stamp());
        stmt.bindLong(11, entity.getHandleTime());
        stmt.bindLong(12, entity.getShow_flag());
        stmt.bindLong(13, entity.getStartTime());
        stmt.bindLong(14, entity.getEndTime());
        String subCatalog = entity.getSubCatalog();
        if (subCatalog != null) {
            stmt.bindString(15, subCatalog);
        }
        stmt.bindLong(16, entity.getCatalog_id());
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(17, session_id);
        }
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(18, fromId);
        }
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(19, toId);
        }
        String biz_no = entity.getBiz_no();
        if (biz_no != null) {
            stmt.bindString(20, biz_no);
        }
        stmt.bindLong(21, entity.getIsRead());
        String headFeed = entity.getHeadFeed();
        if (headFeed != null) {
            stmt.bindString(22, headFeed);
        }
        stmt.bindLong(23, entity.getHeadFlag());
        stmt.bindLong(24, entity.getBubbleFlag());
        stmt.bindLong(25, entity.getSeqId());
        stmt.bindLong(26, entity.getSubCatalog_id());
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(27, fromUserId);
        }
        stmt.bindLong(28, entity.getShowType());
        String msgHandleStatus = entity.getMsgHandleStatus();
        if (msgHandleStatus != null) {
            stmt.bindString(29, msgHandleStatus);
        }
        stmt.bindLong(30, entity.getOperateStatus());
    }

    /**
     * Returns null, not 0, when the key column at offset is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a fresh entity and delegates to the three-argument form, so a new load and a refresh
     * use the same mapping.
     */
    @Override
    public ChatNoticeMessage readEntity(Cursor cursor, int offset) {
        ChatNoticeMessage entity = new ChatNoticeMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column offset plus ordinal for each field. With offset 0, SESSION_ID is column 16 and
     * OPERATE_STATUS column 29; with a cursor whose first 5 columns belong to something else,
     * offset is 5 and SESSION_ID is column 21. String fields and the id are set to null for a NULL
     * column, overwriting any earlier value on a reused entity. The int and long fields are read
     * with no null check.
     */
    @Override
    public void readEntity(Cursor cursor, ChatNoticeMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCatalog(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent_type(cursor.getInt(offset + 4));
        entity.setAction_type(cursor.getInt(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsHandle(cursor.getInt(offset + 7));
        entity.setIsHide(cursor.getInt(offset + 8));
        entity.setTime_stamp(cursor.getLong(offset + 9));
        entity.setHandleTime(cursor.getLong(offset + 10));
        entity.setShow_flag(cursor.getLong(offset + 11));
        entity.setStartTime(cursor.getLong(offset + 12));
        entity.setEndTime(cursor.getLong(offset + 13));
        entity.setSubCatalog(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCatalog_id(cursor.getInt(offset + 15));
        entity.setSession_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFromId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setToId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBiz_no(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsRead(cursor.getInt(offset + 20));
        entity.setHeadFeed(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHeadFlag(cursor.getInt(offset + 22));
        entity.setBubbleFlag(cursor.getInt(offset + 23));
        entity.setSeqId(cursor.getLong(offset + 24));
        entity.setSubCatalog_id(cursor.getInt(offset + 25));
        entity.setFromUserId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setShowType(cursor.getInt(offset + 27));
        entity.setMsgHandleStatus(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // OPERATE_STATUS, the last column, comes from offset plus 29, so the cursor must have at
        // least offset plus 30 columns for these reads to succeed.
        entity.setOperateStatus(cursor.getInt(offset + 29));
    }

    /**
     * rowId is the id SQLite gave the new row; storing it lets later update, delete or refresh
     * calls on this object address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatNoticeMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key without throwing.
     */
    @Override
    public Long getKey(ChatNoticeMessage entity) {
        return entity == null ? null : entity.getId();
    }

    /**
     * True when the id is non-null, which it is once an insert has written the row id back.
     */
    @Override
    public boolean hasKey(ChatNoticeMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
