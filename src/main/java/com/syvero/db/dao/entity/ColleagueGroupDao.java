/*
 * Maps ColleagueGroup objects to the colleague_group SQLite table through greenDAO's AbstractDao,
 * with the numeric id as key. createTable builds the table. On insert or update the base class
 * calls bindValues to copy fields into statement parameters, and on query it calls readKey and
 * readEntity to rebuild objects from cursor columns. The column order in createTable, the
 * Properties ordinals, the bind indices and the cursor offsets must stay in step: ordinal n is
 * bind index n+1 and cursor column offset+n.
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
 * Table colleague_group: a group of colleagues inside a company (status "1" kept).
 */
public class ColleagueGroupDao extends AbstractDao<ColleagueGroup, Long> {
    public static final String TABLENAME = "colleague_group";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key; the last argument is the column name
         * used in SQL.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ComId = new Property(1, String.class, "comId", false, "COM_ID");
        public static final Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public static final Property OrderValue = new Property(3, Integer.class, "orderValue", false, "ORDER_VALUE");
        public static final Property Status = new Property(4, String.class, "status", false, "STATUS");
        public static final Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
    }

    public ColleagueGroupDao(DaoConfig config) {
        super(config);
    }

    public ColleagueGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false, creating a table
        // that already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"colleague_group\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"COM_ID\" TEXT, " +
                "\"GROUP_NAME\" TEXT, " +
                "\"ORDER_VALUE\" INTEGER, " +
                "\"STATUS\" TEXT, " +
                "\"GROUP_ID\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColleagueGroup entity) {
        // Resets parameters left from the previous entity on a reused statement, so each field
        // skipped below as null goes in as SQL NULL rather than an old value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite's AUTOINCREMENT picks a new row id;
        // updateKeyAfterInsert then stores that id in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String comId = entity.getComId();
        if (comId != null) {
            stmt.bindString(2, comId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        Integer orderValue = entity.getOrderValue();
        if (orderValue != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(4, orderValue);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColleagueGroup entity) {
        // Same bindings as the DatabaseStatement version, for the raw Android statement; both must
        // be changed together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String comId = entity.getComId();
        if (comId != null) {
            stmt.bindString(2, comId);
        }
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
        Integer orderValue = entity.getOrderValue();
        if (orderValue != null) {
            stmt.bindLong(4, orderValue);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset; a NULL column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ColleagueGroup readEntity(Cursor cursor, int offset) {
        ColleagueGroup entity = new ColleagueGroup();
        // Builds a fresh object and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColleagueGroup entity, int offset) {
        // Each column is checked for NULL first, so absent values stay null. With offset 6, for
        // example, id comes from column 6, groupName from column 8 and groupId from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderValue(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ColleagueGroup entity, long rowId) {
        // Stores the row id SQLite assigned, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColleagueGroup entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(ColleagueGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
