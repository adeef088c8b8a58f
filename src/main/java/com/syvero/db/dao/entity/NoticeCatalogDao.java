/*
 * Maps NoticeCatalog objects to the notice_catalog SQLite table for greenDAO's AbstractDao, which
 * calls these hooks on insert, update, load and query. Properties fixes each field's column
 * ordinal, and that same order appears in the CREATE TABLE column list, the 1-based bind indexes
 * in bindValues and the 0-based cursor offsets in readEntity. Adding or moving a column means
 * changing all of them together, or values land in the wrong column. The key is the
 * auto-incremented _id, copied back to the entity after an insert.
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
 * Table notice_catalog: notice catalogs and the apps that send notices.
 */
public class NoticeCatalogDao extends AbstractDao<NoticeCatalog, Long> {
    public static final String TABLENAME = "notice_catalog";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: the bind index is ordinal + 1 and the cursor
         * column is offset + ordinal, so Name (ordinal 2) binds at index 3 and reads at offset +
         * 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property CatalogId = new Property(1, int.class, "catalogId", false, "CATALOG_ID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property NoticeImg = new Property(3, String.class, "noticeImg", false, "NOTICE_IMG");
        public static final Property DisplayOrder = new Property(4, int.class, "displayOrder", false, "DISPLAY_ORDER");
        public static final Property Status = new Property(5, int.class, "status", false, "STATUS");
        public static final Property Btn_number = new Property(6, int.class, "btn_number", false, "BTN_NUMBER");
        public static final Property Title_pin_yin = new Property(7, String.class, "title_pin_yin", false, "TITLE_PIN_YIN");
        public static final Property ChatFlag = new Property(8, int.class, "chatFlag", false, "CHAT_FLAG");
        public static final Property App_code = new Property(9, String.class, "app_code", false, "APP_CODE");
    }

    public NoticeCatalogDao(DaoConfig config) {
        super(config);
    }

    public NoticeCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, so a changed column list below
        // does not reach a database created earlier.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no bound id gets a new
        // id from SQLite that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"notice_catalog\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"CATALOG_ID\" INTEGER, " +
                "\"NAME\" TEXT, " +
                "\"NOTICE_IMG\" TEXT, " +
                "\"DISPLAY_ORDER\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"BTN_NUMBER\" INTEGER, " +
                "\"TITLE_PIN_YIN\" TEXT, " +
                "\"CHAT_FLAG\" INTEGER, " +
                "\"APP_CODE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"notice_catalog\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeCatalog entity) {
        // The compiled statement is reused across entities, so bindings are cleared first; without
        // this a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, which SQLite reads as NULL, so the insert assigns a new _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive int fields have no null check and are always bound, so a default 0 is stored
        // as 0, never as NULL.
        stmt.bindLong(2, entity.getCatalogId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String noticeImg = entity.getNoticeImg();
        if (noticeImg != null) {
            stmt.bindString(4, noticeImg);
        }
        stmt.bindLong(5, entity.getDisplayOrder());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getBtn_number());
        String title_pin_yin = entity.getTitle_pin_yin();
        if (title_pin_yin != null) {
            stmt.bindString(8, title_pin_yin);
        }
        stmt.bindLong(9, entity.getChatFlag());
        String app_code = entity.getApp_code();
        if (app_code != null) {
            stmt.bindString(10, app_code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeCatalog entity) {
        // This SQLiteStatement overload binds the same values at the same indexes as the
        // DatabaseStatement one, so any change has to be made to both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCatalogId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String noticeImg = entity.getNoticeImg();
        if (noticeImg != null) {
            stmt.bindString(4, noticeImg);
        }
        stmt.bindLong(5, entity.getDisplayOrder());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getBtn_number());
        String title_pin_yin = entity.getTitle_pin_yin();
        if (title_pin_yin != null) {
            stmt.bindString(8, title_pin_yin);
        }
        stmt.bindLong(9, entity.getChatFlag());
        String app_code = entity.getApp_code();
        if (app_code != null) {
            stmt.bindString(10, app_code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoticeCatalog readEntity(Cursor cursor, int offset) {
        NoticeCatalog entity = new NoticeCatalog();
        // Delegating to the three-argument readEntity keeps one copy of the column mapping for new
        // and reused instances.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoticeCatalog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The int columns are read with getInt and no isNull check, because the int fields cannot
        // hold null.
        entity.setCatalogId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNoticeImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayOrder(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setBtn_number(cursor.getInt(offset + 6));
        entity.setTitle_pin_yin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatFlag(cursor.getInt(offset + 8));
        entity.setApp_code(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoticeCatalog entity, long rowId) {
        // Storing the row id SQLite assigned lets later update and delete calls find the row by
        // this entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoticeCatalog entity) {
        // A null entity yields a null key here, but hasKey below has no such check and throws
        // NullPointerException for null.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(NoticeCatalog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to refill an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
}
