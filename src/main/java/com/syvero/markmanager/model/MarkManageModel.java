/*
 * Keeps the contact labels in step between the contact service and local tables. post sends one
 * JSON request and fails the stream on any non-zero meta code. sync fetches the full list and
 * replaces both tables in one transaction, then reads them back. saveTag and addFriendToGroup send
 * a change and then run sync, so they take two requests and end with a fresh list.
 * removeFriendFromGroup deletes only the matching local rows. The getters read the tables
 * synchronously, and every access goes through db(), which creates the tables if needed.
 */
package com.syvero.markmanager.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.db.dao.ToonEncryDB;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.router.provider.contact.TNPFriendTag;
import com.syvero.toon.router.provider.contact.TNPFriendTagInputForm;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Labels (friend groups) of my contacts: kept on the contact service and copied into the tables
 * "friend_tag" (tagId, tagName) and "friend_tag_relation" (tagId, feedId = my card, friendFeedId)
 * of the user's database after each change.
 */
public class MarkManageModel {

    /**
     * The host all label requests go to.
     */
    public static final String DOMAIN = "new.contact.example";

    static final String LIST_TAGS = "/user/contact/getFriendTagList";
    static final String ADD_TAG = "/user/contact/addFriendTag";
    static final String UPDATE_TAG = "/user/contact/updateFriendTag";
    static final String ADD_TO_GROUP = "/user/contact/addFriendToGroup";
    static final String REMOVE_FROM_GROUP = "/user/contact/removeFriendFromGroup";

    static final String TAG_TABLE = "friend_tag";
    static final String RELATION_TABLE = "friend_tag_relation";

    /**
     * Runs both CREATE IF NOT EXISTS statements on every call, so any method works on a fresh
     * database; repeat calls change nothing.
     */
    private static SQLiteDatabase db() {
        SQLiteDatabase db = ToonEncryDB.getDatabase();
        // tagId is the key, so a label id is stored once; relations have no key and may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TAG_TABLE + " (tagId TEXT PRIMARY KEY, tagName TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + RELATION_TABLE + " (tagId TEXT NOT NULL, feedId TEXT,"
                + " friendFeedId TEXT NOT NULL)");
        return db;
    }

    private Observable<Object> post(String path, Object input) {
        return ToonServiceRxWrapper.getInstance().addPostJsonRequest(DOMAIN, path, input)
                .map(new Func1<Pair<MetaBean, Object>, Object>() {
                    @Override
                    public Object call(Pair<MetaBean, Object> pair) {
                        // A missing meta is reported as code -1. Throwing inside map turns the
                        // stream into an error, so nothing after it runs.
                        if (pair.first == null || pair.first.getCode() != 0) {
                            throw RxError.create(-1, pair.first == null ? -1 : pair.first.getCode());
                        }
                        // The raw data is passed on; each caller decides how to read it.
                        return pair.second;
                    }
                });
    }

    /**
     * Copies the labels of the service into the tables.
     */
    public Observable<List<TNPFriendTag>> sync() {
        return post(LIST_TAGS, new Object()).map(new Func1<Object, List<TNPFriendTag>>() {
            @Override
            public List<TNPFriendTag> call(Object data) {
                // The data is turned into text and parsed as a JSON list of labels, each carrying
                // its relation list.
                List<TNPFriendTagInputForm> tags = new Gson().fromJson(String.valueOf(data),
                        new TypeToken<List<TNPFriendTagInputForm>>() {
                        }.getType());
                // Saving runs on whatever scheduler the caller subscribes on, so the writes happen
                // off the calling line only if that scheduler does so.
                save(tags);
                return getTags();
            }
        });
    }

    private void save(List<TNPFriendTagInputForm> tags) {
        SQLiteDatabase db = db();
        // Delete and inserts form one transaction: if any insert throws, endTransaction without
        // success rolls back and the old rows stay.
        db.beginTransaction();
        try {
            // Both tables are emptied first, so labels removed on the service also disappear here.
            db.execSQL("DELETE FROM " + TAG_TABLE);
            db.execSQL("DELETE FROM " + RELATION_TABLE);
            for (TNPFriendTagInputForm tag : tags) {
                ContentValues values = new ContentValues();
                // Stored as text through String.valueOf; removeFriendFromGroup builds its match
                // the same way, so the ids compare equal.
                values.put("tagId", String.valueOf(tag.getFriendTagId()));
                values.put("tagName", tag.getTagName());
                db.insert(TAG_TABLE, null, values);
                if (tag.getFriendTagRelationList() != null) {
                    for (TNPFriendTagInputForm relation : tag.getFriendTagRelationList()) {
                        ContentValues row = new ContentValues();
                        // Each relation row takes its parent label's id, not an id from the
                        // relation itself.
                        row.put("tagId", String.valueOf(tag.getFriendTagId()));
                        row.put("feedId", relation.getFeedId());
                        row.put("friendFeedId", relation.getFriendFeedId());
                        db.insert(RELATION_TABLE, null, row);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the labels by name, each with how many friends it holds
     */
    public List<TNPFriendTag> getTags() {
        List<TNPFriendTag> list = new ArrayList<>();
        // LEFT JOIN keeps labels with no friends. COUNT of friendFeedId then gives 0 for them,
        // because the joined side is null. Rows come sorted by name.
        Cursor cursor = db().rawQuery("SELECT t.tagId, t.tagName, COUNT(r.friendFeedId) FROM " + TAG_TABLE
                + " t LEFT JOIN " + RELATION_TABLE + " r ON r.tagId = t.tagId GROUP BY t.tagId, t.tagName"
                + " ORDER BY t.tagName", new String[0]);
        try {
            while (cursor.moveToNext()) {
                TNPFriendTag tag = new TNPFriendTag();
                tag.setTagId(cursor.getString(0));
                tag.setTagName(cursor.getString(1));
                // The count is assigned to the field directly, since it is not passed to a setter.
                tag.count = cursor.getInt(2);
                list.add(tag);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return the relations (feedId = my card, friendFeedId) of the label
     */
    public List<TNPFriendTagInputForm> getMembers(String tagId) {
        List<TNPFriendTagInputForm> list = new ArrayList<>();
        // Matching goes by the text id, so the tagId passed must have the form String.valueOf gave
        // it on save.
        Cursor cursor = db().rawQuery("SELECT feedId, friendFeedId FROM " + RELATION_TABLE + " WHERE tagId = ?",
                new String[]{tagId});
        try {
            while (cursor.moveToNext()) {
                TNPFriendTagInputForm relation = new TNPFriendTagInputForm();
                relation.setFeedId(cursor.getString(0));
                relation.setFriendFeedId(cursor.getString(1));
                list.add(relation);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return the ids of the labels the friend of my card is on
     */
    public List<String> getTagRelation(String feedId, String friendFeedId) {
        List<String> list = new ArrayList<>();
        // The feedId filter is added only when feedId is not empty, with the argument array
        // matching the placeholders. An empty feedId returns the friend's labels under all my
        // cards.
        Cursor cursor = db().rawQuery("SELECT tagId FROM " + RELATION_TABLE + " WHERE friendFeedId = ?"
                        + (TextUtils.isEmpty(feedId) ? "" : " AND feedId = ?"),
                TextUtils.isEmpty(feedId) ? new String[]{friendFeedId} : new String[]{friendFeedId, feedId});
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Creates the label (no id or "0") or renames it and sets its friends; then syncs.
     */
    public Observable<List<TNPFriendTag>> saveTag(String tagId, String tagName, List<TNPFriendTagInputForm> members) {
        TNPFriendTagInputForm input = new TNPFriendTagInputForm();
        // An empty id or "0" creates a label; any other id must be numeric.
        boolean isNew = TextUtils.isEmpty(tagId) || "0".equals(tagId);
        if (!isNew) {
            // This conversion runs before any request, so a non-numeric id throws
            // NumberFormatException right here and no Observable is returned.
            input.setFriendTagId(Integer.valueOf(tagId));
        }
        input.setTagName(tagName);
        input.setFriendTagRelationList(members);
        // Add and update differ only in path and in whether the id is set.
        return post(isNew ? ADD_TAG : UPDATE_TAG, input).flatMap(new Func1<Object, Observable<List<TNPFriendTag>>>() {
            @Override
            public Observable<List<TNPFriendTag>> call(Object o) {
                // The label list emitted comes from this second request, not from the reply to the
                // change.
                return sync();
            }
        });
    }

    /**
     * Adds the relations (each with its friendTagId); then syncs.
     */
    public Observable<List<TNPFriendTag>> addFriendToGroup(TNPFriendTagInputForm input) {
        // The reply is ignored; a full sync refreshes every label's members.
        return post(ADD_TO_GROUP, input).flatMap(new Func1<Object, Observable<List<TNPFriendTag>>>() {
            @Override
            public Observable<List<TNPFriendTag>> call(Object o) {
                return sync();
            }
        });
    }

    /**
     * Removes the relations (each with its friendTagId) on the service and here.
     */
    public Observable<Object> removeFriendFromGroup(final TNPFriendTagInputForm input) {
        // No sync follows, so only the removed rows change locally; other changes on the service
        // show up at the next sync.
        return post(REMOVE_FROM_GROUP, input).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                if (input.getFriendTagRelationList() != null) {
                    SQLiteDatabase db = db();
                    for (TNPFriendTagInputForm relation : input.getFriendTagRelationList()) {
                        // Each relation deletes only rows matching all three values. A relation
                        // with a null feedId matches nothing, because "= ?" with null never
                        // matches in SQL.
                        db.execSQL("DELETE FROM " + RELATION_TABLE + " WHERE tagId = ? AND feedId = ? AND friendFeedId = ?",
                                new Object[]{String.valueOf(relation.getFriendTagId()), relation.getFeedId(),
                                        relation.getFriendFeedId()});
                    }
                }
                return o;
            }
        });
    }
}
