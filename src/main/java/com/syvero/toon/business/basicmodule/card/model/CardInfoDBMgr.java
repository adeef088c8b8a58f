/*
 * Keeps three tables in the database that ToonDB.getDatabase returns. db() creates them on first
 * use, and again whenever that database object changes, so callers need no setup call. Each card
 * row stores its parts as separate text columns, so parts can be updated one at a time. Scenes and
 * vCard fields are stored as JSON with an integer sort column that fixes the order they are read
 * in. getInstance lazily creates the one shared instance.
 */
package com.syvero.toon.business.basicmodule.card.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvero.db.dao.ToonDB;
import com.syvero.db.dao.entity.CardInfo;
import com.syvero.db.dao.entity.SceneInfo;
import com.syvero.toon.business.basicmodule.card.bean.net.TNPGetVCardInfo;
import com.syvero.toon.common.utils.JsonConversionUtil;
import com.syvero.toon.router.provider.card.TNPGetListSceneCardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The card module's local store in the user's database: the cache of my cards' details
 * ({@link CardInfo}: the card, its apps and links, recommends, trends status, level), the card
 * scenes and the vCard fields each scene asks for.
 */
public class CardInfoDBMgr {

    private static final String TABLE_INFO = "card_info";
    private static final String TABLE_SCENE = "card_scene";
    private static final String TABLE_VCARD = "card_vcard_config";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CardInfoDBMgr sInstance;

    /**
     * The database the tables were last created in; when ToonDB returns a different object, the
     * CREATE statements run again for that one.
     */
    private SQLiteDatabase mCreatedIn;

    private CardInfoDBMgr() {
    }

    public static CardInfoDBMgr getInstance() {
        // The unlocked check keeps later calls cheap; the check inside the lock stops two threads
        // that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (CardInfoDBMgr.class) {
                if (sInstance == null) {
                    sInstance = new CardInfoDBMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * synchronized, so the comparison and the update of mCreatedIn happen together and every
     * thread sees the same mCreatedIn.
     */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = ToonDB.getDatabase();
        if (db != mCreatedIn) {
            // IF NOT EXISTS makes a rerun harmless; feedId is the key, so there is one row per
            // card.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INFO + " (feedId TEXT PRIMARY KEY, cardResult TEXT,"
                    + " staffEntity TEXT, orgEntity TEXT, toonAppList TEXT, registeredApps TEXT, trendsStatus TEXT,"
                    + " cardLevel TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SCENE + " (sceneId TEXT PRIMARY KEY, sort INTEGER,"
                    + " scene TEXT)");
            // The key is the pair, so a field id may repeat across scenes but not within one
            // scene.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VCARD + " (sceneId TEXT, fieldId TEXT, sort INTEGER,"
                    + " field TEXT, PRIMARY KEY (sceneId, fieldId))");
            mCreatedIn = db;
        }
        return db;
    }

    /**
     * Updates the cached details of one of my cards; a null argument leaves that part as it was.
     *
     * @param cardResult     the card (TNPGetListSceneCardResult)
     * @param registeredApps the apps and links registered on the card
     * @param toonAppList    the card's toon apps and recommends
     * @param trendsStatus   the card's trends privacy switches
     * @param cardLevel      the card's completeness and level
     */
    public void insertOrUpdate(String feedId, Object cardResult, Object registeredApps, Object toonAppList,
                               Object trendsStatus, Object cardLevel) {
        // Passes null for the staff and org entities; put() skips nulls, so those columns keep
        // their cached values.
        insertOrUpdate(feedId, cardResult, registeredApps, toonAppList, trendsStatus, cardLevel, null, null);
    }

    public void insertOrUpdate(String feedId, Object cardResult, Object registeredApps, Object toonAppList,
                               Object trendsStatus, Object cardLevel, Object staffEntity, Object orgEntity) {
        // A null or empty feed id cannot key a row, so nothing is written.
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        ContentValues values = new ContentValues();
        put(values, "cardResult", cardResult);
        put(values, "registeredApps", registeredApps);
        put(values, "toonAppList", toonAppList);
        put(values, "trendsStatus", trendsStatus);
        put(values, "cardLevel", cardLevel);
        put(values, "staffEntity", staffEntity);
        put(values, "orgEntity", orgEntity);
        SQLiteDatabase db = db();
        // Updates first so that parts not given keep their values, and inserts only when no row
        // matched. SQLiteDatabase.update throws on empty values, so with no parts the update is
        // skipped and a bare feedId row is inserted, which CONFLICT_IGNORE drops if the row
        // exists. Example: only cardLevel for a cached card updates one column and returns 1; for
        // an unknown card the update returns 0, and a row with feedId and cardLevel is inserted.
        if (values.size() == 0 || db.update(TABLE_INFO, values, "feedId = ?", new String[]{feedId}) == 0) {
            values.put("feedId", feedId);
            db.insertWithOnConflict(TABLE_INFO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value != null) {
            // A String is stored as given and anything else as its JSON, so a caller may pass
            // either cached JSON text or the object itself.
            values.put(column, value instanceof String ? (String) value : JsonConversionUtil.toJson(value));
        }
    }

    /**
     * @return the cached details of one of my cards, or null
     */
    public CardInfo getMyCardInfoCache(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        // The column order here fixes the cursor indexes 0 to 7 read below.
        Cursor cursor = db().query(TABLE_INFO, new String[]{"feedId", "cardResult", "staffEntity", "orgEntity",
                "toonAppList", "registeredApps", "trendsStatus", "cardLevel"}, "feedId = ?", new String[]{feedId},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CardInfo info = new CardInfo();
            info.setFeedId(cursor.getString(0));
            info.setCardResult(cursor.getString(1));
            info.setStaffEntity(cursor.getString(2));
            info.setOrgEntity(cursor.getString(3));
            info.setToonAppList(cursor.getString(4));
            info.setRegisteredApps(cursor.getString(5));
            info.setTrendsStatus(cursor.getString(6));
            info.setCardLevel(cursor.getString(7));
            return info;
        } finally {
            // Closes the cursor on every path, including the early null return.
            cursor.close();
        }
    }

    /**
     * Replaces the whole cached row.
     */
    public void insertOrUpdate(CardInfo info) {
        if (info == null || TextUtils.isEmpty(info.getFeedId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("feedId", info.getFeedId());
        values.put("cardResult", info.getCardResult());
        values.put("staffEntity", info.getStaffEntity());
        values.put("orgEntity", info.getOrgEntity());
        values.put("toonAppList", info.getToonAppList());
        values.put("registeredApps", info.getRegisteredApps());
        values.put("trendsStatus", info.getTrendsStatus());
        values.put("cardLevel", info.getCardLevel());
        // CONFLICT_REPLACE rewrites the whole row, so a null getter clears that column, unlike the
        // partial update above.
        db().insertWithOnConflict(TABLE_INFO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the cached card, or null
     */
    public TNPGetListSceneCardResult getCardResult(String feedId) {
        CardInfo info = getMyCardInfoCache(feedId);
        // Gives null when no row exists or its card column is null; otherwise the JSON is turned
        // back into the card.
        return info == null || info.getCardResult() == null ? null
                : JsonConversionUtil.fromJson(info.getCardResult(), TNPGetListSceneCardResult.class);
    }

    public void deleteCardInfo(String feedId) {
        db().delete(TABLE_INFO, "feedId = ?", new String[]{feedId});
    }

    /**
     * Replaces the stored scenes by the list, in its order.
     */
    public void saveScenes(List<SceneInfo> scenes) {
        SQLiteDatabase db = db();
        // One transaction, so a failure before setTransactionSuccessful rolls the table back to
        // the old scenes.
        db.beginTransaction();
        try {
            db.delete(TABLE_SCENE, null, null);
            int sort = 0;
            for (SceneInfo scene : scenes) {
                // The table was just emptied, so each scene is inserted with its list index: [a,
                // b, c] gets 0, 1, 2. A scene id repeated in the list only updates the first row
                // and keeps that row's sort.
                saveScene(db, scene, sort++);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveScene(SceneInfo scene) {
        // A new scene gets Integer.MAX_VALUE and sorts after the stored ones; several new scenes
        // then tie, so their order among themselves is left to SQLite. A known scene is only
        // updated, so the -1 is never written and the scene keeps its place.
        SceneInfo old = getScene(scene.getSceneId());
        saveScene(db(), scene, old == null ? Integer.MAX_VALUE : -1);
    }

    private void saveScene(SQLiteDatabase db, SceneInfo scene, int sort) {
        if (scene == null || TextUtils.isEmpty(scene.getSceneId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("scene", JsonConversionUtil.toJson(scene));
        // The update rewrites only the JSON, so the sort column is written only when a row is
        // inserted.
        if (db.update(TABLE_SCENE, values, "sceneId = ?", new String[]{scene.getSceneId()}) == 0) {
            values.put("sceneId", scene.getSceneId());
            values.put("sort", sort);
            db.insert(TABLE_SCENE, null, values);
        }
    }

    /**
     * @return the stored scene, or null
     */
    public SceneInfo getScene(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        Cursor cursor = db().query(TABLE_SCENE, new String[]{"scene"}, "sceneId = ?", new String[]{sceneId},
                null, null, null);
        try {
            return cursor.moveToFirst() ? JsonConversionUtil.fromJson(cursor.getString(0), SceneInfo.class) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @param maxSize the most scenes wanted, 0 or less for all
     * @return the stored scenes in effect (status "1"), in the server's order
     */
    public List<SceneInfo> getScenes(int maxSize) {
        List<SceneInfo> scenes = new ArrayList<>();
        Cursor cursor = db().query(TABLE_SCENE, new String[]{"scene"}, null, null, null, null, "sort");
        try {
            // maxSize counts the scenes kept, not the rows read, because rows whose status is not
            // "1" are skipped. Example: maxSize 2 over rows with status 1, 0, 1, 1 returns the
            // first and the third.
            while (cursor.moveToNext() && (maxSize <= 0 || scenes.size() < maxSize)) {
                SceneInfo scene = JsonConversionUtil.fromJson(cursor.getString(0), SceneInfo.class);
                if (scene != null && TextUtils.equals(scene.getStatus(), "1")) {
                    scenes.add(scene);
                }
            }
        } finally {
            cursor.close();
        }
        return scenes;
    }

    /**
     * Replaces the vCard fields of the scenes named in the list.
     */
    public void saveVCardConfigs(List<TNPGetVCardInfo> fields) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            List<String> cleared = new ArrayList<>();
            int sort = 0;
            for (TNPGetVCardInfo field : fields) {
                // A null scene id is filed under the empty string, the same key getVCardConfigs
                // uses when it looks up null.
                String sceneId = field.getSceneId() == null ? "" : field.getSceneId();
                // Each scene's old fields are cleared once, at its first field in the list, so
                // scenes absent from the list keep theirs and later fields of the same scene are
                // not wiped. Example: fields of scenes A, A, B clear A, insert two, then clear B
                // and insert one.
                if (!cleared.contains(sceneId)) {
                    db.delete(TABLE_VCARD, "sceneId = ?", new String[]{sceneId});
                    cleared.add(sceneId);
                }
                ContentValues values = new ContentValues();
                values.put("sceneId", sceneId);
                values.put("fieldId", field.getFieldId());
                // The counter runs across the whole list, so each scene's fields keep their list
                // order even when scenes are mixed.
                values.put("sort", sort++);
                values.put("field", JsonConversionUtil.toJson(field));
                // A field id repeated within one scene keeps only its last entry.
                db.insertWithOnConflict(TABLE_VCARD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the vCard fields of the scene, in order
     */
    public List<TNPGetVCardInfo> getVCardConfigs(String sceneId) {
        List<TNPGetVCardInfo> fields = new ArrayList<>();
        Cursor cursor = db().query(TABLE_VCARD, new String[]{"field"}, "sceneId = ?",
                new String[]{sceneId == null ? "" : sceneId}, null, null, "sort");
        try {
            while (cursor.moveToNext()) {
                TNPGetVCardInfo field = JsonConversionUtil.fromJson(cursor.getString(0), TNPGetVCardInfo.class);
                if (field != null) {
                    fields.add(field);
                }
            }
        } finally {
            cursor.close();
        }
        return fields;
    }
}
