/*
 * Maps MessageImgInfo objects to rows of the message_imginfo SQLite table through greenDAO's
 * AbstractDao, with IMG_ID as the Long key. createTable and dropTable manage the schema, and
 * Properties names each column for queries. On insert or update, AbstractDao hands a statement to
 * bindValues. On load it calls readKey and readEntity with a cursor and a column offset. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity. Column order is a
 * shared contract: Properties ordinals, the CREATE statement, the bind indices and the readEntity
 * offsets must all list the nineteen columns in the same sequence.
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
 * Table message_imginfo: pictures of picture, location and gif messages.
 */
public class MessageImgInfoDao extends AbstractDao<MessageImgInfo, Long> {
    /**
     * The same table name is also written out literally in the SQL of createTable and dropTable,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "message_imginfo";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position after the cursor offset in readEntity, and one
         * less than its bind index; for example, ordinal 17 (Digest) binds at index 18. The true
         * flag marks ImgId as the primary key.
         */
        public static final Property ImgId = new Property(0, Long.class, "imgId", true, "IMG_ID");
        public static final Property BelongTo = new Property(1, String.class, "belongTo", false, "BELONG_TO");
        public static final Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public static final Property ImagePath = new Property(3, String.class, "imagePath", false, "IMAGE_PATH");
        public static final Property ImagePathUrl = new Property(4, String.class, "imagePathUrl", false, "IMAGE_PATH_URL");
        public static final Property BigImagePath = new Property(5, String.class, "bigImagePath", false, "BIG_IMAGE_PATH");
        public static final Property BigImageUrl = new Property(6, String.class, "bigImageUrl", false, "BIG_IMAGE_URL");
        public static final Property ThumbImagePath = new Property(7, String.class, "thumbImagePath", false, "THUMB_IMAGE_PATH");
        public static final Property ThumbImageUrl = new Property(8, String.class, "thumbImageUrl", false, "THUMB_IMAGE_URL");
        /**
         * Image size and state columns use the primitive int, so the entity can never hold null
         * for them; they are always bound and read back as numbers.
         */
        public static final Property ImageWidth = new Property(9, int.class, "imageWidth", false, "IMAGE_WIDTH");
        public static final Property ImageHeigh = new Property(10, int.class, "imageHeigh", false, "IMAGE_HEIGH");
        public static final Property ImageSize = new Property(11, int.class, "imageSize", false, "IMAGE_SIZE");
        public static final Property IsOriginal = new Property(12, String.class, "isOriginal", false, "IS_ORIGINAL");
        public static final Property PicFormat = new Property(13, int.class, "picFormat", false, "PIC_FORMAT");
        public static final Property Progress = new Property(14, int.class, "progress", false, "PROGRESS");
        public static final Property Status = new Property(15, int.class, "status", false, "STATUS");
        public static final Property Reserved = new Property(16, String.class, "reserved", false, "RESERVED");
        public static final Property Digest = new Property(17, String.class, "digest", false, "DIGEST");
        /**
         * This is the only long-typed value column here; it is bound as a 64-bit value and read
         * back with getLong, not getInt.
         */
        public static final Property LastModifyTime = new Property(18, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }

    public MessageImgInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor passes the session on to AbstractDao.
     */
    public MessageImgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so a
        // repeat call does nothing; with false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite pick the id when a NULL key is inserted,
        // and it never reuses ids of deleted rows. The columns follow the same order as the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"message_imginfo\" (" +
                "\"IMG_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"BELONG_TO\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"IMAGE_PATH\" TEXT, " +
                "\"IMAGE_PATH_URL\" TEXT, " +
                "\"BIG_IMAGE_PATH\" TEXT, " +
                "\"BIG_IMAGE_URL\" TEXT, " +
                "\"THUMB_IMAGE_PATH\" TEXT, " +
                "\"THUMB_IMAGE_URL\" TEXT, " +
                "\"IMAGE_WIDTH\" INTEGER, " +
                "\"IMAGE_HEIGH\" INTEGER, " +
                "\"IMAGE_SIZE\" INTEGER, " +
                "\"IS_ORIGINAL\" TEXT, " +
                "\"PIC_FORMAT\" INTEGER, " +
                "\"PROGRESS\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"RESERVED\" TEXT, " +
                "\"DIGEST\" TEXT, " +
                "\"LAST_MODIFY_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, SQLite raises an error if the table is absent; true makes
        // the drop a no-op in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_imginfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageImgInfo entity) {
        // Clearing first matters because null fields are skipped, not bound. A reused statement
        // would otherwise keep the previous entity's value in those slots and write it into this
        // row.
        stmt.clearBindings();
        Long imgId = entity.getImgId();
        // A null key leaves slot 1 as NULL, which makes SQLite assign a fresh row id on insert.
        if (imgId != null) {
            stmt.bindLong(1, imgId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        String imagePathUrl = entity.getImagePathUrl();
        if (imagePathUrl != null) {
            stmt.bindString(5, imagePathUrl);
        }
        String bigImagePath = entity.getBigImagePath();
        if (bigImagePath != null) {
            stmt.bindString(6, bigImagePath);
        }
        String bigImageUrl = entity.getBigImageUrl();
        if (bigImageUrl != null) {
            stmt.bindString(7, bigImageUrl);
        }
        String thumbImagePath = entity.getThumbImagePath();
        if (thumbImagePath != null) {
            stmt.bindString(8, thumbImagePath);
        }
        String thumbImageUrl = entity.getThumbImageUrl();
        if (thumbImageUrl != null) {
            stmt.bindString(9, thumbImageUrl);
        }
        // The int fields widen to long for bindLong. They are written even when zero, so this path
        // never stores NULL in these columns.
        stmt.bindLong(10, entity.getImageWidth());
        stmt.bindLong(11, entity.getImageHeigh());
        stmt.bindLong(12, entity.getImageSize());
        String isOriginal = entity.getIsOriginal();
        if (isOriginal != null) {
            stmt.bindString(13, isOriginal);
        }
        stmt.bindLong(14, entity.getPicFormat());
        stmt.bindLong(15, entity.getProgress());
        stmt.bindLong(16, entity.getStatus());
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(17, reserved);
        }
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(18, digest);
        }
        // Index 19 is the last slot, which matches the nineteen columns of the CREATE statement.
        stmt.bindLong(19, entity.getLastModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageImgInfo entity) {
        // This overload for Android's SQLiteStatement must stay identical to the DatabaseStatement
        // one above; AbstractDao may use either, and a difference would store rows differently
        // depending on the path.
        stmt.clearBindings();
        Long imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindLong(1, imgId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(4, imagePath);
        }
        String imagePathUrl = entity.getImagePathUrl();
        if (imagePathUrl != null) {
            stmt.bindString(5, imagePathUrl);
        }
        String bigImagePath = entity.getBigImagePath();
        if (bigImagePath != null) {
            stmt.bindString(6, bigImagePath);
        }
        String bigImageUrl = entity.getBigImageUrl();
        if (bigImageUrl != null) {
            stmt.bindString(7, bigImageUrl);
        }
        String thumbImagePath = entity.getThumbImagePath();
        if (thumbImagePath != null) {
            stmt.bindString(8, thumbImagePath);
        }
        String thumbImageUrl = entity.getThumbImageUrl();
        if (thumbImageUrl != null) {
            stmt.bindString(9, thumbImageUrl);
        }
        stmt.bindLong(10, entity.getImageWidth());
        stmt.bindLong(11, entity.getImageHeigh());
        stmt.bindLong(12, entity.getImageSize());
        String isOriginal = entity.getIsOriginal();
        if (isOriginal != null) {
            stmt.bindString(13, isOriginal);
        }
        stmt.bindLong(14, entity.getPicFormat());
        stmt.bindLong(15, entity.getProgress());
        stmt.bindLong(16, entity.getStatus());
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(17, reserved);
        }
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(18, digest);
        }
        stmt.bindLong(19, entity.getLastModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after the offset; a NULL id comes back as null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageImgInfo readEntity(Cursor cursor, int offset) {
        // This creates an empty entity and fills it through the three-argument overload, so both
        // load paths share one column mapping.
        MessageImgInfo entity = new MessageImgInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageImgInfo entity, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, IMG_ID is column 0 and
        // LAST_MODIFY_TIME is column 18; with offset 5, as in a query that selects other columns
        // first, they are columns 5 and 23.
        entity.setImgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImagePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagePathUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBigImagePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBigImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbImagePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Primitive columns are read directly with no isNull check, because their setters cannot
        // take null.
        entity.setImageWidth(cursor.getInt(offset + 9));
        entity.setImageHeigh(cursor.getInt(offset + 10));
        entity.setImageSize(cursor.getInt(offset + 11));
        entity.setIsOriginal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPicFormat(cursor.getInt(offset + 13));
        entity.setProgress(cursor.getInt(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setReserved(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDigest(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastModifyTime(cursor.getLong(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageImgInfo entity, long rowId) {
        // The entity receives the id SQLite just allocated. For example, an insert returning rowId
        // 42 sets imgId to 42, so later getKey and hasKey calls see a saved entity.
        entity.setImgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageImgInfo entity) {
        // This returns null both for a null entity and for one not yet inserted, since imgId stays
        // null until updateKeyAfterInsert sets it.
        return entity == null ? null : entity.getImgId();
    }

    @Override
    public boolean hasKey(MessageImgInfo entity) {
        // greenDAO's save relies on this to choose between update (key present) and insert (key
        // null).
        return entity.getImgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This returns true because every field has a setter, and readEntity(cursor, entity,
        // offset) overwrites an existing instance in place.
        return true;
    }
}
