/*
 * Maps TNPFeed objects to the feed SQLite table through greenDAO's AbstractDao. Unlike the
 * numeric-id tables, the key here is the text FEED_ID column, which the caller supplies, and
 * SQLite's row id is never written back. bindValues copies the fifteen fields into statement
 * parameters 1 to 15 for insert and update, and readEntity copies cursor columns offset+0 to
 * offset+14 back. Column order in createTable, Properties ordinals, bind indices and cursor
 * offsets must therefore stay in step.
 */
package com.syvero.db.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvero.db.dao.DaoSession;
import com.syvero.toon.router.provider.feed.TNPFeed;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table feed: the feeds (cards, staff and company cards, groups) the app has met, keyed by feed id;
 * kept by the feed store ({@link com.syvero.feed.provider.FeedProvider}).
 */
public class FeedDao extends AbstractDao<TNPFeed, String> {
    /**
     * Name used by the base class; it must equal the name quoted in createTable.
     */
    public static final String TABLENAME = "feed";

    /**
     * The columns of the table.
     */
    public static class Properties {
        /**
         * FeedId has ordinal 0 and is the primary key; because it is a String, this DAO is typed
         * on String keys.
         */
        public static final Property FeedId = new Property(0, String.class, "feedId", true, "FEED_ID");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property TitlePinYin = new Property(3, String.class, "titlePinYin", false, "TITLE_PIN_YIN");
        public static final Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public static final Property AvatarId = new Property(5, String.class, "avatarId", false, "AVATAR_ID");
        public static final Property Tag = new Property(6, String.class, "tag", false, "TAG");
        public static final Property Keyword = new Property(7, String.class, "keyword", false, "KEYWORD");
        public static final Property Sex = new Property(8, String.class, "sex", false, "SEX");
        public static final Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public static final Property SocialLevel = new Property(10, String.class, "socialLevel", false, "SOCIAL_LEVEL");
        public static final Property ServiceLevel = new Property(11, String.class, "serviceLevel", false, "SERVICE_LEVEL");
        public static final Property ConsumeLevel = new Property(12, String.class, "consumeLevel", false, "CONSUME_LEVEL");
        /**
         * ExchangeMode is the only numeric column; every other field is stored as TEXT.
         */
        public static final Property ExchangeMode = new Property(13, Integer.class, "exchangeMode", false, "EXCHANGE_MODE");
        public static final Property Reserved = new Property(14, String.class, "reserved", false, "RESERVED");
    }

    public FeedDao(DaoConfig config) {
        super(config);
    }

    public FeedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true leaves an existing table alone; false makes execSQL fail when the table
        // is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in Properties ordinal order. Adding one means appending it here, in
        // Properties, in both bindValues overloads and in readEntity, all at the same position.
        db.execSQL("CREATE TABLE " + constraint + "\"feed\" (" +
                "\"FEED_ID\" TEXT PRIMARY KEY NOT NULL, " +
                "\"USER_ID\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"TITLE_PIN_YIN\" TEXT, " +
                "\"SUBTITLE\" TEXT, " +
                "\"AVATAR_ID\" TEXT, " +
                "\"TAG\" TEXT, " +
                "\"KEYWORD\" TEXT, " +
                "\"SEX\" TEXT, " +
                "\"BIRTHDAY\" TEXT, " +
                "\"SOCIAL_LEVEL\" TEXT, " +
                "\"SERVICE_LEVEL\" TEXT, " +
                "\"CONSUME_LEVEL\" TEXT, " +
                "\"EXCHANGE_MODE\" INTEGER, " +
                "\"RESERVED\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TNPFeed entity) {
        // Clears bindings from the previous entity on the reused statement, so each null field
        // skipped below is written as NULL instead of an old value.
        stmt.clearBindings();
        String feedId = entity.getFeedId();
        // A null feedId is left unbound and reaches SQLite as NULL, which the NOT NULL primary key
        // column rejects, so the insert fails.
        if (feedId != null) {
            stmt.bindString(1, feedId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(4, titlePinYin);
        }
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(6, avatarId);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(8, keyword);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        String socialLevel = entity.getSocialLevel();
        if (socialLevel != null) {
            stmt.bindString(11, socialLevel);
        }
        String serviceLevel = entity.getServiceLevel();
        if (serviceLevel != null) {
            stmt.bindString(12, serviceLevel);
        }
        String consumeLevel = entity.getConsumeLevel();
        if (consumeLevel != null) {
            stmt.bindString(13, consumeLevel);
        }
        Integer exchangeMode = entity.getExchangeMode();
        if (exchangeMode != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(14, exchangeMode);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(15, reserved);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TNPFeed entity) {
        // Mirror of the DatabaseStatement overload for the raw Android statement; all fifteen
        // indices must match it.
        stmt.clearBindings();
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(1, feedId);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String titlePinYin = entity.getTitlePinYin();
        if (titlePinYin != null) {
            stmt.bindString(4, titlePinYin);
        }
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }
        String avatarId = entity.getAvatarId();
        if (avatarId != null) {
            stmt.bindString(6, avatarId);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(8, keyword);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
        String socialLevel = entity.getSocialLevel();
        if (socialLevel != null) {
            stmt.bindString(11, socialLevel);
        }
        String serviceLevel = entity.getServiceLevel();
        if (serviceLevel != null) {
            stmt.bindString(12, serviceLevel);
        }
        String consumeLevel = entity.getConsumeLevel();
        if (consumeLevel != null) {
            stmt.bindString(13, consumeLevel);
        }
        Integer exchangeMode = entity.getExchangeMode();
        if (exchangeMode != null) {
            stmt.bindLong(14, exchangeMode);
        }
        String reserved = entity.getReserved();
        if (reserved != null) {
            stmt.bindString(15, reserved);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key straight from column offset; a NULL column gives null.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public TNPFeed readEntity(Cursor cursor, int offset) {
        TNPFeed entity = new TNPFeed();
        // Builds an empty TNPFeed and fills it through the three-argument readEntity, so the
        // mapping is written once.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TNPFeed entity, int offset) {
        // Each column is tested for NULL first, so absent values stay null. With offset 0, title
        // comes from column 2, exchangeMode from column 13 and reserved from column 14; with
        // offset 15, feedId is column 15 and reserved column 29.
        entity.setFeedId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitlePinYin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setKeyword(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSocialLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setServiceLevel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setConsumeLevel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt is enough because the value was written from an Integer.
        entity.setExchangeMode(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setReserved(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final String updateKeyAfterInsert(TNPFeed entity, long rowId) {
        // Returns the entity's own feedId and ignores rowId, because the key is the text column
        // and not SQLite's internal row id; the entity is left unchanged.
        return entity.getFeedId();
    }

    @Override
    public String getKey(TNPFeed entity) {
        // A null entity gives a null key; otherwise the feedId is returned as it is, even when it
        // is null.
        return entity == null ? null : entity.getFeedId();
    }

    @Override
    public boolean hasKey(TNPFeed entity) {
        // True whenever feedId is set, whether or not a row with that id exists yet.
        return entity.getFeedId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this table may be updated through their feed id key.
        return true;
    }
}
