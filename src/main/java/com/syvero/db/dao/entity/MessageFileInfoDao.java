/*
 * Maps MessageFileInfo objects to rows of message_fileinfo through greenDAO's AbstractDao, keyed
 * by an auto-incremented integer _id. bindValues writes the thirteen fields to parameters 1 to 13,
 * and readEntity reads them back from cursor columns offset to offset+12, both in the order of
 * Properties and createTable, which must change together. After an insert, updateKeyAfterInsert
 * stores the new rowId in the entity, so the same object can then be updated or deleted by key.
 * createTable must have run before any read or write.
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
 * Table message_fileinfo: files of file messages.
 */
public class MessageFileInfoDao extends AbstractDao<MessageFileInfo, Long> {
    public static final String TABLENAME = "message_fileinfo";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name; the
         * ordinal is the cursor offset and one less than the bind index. Only Id is the key,
         * stored in column _id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BelongTo = new Property(1, String.class, "belongTo", false, "BELONG_TO");
        public static final Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Url = new Property(4, String.class, "url", false, "URL");
        public static final Property LocalPath = new Property(5, String.class, "localPath", false, "LOCAL_PATH");
        public static final Property MimeType = new Property(6, String.class, "mimeType", false, "MIME_TYPE");
        /**
         * Size is a long, Progress, Status and the two video picture sizes are ints, and
         * CreateTime is a long; none can be null in the entity.
         */
        public static final Property Size = new Property(7, long.class, "size", false, "SIZE");
        public static final Property Progress = new Property(8, int.class, "progress", false, "PROGRESS");
        public static final Property Status = new Property(9, int.class, "status", false, "STATUS");
        public static final Property VideoPicWidth = new Property(10, int.class, "videoPicWidth", false, "VIDEO_PIC_WIDTH");
        public static final Property VideoPicHeight = new Property(11, int.class, "videoPicHeight", false, "VIDEO_PIC_HEIGHT");
        public static final Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
    }

    public MessageFileInfoDao(DaoConfig config) {
        super(config);
    }

    public MessageFileInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and can run on a
        // database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids on insert and does not
        // reuse those of deleted rows; all other columns accept NULL and carry no uniqueness rule.
        db.execSQL("CREATE TABLE " + constraint + "\"message_fileinfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"BELONG_TO\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"URL\" TEXT, " +
                "\"LOCAL_PATH\" TEXT, " +
                "\"MIME_TYPE\" TEXT, " +
                "\"SIZE\" INTEGER, " +
                "\"PROGRESS\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"VIDEO_PIC_WIDTH\" INTEGER, " +
                "\"VIDEO_PIC_HEIGHT\" INTEGER, " +
                "\"CREATE_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail; every stored file
        // row goes with it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_fileinfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageFileInfo entity) {
        // The statement is reused between entities and null fields are skipped below, so clearing
        // first makes each skipped parameter NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so the insert writes NULL into _id and SQLite
            // picks the id.
            stmt.bindLong(1, id);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(7, mimeType);
        }
        // Number fields are always bound, the ints widened to long; indices 8 to 13 follow
        // ordinals 7 to 12.
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getVideoPicWidth());
        stmt.bindLong(12, entity.getVideoPicHeight());
        stmt.bindLong(13, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageFileInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must keep identical indices.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(6, localPath);
        }
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(7, mimeType);
        }
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getProgress());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getVideoPicWidth());
        stmt.bindLong(12, entity.getVideoPicHeight());
        stmt.bindLong(13, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset as a Long, null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageFileInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty MessageFileInfo and fills it through the three-argument readEntity,
        // keeping one column mapping.
        MessageFileInfo entity = new MessageFileInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageFileInfo entity, int offset) {
        // offset is where this entity's columns begin in the row. Example: with offset 0, SIZE is
        // column 7 and CREATE_TIME column 12; with offset 6 they are 13 and 18. Text columns map
        // NULL to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMimeType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The six number columns are read without an isNull check, as their fields are primitives.
        entity.setSize(cursor.getLong(offset + 7));
        entity.setProgress(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setVideoPicWidth(cursor.getInt(offset + 10));
        entity.setVideoPicHeight(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageFileInfo entity, long rowId) {
        // Writes the generated id back: an insert that SQLite gives rowId 7 leaves the entity with
        // id 7, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageFileInfo entity) {
        // Returns null for a null entity; hasKey needs a non-null one.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(MessageFileInfo entity) {
        // False for a file row that was never inserted and has no id set by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
