/*
 * Maps GroupChatDes objects to rows of the group_chatdes table through greenDAO's AbstractDao,
 * keyed by the text column GROUP_CHAT_ID. Writing goes through bindValues, which copies the
 * fifteen fields into statement parameters 1 to 15. Reading goes through readEntity, which copies
 * cursor columns offset+0 to offset+14 back through the setters. Properties, createTable, both
 * bindValues overloads and readEntity share one column order, so adding or moving a column means
 * changing all of them together. createTable must have run on the database before the DAO reads or
 * writes rows, and dropTable removes the table with every row in it.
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
 * Table group_chatdes: the group chats, with my card in each.
 */
public class GroupChatDesDao extends AbstractDao<GroupChatDes, String> {
    /**
     * Name of the table; the SQL in createTable and dropTable spells the name out again, so
     * renaming it means changing those strings as well.
     */
    public static final String TABLENAME = "group_chatdes";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key, and
         * column name. The ordinal is the cursor offset used in readEntity and is one less than
         * the parameter index used in bindValues: GroupChatId is ordinal 0, bind index 1. Only
         * this property is marked as key.
         */
        public static final Property GroupChatId = new Property(0, String.class, "groupChatId", true, "GROUP_CHAT_ID");
        public static final Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public static final Property GroupChatName = new Property(2, String.class, "groupChatName", false, "GROUP_CHAT_NAME");
        public static final Property GroupChatHeadUrl = new Property(3, String.class, "groupChatHeadUrl", false, "GROUP_CHAT_HEAD_URL");
        /**
         * GroupType, CurrentNum, Status, IsShowMyName and IsVip are Java ints, and CreateTime and
         * LastModifyTime are longs, so the entity can never hold null for them; bindValues always
         * writes them and readEntity reads them without an isNull check.
         */
        public static final Property GroupType = new Property(4, int.class, "groupType", false, "GROUP_TYPE");
        public static final Property CurrentNum = new Property(5, int.class, "currentNum", false, "CURRENT_NUM");
        public static final Property MyFeedId = new Property(6, String.class, "myFeedId", false, "MY_FEED_ID");
        public static final Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public static final Property Status = new Property(8, int.class, "status", false, "STATUS");
        public static final Property TitlePinYin = new Property(9, String.class, "titlePinYin", false, "TITLE_PIN_YIN");
        public static final Property GroupChatOwner = new Property(10, String.class, "groupChatOwner", false, "GROUP_CHAT_OWNER");
        public static final Property GroupChatNoticePublictie = new Property(11, String.class, "groupChatNoticePublictie", false, "GROUP_CHAT_NOTICE_PUBLICTIE");
        public static final Property IsShowMyName = new Property(12, int.class, "isShowMyName", false, "IS_SHOW_MY_NAME");
        public static final Property IsVip = new Property(13, int.class, "isVip", false, "IS_VIP");
        public static final Property LastModifyTime = new Property(14, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }

    public GroupChatDesDao(DaoConfig config) {
        super(config);
    }

    /**
     * Attaches the DAO to a DaoSession as well as its DaoConfig; the one-argument constructor
     * leaves the session out.
     */
    public GroupChatDesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and can run on a
        // database that already has the table; with false SQLite rejects it when the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_CHAT_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null
        // fails on that constraint, and a second row with the same id conflicts with the first.
        // Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"group_chatdes\" (" +
                "\"GROUP_CHAT_ID\" TEXT PRIMARY KEY NOT NULL, " +
                "\"GROUP_ID\" TEXT, " +
                "\"GROUP_CHAT_NAME\" TEXT, " +
                "\"GROUP_CHAT_HEAD_URL\" TEXT, " +
                "\"GROUP_TYPE\" INTEGER, " +
                "\"CURRENT_NUM\" INTEGER, " +
                "\"MY_FEED_ID\" TEXT, " +
                "\"CREATE_TIME\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"TITLE_PIN_YIN\" TEXT, " +
                "\"GROUP_CHAT_OWNER\" TEXT, " +
                "\"GROUP_CHAT_NOTICE_PUBLICTIE\" TEXT, " +
                "\"IS_SHOW_MY_NAME\" INTEGER, " +
                "\"IS_VIP\" INTEGER, " +
                "\"LAST_MODIFY_TIME\" INTEGER);");
    }

    /**
     * ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"group_chatdes\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupChatDes entity) {
        // The statement is reused for many entities, and null fields below are skipped rather than
        // bound; clearing first makes a skipped parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
        String groupChatId = entity.getGroupChatId();
        if (groupChatId != null) {
            stmt.bindString(1, groupChatId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupChatName = entity.getGroupChatName();
        if (groupChatName != null) {
            stmt.bindString(3, groupChatName);
        }
        String groupChatHeadUrl = entity.getGroupChatHeadUrl();
        if (groupChatHeadUrl != null) {
            stmt.bindString(4, groupChatHeadUrl);
        }
        // Number fields are bound unconditionally, the ints widened to long; index 5 matches
        // GroupType's ordinal 4.
        stmt.bindLong(5, entity.getGroupType());
        stmt.bindLong(6, entity.getCurrentNum());
        String myFeedId = entity.getMyFeedId();
        if (myFeedId != null) {
            stmt.bindString(7, myFeedId);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getStatus());
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(10, titlePinYin);
        }
        String groupChatOwner = entity.getGroupChatOwner();
        if (groupChatOwner != null) {
            stmt.bindString(11, groupChatOwner);
        }
        String groupChatNoticePublictie = entity.getGroupChatNoticePublictie();
        if (groupChatNoticePublictie != null) {
            stmt.bindString(12, groupChatNoticePublictie);
        }
        stmt.bindLong(13, entity.getIsShowMyName());
        stmt.bindLong(14, entity.getIsVip());
        stmt.bindLong(15, entity.getLastModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupChatDes entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must keep identical indices or rows written through one path would differ from the
        // other.
        stmt.clearBindings();
        String groupChatId = entity.getGroupChatId();
        if (groupChatId != null) {
            stmt.bindString(1, groupChatId);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }
        String groupChatName = entity.getGroupChatName();
        if (groupChatName != null) {
            stmt.bindString(3, groupChatName);
        }
        String groupChatHeadUrl = entity.getGroupChatHeadUrl();
        if (groupChatHeadUrl != null) {
            stmt.bindString(4, groupChatHeadUrl);
        }
        stmt.bindLong(5, entity.getGroupType());
        stmt.bindLong(6, entity.getCurrentNum());
        String myFeedId = entity.getMyFeedId();
        if (myFeedId != null) {
            stmt.bindString(7, myFeedId);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getStatus());
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(10, titlePinYin);
        }
        String groupChatOwner = entity.getGroupChatOwner();
        if (groupChatOwner != null) {
            stmt.bindString(11, groupChatOwner);
        }
        String groupChatNoticePublictie = entity.getGroupChatNoticePublictie();
        if (groupChatNoticePublictie != null) {
            stmt.bindString(12, groupChatNoticePublictie);
        }
        stmt.bindLong(13, entity.getIsShowMyName());
        stmt.bindLong(14, entity.getIsVip());
        stmt.bindLong(15, entity.getLastModifyTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, which sits first among this entity's columns at offset; a
        // NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupChatDes readEntity(Cursor cursor, int offset) {
        // Builds an empty GroupChatDes and fills it through the three-argument readEntity, so the
        // column mapping lives in one place.
        GroupChatDes entity = new GroupChatDes();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupChatDes entity, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query on
        // this table, higher when the row holds other columns first. Example: with offset 15,
        // GROUP_TYPE is read from column 19 and LAST_MODIFY_TIME from column 29. Text columns map
        // NULL to null.
        entity.setGroupChatId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupChatName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupChatHeadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupType(cursor.getInt(offset + 4));
        entity.setCurrentNum(cursor.getInt(offset + 5));
        entity.setMyFeedId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setTitlePinYin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGroupChatOwner(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupChatNoticePublictie(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsShowMyName(cursor.getInt(offset + 12));
        entity.setIsVip(cursor.getInt(offset + 13));
        entity.setLastModifyTime(cursor.getLong(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(GroupChatDes entity, long rowId) {
        return entity.getGroupChatId();
    }

    @Override
    public String getKey(GroupChatDes entity) {
        // Returns null for a null entity, whereas hasKey calls the getter directly and so requires
        // a non-null entity.
        return entity == null ? null : entity.getGroupChatId();
    }

    @Override
    public boolean hasKey(GroupChatDes entity) {
        return entity.getGroupChatId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be changed after creation; every
        // column has a setter that readEntity uses.
        return true;
    }
}
