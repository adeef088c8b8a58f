/*
 * Maps MessageVoiceInfo objects to the message_voiceinfo SQLite table through greenDAO's
 * AbstractDao, keyed by the Long VOICE_ID. bindValues fills insert and update statements, readKey
 * and readEntity rebuild objects from a cursor at a given offset, and updateKeyAfterInsert puts
 * the new row id on the entity after an insert. Properties, the CREATE statement, bind indices and
 * read offsets all list the eight columns in one fixed order, which must stay in step.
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
 * Table message_voiceinfo: voices of voice messages.
 */
public class MessageVoiceInfoDao extends AbstractDao<MessageVoiceInfo, Long> {
    /**
     * The createTable and dropTable SQL spell out this name again.
     */
    public static final String TABLENAME = "message_voiceinfo";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Each ordinal is the read position after the offset and one less than the bind index; for
         * example, LastModifyTime has ordinal 7 and binds at 8.
         */
        public static final Property VoiceId = new Property(0, Long.class, "voiceId", true, "VOICE_ID");
        public static final Property BelongTo = new Property(1, String.class, "belongTo", false, "BELONG_TO");
        public static final Property FeedId = new Property(2, String.class, "feedId", false, "FEED_ID");
        public static final Property VoiceUrl = new Property(3, String.class, "voiceUrl", false, "VOICE_URL");
        public static final Property VoiceLocalPath = new Property(4, String.class, "voiceLocalPath", false, "VOICE_LOCAL_PATH");
        public static final Property VoiceLen = new Property(5, int.class, "voiceLen", false, "VOICE_LEN");
        public static final Property Status = new Property(6, int.class, "status", false, "STATUS");
        public static final Property LastModifyTime = new Property(7, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }

    public MessageVoiceInfoDao(DaoConfig config) {
        super(config);
    }

    public MessageVoiceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes a repeated call a no-op instead of a "table already exists" failure.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A NULL VOICE_ID on insert lets SQLite assign the next id, and AUTOINCREMENT keeps ids of
        // deleted rows from coming back.
        db.execSQL("CREATE TABLE " + constraint + "\"message_voiceinfo\" (" +
                "\"VOICE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"BELONG_TO\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"VOICE_URL\" TEXT, " +
                "\"VOICE_LOCAL_PATH\" TEXT, " +
                "\"VOICE_LEN\" INTEGER, " +
                "\"STATUS\" INTEGER, " +
                "\"LAST_MODIFY_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message_voiceinfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVoiceInfo entity) {
        // Clearing is needed because null strings are skipped, and a reused statement would
        // otherwise carry the last entity's values into those slots.
        stmt.clearBindings();
        Long voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindLong(1, voiceId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(4, voiceUrl);
        }
        String voiceLocalPath = entity.getVoiceLocalPath();
        if (voiceLocalPath != null) {
            stmt.bindString(5, voiceLocalPath);
        }
        // The int and long fields are always bound, so a new entity stores 0 in these columns.
        stmt.bindLong(6, entity.getVoiceLen());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getLastModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVoiceInfo entity) {
        // This overload must mirror the DatabaseStatement version exactly.
        stmt.clearBindings();
        Long voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindLong(1, voiceId);
        }
        String belongTo = entity.getBelongTo();
        if (belongTo != null) {
            stmt.bindString(2, belongTo);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(3, feedId);
        }
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(4, voiceUrl);
        }
        String voiceLocalPath = entity.getVoiceLocalPath();
        if (voiceLocalPath != null) {
            stmt.bindString(5, voiceLocalPath);
        }
        stmt.bindLong(6, entity.getVoiceLen());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getLastModifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageVoiceInfo readEntity(Cursor cursor, int offset) {
        // The object is filled through the overload below so that both load paths share the column
        // mapping.
        MessageVoiceInfo entity = new MessageVoiceInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageVoiceInfo entity, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, VOICE_ID is column 0 and
        // LAST_MODIFY_TIME is column 7; with offset 2 they are 2 and 9.
        entity.setVoiceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBelongTo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVoiceUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVoiceLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Primitive columns are read without a null check, since the setters take primitives.
        entity.setVoiceLen(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setLastModifyTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageVoiceInfo entity, long rowId) {
        // For example, an insert returning rowId 15 sets voiceId to 15, so hasKey then reports the
        // entity as saved.
        entity.setVoiceId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageVoiceInfo entity) {
        // The result is null for a null entity and for one not yet inserted.
        return entity == null ? null : entity.getVoiceId();
    }

    @Override
    public boolean hasKey(MessageVoiceInfo entity) {
        // save relies on this: a null voiceId means insert, a set one means update.
        return entity.getVoiceId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // This returns true because the three-argument readEntity overwrites an existing instance
        // through its setters.
        return true;
    }
}
