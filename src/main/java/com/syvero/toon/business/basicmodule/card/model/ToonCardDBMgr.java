/*
 * Keeps my cards in a table in ToonDB's current database, creating the table the first time each
 * database object is used. Callers go through the single instance: save and insertToonCard write
 * rows, getMyCards and the column getters read them, and deleteCardsNotIn prunes one type against
 * a list from the server. Rows are keyed by feed id, and only rows with useStatus "1" are listed
 * as my cards. The acceptMsg flag is kept apart from the card data, so saving a card never resets
 * it.
 */
package com.syvero.toon.business.basicmodule.card.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvero.db.dao.ToonDB;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.card.TNPCardFeed;
import com.syvero.toon.router.provider.company.OrgCardEntity;
import com.syvero.toon.router.provider.company.StaffCardEntity;
import com.syvero.toon.router.provider.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own cards (personal "0", staff "1", company "2") in the user's database:
 * one row a card with its type, use status and whether it accepts messages, plus the card's
 * feed as JSON.
 */
public class ToonCardDBMgr {

    public static final String TYPE_PERSON = "0";
    public static final String TYPE_STAFF = "1";
    public static final String TYPE_ORG = "2";

    private static final String TABLE = "my_card";

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile ToonCardDBMgr sInstance;

    /**
     * The database the table was last created in; db() compares it by identity.
     */
    private SQLiteDatabase mCreatedIn;

    private ToonCardDBMgr() {
    }

    public static ToonCardDBMgr getInstance() {
        if (sInstance == null) {
            synchronized (ToonCardDBMgr.class) {
                if (sInstance == null) {
                    sInstance = new ToonCardDBMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized so two threads cannot race on creating the table. Because the check is by
     * identity, a new database object from ToonDB gets the table created before its first use.
     */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = ToonDB.getDatabase();
        if (db != mCreatedIn) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (feedId TEXT PRIMARY KEY, userId TEXT,"
                    + " type TEXT, useStatus TEXT, acceptMsg INTEGER DEFAULT 1, sort INTEGER, feed TEXT)");
            mCreatedIn = db;
        }
        return db;
    }

    /**
     * Saves one of my cards, whichever of the arguments is given: a staff card, a company card
     * or a personal card.
     */
    public void insertToonCard(StaffCardEntity staffCard, OrgCardEntity orgCard, String userId, TNPCardFeed cardFeed) {
        // Each non-null argument is saved as its own row, so one call can save up to three cards.
        // A personal card with no type is saved as "0".
        if (cardFeed != null) {
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(cardFeed.getFeedId());
            feed.setUserId(cardFeed.getUserId());
            feed.setTitle(cardFeed.getTitle());
            feed.setSubtitle(cardFeed.getSubtitle());
            feed.setAvatarId(cardFeed.getAvatarId());
            feed.setSex(cardFeed.getSex());
            save(feed, TextUtils.isEmpty(cardFeed.getType()) ? TYPE_PERSON : cardFeed.getType(), cardFeed.getUseStatus());
        }
        if (staffCard != null) {
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(staffCard.getFeedId());
            feed.setUserId(userId);
            feed.setTitle(staffCard.getName());
            feed.setAvatarId(staffCard.getAvatar());
            // The use status is converted to text, or left null, which save stores as "1".
            save(feed, TYPE_STAFF, staffCard.getUseStatus() == null ? null : String.valueOf(staffCard.getUseStatus()));
        }
        if (orgCard != null) {
            TNPFeed feed = new TNPFeed();
            feed.setFeedId(orgCard.getFeedId());
            feed.setUserId(userId);
            feed.setTitle(orgCard.getDisplayName());
            feed.setAvatarId(orgCard.getLogo());
            save(feed, TYPE_ORG, orgCard.getUseStatus() == null ? null : String.valueOf(orgCard.getUseStatus()));
        }
    }

    /**
     * Saves a card of the given type; a card already there keeps its accept-message flag.
     */
    public void save(TNPFeed feed, String type, String useStatus) {
        if (feed == null || TextUtils.isEmpty(feed.getFeedId())) {
            return;
        }
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("userId", feed.getUserId());
        values.put("type", type);
        // A null or empty use status counts as in use ("1").
        values.put("useStatus", TextUtils.isEmpty(useStatus) ? "1" : useStatus);
        values.put("feed", JsonConversionUtil.toJson(feed));
        // Updating first means an existing row keeps its sort time and acceptMsg. A row is
        // inserted only when no row has this feed id, and its sort is set to the current time,
        // which gives getMyCards its oldest-first order.
        if (db.update(TABLE, values, "feedId = ?", new String[]{feed.getFeedId()}) == 0) {
            values.put("feedId", feed.getFeedId());
            values.put("sort", System.currentTimeMillis());
            db.insert(TABLE, null, values);
        }
    }

    /**
     * @param types the card types wanted, none for all
     * @return my cards in use of those types, oldest first
     */
    public List<TNPFeed> getMyCards(String... types) {
        List<TNPFeed> cards = new ArrayList<>();
        // For example, getMyCards("1", "2") gives the clause useStatus = '1' AND type IN (?,?)
        // with the types as arguments. With no types, only the status filter applies.
        StringBuilder where = new StringBuilder("useStatus = '1'");
        if (types != null && types.length > 0) {
            where.append(" AND type IN (");
            for (int i = 0; i < types.length; i++) {
                where.append(i == 0 ? "?" : ",?");
            }
            where.append(")");
        }
        Cursor cursor = db().query(TABLE, new String[]{"feed"}, where.toString(),
                types != null && types.length > 0 ? types : null, null, null, "sort");
        try {
            while (cursor.moveToNext()) {
                // Rows for which fromJson gives null are skipped.
                TNPFeed feed = JsonConversionUtil.fromJson(cursor.getString(0), TNPFeed.class);
                if (feed != null) {
                    cards.add(feed);
                }
            }
        } finally {
            cursor.close();
        }
        return cards;
    }

    /**
     * @return the card's type, or null when it is not one of mine
     */
    public String getCardType(String feedId) {
        return getColumn(feedId, "type");
    }

    /**
     * @return the card's use status ("1" in use), or null when it is not one of mine
     */
    public String getUseStatus(String feedId) {
        return getColumn(feedId, "useStatus");
    }

    private String getColumn(String feedId, String column) {
        // An empty feed id returns null without a query, so the getters treat it like a card that
        // is not mine.
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        Cursor cursor = db().query(TABLE, new String[]{column}, "feedId = ?", new String[]{feedId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return whether the card takes messages (1) rather than muting them (0); true for an
     * unknown card
     */
    public boolean isAcceptMsg(String feedId) {
        String accept = getColumn(feedId, "acceptMsg");
        // Only the text "0" mutes the card. No row, an empty id, or any other value counts as
        // accepting messages.
        return accept == null || !TextUtils.equals(accept, "0");
    }

    public void updateAcceptMsg(String feedId, int status) {
        ContentValues values = new ContentValues();
        values.put("acceptMsg", status);
        // This changes nothing when the card has no row, so the flag cannot be set before the card
        // is saved.
        db().update(TABLE, values, "feedId = ?", new String[]{feedId});
    }

    public void deleteCard(String feedId) {
        db().delete(TABLE, "feedId = ?", new String[]{feedId});
    }

    /**
     * Drops my cards of a type that the server no longer lists.
     */
    public void deleteCardsNotIn(String type, List<String> keepFeedIds) {
        // Only in-use cards of the type are checked, so rows with another use status stay. A null
        // keep list deletes every in-use card of the type.
        for (TNPFeed feed : getMyCards(type)) {
            if (keepFeedIds == null || !keepFeedIds.contains(feed.getFeedId())) {
                deleteCard(feed.getFeedId());
            }
        }
    }
}
