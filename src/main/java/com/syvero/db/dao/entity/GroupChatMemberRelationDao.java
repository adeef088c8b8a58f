/*
 * Maps GroupChatMemberRelation objects to rows of group_chat_member_relation through greenDAO's
 * AbstractDao, keyed by an auto-incremented integer _id. Each row stores one GROUP_CHAT_ID and one
 * FEED_ID, the values that key group_chatdes and group_chat_member, though createTable declares no
 * foreign key or uniqueness for them. bindValues and readEntity share the column order of
 * Properties. After an insert, updateKeyAfterInsert copies the new rowId into the entity, so the
 * same object can then be updated or deleted by key.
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
 * Table group_chat_member_relation: which card is in which group chat.
 */
public class GroupChatMemberRelationDao extends AbstractDao<GroupChatMemberRelation, Long> {
    public static final String TABLENAME = "group_chat_member_relation";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * The key is a Long object so a relation not yet inserted can have no id; its column is
         * named _id, not RELATION_ID.
         */
        public static final Property RelationId = new Property(0, Long.class, "relationId", true, "_id");
        public static final Property GroupChatId = new Property(1, String.class, "groupChatId", false, "GROUP_CHAT_ID");
        public static final Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public static final Property Status = new Property(3, int.class, "status", false, "STATUS");
        public static final Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public static final Property Reserved = new Property(5, String.class, "reserved", false, "RESERVED");
    }

    public GroupChatMemberRelationDao(DaoConfig config) {
        super(config);
    }

    public GroupChatMemberRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the id on insert and does
        // not reuse ids of deleted rows; nothing here stops the same group chat and feed id pair
        // from being stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"group_chat_member_relation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"GROUP_CHAT_ID\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"STATUS\" INTEGER, " +
                "\"TIMESTAMP\" INTEGER, " +
                "\"RESERVED\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_chat_member_relation\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChatMemberRelation entity) {
        stmt.clearBindings();
        // A null relationId leaves parameter 1 unbound, so the insert writes NULL into _id and
        // SQLite picks the id; a set id is written as given.
        Long relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindLong(1, relationId);
        }
        String groupChatId = entity.getGroupChatId();
        if (groupChatId != null) {
            stmt.bindString(2, groupChatId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        // status and timestamp are primitives and always bound, at indices 4 and 5 for ordinals 3
        // and 4.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getTimestamp());
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(6, reserved);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChatMemberRelation entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must keep identical indices.
        stmt.clearBindings();
        Long relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindLong(1, relationId);
        }
        String groupChatId = entity.getGroupChatId();
        if (groupChatId != null) {
            stmt.bindString(2, groupChatId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getTimestamp());
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(6, reserved);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset as a Long, null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupChatMemberRelation readEntity(Cursor cursor, int offset) {
        // Builds an empty relation and fills it through the three-argument readEntity, keeping one
        // column mapping.
        GroupChatMemberRelation entity = new GroupChatMemberRelation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupChatMemberRelation entity, int offset) {
        // Columns from offset are _id, GROUP_CHAT_ID, FEED_ID, STATUS, TIMESTAMP and RESERVED;
        // only the two primitive columns are read without an isNull check.
        entity.setRelationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setReserved(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupChatMemberRelation entity, long rowId) {
        // Writes the generated id back: an insert that SQLite gives rowId 42 leaves the entity
        // with relationId 42, and hasKey then returns true for it.
        entity.setRelationId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupChatMemberRelation entity) {
        // Returns null for a null entity; hasKey needs a non-null one.
        return entity == null ? null : entity.getRelationId();
    }

    @Override
    public boolean hasKey(GroupChatMemberRelation entity) {
        // False for a relation that was never inserted and has no id set by hand.
        return entity.getRelationId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
