/*
 * Reads and writes chat-message rows in a SQLCipher database, for whichever message table the
 * caller names, so one set of queries serves every table with the same columns. Each method gets
 * its connection from getDatabase and builds its SQL with the DBUtils helpers. Each also catches
 * and logs its own exceptions, returning an empty list, null, 0 or -1 instead of throwing. Reads
 * share one 20-column select list that cursor2Bean turns into ChatMessageBean objects by index,
 * and inserts share a 19-column list that bindValues fills in matching order. Deleted messages are
 * mostly kept as rows with OPERATE_STATUS 2, which nearly every read excludes. Callers reach the
 * shared instance through getmInstance, which runs connectionToonDB on every call.
 */
package com.syvero.toon.message.chat.dao;

import android.database.Cursor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.ChatRebotMessageDao;
import com.syvero.db.dao.entity.ChatSingleMessageDao;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.bean.FullTextSearchMessageBean;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

/**
 * Holds no per-table state: the table name is a parameter of every method, so one instance serves
 * the single-chat table and any other table with the same column set, as the table-name check in
 * getFullTextSearchMessage shows.
 */
@NBSInstrumented
public class ChatMsgDBMgr extends BaseDao {

    /**
     * Used as the log tag for every IMLog.log_e call below.
     */
    private final static String TAG = ChatMsgDBMgr.class.getSimpleName();

    /**
     * Created lazily by getmInstance and shared by all callers; this class declares no other
     * instance fields.
     */
    private static ChatMsgDBMgr mInstance;

    /**
     * Does nothing here; each method below fetches its database through getDatabase when it is
     * called instead.
     */
    @Override
    public void initAccess() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each creating an
     * instance. connectionToonDB runs on every call and outside the lock, so each caller triggers
     * it before using the returned manager.
     */
    public static ChatMsgDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (ChatMsgDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatMsgDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();

        return mInstance;
    }

    /**
     * Collects the rows of the given table whose MSG_TYPE equals contentType and whose
     * OPERATE_STATUS is 0 or NULL, for full-text search. NULL gets its own test because NULL = 0
     * is not true in SQL. The list is never null: it is empty when the query fails or finds
     * nothing, and rows read before a failure stay in it.
     */
    public List<FullTextSearchMessageBean> getFullTextSearchMessage(String tableName, int contentType) {
        Cursor cursor = null;
        // contentType is appended as a literal number, not bound; every column reference comes
        // from DBUtils.buildColumn, so no placeholders remain and rawQuery gets null for its
        // arguments.
        StringBuilder where = new StringBuilder(" WHERE ");
        DBUtils.buildColumn(where, tableName, "MSG_TYPE");
        where.append("=").append(contentType);
        where.append(" AND (");
        DBUtils.buildColumn(where, tableName, "OPERATE_STATUS");
        where.append("=").append("0").append(" OR ");
        DBUtils.buildColumn(where, tableName, "OPERATE_STATUS");
        where.append(" is NULL)");

        List<FullTextSearchMessageBean> msgList = new ArrayList<>();

        try {
            // The connection is fetched with ChatSingleMessageDao as its key even when tableName
            // names another table, as in every method here except updateChatMsgByNotice.
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, where.toString(),
                            "MSG_ID",
                            "SEQ_ID",
                            "TALKER",
                            "MY_FEED_ID",
                            "CONTENT")
                            .toString(), null);
            if (cursor == null) {
                return msgList;
            }
            FullTextSearchMessageBean bean;
            // Cursor columns 0–4 follow the select list above: MSG_ID, SEQ_ID, TALKER, MY_FEED_ID,
            // CONTENT.
            while (cursor.moveToNext()) {
                bean = new FullTextSearchMessageBean();
                bean.setMsgId(cursor.getString(0));
                bean.setSeqId(cursor.getLong(1));
                bean.setTalkerFeedId(cursor.getString(2));
                bean.setMyFeedId(cursor.getString(3));
                bean.setBody(cursor.getString(4));
                // The type is "1" only for the exact name chat_single_message; TextUtils.equals is
                // case-sensitive, so any other table name, including a differently cased one,
                // gives "2".
                bean.setType(TextUtils.equals("chat_single_message", tableName) ? "1" : "2");
                msgList.add(bean);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFullTextSearchMessage is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgList;
    }

    /**
     * Reports which of the given message ids already exist in tableName, as a map whose key and
     * value are both the id, so callers can test membership by key. msgIds goes verbatim into IN
     * (...), so it must already be a SQL list such as 'a','b'. The result is null, not an empty
     * map, when the cursor is null or the query throws; an empty map means none of the ids were
     * found. Soft-deleted rows count as existing.
     */
    public ArrayMap<String, String> getRepeatMsgIds(String tableName, String msgIds) {
        Cursor cursor = null;
        StringBuilder where = new StringBuilder(" WHERE ");
        DBUtils.buildColumn(where, tableName, "MSG_ID");
        where.append(" IN (").append(msgIds).append(")");

        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, where.toString(), "MSG_ID")
                            .toString()
                    , null);
            if (cursor == null) {
                return null;
            }
            ArrayMap<String, String> list = new ArrayMap<>();
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(0);
                // Several rows with the same id collapse into one entry, so the map size counts
                // distinct ids that exist.
                list.put(msgId, msgId);
            }
            return list;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getRepeatMsgIds is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up SEQ_ID for one MSG_ID, with msgId bound as a parameter. Returns -1 when no row
     * matches or the query fails. Unlike most reads here, it does not skip rows whose
     * OPERATE_STATUS is 2.
     */
    public long getSeqIdByMsgId(String tableName, String msgId) {
        String where = "SELECT " + "SEQ_ID" +
                " FROM " + tableName + " WHERE " + "MSG_ID" + "=?";
        Cursor cursor = null;
        long result = -1;

        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(where, new String[]{msgId});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getSeqIdByMsgId is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Finds the largest SEQ_ID for one talker. An empty myFeedId, or "-1" (the value bindValues
     * stores when a bean has no feed id), searches all of the talker's feeds; any other value
     * narrows the search to that feed. Soft-deleted rows count as well, since there is no
     * OPERATE_STATUS filter.
     */
    public long getMaxSeqId(String talker, String myFeedId, String tableName) {
        long result = 0L;

        List<String> args = new ArrayList<>();
        // The FROM clause is written here and WHERE follows it. The args list grows in step with
        // the ? marks, so with a feed id the two placeholders are bound as [talker, myFeedId].
        StringBuilder sql = new StringBuilder("SELECT max(SEQ_ID) from ");
        sql.append(tableName).append(" WHERE ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(sql.toString(),
                    args.toArray(new String[args.size()]));
            // An aggregate query returns one row even when no row matches, so this branch is taken
            // then too; the preset 0 in result is returned only for a null cursor or after an
            // exception.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMaxSeqId is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取第一条消息seqId
     */
    public long getFirstSeqId(String talker, String myFeedId, String tableName) {
        // Sorts the talker's rows whose OPERATE_STATUS is not 2 by SEQ_ID ascending and keeps one,
        // giving the oldest visible message. Returns 0 when nothing matches or the query fails.
        long result = 0L;
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        // In SQL, NULL != 2 is not true, so rows with a NULL OPERATE_STATUS are excluded along
        // with soft-deleted ones. Rows inserted through bindValues always carry a number in that
        // column.
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" order by ");
        // Only SEQ_ID orders this query; unlike getLastMsg there is no _id tie-break, so SQLite
        // picks which of several rows with equal SEQ_ID comes first.
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" ASC limit ");
        sql.append(1);

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(), "SEQ_ID")
                            .toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFirstSeqId is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取第一条消息的MsgId
     *
     * @return msgId
     */
    public String getFirstMsgId(String talker, String myFeedId, String tableName) {
        // Builds the same WHERE and ORDER BY as getFirstSeqId but selects MSG_ID, so both methods
        // pick the same oldest visible row when SEQ_IDs are distinct. Returns null when no row
        // matches or the query fails.
        String msgId = null;
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" ASC limit ");
        sql.append(1);
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "MSG_ID").toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst()) {
                msgId = cursor.getString(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFirstSeqId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgId;
    }

    /**
     * 获取最后一条消息
     */
    public ChatMessageBean getLastMsg(String talker, String myFeedId, String tableName, int chatType) {
        // Sorts the talker's visible rows by SEQ_ID descending, then by _id descending, so among
        // rows sharing one SEQ_ID the most recently inserted wins. Returns null when there is
        // none. chatType plays no part in the query and is only copied onto the bean by
        // cursor2Bean.
        ChatMessageBean bean = null;
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC limit ");
        // LIMIT 0,1 means offset 0, one row.
        sql.append(0).append(",").append(1);    //只取1条
        Cursor cursor = null;
        try {
            // These 20 columns must stay in exactly this order, because cursor2Bean reads them by
            // index 0–19. Adding or moving a column here without the same change in cursor2Bean
            // shifts every later field.
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(),
                    args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursor2Bean(cursor, chatType);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getLastMsg is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 根据seqId获取最后一条消息
     */
    public ChatMessageBean getLastMsgBySeqId(String talker, String myFeedId, String tableName, int chatType) {
        // Runs the same query as getLastMsg, including the _id tie-break, so it returns the same
        // row for the same arguments.
        ChatMessageBean bean = null;
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC limit ");
        sql.append(0).append(",").append(1);
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(),
                    args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursor2Bean(cursor, chatType);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getLastMsg is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }


    public List<ChatMessageBean> getChatMsgByIds(String msgIds, String tableName, int chatType) {
        // Loads full beans for a list of message ids and skips soft-deleted ones. msgIds goes
        // verbatim into IN (...), so it must already be quoted and comma-separated, for example
        // 'm1','m2'. No ORDER BY is applied, so the list comes back in whatever order SQLite
        // returns. Returns null on failure and an empty list when no id matches.
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "MSG_ID");
        sql.append(" IN (").append(msgIds).append(")");
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(),
                    null);
            if (cursor == null) {
                return null;
            }

            List<ChatMessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursor2Bean(cursor, chatType));
            }
            return list;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatMsgByIds is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据用户id，查询小于此seqId的消息
     */
    public List<ChatMessageBean> getChatMsgList(String talker, String myFeedId, Long seqId, String tableName,
                                                int pageSize, int chatType) {
        // Pages backwards through one conversation. The inner query takes the newest pageSize
        // visible rows whose SEQ_ID is below seqId, and the outer query re-sorts that page oldest
        // first. Example: with visible SEQ_IDs 1–10, seqId 8 and pageSize 3, the inner query gives
        // 7,6,5 and the method returns 5,6,7. A null or non-positive seqId drops the bound and
        // returns the newest page.
        Cursor cursor = null;
        String tempTableName = "temptable";

        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        // Only an empty myFeedId skips the feed filter here; "-1" is matched literally, which
        // selects the rows that bindValues stored without a feed id.
        if (!TextUtils.isEmpty(myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        if (seqId != null && seqId > 0) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "SEQ_ID");
            // seqId is inlined as a number while talker and myFeedId are bound, so args holds only
            // the values for the ? marks.
            sql.append(" < ").append(seqId);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" ORDER BY ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        // pageSize is inlined as given: in SQLite a negative LIMIT means no limit, and LIMIT 0
        // returns no rows.
        sql.append(" DESC LIMIT ").append(pageSize);

        // Wraps the inner select as a subquery. buildSelectSql gets " (" as its table part and the
        // inner SQL plus " )" as its trailing part, so the inner select becomes the parenthesised
        // source of the outer one. The bind arguments still line up, because only the inner query
        // holds placeholders.
        StringBuilder groupSql = DBUtils.buildSelectSql(" (",
                DBUtils.buildSelectSql(tableName, sql.toString(),
                        "_id",
                        "MSG_ID",
                        "MSG_TYPE",
                        "FEED_ID",
                        "CREATE_TIME",
                        "IS_MY_SEND",
                        "TALKER",
                        "RELATION_SOURES_ID",
                        "RELATION_NOTICE_ID",
                        "CONTENT",
                        "SYS_MSG_DES",
                        "TOPIC_ID",
                        "STATUS",
                        "RESERVED",
                        "IS_READ",
                        "SEQ_ID",
                        "MY_FEED_ID",
                        "OPERATE_STATUS",
                        "EXT_INFO",
                        "FROM_USER_ID").toString() + " )",
                "_id",
                "MSG_ID",
                "MSG_TYPE",
                "FEED_ID",
                "CREATE_TIME",
                "IS_MY_SEND",
                "TALKER",
                "RELATION_SOURES_ID",
                "RELATION_NOTICE_ID",
                "CONTENT",
                "SYS_MSG_DES",
                "TOPIC_ID",
                "STATUS",
                "RESERVED",
                "IS_READ",
                "SEQ_ID",
                "MY_FEED_ID",
                "OPERATE_STATUS",
                "EXT_INFO",
                "FROM_USER_ID");

        // The alias temptable lets the outer ORDER BY name the subquery's columns. Sorting
        // ascending reverses the inner DESC order, so the caller gets rising SEQ_ID with _id as
        // the tie-break.
        groupSql.append(" AS ").append(tempTableName);
        groupSql.append(" ORDER BY ");
        DBUtils.buildColumn(groupSql, tempTableName, "SEQ_ID");
        groupSql.append(" ASC ,");
        DBUtils.buildColumn(groupSql, tempTableName, "_id");
        groupSql.append(" ASC");

        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(groupSql.toString(),
                    args.toArray(new String[args.size()]));
            // Returns null for a null cursor or an exception but an empty list for an empty page,
            // so callers must handle both.
            if (cursor == null) {
                return null;
            }

            List<ChatMessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursor2Bean(cursor, chatType));
            }
            return list;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatMsgList is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据用户id，查询规定seqId之后的消息
     */
    public List<ChatMessageBean> getChatMsgListBySeqId(String talker, String myFeedId, Long seqId, String tableName,
                                                       int pageSize, int chatType) {
        // Pages forward from seqId inclusive: the inner query takes the first pageSize visible
        // rows with SEQ_ID at or above seqId, in ascending order. Example: with SEQ_IDs 1–10,
        // seqId 4 and pageSize 3, it returns 4,5,6. A pageSize of 0 or less leaves out LIMIT and
        // returns every row from seqId on. A null or non-positive seqId starts from the oldest
        // row.
        Cursor cursor = null;
        String tempTableName = "temptable";

        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        if (seqId != null && seqId > 0) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "SEQ_ID");
            sql.append(" >= ").append(seqId);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" ORDER BY ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" ASC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" ASC ");
        if (pageSize > 0) {
            sql.append(" LIMIT ").append(pageSize);
        }

        // Uses the same subquery wrapping as getChatMsgList; here the outer ascending sort matches
        // the inner one, so it does not change the row order.
        StringBuilder groupSql = DBUtils.buildSelectSql(" (",
                DBUtils.buildSelectSql(tableName, sql.toString(),
                        "_id",
                        "MSG_ID",
                        "MSG_TYPE",
                        "FEED_ID",
                        "CREATE_TIME",
                        "IS_MY_SEND",
                        "TALKER",
                        "RELATION_SOURES_ID",
                        "RELATION_NOTICE_ID",
                        "CONTENT",
                        "SYS_MSG_DES",
                        "TOPIC_ID",
                        "STATUS",
                        "RESERVED",
                        "IS_READ",
                        "SEQ_ID",
                        "MY_FEED_ID",
                        "OPERATE_STATUS",
                        "EXT_INFO",
                        "FROM_USER_ID").toString() + " )",
                "_id",
                "MSG_ID",
                "MSG_TYPE",
                "FEED_ID",
                "CREATE_TIME",
                "IS_MY_SEND",
                "TALKER",
                "RELATION_SOURES_ID",
                "RELATION_NOTICE_ID",
                "CONTENT",
                "SYS_MSG_DES",
                "TOPIC_ID",
                "STATUS",
                "RESERVED",
                "IS_READ",
                "SEQ_ID",
                "MY_FEED_ID",
                "OPERATE_STATUS",
                "EXT_INFO",
                "FROM_USER_ID");

        groupSql.append(" AS ").append(tempTableName);
        groupSql.append(" ORDER BY ");
        DBUtils.buildColumn(groupSql, tempTableName, "SEQ_ID");
        groupSql.append(" ASC ,");
        DBUtils.buildColumn(groupSql, tempTableName, "_id");
        groupSql.append(" ASC");

        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(groupSql.toString(),
                    args.toArray(new String[args.size()]));
            if (cursor == null) {
                return null;
            }

            List<ChatMessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursor2Bean(cursor, chatType));
            }
            return list;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatMsgList is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public long addChatMessage(SQLiteDatabase db, String insertSql, String tableName, ChatMessageBean bean) {
        // Inserts one bean and returns its new row id. It returns 0 when bean is null, when the
        // insert throws, or when bean.isCount() is false. With a null db or an empty insertSql, it
        // fetches the database and builds the 19-column INSERT itself. addChatMessageList passes
        // both, so the SQL is built once per batch and every insert runs on the connection that
        // holds the batch's transaction.
        if (bean == null) {
            return 0;
        }
        long count = 0;
        SQLiteStatement stmt = null;

        try {
            if (db == null) {
                db = getDatabase(ChatSingleMessageDao.class);
            }
            if (TextUtils.isEmpty(insertSql)) {
                // This column order fixes the placeholder indexes 1–19 that bindValues binds:
                // RESERVED is 1 and FROM_USER_ID is 19. Any insertSql that a caller passes in must
                // use the same order.
                insertSql = DBUtils.buildInsertSql(tableName,
                        "RESERVED",
                        "CREATE_TIME",
                        "MSG_TYPE",
                        "CONTENT",
                        "RELATION_NOTICE_ID",
                        "RELATION_SOURES_ID",
                        "MSG_ID",
                        "TALKER",
                        "FEED_ID",
                        "IS_MY_SEND",
                        "SYS_MSG_DES",
                        "TOPIC_ID",
                        "STATUS",
                        "IS_READ",
                        "SEQ_ID",
                        "MY_FEED_ID",
                        "OPERATE_STATUS",
                        "EXT_INFO",
                        "FROM_USER_ID").toString();
            }
            stmt = db.compileStatement(insertSql);
            // bindValues returns the same statement with its fields bound, so the insert runs at
            // once; an exception anywhere in this try is logged and leaves count at 0.
            count = bindValues(stmt, bean).executeInsert();
            // When isCount is false the inserted row is kept but 0 is returned, so
            // addChatMessageList leaves that bean out of its total.
            if (!bean.isCount()) {
                count = 0;
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addChatMessage is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public long addChatMessageList(List<ChatMessageBean> list, String tableName) {
        // Inserts a batch inside one transaction while holding the lock on AbstractDao.class. The
        // list form of updateMessageOperateStatus takes the same lock, so those two batch methods
        // do not interleave. Returns how many beans came back with a positive row id. list must
        // not be null, since size() is called before any try block.
        synchronized (AbstractDao.class) {
            long count = 0;
            int size = list.size();

            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            String insertSql = DBUtils.buildInsertSql(tableName,
                    "RESERVED",
                    "CREATE_TIME",
                    "MSG_TYPE",
                    "CONTENT",
                    "RELATION_NOTICE_ID",
                    "RELATION_SOURES_ID",
                    "MSG_ID",
                    "TALKER",
                    "FEED_ID",
                    "IS_MY_SEND",
                    "SYS_MSG_DES",
                    "TOPIC_ID",
                    "STATUS",
                    "IS_READ",
                    "SEQ_ID",
                    "MY_FEED_ID",
                    "OPERATE_STATUS",
                    "EXT_INFO",
                    "FROM_USER_ID").toString();

            db.beginTransaction();
            try {
                for (int i = 0; i < size; i++) {
                    ChatMessageBean bean = list.get(i);
                    // addChatMessage catches its own exceptions, so a failing bean only adds
                    // nothing to the count. The loop then carries on and the transaction is still
                    // marked successful, which keeps the rows that did insert.
                    long rowID = addChatMessage(db, insertSql, tableName, bean);
                    if (rowID > 0) {
                        count++;
                    }
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                IMLog.log_e(TAG, e, "addChatMessageList is failed");

            } finally {
                // endTransaction commits when setTransactionSuccessful was reached and rolls back
                // otherwise.
                db.endTransaction();
            }

            return count;
        }
    }

    public long updateChatMessage(String talker, String myFeedId, int sendStatus, String tableName) {
        // Sets STATUS to sendStatus on every row of one talker and feed. buildUpdateSql puts the
        // SET columns before the WHERE columns, so sendStatus is bound at 1 and talker and
        // myFeedId at 2 and 3. myFeedId is always part of the match here, so "-1" selects the rows
        // stored without a feed id. Returns the number of rows changed, or 0 on failure.
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{"TALKER",
                            "MY_FEED_ID"},
                    "STATUS").toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindLong(1, sendStatus);
            stmt.bindString(2, talker);
            stmt.bindString(3, myFeedId);
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateChatMessage is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public void updateMsgReadByReadStatus(String talker, String myFeedId, String tableName, int readStatus) {
        // Writes IS_READ = readStatus on all of a talker's rows, narrowed to myFeedId unless it is
        // empty or "-1". readStatus is inlined as a number; only talker and myFeedId are bound, in
        // the order their ? marks appear. No count is returned and failures are only logged.
        String sql = "UPDATE " + tableName + " SET IS_READ = " + readStatus +
                " WHERE TALKER =?";
        List<Object> args = new ArrayList<>();
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql += " AND MY_FEED_ID =?";
            args.add(myFeedId);
        }
        Object[] bindArgs = args.toArray();

        try {
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            // getDatabase returns a net.sqlcipher SQLiteDatabase, and the Object cast lets the
            // compiler accept a test against android's SQLiteDatabase. When that test fails,
            // execSQL runs directly; when it passes, the call goes through
            // NBSSQLiteInstrumentation with the same SQL and arguments. Every execSQL call below
            // uses the same pattern.
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(sql, bindArgs);
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindArgs);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMsgReadByReadStatus is failed");
        }
    }

    public void updateMsgRead(String talker, String myFeedId, String tableName) {
        // Changes unread rows (IS_READ 0) to read (1) for one talker, optionally one feed. Rows
        // holding any other IS_READ value are left untouched, unlike updateMsgReadByReadStatus,
        // which overwrites every matching row.
        String sql = "UPDATE " + tableName + " SET IS_READ = 1" +
                " WHERE IS_READ =0" +
                " AND TALKER =?";
        List<Object> args = new ArrayList<>();
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql += " AND MY_FEED_ID =?";
            args.add(myFeedId);
        }
        Object[] bindArgs = args.toArray();

        try {
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(sql, bindArgs);
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql, bindArgs);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMsgRead is failed");
        }
    }

    public long updateMessageStatus(String tableName, String msgId, int status) {
        // Sets STATUS on the rows with msgId: bind 1 is the SET value and bind 2 the WHERE value.
        // Returns the number of rows changed, which is 0 when the id is absent or the update
        // fails.
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{"MSG_ID"},
                    "STATUS").toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindLong(1, status);
            stmt.bindString(2, msgId);
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMessageStatus is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public long updateMessageContent(String tableName, String msgId, String content) {
        // Replaces CONTENT for msgId, binding SET then WHERE as updateMessageStatus does. The
        // stored text is what cursor2Bean later hands to MsgUtils.buildChatMessageBeanWithContent.
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{"MSG_ID"},
                    "CONTENT").toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindString(1, content);
            stmt.bindString(2, msgId);
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMessageStatus is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public long updateMessageSeqId(String tableName, String msgId, long seqId) {
        // Rewrites SEQ_ID for msgId. Paging and the first and last lookups all sort on SEQ_ID, so
        // this moves the message within their results.
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{"MSG_ID"},
                    "SEQ_ID").toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindLong(1, seqId);
            stmt.bindString(2, msgId);
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMessageSeqId is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    //根据发送状态，查询对应消息的msgId
    public List<String> getMsgMsgIdBySendStatus(String tableName, int status) {
        // status is inlined as a number, and soft-deleted rows are skipped. Returns null on
        // failure, otherwise a possibly empty list of ids in no set order.
        StringBuilder sql = new StringBuilder(" WHERE ");
        DBUtils.buildColumn(sql, tableName, "STATUS");
        sql.append(" = ").append(status);
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "MSG_ID").toString(), null);
            if (cursor == null) {
                return null;
            }

            List<String> msgList = new ArrayList<>();
            while (cursor.moveToNext()) {
                msgList.add(cursor.getString(0));
            }
            return msgList;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMsgMsgIdBySendStatus is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    //将发送状态为3的消息改为2
    public void updateMsgStatus(String tableName) {
        // Changes every row of tableName at once, with no talker filter; both numbers are inlined,
        // so execSQL gets no arguments.
        try {
            String sql = "update " + tableName + " SET STATUS =2" +
                    " where STATUS =3";
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(sql);
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, sql);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMessageStatus is failed");
        }
    }

    public int clearChatMessageByTalker(String talker, String myFeedId, String tableName) {
        //首先获取到当前的最后一条记录的MSG_ID
        List<Object> args = new ArrayList<>();
        // Empties a conversation but keeps its newest row as a marker. That row (highest SEQ_ID,
        // then highest _id, whatever its OPERATE_STATUS) is first set to OPERATE_STATUS 2. Then
        // every other row of the talker, and of the feed when one is given, is deleted. The two
        // statements do not share a transaction, so the marker change stays even if the delete
        // then fails.
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC limit ");
        sql.append(0).append(",").append(1);    //只取1条
        // selectSql is used as a scalar subquery in both the UPDATE and the DELETE, so its talker
        // and feed placeholders appear a second time in the delete.
        String selectSql = DBUtils.buildSelectSql(tableName, sql.toString(),
                "MSG_ID").toString();

        //将最后一条记录的OPERATE_STATUS修改为2，其余记录直接删除
        String updateSql = "update " + tableName + " SET OPERATE_STATUS =2" +
                " where MSG_ID = (" + selectSql + ")";
        SQLiteStatement stmt = null;

        try {
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            // args fills only the placeholders inside selectSql: [talker], or [talker, myFeedId]
            // when a feed is given.
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(updateSql, args.toArray());
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSql, args.toArray());

            StringBuilder deleteWhere = new StringBuilder();
            deleteWhere.append(" AND MSG_ID ").append("!=");
            deleteWhere.append(" (").append(selectSql).append(")");
            if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
                // In the delete, the WHERE placeholders from buildDeleteSql come first and the
                // subquery's follow. For talker t1 and feed f1 the bindings are t1, f1, t1, f1;
                // without a feed they are t1, t1.
                updateSql = DBUtils.buildDeleteSql(tableName,
                        "TALKER",
                        "MY_FEED_ID").append(deleteWhere).toString();
                stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(updateSql);
                stmt.bindString(1, talker);
                stmt.bindString(2, myFeedId);
                stmt.bindString(3, talker);
                stmt.bindString(4, myFeedId);
            } else {
                updateSql = DBUtils.buildDeleteSql(tableName,
                        "TALKER").append(deleteWhere).toString();
                stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(updateSql);
                stmt.bindString(1, talker);
                stmt.bindString(2, talker);
            }
            // Returns the number of deleted rows; the kept marker row is not counted. Failures
            // return 0.
            return stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearChatMessageByTalker is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return 0;
    }

    public int clearChatMessageByMyFeedId(String myFeedId, String tableName) {
        //首先获取到当前的最后一条记录的MSG_ID
        StringBuilder sql = new StringBuilder(" where ");
        // Uses the same keep-newest-then-delete steps as clearChatMessageByTalker, but scoped to
        // one MY_FEED_ID across all talkers. The single newest row of that feed is marked 2 and
        // all its other rows are deleted, so only one marker survives for the whole feed, not one
        // per conversation. myFeedId is bound twice in the delete: once for its WHERE and once for
        // the subquery.
        DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
        sql.append("=?");
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC limit ");
        sql.append(0).append(",").append(1);    //只取1条
        String selectSql = DBUtils.buildSelectSql(tableName, sql.toString(),
                "MSG_ID").toString();

        //将最后一条记录的OPERATE_STATUS修改为2，其余记录直接删除
        String updateSql = "update " + tableName + " SET OPERATE_STATUS =2" +
                " where MSG_ID = (" + selectSql + ")";
        SQLiteStatement stmt = null;

        try {
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(updateSql, new Object[]{myFeedId});
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSql, new Object[]{myFeedId});

            StringBuilder deleteWhere = new StringBuilder();
            deleteWhere.append(" AND MSG_ID ").append("!=");
            deleteWhere.append(" (").append(selectSql).append(")");
            updateSql = DBUtils.buildDeleteSql(tableName,
                    "MY_FEED_ID").append(deleteWhere).toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(updateSql);
            stmt.bindString(1, myFeedId);
            stmt.bindString(2, myFeedId);

            return stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearChatMessageByMyFeedId is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return 0;
    }

    public void deleteChatMessageByIdFromDB(String msgId, String tableName) {
        // Deletes the rows with msgId outright, instead of the OPERATE_STATUS 2 marking used
        // elsewhere. The affected count is discarded and failures are only logged.
        SQLiteStatement stmt = null;
        try {
            String sql = DBUtils.buildDeleteSql(tableName,
                    "MSG_ID").toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindString(1, msgId);
            stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatMessageById is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * 根据通知id删除消息，isDel为false时只把OPERATE_STATUS标记为2
     */
    public int deleteChatMessageByNoticeId(long noticeId, String tableName, boolean isDel) {
        // Both branches match on RELATION_NOTICE_ID. The update branch binds the fixed value 2 at
        // index 1 and noticeId at index 2, following the SET-then-WHERE order. Returns the
        // affected row count for either branch, or 0 on failure.
        int deleteCount = 0;
        SQLiteStatement stmt = null;

        try {
            String sql;
            if (isDel) {
                sql = DBUtils.buildDeleteSql(tableName,
                        "RELATION_NOTICE_ID").toString();
                stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
                stmt.bindLong(1, noticeId);

            } else {
                sql = DBUtils.buildUpdateSql(tableName,
                        new String[]{"RELATION_NOTICE_ID"},
                        "OPERATE_STATUS").toString();
                stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
                stmt.bindLong(1, 2L);
                stmt.bindLong(2, noticeId);
            }
            deleteCount = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatMessageByNoticeId is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return deleteCount;
    }

    public long updateMessageOperateStatus(String tableName, String msgId, int status) {
        // Sets OPERATE_STATUS for one msgId unless that row is already at 2, so a soft-deleted
        // message cannot be brought back through this method. Returns -1 for an empty msgId,
        // otherwise the number of rows changed. That number is also 0 when the row is missing or
        // already at 2.
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            // The extra AND condition is appended after the WHERE that buildUpdateSql generates
            // and holds no placeholder, so the bind indexes stay 1 for status and 2 for msgId.
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{"MSG_ID"},
                    "OPERATE_STATUS")
                    .append(" AND OPERATE_STATUS")
                    .append(" != ").append(2).toString();
            stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
            stmt.bindLong(1, status);
            stmt.bindString(2, msgId);
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMessageSeqId is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public int getOperateStatusByMsgId(String tableName, String msgId) {
        // Reads OPERATE_STATUS for msgId without skipping status 2, so it can report that a
        // message is soft-deleted. Returns -1 when no row matches or the query fails.
        StringBuilder sql = new StringBuilder(" WHERE ");
        DBUtils.buildColumn(sql, tableName, "MSG_ID");
        sql.append(" = ?");

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "OPERATE_STATUS").toString(), new String[]{msgId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getOperateStatusByMsgId is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    public void updateMessageOperateStatus(String tableName, List<String> msgIdList, int status) {
        // Applies status to each id in the list inside one transaction, under the
        // AbstractDao.class lock that addChatMessageList also takes. A null or empty list returns
        // before any connection is fetched. Unlike the single-id overload, it does not skip rows
        // already at 2. Any exception ends the loop before setTransactionSuccessful, so
        // endTransaction rolls back every update in the batch.
        synchronized (AbstractDao.class) {
            if (msgIdList == null || msgIdList.size() == 0) {
                return;
            }

            String sql;
            SQLiteStatement stmt = null;
            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);

            db.beginTransaction();
            try {
                for (String msgId : msgIdList) {
                    sql = DBUtils.buildUpdateSql(tableName,
                            new String[]{"MSG_ID"},
                            "OPERATE_STATUS").toString();
                    stmt = getDatabase(ChatSingleMessageDao.class).compileStatement(sql);
                    stmt.bindLong(1, status);
                    stmt.bindString(2, msgId);
                    stmt.executeUpdateDelete();
                }

                db.setTransactionSuccessful();

            } catch (Exception e) {
                IMLog.log_e(TAG, e, "updateMessageSeqId is failed");

            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                db.endTransaction();
            }
        }
    }

    public List<ChatMessageBean> getChatNoticeMsgList(String talker, String myFeedId, String tableName,
                                                      int contentType, int chatType) {
        // Returns every visible message of one talker, with no page limit. The feed filter applies
        // when myFeedId is given, and MSG_TYPE narrows the result only when contentType is
        // positive. The inner query sorts newest first and the outer one re-sorts oldest first, so
        // the list rises by SEQ_ID, then _id. As in getChatMsgList, only an empty myFeedId drops
        // the feed filter; "-1" is matched as a value.
        Cursor cursor = null;
        String tempTableName = "temptable";

        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId)) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MY_FEED_ID");
            sql.append("=?");
            args.add(myFeedId);
        }
        if (contentType > 0) {
            sql.append(" AND ");
            DBUtils.buildColumn(sql, tableName, "MSG_TYPE");
            sql.append("=").append(contentType);
        }
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" ORDER BY ");
        DBUtils.buildColumn(sql, tableName, "SEQ_ID");
        sql.append(" DESC ,");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC");

        StringBuilder groupSql = DBUtils.buildSelectSql(" (",
                DBUtils.buildSelectSql(tableName, sql.toString(),
                        "_id",
                        "MSG_ID",
                        "MSG_TYPE",
                        "FEED_ID",
                        "CREATE_TIME",
                        "IS_MY_SEND",
                        "TALKER",
                        "RELATION_SOURES_ID",
                        "RELATION_NOTICE_ID",
                        "CONTENT",
                        "SYS_MSG_DES",
                        "TOPIC_ID",
                        "STATUS",
                        "RESERVED",
                        "IS_READ",
                        "SEQ_ID",
                        "MY_FEED_ID",
                        "OPERATE_STATUS",
                        "EXT_INFO",
                        "FROM_USER_ID").toString() + " )",
                "_id",
                "MSG_ID",
                "MSG_TYPE",
                "FEED_ID",
                "CREATE_TIME",
                "IS_MY_SEND",
                "TALKER",
                "RELATION_SOURES_ID",
                "RELATION_NOTICE_ID",
                "CONTENT",
                "SYS_MSG_DES",
                "TOPIC_ID",
                "STATUS",
                "RESERVED",
                "IS_READ",
                "SEQ_ID",
                "MY_FEED_ID",
                "OPERATE_STATUS",
                "EXT_INFO",
                "FROM_USER_ID");

        groupSql.append(" AS ").append(tempTableName);
        groupSql.append(" ORDER BY ");
        DBUtils.buildColumn(groupSql, tempTableName, "SEQ_ID");
        groupSql.append(" ASC ,");
        DBUtils.buildColumn(groupSql, tempTableName, "_id");
        groupSql.append(" ASC");

        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(groupSql.toString(),
                    args.toArray(new String[args.size()]));
            if (cursor == null) {
                return null;
            }

            List<ChatMessageBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(cursor2Bean(cursor, chatType));
            }
            return list;

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatNoticeMsgList is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public String getMyFeedIdOfLastMsg(String talker, String tableName) {
        // Finds the MY_FEED_ID of the talker's most recently inserted visible row. It orders by
        // _id only, not SEQ_ID, so it follows insertion order rather than message sequence.
        // Returns null when there is no such row or the query fails, and "-1" when that row was
        // stored without a feed id.
        String result = null;
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "TALKER");
        sql.append("=?");
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        sql.append(" order by ");
        DBUtils.buildColumn(sql, tableName, "_id");
        sql.append(" DESC limit ");
        sql.append(0).append(",").append(1);    //只取1条
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "MY_FEED_ID").toString(),
                    new String[]{talker});
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMyFeedIdOfLastMsg is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 绑定消息插入语句的参数
     */
    private SQLiteStatement bindValues(SQLiteStatement stmt, ChatMessageBean bean) {
        // Returns null for a null statement or bean; otherwise it returns the statement it was
        // given, now bound.
        if (stmt == null || bean == null) {
            return null;
        }
        // clearBindings resets every index to NULL first, so the optional fields skipped below are
        // stored as NULL and never keep a value from an earlier bind.
        stmt.clearBindings();

        int msgType = bean.getMsgType();
        if (bean.getPushInfo() != null) {
            // Index 1 is RESERVED in the insert column order and holds pushInfo; cursor2Bean reads
            // it back from select index 13 through setPushInfo.
            stmt.bindString(1, bean.getPushInfo());
        }
        stmt.bindLong(2, bean.getTimestamp());
        stmt.bindLong(3, msgType);

        if (bean.getContent() != null) {
            stmt.bindString(4, bean.getContent());
        }
        stmt.bindLong(5, bean.getRelationNoticeId());
        stmt.bindLong(6, bean.getRelationSourcesId());
        // msgId is bound with no null check, unlike the optional text fields around it.
        stmt.bindString(7, bean.getMsgId());

        if (bean.getTalker() != null) {
            stmt.bindString(8, bean.getTalker());
        }
        // A null or empty feedId is stored as "-1", and myFeedId at index 16 gets the same
        // treatment. This matches the "-1" that several queries above treat like an empty feed id.
        stmt.bindString(9, TextUtils.isEmpty(bean.getFeedId()) ? "-1" : bean.getFeedId());
        stmt.bindLong(10, bean.getIsMySend());

        if (bean.getSysMsgDes() != null) {
            stmt.bindString(11, bean.getSysMsgDes());
        }
        if (bean.getToUserId() != null) {
            // Index 12 is TOPIC_ID and carries toUserId; cursor2Bean maps select index 11 back
            // through setToUserId.
            stmt.bindString(12, bean.getToUserId());
        }
        // sendStatus fills STATUS at index 13, the column that updateMessageStatus,
        // updateMsgStatus and getMsgMsgIdBySendStatus work on.
        stmt.bindLong(13, bean.getSendStatus());
        stmt.bindLong(14, bean.getIsRead());
        stmt.bindLong(15, bean.getSeqId());
        stmt.bindString(16, TextUtils.isEmpty(bean.getMyFeedId()) ? "-1" : bean.getMyFeedId());
        // operateStatus is always bound, so newly inserted rows never have a NULL OPERATE_STATUS,
        // which the != 2 filters would otherwise exclude.
        stmt.bindLong(17, bean.getOperateStatus());

        // Extra info and sender id are skipped when empty, not only when null, so an empty string
        // is stored as NULL.
        if (!TextUtils.isEmpty(bean.getExtraInfo())) {
            stmt.bindString(18, bean.getExtraInfo());
        }
        if (!TextUtils.isEmpty(bean.getFromUserId())) {
            stmt.bindString(19, bean.getFromUserId());
        }

        return stmt;
    }

    private ChatMessageBean cursor2Bean(Cursor cursor, int chatType) {
        // Builds a bean from a cursor positioned on a row of the shared 20-column select, reading
        // by index 0–19 in that list's order. Index 13 is RESERVED and becomes pushInfo, and index
        // 11 is TOPIC_ID and becomes toUserId. Returns null only for a null cursor.
        if (cursor == null) {
            return null;
        }
        ChatMessageBean bean = new ChatMessageBean();
        bean.setChatType(chatType);
        // The index holds the table's _id row id, not the message id.
        bean.setIndex(cursor.getLong(0));
        bean.setMsgId(cursor.getString(1));
        int msgType = cursor.getInt(2);
        bean.setMsgType(msgType);
        bean.setFeedId(cursor.getString(3));
        bean.setTimestamp(cursor.getLong(4));
        bean.setIsMySend(cursor.getInt(5));
        //聊天对象
        bean.setTalker(cursor.getString(6));

        long resourcesId = cursor.getLong(7);
        bean.setRelationSourcesId(resourcesId);
        long noticeId = cursor.getLong(8);
        bean.setRelationNoticeId(noticeId);

        String content = cursor.getString(9);
        bean.setContent(content);
        bean.setSysMsgDes(cursor.getString(10));
        bean.setToUserId(cursor.getString(11));
        bean.setSendStatus(cursor.getInt(12));
        bean.setPushInfo(cursor.getString(13));
        bean.setIsRead(cursor.getInt(14));

        bean.setSeqId(cursor.getLong(15));
        bean.setMyFeedId(cursor.getString(16));
        bean.setOperateStatus(cursor.getInt(17));
        bean.setExtraInfo(cursor.getString(18));
        bean.setFromUserId(cursor.getString(19));

        //语音，图片，视频，文件信息这里独立整理
        switch (msgType) {
            // Media rows keep their details in RelationResourceDBMgr, looked up by
            // RELATION_SOURES_ID. Type 2 loads a voice bean; 3, 5 and 12 an image; 10 a video; 14
            // a file. Any other type loads nothing. This makes one extra lookup per media row, so
            // a list of n media messages costs n lookups.
            case 2:
                bean.setVoiceBean(RelationResourceDBMgr.getmInstance().getVoiceInfoById(resourcesId));
                break;
            case 3:
            case 5:
            case 12:
                bean.setImageBean(RelationResourceDBMgr.getmInstance().getImgInfoById(resourcesId));
                break;

            case 10:
                bean.setVideoBean(RelationResourceDBMgr.getmInstance().getVideoInfoById(resourcesId));
                break;

            case 14:
                bean.setFileBean(RelationResourceDBMgr.getmInstance().getFileInfoById(resourcesId));
                break;
        }

        //内容解析
        MsgUtils.buildChatMessageBeanWithContent(null, bean, content);

        return bean;
    }

    public long updateChatMsgByNotice(String tableName, ChatMessageBean bean) {
        // Updates CONTENT, RESERVED, MSG_ID and SEQ_ID on the row matching both the bean's talker
        // and its notice id. The SET values are bound at 1–4 and the WHERE values at 5–6. Null
        // content or pushInfo is bound as NULL explicitly, which clears the stored value. This
        // connection is fetched with ChatRebotMessageDao as its key; every other method uses
        // ChatSingleMessageDao. Returns the number of rows changed, or 0 for a null bean or on
        // failure.
        if (bean == null) {
            return 0;
        }
        SQLiteStatement stmt = null;
        long count = 0;
        try {
            String sql = DBUtils.buildUpdateSql(tableName,
                    new String[]{
                            "TALKER",
                            "RELATION_NOTICE_ID"},
                    "CONTENT",
                    "RESERVED",
                    "MSG_ID",
                    "SEQ_ID").toString();
            stmt = getDatabase(ChatRebotMessageDao.class).compileStatement(sql);
            if (bean.getContent() != null) {
                stmt.bindString(1, bean.getContent());
            } else {
                stmt.bindNull(1);
            }
            if (bean.getPushInfo() != null) {
                stmt.bindString(2, bean.getPushInfo());
            } else {
                stmt.bindNull(2);
            }
            stmt.bindString(3, bean.getMsgId());
            stmt.bindLong(4, bean.getSeqId());
            stmt.bindString(5, bean.getTalker());
            stmt.bindLong(6, bean.getRelationNoticeId());
            count = stmt.executeUpdateDelete();

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateChatMsgByNotice is failed");

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        return count;
    }

    public void deleteChatMsgsByFileId(String resourceId, String talker, String myFeedId, String tableName) {
        // Soft-deletes the talker's file messages (MSG_TYPE 14) whose RELATION_SOURES_ID is in
        // resourceId, optionally within one feed. resourceId is inlined into IN ( ... ) and must
        // already be a comma-separated list such as 12,34; talker and myFeedId are bound. An empty
        // resourceId or talker is logged and changes nothing.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(talker)) {
            IMLog.log_e(TAG, "deleteChatMsgsByFileId is failed resourceId or talker is null");
            return;
        }
        //将文件消息的OPERATE_STATUS修改为2，标记为删除
        String updateSql = " update " + tableName + " SET OPERATE_STATUS =2";
        try {
            updateSql += " where RELATION_SOURES_ID in ( " + resourceId + ")";
            updateSql += " and MSG_TYPE=14";
            updateSql += " and TALKER=?";
            List<Object> args = new ArrayList<>();
            args.add(talker);
            if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals(myFeedId, "-1")) {
                updateSql += " and MY_FEED_ID=?";
                args.add(myFeedId);
            }
            Object[] bindArgs = args.toArray();

            SQLiteDatabase db = getDatabase(ChatSingleMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase))
                db.execSQL(updateSql, bindArgs);
            else
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSql, bindArgs);

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatMsgsByFileId is failed");
        }
    }

    public ChatMessageBean getChatMsgByMsgId(String msgId, String tableName, int chatType) {
        // Loads one visible message by id through the shared 20-column select and cursor2Bean.
        // Returns null when the id is missing, the row is soft-deleted, or the query fails.
        ChatMessageBean bean = null;
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, tableName, "MSG_ID");
        sql.append("=?");
        sql.append(" AND (");
        DBUtils.buildColumn(sql, tableName, "OPERATE_STATUS");
        sql.append("!=").append(2).append(")");
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, sql.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(),
                    new String[]{msgId});
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursor2Bean(cursor, chatType);
            }

        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getChatMsgByMsgId is failed");

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }

    /**
     * 通过resourcesId获取消息
     */
    public ChatMessageBean getMessageBeanByResId(long resourceId, String talker, String myFeedId, String tableName, int chatType) {
        // Only a negative resourceId is rejected, so 0 is still looked up. The query returns the
        // first visible file message (MSG_TYPE 14) of the talker with that resource id.
        if (TextUtils.isEmpty(talker) || resourceId < 0) {
            IMLog.log_e(TAG, "getMessageBeanByResId is failed resourceId or talker is null");
            return null;
        }
        // resourceId is inlined as a number, while talker and, unless it is empty or "-1",
        // myFeedId are bound in the order their ? marks appear.
        String sql = " where RELATION_SOURES_ID=" + resourceId;
        sql += " and MSG_TYPE=14";
        sql += " and TALKER=?";
        List<String> args = new ArrayList<>();
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals(myFeedId, "-1")) {
            sql += " and MY_FEED_ID=?";
            args.add(myFeedId);
        }
        StringBuilder stringBuilder = new StringBuilder(sql);
        stringBuilder.append(" AND (");
        DBUtils.buildColumn(stringBuilder, tableName, "OPERATE_STATUS");
        stringBuilder.append("!=").append(2).append(")");
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, stringBuilder.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(), args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst()) {
                return cursor2Bean(cursor, chatType);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMessageBeanByResId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 通过resourcesId获取消息
     */
    public List<ChatMessageBean> getMsgIdByResourcesId(String resourceId, String talker, String myFeedId, String tableName, int chatType) {
        // Returns full beans, not just ids: every visible file message of the talker whose
        // RELATION_SOURES_ID is in resourceId. The list is inlined verbatim, as in
        // deleteChatMsgsByFileId. Returns null for empty arguments, a null cursor or a failure,
        // and an empty list when nothing matches.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(talker)) {
            IMLog.log_e(TAG, "getMsgIdByResourcesId is failed resourceId or talker is null");
            return null;
        }
        String sql = " where RELATION_SOURES_ID in ( " + resourceId + ")";
        sql += " and MSG_TYPE=14";
        sql += " and TALKER=?";
        List<String> args = new ArrayList<>();
        args.add(talker);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals(myFeedId, "-1")) {
            sql += " and MY_FEED_ID=?";
            args.add(myFeedId);
        }
        StringBuilder stringBuilder = new StringBuilder(sql);
        stringBuilder.append(" AND (");
        DBUtils.buildColumn(stringBuilder, tableName, "OPERATE_STATUS");
        stringBuilder.append("!=").append(2).append(")");

        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(
                    DBUtils.buildSelectSql(tableName, stringBuilder.toString(),
                            "_id",
                            "MSG_ID",
                            "MSG_TYPE",
                            "FEED_ID",
                            "CREATE_TIME",
                            "IS_MY_SEND",
                            "TALKER",
                            "RELATION_SOURES_ID",
                            "RELATION_NOTICE_ID",
                            "CONTENT",
                            "SYS_MSG_DES",
                            "TOPIC_ID",
                            "STATUS",
                            "RESERVED",
                            "IS_READ",
                            "SEQ_ID",
                            "MY_FEED_ID",
                            "OPERATE_STATUS",
                            "EXT_INFO",
                            "FROM_USER_ID").toString(), args.toArray(new String[args.size()]));
            // No ORDER BY is applied, so the beans come back in whatever order SQLite returns the
            // rows.
            if (cursor != null) {
                List<ChatMessageBean> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    list.add(cursor2Bean(cursor, chatType));
                }
                return list;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMsgIdByResourcesId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
