/*
 * Records operations on chat messages in the chat_operate_message table of a SQLCipher database
 * and reads them back, through a lazily created singleton. Batch inserts build one insert
 * statement and pass each bean through addChatOperateMessage inside a single transaction; that
 * method skips ids already stored and fills eight columns via bindValues. Deleting is a soft
 * delete that sets status to 0: getOperateMsgIdsByCatalogId leaves those rows out, while the
 * lookups by message id do not check status. Every read and write catches and logs exceptions and
 * returns -1, null or false instead of throwing.
 */
package com.syvero.toon.message.operate.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.ChatOperateMessageDao;
import com.syvero.db.utils.DBUtils;
import com.solvotec.im.process.operate.MessageOperateContentBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

public class ChatOperateDBMgr extends BaseDao {

    private static final String TAG = ChatOperateDBMgr.class.getSimpleName();
    private static final String TABLE_NAME = "chat_operate_message";
    private static ChatOperateDBMgr mInstance;

    /**
     * Creates the instance under a class lock on first use, then calls connectionToonDB on every
     * call, including calls that return an existing instance.
     */
    public static ChatOperateDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (ChatOperateDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatOperateDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {
    }

    /**
     * Returns the row id from executeInsert, or -1 when the message id is already stored or
     * anything throws; a null db falls back to getDatabase and an empty insertSql makes the method
     * build its own statement.
     */
    public long addChatOperateMessage(SQLiteDatabase db, String insertSql, MessageOperateContentBean message) {
        SQLiteStatement stmt = null;
        try {
            if (null == db) {
                db = getDatabase(ChatOperateMessageDao.class);
            }
            // The existence check always queries getDatabase, not the db argument. A null or empty
            // msgId counts as absent, so such beans are inserted; a null message throws here and
            // the method returns -1.
            if (isOperateMessageExist(message.getMsgId())) {
                IMLog.log_i(TAG, message.getMsgId() + " is Exist");
                return -1;
            }
            // The column order here fixes the bind indices in bindValues: 1 msgId, 2 seqId, 3
            // catalogId, 4 type, 5 fromId, 6 toId, 7 status, 8 reserved1.
            stmt = db.compileStatement(TextUtils.isEmpty(insertSql)
                    ? DBUtils.buildInsertSql(TABLE_NAME, ChatOperateMessageDao.Properties.MsgId.columnName, ChatOperateMessageDao.Properties.SeqId.columnName,
                    ChatOperateMessageDao.Properties.CatalogId.columnName, ChatOperateMessageDao.Properties.Type.columnName,
                    ChatOperateMessageDao.Properties.FromId.columnName, ChatOperateMessageDao.Properties.ToId.columnName,
                    ChatOperateMessageDao.Properties.Status.columnName, ChatOperateMessageDao.Properties.Reserved1.columnName).toString()
                    : insertSql);
            // bindValues returns null only for a null statement or entity; neither can reach this
            // line, because a null message has already thrown above.
            return bindValues(stmt, message).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addChatOperateMessage is failed");
        } finally {
            // The statement is closed after every call, so a batch compiles a new statement for
            // each bean even though it reuses the SQL text.
            if (stmt != null) {
                stmt.close();
            }
        }
        return -1;
    }

    public void addChatOperateMessageList(List<MessageOperateContentBean> msgList) {
        // This locks on AbstractDao.class, a lock that any other code synchronizing on that class
        // also contends for, so batches are serialized with it.
        synchronized (AbstractDao.class) {
            if (msgList == null || msgList.size() == 0) {
                return;
            }
            SQLiteDatabase db = getDatabase(ChatOperateMessageDao.class);
            // The insert SQL is built once here and passed to each per-bean call, so the calls do
            // not build it again.
            String insertSql = DBUtils.buildInsertSql(TABLE_NAME, ChatOperateMessageDao.Properties.MsgId.columnName, ChatOperateMessageDao.Properties.SeqId.columnName,
                    ChatOperateMessageDao.Properties.CatalogId.columnName, ChatOperateMessageDao.Properties.Type.columnName,
                    ChatOperateMessageDao.Properties.FromId.columnName, ChatOperateMessageDao.Properties.ToId.columnName,
                    ChatOperateMessageDao.Properties.Status.columnName, ChatOperateMessageDao.Properties.Reserved1.columnName).toString();
            try {
                // Failures inside addChatOperateMessage are caught there and do not stop the
                // batch; only an exception thrown here skips setTransactionSuccessful, and
                // endTransaction then rolls back the whole batch.
                db.beginTransaction();
                for (MessageOperateContentBean bean : msgList) {
                    if (bean == null) {
                        continue;
                    }
                    addChatOperateMessage(db, insertSql, bean);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "addChatOperateMessageList is failed");
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Marks rows deleted by setting status to 0 where type and msgId match; the rows stay in the
     * table.
     */
    public void deleteChatOperateMessageByMsgId(int type, String msgId) {
        String sql = DBUtils.buildUpdateSql(TABLE_NAME, new String[]{ChatOperateMessageDao.Properties.Type.columnName, ChatOperateMessageDao.Properties.MsgId.columnName},
                ChatOperateMessageDao.Properties.Status.columnName).toString();
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(ChatOperateMessageDao.class);
            statement = db.compileStatement(sql);
            // The bindings assume the status placeholder comes first, then type and msgId in the
            // order of the array. For type 2 and msgId "m1" the values are bound as 0, 2, "m1".
            statement.bindLong(1, 0);
            statement.bindLong(2, type);
            statement.bindString(3, msgId);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteChatOperateMessageByMsgId is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * Returns true when any row has this msgId, including rows soft-deleted to status 0; it
     * selects only the id column, because only the presence of a row matters.
     */
    public boolean isOperateMessageExist(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        String whereClause = " where " + ChatOperateMessageDao.Properties.MsgId.columnName + "=?";
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatOperateMessageDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, whereClause, ChatOperateMessageDao.Properties.Id.columnName).toString(), new String[]{msgId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return true;
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getOperateTypeByMsgId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the catalogId column of the first row matching type and msgId, or -1 when msgId is
     * empty, nothing matches, or the query throws.
     */
    public int getOperateTypeByMsgId(int type, String msgId) {
        int operateType = -1;
        if (TextUtils.isEmpty(msgId)) {
            return operateType;
        }
        // type is an int and is written straight into the SQL, while msgId is bound; for type 2
        // the clause reads "where <type column>=2 AND <msgId column>=?".
        String whereClause = " where " + ChatOperateMessageDao.Properties.Type.columnName + "=" + type + " AND "
                + ChatOperateMessageDao.Properties.MsgId.columnName + "=?";
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatOperateMessageDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, whereClause, ChatOperateMessageDao.Properties.CatalogId.columnName).toString(), new String[]{msgId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    operateType = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getOperateTypeByMsgId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operateType;
    }

    /**
     * Reads the reserved1 column, which bindValues fills from getOperatorName; returns null when
     * msgId is empty, no row matches, or the query throws.
     */
    public String getOperatorNameByMsgId(int type, String msgId) {
        String operatorName = null;
        if (TextUtils.isEmpty(msgId)) {
            return operatorName;
        }
        String whereClause = " where " + ChatOperateMessageDao.Properties.Type.columnName + "=" + type + " AND "
                + ChatOperateMessageDao.Properties.MsgId.columnName + "=?";
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatOperateMessageDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, whereClause, ChatOperateMessageDao.Properties.Reserved1.columnName).toString(), new String[]{msgId});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    operatorName = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getOperatorNameByMsgId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return operatorName;
    }

    /**
     * Returns the msgIds for this type and catalogId, leaving out soft-deleted rows; no matches
     * gives an empty list, and null comes only from a null cursor or an exception.
     */
    public List<String> getOperateMsgIdsByCatalogId(int type, int catalogId) {
        String whereClause = " where " + ChatOperateMessageDao.Properties.Type.columnName + "=" + type + " AND "
                + ChatOperateMessageDao.Properties.CatalogId.columnName + "=" + catalogId + " AND "
                + ChatOperateMessageDao.Properties.Status.columnName + "!=0";
        Cursor cursor = null;
        try {
            cursor = getDatabase(ChatOperateMessageDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, whereClause, ChatOperateMessageDao.Properties.MsgId.columnName).toString(), null);
            if (cursor == null) {
                return null;
            }
            List<String> mOperateMsgIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                String mOperateMsgId = cursor.getString(0);
                mOperateMsgIds.add(mOperateMsgId);
            }
            return mOperateMsgIds;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getOperateMsgIdsByCatalogId is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Fills the eight placeholders in the column order of the insert SQL and returns the same
     * statement so the caller can chain executeInsert.
     */
    private SQLiteStatement bindValues(SQLiteStatement statement, MessageOperateContentBean entity) {
        if (statement == null || entity == null) {
            return null;
        }
        // Clearing first matters when a statement is reused: a null msgId, from, to or
        // operatorName is simply not bound, and after clearing that placeholder is inserted as
        // NULL instead of keeping the previous value.
        statement.clearBindings();
        if (entity.getMsgId() != null) {
            statement.bindString(1, entity.getMsgId());
        }
        statement.bindLong(2, entity.getSeqId());
        statement.bindLong(3, entity.getCatalogId());
        statement.bindLong(4, entity.getType());
        if (entity.getFrom() != null) {
            statement.bindString(5, entity.getFrom());
        }
        if (entity.getTo() != null) {
            statement.bindString(6, entity.getTo());
        }
        statement.bindLong(7, entity.getStatus());
        // The operator name goes into index 8, the reserved1 column, which getOperatorNameByMsgId
        // reads back.
        if (entity.getOperatorName() != null) {
            statement.bindString(8, entity.getOperatorName());
        }
        return statement;
    }
}
