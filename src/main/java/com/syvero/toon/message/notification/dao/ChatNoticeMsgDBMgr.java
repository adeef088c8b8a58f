/*
 * Reads and writes notification rows in the chat_notice_message table through an SQLCipher
 * database handle taken from BaseDao. One lazily created instance serves all callers, and
 * getInstance asks BaseDao to connect each time it is fetched. Inserts use positional bindings
 * from bindValues, updates by business number use bindContentValues, and full-row queries go
 * through commonQueryStatement, whose column order cursor2Bean reads by index. Removal is either a
 * soft mark, setting OperateStatus to 2, which the session list query hides, or a hard delete of
 * rows. The public methods catch and log database errors and return -1, 0, false or null in their
 * place.
 */
package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.ChatNoticeMessageDao;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.message.chat.bean.ChatSyncBean;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.process.utils.MsgUtils;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

@NBSInstrumented
public class ChatNoticeMsgDBMgr extends BaseDao {

    private static final String TAG = ChatNoticeMsgDBMgr.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call while holding the class lock.
     */
    private static ChatNoticeMsgDBMgr mInstance;


    /**
     * Creates the instance once with double-checked locking, then calls connectionToonDB from
     * BaseDao on every call, not only the first, so each caller goes through the connection step
     * before using the DAO.
     */
    public static ChatNoticeMsgDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (ChatNoticeMsgDBMgr.class) {
                if (mInstance == null)
                    mInstance = new ChatNoticeMsgDBMgr();
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }



    /**
     * 根据通知的ID获取通知对应的会话对应信息
     *
     * @param ids 通知id拼成的字符串
     */
    public List<ChatSyncBean> getArrangeBean(String ids) {

        Cursor cursor = null;
        // Splits the comma-separated ids and trims each one, e.g. "12, 15" gives "12" and "15",
        // bound to placeholders "?,?"; a null or empty string gives no ids and no placeholders.
        String[] idArgs = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idArgs.length; i++) {
            idArgs[i] = idArgs[i].trim();
            if (i > 0)
                placeholders.append(",");
            placeholders.append("?");
        }
        // Keeps only rows whose show flag has bit 5 (value 32) set: a flag of 33 gives 33 & 32 =
        // 32 and passes, a flag of 1 gives 0 and is dropped. Grouping by session id yields one
        // result row per session.
        StringBuilder where = new StringBuilder(" where ");
        where.append(ChatNoticeMessageDao.Properties.Id.columnName)
                .append(" IN (").append(placeholders).append(") ")
                .append("AND ")
                .append(ChatNoticeMessageDao.Properties.Show_flag.columnName)
                .append(" & (1<<5) != 0")
                .append(" group by ")
                .append(ChatNoticeMessageDao.Properties.Session_id.columnName);
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            // Selects session id, business number and the number of matching notices per session;
            // the business number is a bare column in a grouped query, so SQLite takes it from one
            // row of the group.
            StringBuilder stringBuilder = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.Session_id.columnName,
                    ChatNoticeMessageDao.Properties.Biz_no.columnName, "count(" + ChatNoticeMessageDao.Properties.Id.columnName + ")");
            cursor = db.rawQuery(stringBuilder.toString(), idArgs);
            if (cursor == null)
                return null;

            List<ChatSyncBean> beans = new ArrayList<ChatSyncBean>();
            while (cursor.moveToNext()) {
                ChatSyncBean chatSyncBean = new ChatSyncBean();
                chatSyncBean.setSessionId(cursor.getString(0));
                // The business number column is stored as the conversation id.
                chatSyncBean.setConversationId(cursor.getString(1));
                // The count is stored negated, so a session with three matching notices gets -3.
                chatSyncBean.setCount(0 - cursor.getLong(2));
                beans.add(chatSyncBean);
            }
            return beans;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getArrangeBean is failed");
            // A database error returns null instead of an empty list, so callers see two different
            // "nothing" results.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 是否存在当前消息id
     *
     * @return true:存在id false:不存在id
     */
    public boolean isExistMsgId(String msgId) {
        Cursor cursor = null;
        StringBuilder where = new StringBuilder(" where ");
        where.append(ChatNoticeMessageDao.Properties.MsgId.columnName)
                .append("=?");
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder stringBuilder = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.Id.columnName);
            // String.valueOf turns a null msgId into the text "null", which is bound and matched
            // as that text, not as SQL NULL.
            cursor = db.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(msgId)});
            if (cursor == null)
                return false;

            // Only existence matters, so the cursor's row count decides; any number of matching
            // rows counts as present.
            if (cursor.getCount() > 0)
                return true;
            return false;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isExistMsgId is failed");
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 查看是否存在当前业务标识。
     *
     * @return 存在返回通知的id，不存在返回-1
     */
    public long isExistBizNo(String bizNo) {
        Cursor cursor = null;
        StringBuilder where = new StringBuilder(" where ");
        where.append(ChatNoticeMessageDao.Properties.Biz_no.columnName)
                .append("=?");
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder stringBuilder = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.Id.columnName);
            cursor = db.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(bizNo)});
            // Returns the primary key of the first matching row; the query has no ORDER BY, so
            // when several rows share a business number the one returned is not fixed.
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isExistBizNo is failed");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // -1 stands for both "no row" and a failed query.
        return -1;
    }

    /**
     * 查看是否存在当前数据库中是否被删除
     *
     * @param bizNo 业务标识
     * @return id 被删除返回通知的id ,未被删除返回-1
     */

    public long isNoticeDelete(String bizNo) {
        // OperateStatus 2 is the soft-delete mark written by deleteChatMessageById and
        // deleteMsgBySessionId, so a hit means the notice with this business number has been
        // marked removed.
        StringBuilder where = new StringBuilder(" where ");
        where.append(ChatNoticeMessageDao.Properties.Biz_no.columnName)
                .append("=?")
                .append(" AND ")
                .append(ChatNoticeMessageDao.Properties.OperateStatus.columnName)
                .append("=")
                .append("2");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder stringBuilder = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.Id.columnName);
            cursor = db.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(bizNo)});
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isNoticeDelete is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 当前消息是否已读或者已处理
     *
     * @param bizNo 业务标识
     * @return id 已读或者已处理返回通知的id ,未处理或者未读返回-1
     */

    public long isNoticeReadOrHandle(String bizNo) {
        // IsRead 1 is the value written by the read-marking updates; a row still at 0 makes this
        // return -1.
        StringBuilder where = new StringBuilder(" where ");
        where.append(ChatNoticeMessageDao.Properties.Biz_no.columnName)
                .append("=?")
                .append(" AND ")
                .append(ChatNoticeMessageDao.Properties.IsRead.columnName)
                .append("=")
                .append("1");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder stringBuilder = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.Id.columnName);
            cursor = db.rawQuery(stringBuilder.toString(), new String[]{String.valueOf(bizNo)});
            if (cursor != null && cursor.moveToFirst())
                return cursor.getLong(0);
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isNoticeReadOrHandle is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 将会话中通知的已读状态更新为指定值。
     */
    public void updateMsgReadByReadStatus(String sessionId, String myFeedId, int origin) {

        // The new read value is concatenated into the SQL as an integer, while the session and
        // feed ids are bound as arguments.
        StringBuilder strBuilder = new StringBuilder("UPDATE chat_notice_message");
        List<Object> args = new ArrayList<>();
        strBuilder.append(" SET ");
        strBuilder.append(ChatNoticeMessageDao.Properties.IsRead.columnName);
        strBuilder.append(" = ").append(origin);
        strBuilder.append(" WHERE ");
        strBuilder.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        // A null session id becomes the text "null" and only matches rows holding that text.
        args.add(String.valueOf(sessionId));
        // An empty feed id or "-1" drops the recipient filter, so the update covers every notice
        // in the session.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            strBuilder.append(" AND ").append(ChatNoticeMessageDao.Properties.ToId.columnName).append("=?");
            args.add(myFeedId);
        }
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            // The handle is declared as an SQLCipher database, so the instanceof test goes through
            // Object; an SQLCipher handle runs the statement directly, and only a platform handle
            // is passed through the NBS monitoring wrapper. The other write methods below route
            // the same way.
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(strBuilder.toString(), args.toArray());
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, strBuilder.toString(), args.toArray());
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMsgReadByReadStatus is failed");
        }
    }

    /**
     * 根据sessionId以及Tofeed字段 更新消息已读状态
     */

    public void updateMsgReadBySessionId(String sessionId, String myFeedId) {
        // Same statement as updateMsgReadByReadStatus with the read value fixed at 1.
        StringBuilder strBuilder = new StringBuilder("UPDATE chat_notice_message");
        List<Object> args = new ArrayList<>();
        strBuilder.append(" SET ");
        strBuilder.append(ChatNoticeMessageDao.Properties.IsRead.columnName);
        strBuilder.append(" = 1 WHERE ");
        strBuilder.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        args.add(String.valueOf(sessionId));
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            strBuilder.append(" AND ").append(ChatNoticeMessageDao.Properties.ToId.columnName).append("=?");
            args.add(myFeedId);
        }
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(strBuilder.toString(), args.toArray());
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, strBuilder.toString(), args.toArray());
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMsgReadBySessionId is failed");
        }
    }

    public void updateMsgReadByNoticeId(long id) {
        StringBuilder strBuilder = new StringBuilder("UPDATE chat_notice_message");
        strBuilder.append(" SET ");
        strBuilder.append(ChatNoticeMessageDao.Properties.IsRead.columnName);
        strBuilder.append(" = 1 WHERE ");
        // The id is concatenated as a number; the extra IsRead = 0 condition leaves already-read
        // rows unwritten, and an unknown id changes nothing.
        strBuilder.append(ChatNoticeMessageDao.Properties.Id.columnName).append("=").append(id).append(" AND ");
        strBuilder.append(ChatNoticeMessageDao.Properties.IsRead.columnName).append("=").append("0");
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(strBuilder.toString());
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, strBuilder.toString());
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateMsgReadByNoticeId is failed");
        }
    }

    public List<NoticeMessageBean> getAllNoticeMessages(String myFeedId) {
        StringBuilder whereSql = new StringBuilder();
        List<String> args = new ArrayList<>();
        // Without a usable feed id (empty or "-1") there is no WHERE clause, so every notice in
        // the table is returned, newest time stamp first.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            whereSql.append(" WHERE ").append(ChatNoticeMessageDao.Properties.ToId.columnName).append("=?");
            args.add(myFeedId);
        }
        whereSql.append(" ORDER BY ").append(ChatNoticeMessageDao.Properties.Time_stamp.columnName).append(" DESC ");
        Cursor cursor = null;
        List<NoticeMessageBean> list = null;
        try {
            // With no feed id the argument array is empty, matching the query that then has no
            // placeholders.
            cursor = commonQueryStatement(whereSql.toString(), args.toArray(new String[0]));
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeMessageBean bean = cursor2Bean(cursor);
                list.add(bean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getNoticeMessagesBySessionId is failed");
            // A failure returns null; an empty table gives an empty list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }



    /**
     * 根据会话id获取当前会话的通知消息。
     */
    public List<NoticeMessageBean> getNoticeMessagesBySessionId(String sessionId, String myFeedId, long mconversationLastSeqid, String msgHandleStatus) {
        // An empty session id returns null before any query runs.
        if (TextUtils.isEmpty(sessionId))
            return null;
        List<String> args = new ArrayList<>();
        StringBuilder whereSql = new StringBuilder(" where ");
        whereSql.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        args.add(sessionId);
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            whereSql.append(" AND ").append(ChatNoticeMessageDao.Properties.ToId.columnName).append("=?");
            args.add(myFeedId);
        }

        // An empty status or the literal 查看全部消息 leaves out the handle-status filter; any other
        // value keeps only rows with exactly that status.
        if (!TextUtils.isEmpty(msgHandleStatus) && !TextUtils.equals(msgHandleStatus, "查看全部消息")) {
            whereSql.append(" AND ").append(ChatNoticeMessageDao.Properties.MsgHandleStatus.columnName).append("=").append("?");
            args.add(msgHandleStatus);
        }


        // A row passes when ShowType is null, 0, or has bit 0 set: 3 passes because 3 & 1 = 1,
        // while 2 fails every test and is hidden.
        whereSql.append(" AND ").append("(").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" = 0 OR ").append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" | 0 = 0 OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" is null OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" & 1 = 1)");

        // A row passes unless OperateStatus has bit 1 set: 1 passes since 1 & 2 = 0, while 2 or 3
        // give 2 and are hidden, which keeps soft-deleted notices out of the list.
        whereSql.append(" AND ").append("(").append(ChatNoticeMessageDao.Properties.OperateStatus.columnName).append(" is null OR ").append(ChatNoticeMessageDao.Properties.OperateStatus.columnName).append("| 0 = 0 OR ").
                append(ChatNoticeMessageDao.Properties.OperateStatus.columnName).append(" & (1<<1) != 2)");

        // Paging: a positive seq id returns the 15 newest notices older than it, e.g. 120 gives
        // only seq ids below 120; 0 returns the 15 newest overall; a negative value returns every
        // matching notice oldest first with no limit.
        if (mconversationLastSeqid >= 0) {
            if (mconversationLastSeqid > 0)
                whereSql.append(" AND ").append(ChatNoticeMessageDao.Properties.SeqId.columnName).
                        append("<").append(mconversationLastSeqid);
            // Sorting by seq id after the time stamp breaks ties between notices with equal time
            // stamps, so consecutive pages keep a stable order.
            whereSql.append(" ORDER BY ").append(ChatNoticeMessageDao.Properties.Time_stamp.columnName).
                    append(" DESC ")
                    .append(", ").append(ChatNoticeMessageDao.Properties.SeqId.columnName).append(" DESC limit(15)");
        } else {
            whereSql.append(" ORDER BY ").append(ChatNoticeMessageDao.Properties.Time_stamp.columnName).append(" ASC ");
        }
        Cursor cursor = null;
        List<NoticeMessageBean> list = null;
        try {
            cursor = commonQueryStatement(whereSql.toString(), args.toArray(new String[0]));
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeMessageBean bean = cursor2Bean(cursor);
                list.add(bean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getNoticeMessagesBySessionId is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public NoticeMessageBean getNoticeMessagesById(long id) {

        StringBuilder whereSql = new StringBuilder(" where ");
        // The id is concatenated into the SQL, so there are no placeholders and null is passed for
        // the arguments.
        whereSql.append(ChatNoticeMessageDao.Properties.Id.columnName).append("=").append(id);

        Cursor cursor = null;
        NoticeMessageBean bean = null;
        try {
            cursor = commonQueryStatement(whereSql.toString(), null);
            // Only the first row is read; null is returned when nothing matches or the query
            // fails.
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursor2Bean(cursor);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getNoticeMessagesById is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bean;
    }


    /**
     * add新的通知
     *
     * @return id:插入成功 -1:插入失败
     */
    public long addNoticeMessage(NoticeMessageBean bean) {
        // A null bean returns -1 without touching the database.
        if (bean == null)
            return -1;

        long id = -1;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);

            // The 28 columns listed here fix the bind positions used by bindValues; OperateStatus
            // is not among them, so an insert never sets the soft-delete mark.
            StringBuilder strBuilder = DBUtils.buildInsertSql("chat_notice_message",
                    ChatNoticeMessageDao.Properties.MsgId.columnName,
                    ChatNoticeMessageDao.Properties.Catalog.columnName,
                    ChatNoticeMessageDao.Properties.Content.columnName,
                    ChatNoticeMessageDao.Properties.Content_type.columnName,
                    ChatNoticeMessageDao.Properties.Action_type.columnName,
                    ChatNoticeMessageDao.Properties.Summary.columnName,
                    ChatNoticeMessageDao.Properties.IsHandle.columnName,
                    ChatNoticeMessageDao.Properties.IsHide.columnName,
                    ChatNoticeMessageDao.Properties.Time_stamp.columnName,
                    ChatNoticeMessageDao.Properties.HandleTime.columnName,
                    ChatNoticeMessageDao.Properties.Show_flag.columnName,
                    ChatNoticeMessageDao.Properties.StartTime.columnName,
                    ChatNoticeMessageDao.Properties.EndTime.columnName,
                    ChatNoticeMessageDao.Properties.SubCatalog.columnName,
                    ChatNoticeMessageDao.Properties.Catalog_id.columnName,
                    ChatNoticeMessageDao.Properties.Session_id.columnName,
                    ChatNoticeMessageDao.Properties.FromId.columnName,
                    ChatNoticeMessageDao.Properties.ToId.columnName,
                    ChatNoticeMessageDao.Properties.Biz_no.columnName,
                    ChatNoticeMessageDao.Properties.IsRead.columnName,
                    ChatNoticeMessageDao.Properties.HeadFeed.columnName,
                    ChatNoticeMessageDao.Properties.HeadFlag.columnName,
                    ChatNoticeMessageDao.Properties.BubbleFlag.columnName,
                    ChatNoticeMessageDao.Properties.SeqId.columnName,
                    ChatNoticeMessageDao.Properties.SubCatalog_id.columnName,
                    ChatNoticeMessageDao.Properties.FromUserId.columnName,
                    ChatNoticeMessageDao.Properties.ShowType.columnName,
                    ChatNoticeMessageDao.Properties.MsgHandleStatus.columnName
            );
            statement = db.compileStatement(strBuilder.toString());
            // executeInsert returns the new row id; an exception leaves id at -1, and the
            // statement is closed in finally either way.
            id = bindValues(statement, bean).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addNoticeMessage is failed");
        } finally {
            if (statement != null)
                statement.close();
        }
        return id;
    }

    /**
     * update当前通知已处理。
     */
    public long updateNoticeMessage(NoticeMessageBean bean) {
        // A null bean returns -1 before the database is fetched.
        if (bean == null)
            return -1;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            ContentValues values = bindContentValues(bean);
            if (values == null)
                return -1;

            // Rows are matched by business number, so every row sharing it is overwritten with the
            // bean's values, including a reset of the read flag to 0.
            String whereClause = ChatNoticeMessageDao.Properties.Biz_no.columnName + "=?";
            // A null business number becomes the text "null" and matches only rows holding that
            // text.
            String[] whereArgs = {String.valueOf(bean.getBizNo())};

            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.update("chat_notice_message", values, whereClause, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase) (Object) db, "chat_notice_message", values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateNoticeMessage is failed");
        }
        return -1;
    }

    public long clearNoticeMessages(String myFeedId) {
        long count = 0;
        SQLiteStatement statement = null;
        try {
            // Deletes every notice addressed to the given feed id, whatever its session.
            StringBuilder strBuilder = DBUtils.buildDeleteSql("chat_notice_message",
                    ChatNoticeMessageDao.Properties.ToId.columnName);
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            statement = db.compileStatement(strBuilder.toString());
            statement.bindString(1, myFeedId);
            // The result is the number of rows removed; it stays 0 when nothing matched or the
            // call failed.
            count = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearNoticeMessages is failed");
        } finally {
            if (statement != null)
                statement.close();
        }
        return count;
    }


    /**
     * 根据通知消息的MsgId将OperateStatus置为2(标记删除)
     *
     * @param chatMessageId 消息MSGID
     */
    public int deleteChatMessageById(String chatMessageId) {
        // An empty id returns -1 without a query; a failure returns 0; otherwise the number of
        // rows changed.
        if (TextUtils.isEmpty(chatMessageId))
            return -1;
        int status = 0;
        SQLiteStatement statement = null;
        try {
            StringBuilder strBuilder = DBUtils.buildUpdateSql("chat_notice_message", new String[]{ChatNoticeMessageDao.Properties.MsgId.columnName},
                    ChatNoticeMessageDao.Properties.OperateStatus.columnName);
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            statement = db.compileStatement(strBuilder.toString());
            // Binding order is the SET value first, then the message id in the WHERE part; the
            // value 2 is the one the session list filter hides and isNoticeDelete looks for.
            statement.bindLong(1, 2);

            statement.bindString(2, chatMessageId);
            status = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatMessageById is failed");
        } finally {
            if (statement != null)
                statement.close();
        }

        return status;
    }

    /**
     * 根据主键删除通知消息
     *
     * @param chatMessageId 主键ID
     */
    public int deleteChatMessageByNoticeId(long chatMessageId) {
        // Removes the row outright by primary key, unlike the soft mark of deleteChatMessageById;
        // returns rows removed, 0 on no match or failure.
        int status = 0;
        SQLiteStatement statement = null;
        try {
            StringBuilder strBuilder = DBUtils.buildDeleteSql("chat_notice_message",
                    ChatNoticeMessageDao.Properties.Id.columnName);
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            statement = db.compileStatement(strBuilder.toString());
            statement.bindLong(1, chatMessageId);
            status = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatMessageByNoticeId is failed");
        } finally {
            if (statement != null)
                statement.close();
        }
        return status;
    }



    public long getNoticeIdById(String chatMessageId) {
        // Maps a message id to its primary key; -1 for empty input, no match or a failed query.
        long id = -1;
        if (TextUtils.isEmpty(chatMessageId))
            return id;
        String sql = " where " + ChatNoticeMessageDao.Properties.MsgId.columnName + "=?";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder strBuilder = DBUtils.buildSelectSql("chat_notice_message", sql, ChatNoticeMessageDao.Properties.Id.columnName);
            cursor = db.rawQuery(strBuilder.toString(), new String[]{chatMessageId});
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getNoticeIdById is failed");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return id;
    }
    /**
     * Shared SELECT for full notices: the 25 columns' order is the index order read by
     * cursor2Bean, so the two must change together. IsRead, OperateStatus, ShowType and
     * MsgHandleStatus are not selected, so beans built from these queries never carry them. Errors
     * are thrown so each caller logs with its own message.
     */
    private Cursor commonQueryStatement(String whereSql, String[] args) throws Exception {
        SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
        StringBuilder strBuilder = DBUtils.buildSelectSql("chat_notice_message", whereSql,
                ChatNoticeMessageDao.Properties.MsgId.columnName,
                ChatNoticeMessageDao.Properties.Catalog.columnName,
                ChatNoticeMessageDao.Properties.Content.columnName,
                ChatNoticeMessageDao.Properties.Content_type.columnName,
                ChatNoticeMessageDao.Properties.Action_type.columnName,
                ChatNoticeMessageDao.Properties.Summary.columnName,
                ChatNoticeMessageDao.Properties.Biz_no.columnName,
                ChatNoticeMessageDao.Properties.IsHandle.columnName,
                ChatNoticeMessageDao.Properties.IsHide.columnName,
                ChatNoticeMessageDao.Properties.Time_stamp.columnName,
                ChatNoticeMessageDao.Properties.HandleTime.columnName,
                ChatNoticeMessageDao.Properties.Show_flag.columnName,
                ChatNoticeMessageDao.Properties.StartTime.columnName,
                ChatNoticeMessageDao.Properties.EndTime.columnName,
                ChatNoticeMessageDao.Properties.SubCatalog.columnName,
                ChatNoticeMessageDao.Properties.Catalog_id.columnName,
                ChatNoticeMessageDao.Properties.FromId.columnName,
                ChatNoticeMessageDao.Properties.ToId.columnName,
                ChatNoticeMessageDao.Properties.HeadFeed.columnName,
                ChatNoticeMessageDao.Properties.HeadFlag.columnName,
                ChatNoticeMessageDao.Properties.BubbleFlag.columnName,
                ChatNoticeMessageDao.Properties.SeqId.columnName,
                ChatNoticeMessageDao.Properties.SubCatalog_id.columnName,
                ChatNoticeMessageDao.Properties.Session_id.columnName,
                ChatNoticeMessageDao.Properties.FromUserId.columnName
        );
        return db.rawQuery(strBuilder.toString(), args);
    }

    private NoticeMessageBean cursor2Bean(Cursor cursor) {
        NoticeMessageBean bean = null;
        if (cursor != null) {
            // The content text is parsed first by MsgUtils.buildNoticeWithContent, falling back to
            // an empty bean, and the column values set below then overwrite the matching fields.
            String content = cursor.getString(2);
            bean = MsgUtils.buildNoticeWithContent(null, content);
            if (bean == null)
                bean = new NoticeMessageBean();
            bean.setMsgId(cursor.getString(0));
            bean.setCatalog(cursor.getString(1));
            bean.setContent(content);
            bean.setContentType(cursor.getInt(3));
            bean.setActionType(cursor.getInt(4));
            bean.setSummary(cursor.getString(5));
            bean.setBizNo(cursor.getString(6));
            // Column 8, IsHide, is selected but not read.
            bean.setFinishFlag(cursor.getInt(7));
            // Time_stamp and HandleTime fill kaiTime and expireTime, the reverse of how bindValues
            // stores them.
            bean.setKaiTime(cursor.getLong(9));
            bean.setExpireTime(cursor.getLong(10));
            bean.setShowFlag(cursor.getLong(11));
            bean.setStartTime(cursor.getLong(12));
            bean.setEndTime(cursor.getLong(13));
            bean.setSubCatalog(cursor.getString(14));
            bean.setCatalogId(cursor.getInt(15));
            bean.setFrom(cursor.getString(16));
            bean.setTo(cursor.getString(17));
            bean.setHeadFeed(cursor.getString(18));
            bean.setHeadFlag(cursor.getInt(19));
            bean.setBubbleFlag(cursor.getInt(20));
            bean.setSeqId(cursor.getLong(21));
            bean.setSubCatalogId(cursor.getInt(22));
            // Index 23 is the session id column, stored as the bean's app info.
            bean.setAppInfo(cursor.getString(23));
            bean.setFromUserId(cursor.getString(24));
        }
        return bean;
    }


    private SQLiteStatement bindValues(SQLiteStatement stmt, NoticeMessageBean bean) {
        if (stmt == null || bean == null)
            return null;
        // clearBindings sets every parameter to NULL first, so any position skipped below, IsHide
        // at 8 or a null text field, is inserted as NULL.
        stmt.clearBindings();

        // Each bind index matches the position of its column in the list given to buildInsertSql
        // in addNoticeMessage, so adding or reordering a column there means renumbering here. The
        // message id is the only text field bound without a null check.
        stmt.bindString(1, bean.getMsgId());

        if (bean.getCatalog() != null)
            stmt.bindString(2, bean.getCatalog());

        if (bean.getContent() != null)
            stmt.bindString(3, bean.getContent());
        stmt.bindLong(4, bean.getContentType());
        stmt.bindLong(5, bean.getActionType());

        if (bean.getSummary() != null)
            stmt.bindString(6, bean.getSummary());

        stmt.bindLong(7, bean.getFinishFlag());

        // 8 (IsHide) is left unbound
        stmt.bindLong(9, bean.getKaiTime());//展示时间
        stmt.bindLong(10, bean.getExpireTime());//取消时间
        stmt.bindLong(11, bean.getShowFlag());//展示状态
        stmt.bindLong(12, bean.getStartTime());//orderTask 开始时间
        stmt.bindLong(13, bean.getEndTime());//orderTask 取消时间
        if (bean.getSubCatalog() != null)
            stmt.bindString(14, bean.getSubCatalog());
        stmt.bindLong(15, bean.getCatalogId());//类型
        // Positions 16 and 17 are the session id and from id columns and both take the sender, so
        // a notice's session is its sender; with no sender both stay NULL.
        if (bean.getFrom() != null) {
            stmt.bindString(16, bean.getFrom());//来自
            stmt.bindString(17, bean.getFrom());//来自
        }
        if (bean.getTo() != null)
            stmt.bindString(18, bean.getTo());//发给谁
        if (bean.getBizNo() != null)
            stmt.bindString(19, bean.getBizNo());
        stmt.bindLong(20, 0);//已读状态默认0
        if (bean.getHeadFeed() != null)
            stmt.bindString(21, bean.getHeadFeed());//消息来自feed
        stmt.bindLong(22, bean.getHeadFlag());
        stmt.bindLong(23, bean.getBubbleFlag());
        stmt.bindLong(24, bean.getSeqId());
        stmt.bindLong(25, bean.getSubCatalogId());
        if (bean.getFromUserId() != null)
            stmt.bindString(26, bean.getFromUserId());//消息来自from userId
        stmt.bindLong(27, bean.getShowType());//后端消息过滤标识码 1展示
        if (bean.getMsgHandleStatus() != null)
            stmt.bindString(28, bean.getMsgHandleStatus());//"已拒绝" "已同意"

        return stmt;
    }

    private ContentValues bindContentValues(NoticeMessageBean bean) {
        ContentValues values = null;
        if (bean == null)
            return values;
        values = new ContentValues();

        values.put(ChatNoticeMessageDao.Properties.MsgId.columnName, bean.getMsgId());
        // Null or empty text fields are written as "" rather than NULL, unlike bindValues, which
        // leaves them NULL.
        values.put(ChatNoticeMessageDao.Properties.Catalog.columnName, TextUtils.isEmpty(bean.getCatalog()) ? "" : bean.getCatalog());
        values.put(ChatNoticeMessageDao.Properties.Content.columnName, TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
        values.put(ChatNoticeMessageDao.Properties.Content_type.columnName, bean.getContentType());
        values.put(ChatNoticeMessageDao.Properties.Action_type.columnName, bean.getActionType());
        values.put(ChatNoticeMessageDao.Properties.Summary.columnName, TextUtils.isEmpty(bean.getSummary()) ? "" : bean.getSummary());
        values.put(ChatNoticeMessageDao.Properties.IsHandle.columnName, bean.getFinishFlag());
        // Every update through this method resets the read flag to 0.
        values.put(ChatNoticeMessageDao.Properties.IsRead.columnName, 0);
        values.put(ChatNoticeMessageDao.Properties.Time_stamp.columnName, bean.getKaiTime());//展示时间
        values.put(ChatNoticeMessageDao.Properties.HandleTime.columnName, bean.getExpireTime());//取消时间
        values.put(ChatNoticeMessageDao.Properties.Show_flag.columnName, bean.getShowFlag());//展示状态
        values.put(ChatNoticeMessageDao.Properties.StartTime.columnName, bean.getStartTime());//orderTask 开始时间
        values.put(ChatNoticeMessageDao.Properties.EndTime.columnName, bean.getEndTime());//orderTask 取消时间
        values.put(ChatNoticeMessageDao.Properties.SubCatalog.columnName, TextUtils.isEmpty(bean.getSubCatalog()) ? "" : bean.getSubCatalog());
        values.put(ChatNoticeMessageDao.Properties.Catalog_id.columnName, bean.getCatalogId());//类型
        // The session id is taken from the sender, as in bindValues.
        values.put(ChatNoticeMessageDao.Properties.Session_id.columnName, bean.getFrom());
        values.put(ChatNoticeMessageDao.Properties.FromId.columnName, bean.getFrom());//来自
        values.put(ChatNoticeMessageDao.Properties.ToId.columnName, bean.getTo());//发给谁
        values.put(ChatNoticeMessageDao.Properties.Biz_no.columnName, bean.getBizNo());
        values.put(ChatNoticeMessageDao.Properties.HeadFeed.columnName, TextUtils.isEmpty(bean.getHeadFeed()) ? "" : bean.getHeadFeed());//来自feed
        values.put(ChatNoticeMessageDao.Properties.FromUserId.columnName, TextUtils.isEmpty(bean.getFromUserId()) ? "" : bean.getFromUserId());//来自from userId
        values.put(ChatNoticeMessageDao.Properties.HeadFlag.columnName, bean.getHeadFlag());
        values.put(ChatNoticeMessageDao.Properties.BubbleFlag.columnName, bean.getBubbleFlag());
        values.put(ChatNoticeMessageDao.Properties.SeqId.columnName, bean.getSeqId());
        values.put(ChatNoticeMessageDao.Properties.SubCatalog_id.columnName, bean.getSubCatalogId());
        values.put(ChatNoticeMessageDao.Properties.ShowType.columnName, bean.getShowType());//后端消息过滤标识码 1展示
        // Only a non-null handle status is written, so an update without one keeps the stored
        // status; IsHide and OperateStatus are never included, so updates leave them as they are.
        if (bean.getMsgHandleStatus() != null)
            values.put(ChatNoticeMessageDao.Properties.MsgHandleStatus.columnName, bean.getMsgHandleStatus());//"已拒绝" "已同意"

        return values;
    }

    public long deleteMsgBySessionId(String sessionId) {
        // The subquery picks the message id of the session's newest notice, highest seq id first
        // and then highest primary key, one row only.
        StringBuilder where = new StringBuilder();
        where.append(" where ").append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        where.append(" order by ").append(ChatNoticeMessageDao.Properties.SeqId.columnName).append(" desc ,");
        where.append(ChatNoticeMessageDao.Properties.Id.columnName).append(" desc limit 1 ");
        String sql = DBUtils.buildSelectSql("chat_notice_message", where.toString(), ChatNoticeMessageDao.Properties.MsgId.columnName).toString();
        StringBuilder updateSb = new StringBuilder();
        // First statement: marks that newest notice with OperateStatus 2, so it stays in the
        // table, where isNoticeDelete can find it, while getNoticeMessagesBySessionId hides it.
        updateSb.append("update chat_notice_message SET ")
                .append(ChatNoticeMessageDao.Properties.OperateStatus.columnName).append("=").append("2")
                .append(" where ").append(ChatNoticeMessageDao.Properties.MsgId.columnName).append("=")
                .append("(").append(sql).append(")");
        long status = 0;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            // The single argument fills the session id placeholder inside the subquery.
            Object[] updateArgs = new Object[]{String.valueOf(sessionId)};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                // If this marking step throws, the delete below is skipped and 0 is returned.
                db.execSQL(updateSb.toString(), updateArgs);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, updateSb.toString(), updateArgs);
            }
            // keep the newest message of the session, delete the rest
            StringBuilder deleteSb = new StringBuilder();
            deleteSb.append(" and ").append(ChatNoticeMessageDao.Properties.MsgId.columnName).append("!=")
                    .append("(").append(sql).append(")");
            StringBuilder strBuilder = DBUtils.buildDeleteSql("chat_notice_message",
                    ChatNoticeMessageDao.Properties.Session_id.columnName).append(deleteSb);
            db = getDatabase(ChatNoticeMessageDao.class);
            statement = db.compileStatement(strBuilder.toString());
            // The delete has two placeholders, its own session id condition and the one inside the
            // subquery, so the same session id is bound at positions 1 and 2.
            statement.bindString(1, sessionId);
            statement.bindString(2, sessionId);
            // The result counts only rows removed by the delete, not the row marked by the update;
            // it stays 0 on failure.
            status = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteMsgBySessionId is failed");
        } finally {
            if (statement != null)
                statement.close();
        }
        return status;
    }

    /**
     * 获取所有未处理的通知消息
     *
     * @param sessionId 会话id
     */
    public List<NoticeMessageBean> getUnprocessedNoticeMsgsBySessionId(String sessionId) {
        // IsHandle 0 selects notices not yet handled; unlike the session list, no show type or
        // operate status filter applies, so soft-marked rows are included, oldest first.
        StringBuilder whereSql = new StringBuilder(" where ");
        whereSql.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        whereSql.append(" and ").append(ChatNoticeMessageDao.Properties.IsHandle.columnName).append("=").append("0");
        whereSql.append(" order by ").append(ChatNoticeMessageDao.Properties.Time_stamp.columnName).append(" asc ");
        Cursor cursor = null;
        List<NoticeMessageBean> list = null;
        try {
            // A null session id becomes the text "null" and matches only rows holding that text.
            cursor = commonQueryStatement(whereSql.toString(), new String[]{String.valueOf(sessionId)});
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeMessageBean mBean = cursor2Bean(cursor);
                list.add(mBean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getUnprocessedNoticeMsgsBySessionId is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 获取到达过期时间的消息id
     */
    public List<Integer> getExpireNoticeMsgsBySessionId(String sessionId) {
        StringBuilder whereSql = new StringBuilder(" where ");
        whereSql.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        // A HandleTime of -1 means no expiry and is skipped; the rest are compared with the
        // current time in seconds, e.g. at 1000 s a handle time of 900 is returned and 1100 is
        // not.
        whereSql.append(" and ").append(ChatNoticeMessageDao.Properties.HandleTime.columnName).append("!=").append("-1");
        whereSql.append(" and ").append(ChatNoticeMessageDao.Properties.HandleTime.columnName).append("<=").append(System.currentTimeMillis() / 1000);
        Cursor cursor = null;
        List<Integer> list = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder strBuilder = DBUtils.buildSelectSql("chat_notice_message", whereSql.toString(), ChatNoticeMessageDao.Properties.Id.columnName);
            cursor = db.rawQuery(strBuilder.toString(), new String[]{String.valueOf(sessionId)});
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Ids are read as int, the type clearExpireMsgs accepts.
                list.add(cursor.getInt(0));
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getExpireNoticeMsgsBySessionId is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 清除过期通知(达到最终状态：已处理或已取消的通知)
     *
     * @param ids 需要清除的通知ID
     */
    public void clearExpireMsgs(List<Integer> ids) {
        // A null or empty list is logged and returns without touching the database.
        if (ids == null || ids.size() == 0) {
            IMLog.log_i(TAG, "clearExpireMsgs is failed, noticeIds is null");
            return;
        }
        try {
            // The ids are joined into the SQL directly, e.g. [4, 9] gives "in (4,9)"; as Integers
            // they need no quoting or binding.
            String deleteSql = "delete from chat_notice_message where " +
                    ChatNoticeMessageDao.Properties.Id.columnName + " in (" + TextUtils.join(",", ids) + ")";
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                db.execSQL(deleteSql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) db, deleteSql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearExpireMsgs is failed");
        }
    }

    /**
     * 根据sessionId，在消息中查找出所有msgHandleStatus
     */
    public Set<String> getMsgHandleStatusList(String sessionId) {
        // An empty session id returns null before any query.
        if (TextUtils.isEmpty(sessionId))
            return null;

        StringBuilder whereSql = new StringBuilder(" where ");
        whereSql.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?");
        // Same show type filter as the session list; OperateStatus is not checked, so soft-marked
        // rows still add their status.
        whereSql.append(" AND ").append("(").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" = 0 OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" | 0 = 0 OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" is null OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" & 1 = 1)");

        Cursor cursor = null;
        Set<String> list = null;
        try {

            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            StringBuilder strBuilder = DBUtils.buildSelectSql("chat_notice_message", whereSql.toString(), ChatNoticeMessageDao.Properties.MsgHandleStatus.columnName);
            cursor = db.rawQuery(strBuilder.toString(), new String[]{sessionId});
            if (cursor == null) {
                return null;
            }
            // The HashSet drops duplicates and empty statuses are skipped, e.g. rows A, A, null, B
            // give {A, B}; row order is not kept.
            list = new HashSet<String>();
            while (cursor.moveToNext()) {
                String mHandleStatus = cursor.getString(0);
                if (!TextUtils.isEmpty(mHandleStatus))
                    list.add(mHandleStatus);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, " getMsgHandleStatusList is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据类型（已同意或者好友邀约）筛选出指定类型消息的集合
     */
    public List<NoticeMessageBean> getNoticeMsgListByHandleStatus(String sessionId, String msgStatus) {
        // Both values are bound as text, a null becoming "null"; the show type filter matches the
        // session list, OperateStatus is not checked, and results come oldest first.
        StringBuilder whereSql = new StringBuilder(" where ");
        whereSql.append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("=?")
                .append(" and ")
                .append(ChatNoticeMessageDao.Properties.MsgHandleStatus.columnName)
                .append("=?")
                .append(" and ");
        whereSql.append("( ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" = 0 OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" | 0 = 0 OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" is null OR ").
                append(ChatNoticeMessageDao.Properties.ShowType.columnName).append(" & 1 = 1 )");
        whereSql.append(" order by ").append(ChatNoticeMessageDao.Properties.Time_stamp.columnName).append(" asc ");
        Cursor cursor = null;
        List<NoticeMessageBean> list = null;
        try {
            // Argument order follows the placeholders: session id first, then the handle status.
            cursor = commonQueryStatement(whereSql.toString(), new String[]{String.valueOf(sessionId), String.valueOf(msgStatus)});
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeMessageBean mBean = cursor2Bean(cursor);
                list.add(mBean);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getNoticeMsgListByHandleStatus is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 获取当前的最大SeqId
     */
    public long getMaxSeqId(String sessionId) {
        long seqId = 0L;
        if (TextUtils.isEmpty(sessionId)) {
            return seqId;
        }
        StringBuilder sql = new StringBuilder();
        // max() is an aggregate, so the query yields one row even for a session with no notices;
        // an empty session id or a failed query returns 0.
        sql.append(" select");
        sql.append(" max(").append(ChatNoticeMessageDao.Properties.SeqId.columnName).append(")");
        sql.append(" from ").append("chat_notice_message");
        sql.append(" WHERE ").append(ChatNoticeMessageDao.Properties.Session_id.columnName).append("= ")
                .append("?");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(ChatNoticeMessageDao.class);
            cursor = db.rawQuery(sql.toString(), new String[]{sessionId});
            if (cursor != null && cursor.moveToFirst()) {
                seqId = cursor.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getMaxSeqId is failed");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return seqId;
    }

    /**
     * BaseDao hook, overridden here with no work.
     */
    @Override
    public void initAccess() {

    }

}
