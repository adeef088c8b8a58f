/*
 * Maps RecentNotice objects to the rnotice SQLite table through greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads or queries. Every field is nullable, so each
 * bind is guarded by a null check and each read tests isNull first, letting a null survive a round
 * trip as NULL. Properties, the CREATE TABLE column list, the bind indexes and the cursor offsets
 * share one column order, and all four must change together. The key is the auto-incremented _id,
 * copied back to the entity after insert.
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
 * Table rnotice: the notice sessions of the conversation list, one row a session with its digest and unread count.
 */
public class RecentNoticeDao extends AbstractDao<RecentNotice, Long> {
    /**
     * The table name differs from the entity name, so raw SQL against this data must use
     * "rnotice".
     */
    public static final String TABLENAME = "rnotice";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * Ordinal N maps to bind index N + 1 and cursor column offset + N; DigestType, ordinal 17,
         * for example binds at index 18 and reads at offset + 17.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public static final Property SessionType = new Property(2, Integer.class, "sessionType", false, "SESSION_TYPE");
        public static final Property NoticeName = new Property(3, String.class, "noticeName", false, "NOTICE_NAME");
        public static final Property NoticeTime = new Property(4, Long.class, "noticeTime", false, "NOTICE_TIME");
        public static final Property UnReadCount = new Property(5, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public static final Property Digest = new Property(6, String.class, "digest", false, "DIGEST");
        public static final Property DigestUser = new Property(7, String.class, "digestUser", false, "DIGEST_USER");
        public static final Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public static final Property AvatarId = new Property(9, String.class, "avatarId", false, "AVATAR_ID");
        public static final Property FeedId = new Property(10, String.class, "feedId", false, "FEED_ID");
        public static final Property Session_status = new Property(11, Integer.class, "session_status", false, "SESSION_STATUS");
        public static final Property Operate_time = new Property(12, Long.class, "operate_time", false, "OPERATE_TIME");
        public static final Property MsgId = new Property(13, String.class, "msgId", false, "MSG_ID");
        public static final Property Reserved = new Property(14, String.class, "reserved", false, "RESERVED");
        public static final Property TitlePinYin = new Property(15, String.class, "titlePinYin", false, "TITLE_PIN_YIN");
        public static final Property Interrupt = new Property(16, Integer.class, "interrupt", false, "INTERRUPT");
        /**
         * DigestType has the last ordinal; a column added after it would take ordinal 18, bind
         * index 19 and cursor column offset + 18.
         */
        public static final Property DigestType = new Property(17, Integer.class, "digestType", false, "DIGEST_TYPE");
    }

    public RecentNoticeDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form also links the DAO to the DaoSession that created it.
     */
    public RecentNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing rnotice table is kept unchanged, so columns added to
        // the statement below do not reach a database created earlier.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no bound id gets a new
        // id from SQLite that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"rnotice\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "\"SESSION_ID\" TEXT, " +
                "\"SESSION_TYPE\" INTEGER, " +
                "\"NOTICE_NAME\" TEXT, " +
                "\"NOTICE_TIME\" INTEGER, " +
                "\"UN_READ_COUNT\" INTEGER, " +
                "\"DIGEST\" TEXT, " +
                "\"DIGEST_USER\" TEXT, " +
                "\"STATUS\" INTEGER, " +
                "\"AVATAR_ID\" TEXT, " +
                "\"FEED_ID\" TEXT, " +
                "\"SESSION_STATUS\" INTEGER, " +
                "\"OPERATE_TIME\" INTEGER, " +
                "\"MSG_ID\" TEXT, " +
                "\"RESERVED\" TEXT, " +
                "\"TITLE_PIN_YIN\" TEXT," +
                "\"INTERRUPT\" INTEGER," +
                "\"DIGEST_TYPE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored notice session; with ifExists false the
        // statement fails when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rnotice\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentNotice entity) {
        // greenDAO reuses the compiled statement, so every parameter is reset to NULL first;
        // without this a null field would keep the previous entity's bound value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, which makes SQLite assign a new _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        // Boxed numbers are unboxed only after the null check, so a null never throws here; it is
        // simply left bound as NULL.
        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(3, sessionType);
        }
        String noticeName = entity.getNoticeName();
        if (noticeName != null) {
            stmt.bindString(4, noticeName);
        }
        // A noticeTime of 0L is bound as 0, while null leaves the column NULL; readEntity keeps
        // that difference when reading back.
        Long noticeTime = entity.getNoticeTime();
        if (noticeTime != null) {
            stmt.bindLong(5, noticeTime);
        }
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(6, unReadCount);
        }
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(7, digest);
        }
        String digestUser = entity.getDigestUser();
        if (digestUser != null) {
            stmt.bindString(8, digestUser);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(10, avatarId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(11, feedId);
        }
        Integer session_status = entity.getSession_status();
        if (session_status != null) {
            stmt.bindLong(12, session_status);
        }
        Long operate_time = entity.getOperate_time();
        if (operate_time != null) {
            stmt.bindLong(13, operate_time);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(14, msgId);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(15, reserved);
        }
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(16, titlePinYin);
        }
        Integer interrupt = entity.getInterrupt();
        if (interrupt != null) {
            stmt.bindLong(17, interrupt);
        }
        // Bind index 18 is the DigestType ordinal 17 plus one, the last parameter of the
        // statement.
        Integer digestType = entity.getDigestType();
        if (digestType != null) {
            stmt.bindLong(18, digestType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentNotice entity) {
        // This SQLiteStatement overload binds the same fields at the same indexes as the
        // DatabaseStatement one, step for step, so both must be edited together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(2, sessionId);
        }
        Integer sessionType = entity.getSessionType();
        if (sessionType != null) {
            stmt.bindLong(3, sessionType);
        }
        String noticeName = entity.getNoticeName();
        if (noticeName != null) {
            stmt.bindString(4, noticeName);
        }
        Long noticeTime = entity.getNoticeTime();
        if (noticeTime != null) {
            stmt.bindLong(5, noticeTime);
        }
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(6, unReadCount);
        }
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(7, digest);
        }
        String digestUser = entity.getDigestUser();
        if (digestUser != null) {
            stmt.bindString(8, digestUser);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(10, avatarId);
        }
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(11, feedId);
        }
        Integer session_status = entity.getSession_status();
        if (session_status != null) {
            stmt.bindLong(12, session_status);
        }
        Long operate_time = entity.getOperate_time();
        if (operate_time != null) {
            stmt.bindLong(13, operate_time);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(14, msgId);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(15, reserved);
        }
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(16, titlePinYin);
        }
        Integer interrupt = entity.getInterrupt();
        if (interrupt != null) {
            stmt.bindLong(17, interrupt);
        }
        Integer digestType = entity.getDigestType();
        if (digestType != null) {
            stmt.bindLong(18, digestType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecentNotice readEntity(Cursor cursor, int offset) {
        // A fresh instance is created here and filled by the three-argument readEntity, which also
        // serves to refill existing instances.
        RecentNotice entity = new RecentNotice();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecentNotice entity, int offset) {
        // Each read tests isNull first because getInt and getLong return primitives and cannot
        // return null; this keeps unset fields null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL SESSION_TYPE yields a null sessionType, while a stored 3 yields Integer 3.
        entity.setSessionType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoticeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNoticeTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUnReadCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDigest(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDigestUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAvatarId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFeedId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSession_status(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setOperate_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setMsgId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserved(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTitlePinYin(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInterrupt(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // offset + 17 is the last column this DAO reads, matching the DigestType ordinal.
        entity.setDigestType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecentNotice entity, long rowId) {
        // rowId is the _id SQLite assigned; copying it back lets later update and delete calls
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentNotice entity) {
        // A null entity gives a null key; hasKey below has no such check and throws
        // NullPointerException for null.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(RecentNotice entity) {
        // Only the presence of an id is tested; nothing checks that a row with that id still
        // exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to refill an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
}
