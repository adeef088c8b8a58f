/*
 * Keeps the customer and partner trees in three tables of the user's encrypted database, with each
 * row tagged by its kind so that one instance touches only its own rows. The network models and
 * business utils fill it: saveGroups replaces the companies and groups, and saveItems replaces the
 * entries, each in one transaction. getNodeList rebuilds a tree from those tables through the
 * caller's NodeMaker, so the same code makes both customer and partner nodes. The two saves are
 * independent, so entries may name companies or groups that are not stored yet; getNodeList places
 * these anyway.
 */
package com.syvero.companycontact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvero.contact.model.ContactFriendDBModel;
import com.syvero.contact.model.ContactNetworkModel;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * The company contact trees of one kind ({@link #CUSTOMER}, {@link #COOPERATIVE}) in the user's
 * database, as loaded from the contact service: the companies of my staff cards
 * (company_contact_company), their groups (company_contact_group) and their entries
 * (company_contact_item, each kept as the service gave it, in JSON).
 */
public class CompanyContactTree {

    public static final String CUSTOMER = "customer";

    public static final String COOPERATIVE = "cooperative";

    static final String COMPANY_TABLE = "company_contact_company";

    static final String GROUP_TABLE = "company_contact_group";

    static final String ITEM_TABLE = "company_contact_item";

    /**
     * Makes the tree's nodes: level 1 a company (feedId my staff card), 2 a group (feedId its
     * id), 3 an entry (json: the entry, else null).
     */
    public interface NodeMaker<N> {
        /**
         * Called with level 1 for a company, 2 for a group and 3 for an entry; only level 3
         * receives JSON, and then name and feedId are null.
         */
        N make(int level, String name, String feedId, String json);

        void add(N parent, N child);
    }

    /**
     * Every query filters on this kind and every insert writes it, which keeps customer and
     * partner rows apart in the shared tables.
     */
    private final String mKind;

    public CompanyContactTree(String kind) {
        mKind = kind;
    }

    private static SQLiteDatabase db() {
        // The CREATE TABLE IF NOT EXISTS statements run on every call, so any method can be the
        // first to touch the tables. Entries have no key, so duplicates are kept, and rowid gives
        // the order in which they were saved.
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COMPANY_TABLE + " (kind TEXT NOT NULL, myFeedId TEXT NOT NULL,"
                + " comId TEXT, comName TEXT, PRIMARY KEY (kind, myFeedId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GROUP_TABLE + " (kind TEXT NOT NULL, myFeedId TEXT NOT NULL,"
                + " groupId TEXT NOT NULL, groupName TEXT, orderValue INTEGER, PRIMARY KEY (kind, myFeedId, groupId))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ITEM_TABLE + " (kind TEXT NOT NULL, myFeedId TEXT NOT NULL,"
                + " groupId TEXT, item TEXT)");
        return db;
    }

    /**
     * The data of the contact service's answer at the path (contact domain), as JSON.
     */
    public static Observable<String> post(String path) {
        // Posts an empty JSON object to the contact domain. A missing meta or a nonzero code is
        // thrown inside map, which ends the stream with an RxError carrying that code, or -1 when
        // there is no meta. Otherwise the answer's data is passed on as a string.
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(ContactNetworkModel.DOMAIN, path, new Object())
                .map(new Func1<Pair<MetaBean, Object>, String>() {
                    @Override
                    public String call(Pair<MetaBean, Object> pair) {
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        return String.valueOf(pair.second);
                    }
                });
    }

    /**
     * A missing key or a JSON null reads as an empty string, so the stored columns and the status
     * and orderValue checks never get null from here.
     */
    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Replaces the entries with the service's list (each with its myFeedId and groupId).
     */
    public void saveItems(String json) {
        // The whole answer must be a JSON array. It is parsed before the transaction starts, so an
        // answer that does not parse leaves the stored entries untouched.
        JsonArray list = new JsonParser().parse(json).getAsJsonArray();
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Every entry of this kind is deleted first, and then each element is stored whole as
            // its JSON text, with myFeedId and groupId copied out for queries. If any step throws,
            // the transaction is never marked successful and the old entries return.
            ContactFriendDBModel.delete(db, ITEM_TABLE, "kind = ?", new String[]{mKind});
            for (JsonElement element : list) {
                JsonObject item = element.getAsJsonObject();
                ContentValues values = new ContentValues();
                values.put("kind", mKind);
                values.put("myFeedId", text(item, "myFeedId"));
                values.put("groupId", text(item, "groupId"));
                values.put("item", item.toString());
                ContactFriendDBModel.insert(db, "INSERT", ITEM_TABLE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces the companies and their groups with the service's list (feedId my staff card,
     * comId, comName, list of groups); a group whose status is not "1" is dropped.
     */
    public void saveGroups(String json) {
        JsonArray list = new JsonParser().parse(json).getAsJsonArray();
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            ContactFriendDBModel.delete(db, COMPANY_TABLE, "kind = ?", new String[]{mKind});
            ContactFriendDBModel.delete(db, GROUP_TABLE, "kind = ?", new String[]{mKind});
            for (JsonElement element : list) {
                JsonObject company = element.getAsJsonObject();
                ContentValues values = new ContentValues();
                values.put("kind", mKind);
                values.put("myFeedId", text(company, "feedId"));
                values.put("comId", text(company, "comId"));
                values.put("comName", text(company, "comName"));
                ContactFriendDBModel.insert(db, "INSERT OR REPLACE", COMPANY_TABLE, values);
                JsonElement groups = company.get("list");
                // A company with no list array keeps its company row but gets no groups.
                if (groups == null || !groups.isJsonArray()) {
                    continue;
                }
                for (JsonElement groupElement : groups.getAsJsonArray()) {
                    JsonObject group = groupElement.getAsJsonObject();
                    // Only groups whose status reads "1" are stored; a group with no status reads
                    // as empty and is dropped.
                    if (!"1".equals(text(group, "status"))) {
                        continue;
                    }
                    ContentValues row = new ContentValues();
                    row.put("kind", mKind);
                    row.put("myFeedId", text(company, "feedId"));
                    row.put("groupId", text(group, "groupId"));
                    row.put("groupName", text(group, "groupName"));
                    // A missing or null orderValue is stored as 0. Any other value is read as an
                    // int, and a value that is not a number throws, which rolls back the whole
                    // save, companies included.
                    row.put("orderValue", TextUtils.isEmpty(text(group, "orderValue")) ? 0 : group.get("orderValue").getAsInt());
                    ContactFriendDBModel.insert(db, "INSERT OR REPLACE", GROUP_TABLE, row);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every column is read as a string, in column order; the cursor is closed even if reading
     * fails.
     */
    private List<String[]> rows(String sql, String... args) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getString(i);
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The entries (JSON) of my staff card, all of mine for an empty one.
     */
    public List<String> getItems(String myFeedId) {
        List<String> items = new ArrayList<>();
        // A null or empty myFeedId returns every entry of this kind in the order they were saved.
        List<String[]> rows = TextUtils.isEmpty(myFeedId)
                ? rows("SELECT item FROM " + ITEM_TABLE + " WHERE kind = ? ORDER BY rowid", mKind)
                : rows("SELECT item FROM " + ITEM_TABLE + " WHERE kind = ? AND myFeedId = ? ORDER BY rowid", mKind, myFeedId);
        for (String[] row : rows) {
            items.add(row[0]);
        }
        return items;
    }

    /**
     * The tree: each company (by name) with its groups (by order) holding their entries, then
     * the entries in no group; a staff card with entries whose company is not known yet stands
     * under its own id.
     */
    public <N> List<N> getNodeList(NodeMaker<N> maker) {
        // Companies come first, sorted by name, and LinkedHashMap keeps that order. Staff cards
        // that have entries but no company row are appended, using their id as the name. Example:
        // company rows A "Beta" and B "Alpha", plus entries for A, B and C, give the order B
        // (Alpha), A (Beta), C (C).
        Map<String, String> companies = new LinkedHashMap<>();
        for (String[] row : rows("SELECT myFeedId, comName FROM " + COMPANY_TABLE + " WHERE kind = ? ORDER BY comName", mKind)) {
            companies.put(row[0], row[1]);
        }
        for (String[] row : rows("SELECT DISTINCT myFeedId FROM " + ITEM_TABLE + " WHERE kind = ?", mKind)) {
            if (!companies.containsKey(row[0])) {
                companies.put(row[0], row[0]);
            }
        }
        List<N> list = new ArrayList<>();
        for (Map.Entry<String, String> company : companies.entrySet()) {
            N companyNode = maker.make(1, company.getValue(), company.getKey(), null);
            // Groups are added in orderValue order, each filled with its entries in rowid order,
            // and groups with no entries are still added. The ids collected here decide which
            // entries still need a place below.
            List<String> placed = new ArrayList<>();
            for (String[] group : rows("SELECT groupId, groupName FROM " + GROUP_TABLE
                    + " WHERE kind = ? AND myFeedId = ? ORDER BY orderValue", mKind, company.getKey())) {
                N groupNode = maker.make(2, group[1], group[0], null);
                for (String[] item : rows("SELECT item FROM " + ITEM_TABLE + " WHERE kind = ? AND myFeedId = ?"
                        + " AND groupId = ? ORDER BY rowid", mKind, company.getKey(), group[0])) {
                    maker.add(groupNode, maker.make(3, null, null, item[0]));
                }
                placed.add(group[0]);
                maker.add(companyNode, groupNode);
            }
            // Entries whose groupId is null, or names no stored group of this company, hang
            // directly under the company after its groups. An entry saved without groupId gets an
            // empty one. Example: groups g2 (order 1) and g1 (order 2), with entry i1 in g1, i2 in
            // g9 and i3 in none, give g2 (empty), g1 holding i1, then i2 and i3.
            for (String[] item : rows("SELECT groupId, item FROM " + ITEM_TABLE + " WHERE kind = ? AND myFeedId = ?"
                    + " ORDER BY rowid", mKind, company.getKey())) {
                if (!placed.contains(item[0])) {
                    maker.add(companyNode, maker.make(3, null, null, item[1]));
                }
            }
            list.add(companyNode);
        }
        return list;
    }
}
