/*
 * Maps ChatOperateMessage objects to and from the chat_operate_message table for greenDAO's
 * AbstractDao base class. createTable and dropTable build and remove the table. The base class
 * calls bindValues to fill insert and update statements, readKey and readEntity to turn cursor
 * rows back into objects, and updateKeyAfterInsert to write the generated row id into the object.
 * The column order in Properties, in the CREATE TABLE text, in the one-based bind indexes and in
 * the zero-based cursor offsets is matched by position only, so all four must change together.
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
 * Table chat_operate_message: operations (recalls) whose message is not stored yet.
 */
public class ChatOperateMessageDao extends AbstractDao<ChatOperateMessage, Long> {
    /**
     * The same name is also written out literally in the create and drop statements, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "chat_operate_message";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal must equal the column's position, because readEntity adds it to the
         * cursor offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public static final Property CatalogId = new Property(2, int.class, "catalogId", false, "CATALOG_ID");
        public static final Property FromId = new Property(3, String.class, "fromId", false, "FROM_ID");
        public static final Property ToId = new Property(4, String.class, "toId", false, "TO_ID");
        public static final Property Type = new Property(5, int.class, "type", false, "TYPE");
        public static final Property SeqId = new Property(6, long.class, "seqId", false, "SEQ_ID");
        public static final Property Status = new Property(7, int.class, "status", false, "STATUS");
        public static final Property Reserved1 = new Property(8, String.class, "reserved1", false, "RESERVED1");
    }

    public ChatOperateMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatOperateMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an autoincrement primary key, so SQLite assigns it when the bound id is left
        // NULL; there is no UNIQUE constraint here, so several rows may share one msgId.
        db.execSQL("CREATE TABLE " + constraint + "\"chat_operate_message\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"MSG_ID\" TEXT, " +
                "\"CATALOG_ID\" INTEGER, " +
                "\"FROM_ID\" TEXT, " +
                "\"TO_ID\" TEXT, " +
                "\"TYPE\" INTEGER, " +
                "\"SEQ_ID\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"RESERVED1\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chat_operate_message\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatOperateMessage entity) {
        // The statement is reused between entities; a null field leaves its slot unbound, and
        // without clearing it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        // catalogId, type, seqId and status are primitives and are bound unconditionally, at
        // indexes equal to their Property ordinal plus one (catalogId: 2 becomes 3).
        stmt.bindLong(3, entity.getCatalogId());
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(5, toId);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getSeqId());
        stmt.bindLong(8, entity.getStatus());
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(9, reserved1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatOperateMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        stmt.bindLong(3, entity.getCatalogId());
        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(4, fromId);
        }
        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(5, toId);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getSeqId());
        stmt.bindLong(8, entity.getStatus());
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(9, reserved1);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatOperateMessage readEntity(Cursor cursor, int offset) {
        ChatOperateMessage entity = new ChatOperateMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatOperateMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Primitive columns are read without an isNull check, unlike the id and text columns.
        entity.setCatalogId(cursor.getInt(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setSeqId(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setReserved1(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatOperateMessage entity, long rowId) {
        // The row id returned by the insert becomes the entity's id so later updates and deletes
        // through this dao find the row; the first insert into an empty table gives rowId 1, so
        // the id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatOperateMessage entity) {
        // getKey accepts a null entity and returns null, while hasKey below dereferences it.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ChatOperateMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
