/*
 * Stores the colleagues of my staff cards and the company each staff card belongs to, and builds
 * the colleague tree from them plus the department tables colleague_group and
 * colleague_group_relation. Rows go through ContactFriendDBModel's select, insert and delete
 * helpers. db() and companyDb() create their tables on every call, so any method may run first.
 * Company rows come from saveCompany, which the org group load calls, and colleague rows from
 * addOrUpdate; getColleagueNodeList reads both and works when either is empty.
 */
package com.syvero.contact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.contact.bean.Node;
import com.syvero.contact.contract.IContactColleagueDBModel;
import com.syvero.db.dao.entity.ColleagueGroupDao;
import com.syvero.db.dao.entity.ColleagueGroupRelationDao;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The colleague table "colleague_feed" of the user's database: the staff cards of the companies
 * my staff cards (myFeedId) belong to.
 */
public class ContactColleagueDBModel implements IContactColleagueDBModel {

    public static final String TABLE = "colleague_feed";

    public static final String COMPANY_TABLE = "colleague_company";

    /**
     * Column order read by query(): index 0 is myFeedId through 7 for tag; changing it shifts
     * every getString index there.
     */
    private static final String[] COLUMNS = {"myFeedId", "feedId", "userId", "title", "titlePinYin",
            "subtitle", "avatarId", "tag"};

    static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        // The key (myFeedId, feedId) means a colleague seen from two of my staff cards has two
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (myFeedId TEXT NOT NULL, feedId TEXT NOT NULL,"
                + " userId TEXT, title TEXT, titlePinYin TEXT, subtitle TEXT, avatarId TEXT, tag TEXT,"
                + " PRIMARY KEY (myFeedId, feedId))");
        return db;
    }

    private List<TNPStaffCardItem> query(String where, String[] args) {
        List<TNPStaffCardItem> list = new ArrayList<>();
        // Ordered by the title's pinyin, so every list and the tree's staff come out in that
        // order; null args become an empty array.
        Cursor cursor = db().rawQuery(ContactFriendDBModel.select(TABLE, COLUMNS, where, "titlePinYin", null),
                args == null ? new String[0] : args);
        try {
            while (cursor.moveToNext()) {
                TNPStaffCardItem item = new TNPStaffCardItem();
                item.setMyFeedId(cursor.getString(0));
                item.setFeedId(cursor.getString(1));
                item.setUserId(cursor.getString(2));
                item.setTitle(cursor.getString(3));
                item.setTitlePinYin(cursor.getString(4));
                item.setSubtitle(cursor.getString(5));
                item.setAvatarId(cursor.getString(6));
                item.setTag(cursor.getString(7));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void addOrUpdate(List<TNPStaffCardItem> list) {
        // A null list is a no-op.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (TNPStaffCardItem item : list) {
                ContentValues values = new ContentValues();
                values.put("myFeedId", item.getMyFeedId());
                values.put("feedId", item.getFeedId());
                values.put("userId", item.getUserId());
                values.put("title", item.getTitle());
                values.put("titlePinYin", item.getTitlePinYin());
                values.put("subtitle", item.getSubtitle());
                values.put("avatarId", item.getAvatarId());
                values.put("tag", item.getTag());
                // INSERT OR REPLACE rewrites every column of an existing pair from the item, so a
                // null field clears the stored value.
                ContactFriendDBModel.insert(db, "INSERT OR REPLACE", TABLE, values);
            }
            // Any throw skips this, so endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean isColleague(String myFeedId, String feedId) {
        return !query("myFeedId = ? AND feedId = ?", new String[]{myFeedId, feedId}).isEmpty();
    }

    /**
     * @return my staff card that has the colleague, or null
     */
    public String getMyFeedId(String feedId) {
        // Several staff cards can share a colleague; the first row by title pinyin decides which
        // staff card is returned.
        List<TNPStaffCardItem> list = query("feedId = ?", new String[]{feedId});
        return list.isEmpty() ? null : list.get(0).getMyFeedId();
    }

    /**
     * @param myFeedId my staff card, empty for all of mine
     */
    public List<TNPFeed> getColleagues(String myFeedId) {
        // A null or empty id reads every row with no filter.
        if (TextUtils.isEmpty(myFeedId)) {
            return new ArrayList<TNPFeed>(query(null, null));
        }
        return new ArrayList<TNPFeed>(query("myFeedId = ?", new String[]{myFeedId}));
    }

    public List<TNPFeed> search(String keyword) {
        // Matches title or pinyin under any staff card; a null keyword becomes %%, which returns
        // every row with a non-null title or pinyin.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return new ArrayList<TNPFeed>(query("title LIKE ? OR titlePinYin LIKE ?", new String[]{like, like}));
    }

    public void deleteByMyFeedId(String myFeedId) {
        // Removes both the card's colleagues and its company row, so the tree no longer lists that
        // card.
        ContactFriendDBModel.delete(db(), TABLE, "myFeedId = ?", new String[]{myFeedId});
        ContactFriendDBModel.delete(companyDb(), COMPANY_TABLE, "myFeedId = ?", new String[]{myFeedId});
    }

    /**
     * Clears the colleagues only: the colleague sync refills them while the org groups' answer
     * keeps the companies.
     */
    public void clear() {
        ContactFriendDBModel.delete(db(), TABLE, null, null);
    }

    /**
     * Clears the colleagues and the companies of my staff cards.
     */
    public void clearAll() {
        clear();
        ContactFriendDBModel.delete(companyDb(), COMPANY_TABLE, null, null);
    }

    private static SQLiteDatabase companyDb() {
        SQLiteDatabase db = db();
        // Goes through db() first, so this also creates the colleague table; myFeedId is the key,
        // so each staff card keeps one company.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + COMPANY_TABLE + " (myFeedId TEXT PRIMARY KEY, comId TEXT,"
                + " comName TEXT)");
        return db;
    }

    /**
     * Keeps the company of my staff card (table colleague_company).
     */
    public void saveCompany(String myFeedId, String comId, String comName) {
        ContentValues values = new ContentValues();
        values.put("myFeedId", myFeedId);
        values.put("comId", comId);
        values.put("comName", comName);
        // Replaces any earlier company of that staff card.
        ContactFriendDBModel.insert(companyDb(), "INSERT OR REPLACE", COMPANY_TABLE, values);
    }

    /**
     * A company a staff card of mine is in (by name), its departments (by order) holding their
     * colleagues, then the colleagues in no department; a staff card with colleagues whose
     * company is not known yet stands under its own id.
     */
    @Override
    public List<Node> getColleagueNodeList() {
        ColleagueGroupDBManager.getInstance().getDatabase(ColleagueGroupDao.class);
        ColleagueGroupRelationDBManager.getInstance().getDatabase(ColleagueGroupRelationDao.class);
        SQLiteDatabase db = companyDb();
        // The LinkedHashMap keeps the comName order of the query; each value holds comId at 0 and
        // comName at 1.
        Map<String, String[]> companies = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("SELECT myFeedId, comId, comName FROM " + COMPANY_TABLE + " ORDER BY comName", new String[0]);
        try {
            while (cursor.moveToNext()) {
                companies.put(cursor.getString(0), new String[]{cursor.getString(1), cursor.getString(2)});
            }
        } finally {
            cursor.close();
        }
        // Staff cards that have colleagues but no company row are appended after the named ones,
        // in the pinyin order of their first colleague. Example: colleagues under s2 with no
        // company for s2 add s2 -> ["", "s2"], a level-1 node named s2.
        for (TNPStaffCardItem colleague : query(null, null)) {
            if (!companies.containsKey(colleague.getMyFeedId())) {
                companies.put(colleague.getMyFeedId(), new String[]{"", colleague.getMyFeedId()});
            }
        }
        List<Node> list = new ArrayList<>();
        for (Map.Entry<String, String[]> company : companies.entrySet()) {
            String myFeedId = company.getKey();
            Node companyNode = new Node();
            // Level 1 is a company, 2 a department, 3 a colleague.
            companyNode.setLevel(1);
            companyNode.setFeedId(myFeedId);
            companyNode.setName(company.getValue()[1]);
            // This card's colleagues keyed by feedId, in pinyin order, for the StaffId lookups
            // below.
            Map<String, TNPStaffCardItem> staff = new LinkedHashMap<>();
            for (TNPStaffCardItem item : query("myFeedId = ?", new String[]{myFeedId})) {
                staff.put(item.getFeedId(), item);
            }
            // Departments are matched by comId and sorted by orderValue; for a card with no
            // company the comId is the empty string, so only groups stored with an empty comId
            // match.
            Cursor groups = db.rawQuery("SELECT " + ColleagueGroupDao.Properties.GroupId.columnName + ", "
                    + ColleagueGroupDao.Properties.GroupName.columnName + " FROM colleague_group WHERE "
                    + ColleagueGroupDao.Properties.ComId.columnName + " = ? ORDER BY "
                    + ColleagueGroupDao.Properties.OrderValue.columnName, new String[]{company.getValue()[0]});
            List<String> placed = new ArrayList<>();
            try {
                while (groups.moveToNext()) {
                    Node department = new Node();
                    department.setLevel(2);
                    department.setFeedId(groups.getString(0));
                    department.setName(groups.getString(1));
                    // Members are the relation rows of this department seen from this staff card
                    // (FeedId), in orderValue order.
                    Cursor members = db.rawQuery("SELECT " + ColleagueGroupRelationDao.Properties.StaffId.columnName
                            + " FROM colleague_group_relation WHERE " + ColleagueGroupRelationDao.Properties.GroupId.columnName
                            + " = ? AND " + ColleagueGroupRelationDao.Properties.FeedId.columnName + " = ? ORDER BY "
                            + ColleagueGroupRelationDao.Properties.OrderValue.columnName,
                            new String[]{groups.getString(0), myFeedId});
                    try {
                        while (members.moveToNext()) {
                            TNPStaffCardItem item = staff.get(members.getString(0));
                            // A StaffId with no colleague row under this card is skipped; a
                            // colleague in two departments is added under both.
                            if (item != null) {
                                department.addChild(staffNode(item));
                                placed.add(item.getFeedId());
                            }
                        }
                    } finally {
                        members.close();
                    }
                    // A department is added even when none of its members are known colleagues.
                    companyNode.addChild(department);
                }
            } finally {
                groups.close();
            }
            // Colleagues placed in no department hang directly under the company, after all
            // departments; placed is a list, so each check scans it.
            for (TNPStaffCardItem item : staff.values()) {
                if (!placed.contains(item.getFeedId())) {
                    companyNode.addChild(staffNode(item));
                }
            }
            list.add(companyNode);
        }
        return list;
    }

    private static Node staffNode(TNPStaffCardItem item) {
        Node node = new Node();
        node.setLevel(3);
        node.setFeedId(item.getFeedId());
        node.setName(item.getTitle());
        node.setStaff(item);
        return node;
    }
}
