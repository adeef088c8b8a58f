/*
 * Maps GroupChatMember objects to rows of group_chat_member through greenDAO's AbstractDao, keyed
 * by the text column FEED_ID. bindValues writes feedId, avatarId and remark to parameters 1 to 3,
 * and readEntity reads them back from cursor columns offset to offset+2. Both follow the order
 * fixed by Properties and createTable, which must change together. All three columns are text, so
 * a null field is left unbound on write and a NULL column becomes null on read.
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
 * Table group_chat_member: the cards that are members of group chats, with name and avatar.
 */
public class GroupChatMemberDao extends AbstractDao<GroupChatMember, String> {
    public static final String TABLENAME = "group_chat_member";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only key; the ordinal is the cursor offset in readEntity and one less
         * than the bind index.
         */
        public static final Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public static final Property AvatarId = new Property(1, String.class, "avatarId", false, "AVATAR_ID");
        public static final Property Remark = new Property(2, String.class, "remark", false, "REMARK");
    }

    public GroupChatMemberDao(DaoConfig config) {
        super(config);
    }

    public GroupChatMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FEED_ID is TEXT PRIMARY KEY NOT NULL, so a member inserted with a null feedId is
        // rejected and a second row with the same feedId conflicts with the first; AVATAR_ID and
        // REMARK may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"group_chat_member\" (" +
                "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL, " +
                "\"AVATAR_ID\" TEXT, " +
                "\"REMARK\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail; the rows go with the
        // table.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_chat_member\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChatMember entity) {
        // Clearing first makes a null avatarId or remark bind as NULL instead of keeping the value
        // left by the previous entity on the reused statement.
        stmt.clearBindings();
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(1, feedId);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(2, avatarId);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChatMember entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind
        // the same indices.
        stmt.clearBindings();
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(1, feedId);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(2, avatarId);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupChatMember readEntity(Cursor cursor, int offset) {
        GroupChatMember entity = new GroupChatMember();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupChatMember entity, int offset) {
        // With offset 0 the columns are 0, 1 and 2; with offset 3, when three other columns come
        // first in the row, they are 3, 4 and 5.
        entity.setFeedId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatarId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(GroupChatMember entity, long rowId) {
        // The key is feedId itself, so the rowId from the insert is not used and the entity is
        // left unchanged.
        return entity.getFeedId();
    }

    @Override
    public String getKey(GroupChatMember entity) {
        // Returns null for a null entity; hasKey below needs a non-null one.
        return entity == null ? null : entity.getFeedId();
    }

    @Override
    public boolean hasKey(GroupChatMember entity) {
        return entity.getFeedId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
