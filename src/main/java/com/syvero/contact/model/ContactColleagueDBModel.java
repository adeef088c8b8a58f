package com.syvero.contact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.contact.contract.IContactColleagueDBModel;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.toon.router.provider.feed.TNPFeed;
import com.syvero.toon.router.provider.feed.TNPStaffCardItem;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The colleague table "colleague_feed" of the user's database: the staff cards of the companies
 * my staff cards (myFeedId) belong to.
 */
public class ContactColleagueDBModel implements IContactColleagueDBModel {

    public static final String TABLE = "colleague_feed";

    private static final String[] COLUMNS = {"myFeedId", "feedId", "userId", "title", "titlePinYin",
            "subtitle", "avatarId", "tag"};

    static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (myFeedId TEXT NOT NULL, feedId TEXT NOT NULL,"
                + " userId TEXT, title TEXT, titlePinYin TEXT, subtitle TEXT, avatarId TEXT, tag TEXT,"
                + " PRIMARY KEY (myFeedId, feedId))");
        return db;
    }

    private List<TNPStaffCardItem> query(String where, String[] args) {
        List<TNPStaffCardItem> list = new ArrayList<>();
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
                ContactFriendDBModel.insert(db, "INSERT OR REPLACE", TABLE, values);
            }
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
        List<TNPStaffCardItem> list = query("feedId = ?", new String[]{feedId});
        return list.isEmpty() ? null : list.get(0).getMyFeedId();
    }

    /**
     * @param myFeedId my staff card, empty for all of mine
     */
    public List<TNPFeed> getColleagues(String myFeedId) {
        if (TextUtils.isEmpty(myFeedId)) {
            return new ArrayList<TNPFeed>(query(null, null));
        }
        return new ArrayList<TNPFeed>(query("myFeedId = ?", new String[]{myFeedId}));
    }

    public List<TNPFeed> search(String keyword) {
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return new ArrayList<TNPFeed>(query("title LIKE ? OR titlePinYin LIKE ?", new String[]{like, like}));
    }

    public void deleteByMyFeedId(String myFeedId) {
        ContactFriendDBModel.delete(db(), TABLE, "myFeedId = ?", new String[]{myFeedId});
    }

    public void clear() {
        ContactFriendDBModel.delete(db(), TABLE, null, null);
    }
}
