/*
 * Maps MessageVideoInfo objects to the message_videoinfo SQLite table through greenDAO's
 * AbstractDao, keyed by the Long VIDEO_ID. Saving goes through bindValues, loading through readKey
 * and readEntity at a cursor offset, and a successful insert ends in updateKeyAfterInsert, which
 * stores the new id on the entity. The thirteen columns must appear in the same order in
 * Properties, the CREATE statement, the bind indices and the read offsets. Changing one without
 * the others shifts every later value into the wrong column.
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
 * Table message_videoinfo: videos of video messages.
 */
public class MessageVideoInfoDao extends AbstractDao<MessageVideoInfo, Long> {
    /**
     * This name is repeated literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "message_videoinfo";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position after the read offset and are one less than the
         * bind index. For example, Status has ordinal 11 and binds at 12.
         */
        public static final Property VideoId = new Property(0, Long.class, "videoId", true, "VIDEO_ID");
        public static final Property BelongTo = new Property(1, String.class, "belongTo", false, "BELONG_TO");
        public static final Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public static final Property VideoUrl = new Property(3, String.class, "videoUrl", false, "VIDEO_URL");
        public static final Property VideoLocalPath = new Property(4, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public static final Property VideoPicUrl = new Property(5, String.class, "videoPicUrl", false, "VIDEO_PIC_URL");
        public static final Property VideoPicLocalPath = new Property(6, String.class, "videoPicLocalPath", false, "VIDEO_PIC_LOCAL_PATH");
        /**
         * Width and height are long-typed and VideoLen is int-typed; these types match the
         * entity's getters and the cursor reads below.
         */
        public static final Property VideoPicWidth = new Property(7, long.class, "videoPicWidth", false, "VIDEO_PIC_WIDTH");
        public static final Property VideoPicHeight = new Property(8, long.class, "videoPicHeight", false, "VIDEO_PIC_HEIGHT");
        public static final Property VideoLen = new Property(9, int.class, "videoLen", false, "VIDEO_LEN");
        public static final Property Digest = new Property(10, String.class, "digest", false, "DIGEST");
        public static final Property Status = new Property(11, int.class, "status", false, "STATUS");
        public static final Property LastModifyTime = new Property(12, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }

    public MessageVideoInfoDao(DaoConfig config) {
        super(config);
    }

    public MessageVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds "IF NOT EXISTS ", so calling this again on an existing table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT key lets SQLite pick a new id whenever VIDEO_ID is inserted as NULL,
        // without reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"message_videoinfo\" (" +
                "\"VIDEO_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"BELONG_TO\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"VIDEO_URL\" TEXT, " +
                "\"VIDEO_LOCAL_PATH\" TEXT, " +
                "\"VIDEO_PIC_URL\" TEXT, " +
                "\"VIDEO_PIC_LOCAL_PATH\" TEXT, " +
                "\"VIDEO_PIC_WIDTH\" INTEGER, " +
                "\"VIDEO_PIC_HEIGHT\" INTEGER, " +
                "\"VIDEO_LEN\" INTEGER, " +
                "\"DIGEST\" TEXT, " +
                "\"STATUS\" INTEGER, " +
                "\"LAST_MODIFY_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_videoinfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVideoInfo entity) {
        // Nullable fields are skipped when null. Clearing first makes sure those slots are NULL
        // rather than left over from the previous entity bound to a reused statement.
        stmt.clearBindings();
        Long videoId = entity.getVideoId();
        // An unsaved entity leaves slot 1 NULL, so the insert receives a new id from SQLite.
        if (videoId != null) {
            stmt.bindLong(1, videoId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(5, videoLocalPath);
        }
        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(6, videoPicUrl);
        }
        String videoPicLocalPath = entity.getVideoPicLocalPath();
        if (videoPicLocalPath != null) {
            stmt.bindString(7, videoPicLocalPath);
        }
        // Primitive values are always bound, so these columns get 0 rather than NULL for a fresh
        // entity.
        stmt.bindLong(8, entity.getVideoPicWidth());
        stmt.bindLong(9, entity.getVideoPicHeight());
        stmt.bindLong(10, entity.getVideoLen());
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(11, digest);
        }
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getLastModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVideoInfo entity) {
        // This SQLiteStatement overload has to match the DatabaseStatement one line for line.
        stmt.clearBindings();
        Long videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(1, videoId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(4, videoUrl);
        }
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(5, videoLocalPath);
        }
        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(6, videoPicUrl);
        }
        String videoPicLocalPath = entity.getVideoPicLocalPath();
        if (videoPicLocalPath != null) {
            stmt.bindString(7, videoPicLocalPath);
        }
        stmt.bindLong(8, entity.getVideoPicWidth());
        stmt.bindLong(9, entity.getVideoPicHeight());
        stmt.bindLong(10, entity.getVideoLen());
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(11, digest);
        }
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getLastModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0, so callers can tell that no id was stored.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageVideoInfo readEntity(Cursor cursor, int offset) {
        // A fresh instance is filled by the overload below, so there is only one column mapping to
        // maintain.
        MessageVideoInfo entity = new MessageVideoInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageVideoInfo entity, int offset) {
        // Each column is read at offset plus ordinal. With offset 0, VIDEO_ID is column 0 and
        // LAST_MODIFY_TIME is column 12; with offset 3 they shift to 3 and 15.
        entity.setVideoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoPicUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoPicLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // There is no isNull check for the primitive columns, because their setters take
        // primitives.
        entity.setVideoPicWidth(cursor.getLong(offset + 7));
        entity.setVideoPicHeight(cursor.getLong(offset + 8));
        entity.setVideoLen(cursor.getInt(offset + 9));
        entity.setDigest(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        entity.setLastModifyTime(cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageVideoInfo entity, long rowId) {
        // The id SQLite assigned becomes the entity's key; an insert returning rowId 7 sets
        // videoId to 7.
        entity.setVideoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageVideoInfo entity) {
        // The result is null for a null entity or one never inserted.
        return entity == null ? null : entity.getVideoId();
    }

    @Override
    public boolean hasKey(MessageVideoInfo entity) {
        // save uses this to decide between update and insert.
        return entity.getVideoId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This returns true because readEntity(cursor, entity, offset) can overwrite an existing
        // instance through its setters.
        return true;
    }
}
