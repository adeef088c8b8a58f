/*
 * Maps ColleagueGroupRelation objects to the colleague_group_relation SQLite table through
 * greenDAO's AbstractDao, keyed by the numeric id. createTable builds the table, bindValues fills
 * statement parameters on insert and update, and readKey and readEntity rebuild objects from a
 * cursor. Column order here differs from ColleagueGroupDao: STATUS is column 1 and ORDER_VALUE
 * column 2. The createTable order, the Properties ordinals, bind indices (ordinal + 1) and cursor
 * offsets (offset + ordinal) must therefore stay in step within this class.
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
 * Table colleague_group_relation: which staff card of a colleague is in which group, seen from my staff card (feedId).
 */
public class ColleagueGroupRelationDao extends AbstractDao<ColleagueGroupRelation, Long> {
    /**
     * Must equal the table name quoted in createTable.
     */
    public static final String TABLENAME = "colleague_group_relation";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag is the primary key; each ordinal is the column's position
         * within the entity's cursor block.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Status = new Property(1, String.class, "status", false, "STATUS");
        public static final Property OrderValue = new Property(2, Integer.class, "orderValue", false, "ORDER_VALUE");
        public static final Property GroupId = new Property(3, String.class, "groupId", false, "GROUP_ID");
        public static final Property FeedId = new Property(4, String.class, "feedId", false, "FEED_ID");
        public static final Property StaffId = new Property(5, String.class, "staffId", false, "STAFF_ID");
    }

    public ColleagueGroupRelationDao(DaoConfig config) {
        super(config);
    }

    public ColleagueGroupRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true lets this run on a database that already has the table; false makes
        // execSQL fail in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"colleague_group_relation\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"STATUS\" TEXT, " +
                "\"ORDER_VALUE\" INTEGER, " +
                "\"GROUP_ID\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"STAFF_ID\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColleagueGroupRelation entity) {
        // Clears earlier bindings on the reused statement, so each null field skipped below is
        // stored as NULL, not as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving a null id unbound lets AUTOINCREMENT assign a fresh row id, which
        // updateKeyAfterInsert copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
        Integer orderValue = entity.getOrderValue();
        if (orderValue != null) {
            // orderValue is widened from Integer to long here and read back with getInt.
            stmt.bindLong(3, orderValue);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(5, feedId);
        }
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(6, staffId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColleagueGroupRelation entity) {
        // Mirror of the DatabaseStatement overload for the raw Android statement; the index order
        // must match it exactly.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
        Integer orderValue = entity.getOrderValue();
        if (orderValue != null) {
            stmt.bindLong(3, orderValue);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(4, groupId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(5, feedId);
        }
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(6, staffId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the block at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ColleagueGroupRelation readEntity(Cursor cursor, int offset) {
        ColleagueGroupRelation entity = new ColleagueGroupRelation();
        // Delegates to the three-argument readEntity so the column mapping is written once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColleagueGroupRelation entity, int offset) {
        // Each column is tested for NULL before it is read, so absent values stay null. With
        // offset 0, status comes from column 1, groupId from column 3 and staffId from column 5.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderValue(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeedId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStaffId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ColleagueGroupRelation entity, long rowId) {
        // Writes the row id assigned on insert into the entity, so it can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColleagueGroupRelation entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ColleagueGroupRelation entity) {
        // True once id is set, which both readEntity and updateKeyAfterInsert do.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
