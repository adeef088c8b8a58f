/*
 * Keeps a searchable copy of message texts and group or member names in two tables of the user
 * database, reached through BaseDao's database for RecentNoticeDao. Callers write rows with the
 * insertOrReplace methods, which replace on the primary key, and remove rows by message,
 * conversation or group. Queries use LIKE patterns that wrap the key word in %. Message rows store
 * only the extracted text, while group rows store a name together with its pinyin so either can
 * match.
 */
package com.syvero.toon.message.chat.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.RecentNoticeDao;
import com.syvero.toon.bean.FullTextSearchGroupInfoBean;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.solvotec.im.process.MessageContentBean;
import com.solvotec.im.process.chat.MessageBodyContentBean;
import com.solvotec.im.utils.log.IMLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of text messages and of group chats and their members: two tables in the user's database,
 * search_message (msg id, seq id, talker, my card, type "1" single or "2" group, the text) and
 * search_group_info (group id, card, type "1" group or "3" member, the name and its pinyin).
 */
public class FullTextSearchModel extends BaseDao {
    private static final String TAG = FullTextSearchModel.class.getSimpleName();
    private static final String MESSAGE = "search_message";
    private static final String GROUP_INFO = "search_group_info";

    public FullTextSearchModel() {
        connectionToonDB();
    }

    @Override
    public void initAccess() {
        SQLiteDatabase db = db();
        // IF NOT EXISTS lets this run again without failing once the tables exist. MSG_ID is the
        // key, so storing a message again replaces its row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE + " (MSG_ID TEXT PRIMARY KEY, SEQ_ID TEXT, TALKER TEXT, "
                + "MY_FEED_ID TEXT, TYPE TEXT, BODY TEXT)");
        // The composite key allows one row per group, card and type, so storing the same name
        // again replaces it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + GROUP_INFO + " (ARG_ID TEXT, FEED_ID TEXT, TYPE TEXT, BODY1 TEXT, "
                + "BODY2 TEXT, PRIMARY KEY (ARG_ID, FEED_ID, TYPE))");
    }

    private SQLiteDatabase db() {
        return getDatabase(RecentNoticeDao.class);
    }

    /**
     * The text of a message's content JSON (its body's text), or the content itself.
     */
    private static String textOf(String content) {
        if (TextUtils.isEmpty(content)) {
            // Null and empty content both store an empty body.
            return "";
        }
        try {
            Gson gson = new Gson();
            // Parses twice, because the outer JSON's content field is itself JSON whose text is
            // stored. If either layer lacks it, or parsing fails, the whole input string is stored
            // instead.
            MessageContentBean contentBean = gson.fromJson(content, MessageContentBean.class);
            if (contentBean != null && !TextUtils.isEmpty(contentBean.getContent())) {
                MessageBodyContentBean body = gson.fromJson(contentBean.getContent(), MessageBodyContentBean.class);
                if (body != null && body.getText() != null) {
                    return body.getText();
                }
            }
        } catch (Exception e) {
            // not a message JSON: the text as it is
        }
        return content;
    }

    public long insertOrReplaceMessage(String msgId, String seqId, String talker, String myFeedId, String type,
                                       String content) {
        ContentValues values = new ContentValues();
        values.put("MSG_ID", msgId);
        values.put("SEQ_ID", seqId);
        values.put("TALKER", talker);
        values.put("MY_FEED_ID", myFeedId);
        values.put("TYPE", type);
        values.put("BODY", textOf(content));
        try {
            // replace inserts or overwrites on the key and returns the row id, or -1 on error like
            // the catch does, so callers test for > 0.
            return db().replace(MESSAGE, null, values);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "insertOrReplaceMessage is failed");
            return -1;
        }
    }

    public long insertOrReplaceMessageList(List<FullTextSearchMessageBean> messages) {
        long count = 0;
        for (FullTextSearchMessageBean message : messages) {
            // Seq ids are stored as text and cast to integers when queried; only rows whose write
            // returned a positive id are counted.
            if (insertOrReplaceMessage(message.getMsgId(), String.valueOf(message.getSeqId()),
                    message.getTalkerFeedId(), message.getMyFeedId(), message.getType(), message.getBody()) > 0) {
                count++;
            }
        }
        return count;
    }

    public long deleteMessage(String msgId) {
        return db().delete(MESSAGE, "MSG_ID = ?", new String[]{msgId});
    }

    public long deleteMessageBySession(String type, String talker, String myFeedId) {
        // Without a card id, the conversation's rows are deleted for every card.
        if (TextUtils.isEmpty(myFeedId)) {
            return db().delete(MESSAGE, "TYPE = ? AND TALKER = ?", new String[]{type, talker});
        }
        return db().delete(MESSAGE, "TYPE = ? AND TALKER = ? AND MY_FEED_ID = ?", new String[]{type, talker, myFeedId});
    }

    /**
     * The conversations with messages holding the key word, one bean a conversation with the count
     * of hits and the latest hit.
     */
    public List<FullTextSearchMessageBean> getMessageResult(String keyword) {
        // Groups rows by conversation. With a single MAX aggregate, SQLite takes MSG_ID and BODY
        // from the row with the highest seq id. For example, hits with seq 5, 9 and 7 give one
        // bean with seq 9, that row's text and count 3.
        return queryMessages("SELECT MSG_ID, MAX(CAST(SEQ_ID AS INTEGER)), TALKER, MY_FEED_ID, BODY, TYPE, COUNT(*) FROM "
                + MESSAGE + " WHERE BODY LIKE ? GROUP BY TALKER, MY_FEED_ID, TYPE", new String[]{like(keyword)});
    }

    /**
     * The messages of one conversation holding the key word, the latest first.
     */
    public List<FullTextSearchMessageBean> getMessageResultBySession(String keyword, String talker, String myFeedId) {
        // The constant 1 fills the count column so queryMessages reads both queries alike. An
        // empty card id makes (? = '' OR ...) true, so every card matches.
        return queryMessages("SELECT MSG_ID, CAST(SEQ_ID AS INTEGER), TALKER, MY_FEED_ID, BODY, TYPE, 1 FROM " + MESSAGE
                        + " WHERE BODY LIKE ? AND TALKER = ? AND (? = '' OR MY_FEED_ID = ?) ORDER BY CAST(SEQ_ID AS INTEGER) DESC",
                new String[]{like(keyword), talker, myFeedId == null ? "" : myFeedId, myFeedId == null ? "" : myFeedId});
    }

    /**
     * Both message queries must return their columns in this order: id, seq, talker, card, body,
     * type, count. On failure the error is logged and the rows read so far are returned.
     */
    private List<FullTextSearchMessageBean> queryMessages(String sql, String[] args) {
        List<FullTextSearchMessageBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                FullTextSearchMessageBean bean = new FullTextSearchMessageBean();
                bean.setMsgId(cursor.getString(0));
                bean.setSeqId(cursor.getLong(1));
                bean.setTalkerFeedId(cursor.getString(2));
                bean.setMyFeedId(cursor.getString(3));
                bean.setBody(cursor.getString(4));
                bean.setType(cursor.getString(5));
                bean.setCount(cursor.getInt(6));
                list.add(bean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "queryMessages is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static String like(String keyword) {
        // A null key word becomes %%, which matches every non-null value.
        return "%" + (keyword == null ? "" : keyword) + "%";
    }

    /**
     * @param type "1" the group's name, "3" a member's name
     */
    public long insertOrReplaceGroupInfo(String argId, String feedId, String type, String name) {
        ContentValues values = new ContentValues();
        values.put("ARG_ID", argId);
        // A null card is stored as empty, matching the deletes, which also map null to empty.
        values.put("FEED_ID", feedId == null ? "" : feedId);
        values.put("TYPE", type);
        values.put("BODY1", name);
        // The name's pinyin is stored beside it so a search can match either form.
        values.put("BODY2", com.syvero.toon.message.notification.utils.NoticeCommonUtil.ToPinYinString(name));
        try {
            return db().replace(GROUP_INFO, null, values);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "insertOrReplaceGroupInfo is failed");
            return -1;
        }
    }

    public long insertOrReplaceGroupInfoList(List<FullTextSearchGroupInfoBean> infos) {
        long count = 0;
        for (FullTextSearchGroupInfoBean info : infos) {
            // Only the name (body1) is passed on; its pinyin is recomputed rather than taken from
            // the bean's body2.
            if (insertOrReplaceGroupInfo(info.getArgId(), info.getFeedId(), info.getType(), info.getBody1()) > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes a group's rows of the given types for a card (all types when none is given).
     */
    public void deleteGroupInfo(String argId, String feedId, int... types) {
        if (types == null || types.length == 0) {
            db().delete(GROUP_INFO, "ARG_ID = ? AND FEED_ID = ?", new String[]{argId, feedId == null ? "" : feedId});
            return;
        }
        // Each type is its own delete; types 1 and 3 issue two statements.
        for (int type : types) {
            db().delete(GROUP_INFO, "ARG_ID = ? AND FEED_ID = ? AND TYPE = ?",
                    new String[]{argId, feedId == null ? "" : feedId, String.valueOf(type)});
        }
    }

    /**
     * Removes every row of the groups.
     */
    public void deleteGroupInfo(String... argIds) {
        if (argIds == null) {
            return;
        }
        for (String argId : argIds) {
            // These deletes ignore the card, so every card's rows for the group are removed. An
            // empty array deletes nothing.
            db().delete(GROUP_INFO, "ARG_ID = ?", new String[]{argId});
        }
    }

    /**
     * Groups whose name, or a member's name, holds the key word (as text or pinyin).
     *
     * @param searchType "0" all, else only rows of that type
     */
    public List<FullTextSearchGroupInfoBean> getGroupInfoResult(String keyword, String searchType) {
        List<FullTextSearchGroupInfoBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The pinyin column is matched against the lower-cased key word, while the name column
            // is matched against the key word as typed.
            String pinyin = like(keyword == null ? "" : keyword.toLowerCase());
            // An empty value or "0" searches both types. Any other value is bound as the TYPE to
            // match, so "3" finds members only.
            if (TextUtils.isEmpty(searchType) || "0".equals(searchType)) {
                cursor = db().rawQuery("SELECT ARG_ID, BODY1, BODY2, FEED_ID, TYPE FROM " + GROUP_INFO
                        + " WHERE BODY1 LIKE ? OR BODY2 LIKE ?", new String[]{like(keyword), pinyin});
            } else {
                cursor = db().rawQuery("SELECT ARG_ID, BODY1, BODY2, FEED_ID, TYPE FROM " + GROUP_INFO
                        + " WHERE TYPE = ? AND (BODY1 LIKE ? OR BODY2 LIKE ?)", new String[]{searchType, like(keyword), pinyin});
            }
            // Rows are not merged, so a group can appear once for its name and once for each
            // matching member.
            while (cursor.moveToNext()) {
                FullTextSearchGroupInfoBean bean = new FullTextSearchGroupInfoBean();
                bean.setArgId(cursor.getString(0));
                bean.setBody1(cursor.getString(1));
                bean.setBody2(cursor.getString(2));
                bean.setFeedId(cursor.getString(3));
                bean.setType(cursor.getString(4));
                list.add(bean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getGroupInfoResult is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
