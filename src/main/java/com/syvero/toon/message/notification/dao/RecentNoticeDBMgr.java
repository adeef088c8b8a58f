package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.RecentNotice;
import com.syvero.db.dao.entity.RecentNoticeDao;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.message.notification.bean.BusinessTotalNoticeViewBean;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.utils.NoticeCommonUtil;
import com.solvotec.im.process.notice.NoticeMessageBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * 最近通知数据库操作类(对rnotice表进行操作的公共类)
 */
@NBSInstrumented
public class RecentNoticeDBMgr extends BaseDao {
    private static final String TAG = RecentNoticeDBMgr.class.getSimpleName();
    // class instance
    private static RecentNoticeDBMgr mInstance;

    public static RecentNoticeDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (RecentNoticeDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new RecentNoticeDBMgr();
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
     * 根据sessionId获取recentNotice
     */
    public BusinessTotalNoticeViewBean getRecentNoticeListBySessionId(String sessionId, String myFeedId) {
        BusinessTotalNoticeViewBean bean = null;
        StringBuilder sql = new StringBuilder(" where ");
        DBUtils.buildColumn(sql, "rnotice", RecentNoticeDao.Properties.SessionId.columnName);
        sql.append("='")
                .append(sessionId)
                .append("' AND ");
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)) {
            DBUtils.buildColumn(sql, "rnotice", RecentNoticeDao.Properties.FeedId.columnName);
            sql.append("='")
                    .append(myFeedId)
                    .append("' AND ");
        }
        DBUtils.buildColumn(sql, "rnotice", RecentNoticeDao.Properties.Status.columnName);
        sql.append("=")
                .append("1")
                .append(" order by ");
        DBUtils.buildColumn(sql, "rnotice", RecentNoticeDao.Properties.NoticeTime.columnName);
        sql.append(" DESC");
        Cursor cursor = null;
        try {
            StringBuilder select_stringBuilder = DBUtils.buildSelectSql("rnotice", sql.toString(),
                    RecentNoticeDao.Properties.NoticeName.columnName,
                    RecentNoticeDao.Properties.SessionId.columnName,
                    RecentNoticeDao.Properties.SessionType.columnName,
                    RecentNoticeDao.Properties.NoticeTime.columnName,
                    RecentNoticeDao.Properties.UnReadCount.columnName,
                    RecentNoticeDao.Properties.Digest.columnName,
                    RecentNoticeDao.Properties.DigestUser.columnName,
                    RecentNoticeDao.Properties.Status.columnName,
                    RecentNoticeDao.Properties.AvatarId.columnName,
                    RecentNoticeDao.Properties.FeedId.columnName,
                    RecentNoticeDao.Properties.Session_status.columnName,
                    RecentNoticeDao.Properties.Operate_time.columnName,
                    RecentNoticeDao.Properties.MsgId.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(select_stringBuilder.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                bean = cursor2NoticeViewBean(cursor);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getRecentNoticeListByFeedIdAndType is failed");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return bean;
    }

    /**
     * 插入或更新一条最近消息
     *
     * @param recentNotice 最近消息对象
     * @return 指定插入成功条数，返回-1为失败
     */
    public long addOrUpdateRecentNoticeBySessionId(RecentNotice recentNotice) {
        SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
        long result;
        String addUpdate;
        SQLiteStatement statement = null;
        try {
            if (isExistNoticeBySessionId(recentNotice.getSessionId())) {
                addUpdate = DBUtils.buildUpdateSql("rnotice",
                        new String[]{
                                RecentNoticeDao.Properties.SessionId.columnName
                        },
                        RecentNoticeDao.Properties.Reserved.columnName,
                        RecentNoticeDao.Properties.AvatarId.columnName,
                        RecentNoticeDao.Properties.UnReadCount.columnName,
                        RecentNoticeDao.Properties.NoticeName.columnName,
                        RecentNoticeDao.Properties.TitlePinYin.columnName,
                        RecentNoticeDao.Properties.NoticeTime.columnName,
                        RecentNoticeDao.Properties.Digest.columnName,
                        RecentNoticeDao.Properties.FeedId.columnName,
                        RecentNoticeDao.Properties.Status.columnName,
                        RecentNoticeDao.Properties.Operate_time.columnName).toString();
                statement = db.compileStatement(addUpdate);
                result = bindValues(statement, recentNotice).executeUpdateDelete();
            } else {
                addUpdate = DBUtils.buildInsertSql("rnotice",
                        RecentNoticeDao.Properties.Reserved.columnName,
                        RecentNoticeDao.Properties.AvatarId.columnName,
                        RecentNoticeDao.Properties.UnReadCount.columnName,
                        RecentNoticeDao.Properties.NoticeName.columnName,
                        RecentNoticeDao.Properties.TitlePinYin.columnName,
                        RecentNoticeDao.Properties.NoticeTime.columnName,
                        RecentNoticeDao.Properties.Digest.columnName,
                        RecentNoticeDao.Properties.FeedId.columnName,
                        RecentNoticeDao.Properties.Status.columnName,
                        RecentNoticeDao.Properties.Operate_time.columnName,
                        RecentNoticeDao.Properties.Session_status.columnName,
                        RecentNoticeDao.Properties.SessionId.columnName).toString();
                statement = db.compileStatement(addUpdate);
                result = bindValues(statement, recentNotice).executeInsert();
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addOrUpdateRecentNoticeBySessionId");
            result = -1;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return result;
    }

    /**
     * 插入最近消息数据，不判断是否已存在
     *
     * @param recentNotice 最近消息对象
     * @return 指定插入成功条数，返回-1为失败
     */
    public long addRecentNoticeBySessionId(RecentNotice recentNotice) {
        SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
        long result;
        String addUpdate;
        SQLiteStatement statement = null;
        try {
            addUpdate = DBUtils.buildInsertSql("rnotice",
                    RecentNoticeDao.Properties.Reserved.columnName,
                    RecentNoticeDao.Properties.AvatarId.columnName,
                    RecentNoticeDao.Properties.UnReadCount.columnName,
                    RecentNoticeDao.Properties.NoticeName.columnName,
                    RecentNoticeDao.Properties.TitlePinYin.columnName,
                    RecentNoticeDao.Properties.NoticeTime.columnName,
                    RecentNoticeDao.Properties.Digest.columnName,
                    RecentNoticeDao.Properties.FeedId.columnName,
                    RecentNoticeDao.Properties.Status.columnName,
                    RecentNoticeDao.Properties.Operate_time.columnName,
                    RecentNoticeDao.Properties.Session_status.columnName,
                    RecentNoticeDao.Properties.SessionId.columnName).toString();
            statement = db.compileStatement(addUpdate);
            result = bindValues(statement, recentNotice).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addRecentNoticeBySessionId");
            result = -1;
        } finally {
            if (statement != null)
                statement.close();
        }
        return result;
    }

    /**
     * 根据SessionId删除指定的一条最近消息
     *
     * @param sessionId 本次会话唯一标识
     * @return 返回删除成功 的条数
     */
    public int removeNoticeBySessionId(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            IMLog.log_e(TAG, "removeNoticeBySessionId is failed: sessionId is null");
        }
        String removeSql;
        int result;
        SQLiteStatement statement = null;
        try {
            removeSql = DBUtils.buildDeleteSql("rnotice",
                    RecentNoticeDao.Properties.SessionId.columnName).toString();
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            statement = db.compileStatement(removeSql);
            statement.bindString(1, sessionId);
            result = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeNoticeBySessionId is failed");
            result = -1;
        } finally {
            if (statement != null)
                statement.close();
        }
        return result;
    }

    /**
     * 根据sessionId是否存
     *
     * @param sessionId 本次会话唯一标识
     * @return 是否存在, true存在，false不存在
     */
    public boolean isExistNoticeBySessionId(String sessionId) {
        StringBuilder sql = new StringBuilder(" where ");
        sql.append(RecentNoticeDao.Properties.SessionId.columnName)
                .append("='")
                .append(sessionId)
                .append("'");
        Cursor cursor = null;
        try {
            StringBuilder sql_StringBuilder = DBUtils.buildSelectSql("rnotice", sql.toString(), RecentNoticeDao.Properties.SessionId.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql_StringBuilder.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isExistNoticeBySessionId is failed");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    /**
     * 根据sessionId更新recentNotice
     */
    public long updateNoticeBySessionId(NoticeMessageBean msg) {
        long result = -1;

        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);

            ContentValues values = new ContentValues();
            values.put(RecentNoticeDao.Properties.SessionId.columnName, msg.getFrom());
            values.put(RecentNoticeDao.Properties.FeedId.columnName, msg.getTo());
            values.put(RecentNoticeDao.Properties.Status.columnName, 1);
            values.put(RecentNoticeDao.Properties.NoticeTime.columnName, msg.getKaiTime());
            values.put(RecentNoticeDao.Properties.Operate_time.columnName, msg.getKaiTime());
            if (!TextUtils.isEmpty(msg.getSummary())) {
                values.put(RecentNoticeDao.Properties.Digest.columnName, msg.getSummary());
            } else {
                values.put(RecentNoticeDao.Properties.Digest.columnName, msg.getSubCatalog());
            }
            if (msg.getFrom() != null) {
                values.put(RecentNoticeDao.Properties.DigestUser.columnName, msg.getFrom());
            }

            String where = RecentNoticeDao.Properties.SessionId.columnName + "=?";
            String[] whereArgs = {msg.getFrom()};
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                result = db.update("rnotice", values, where, whereArgs);
            } else {
                result = NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase)(Object)db,  "rnotice", values, where, whereArgs);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateNoticeBySessionId is failed");
        }

        return result;
    }

    /**
     * 根据sessionId更新recentNotice的digest
     *
     * @param sessionId
     * @param digest
     */
    public void updateDigestForRecentNoticeBySessionId(String sessionId, String digest) {
        if (!TextUtils.isEmpty(sessionId) && digest != null) {
            try {
                SQLiteDatabase db = getDatabase(RecentNoticeDao.class);

                ContentValues cv = new ContentValues();
                cv.put(RecentNoticeDao.Properties.Digest.columnName, digest);

                String where = RecentNoticeDao.Properties.SessionId.columnName + "=?";
                String[] whereArgs = {sessionId};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.update("rnotice", cv, where, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase)(Object)db,  "rnotice", cv, where, whereArgs);
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "updateDigestForRecentNoticeBySessionId is failed");
            }
        }
    }

    /**
     * 根据sessionId更新recentNotice的title,noticeImgId,titlePinyin
     */
    public void updateAvatarIdForRecentNotice(String sessionId, String title, String noticeImg, String titlePinyin) {
        if (!TextUtils.isEmpty(sessionId) && (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(noticeImg))) {
            try {
                SQLiteDatabase db = getDatabase(RecentNoticeDao.class);

                ContentValues cv = new ContentValues();
                if (!TextUtils.isEmpty(title)) {
                    cv.put(RecentNoticeDao.Properties.NoticeName.columnName, title);
                }
                if (!TextUtils.isEmpty(noticeImg)) {
                    cv.put(RecentNoticeDao.Properties.AvatarId.columnName, noticeImg);
                }
                if (!TextUtils.isEmpty(titlePinyin)) {
                    cv.put(RecentNoticeDao.Properties.TitlePinYin.columnName, titlePinyin);
                }

                String where = RecentNoticeDao.Properties.SessionId.columnName + "=?";
                String[] whereArgs = {sessionId};
                if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase)) {
                    db.update("rnotice", cv, where, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((android.database.sqlite.SQLiteDatabase)(Object)db,  "rnotice", cv, where, whereArgs);
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "updateAvatarIdForRecentNotice is failed");
            }
        }
    }

    /**
     * 查询未删除会话的未读消息总数
     * mTypesFlag 会话类型列表，为空时不按类型过滤
     */
    public long getUnReadMsgCount(String mTypesFlag) {
        String sql = " select SUM (" + RecentNoticeDao.Properties.UnReadCount.columnName + ") from " + "rnotice";
        //排除session_status中删除位(1<<2)已置位的会话
        sql += " where " + RecentNoticeDao.Properties.Session_status.columnName + " & (1<<2) != " + 4;
        if (!TextUtils.isEmpty(mTypesFlag)) {
            sql += " and " + RecentNoticeDao.Properties.SessionType.columnName + " IN (" + mTypesFlag + ")";
        }
        Cursor cursor = null;
        long length = 0;
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                length = cursor.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getUnReadMsgCount is failed");
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return length;
    }

    public long getUnReadMessageCountBySessionId(String sessionId, String myFeedId) {
        long length = 0;
        if (!TextUtils.isEmpty(sessionId)) {
            String sql = " select " + RecentNoticeDao.Properties.UnReadCount.columnName + " from " + "rnotice" + " where " + RecentNoticeDao.Properties.SessionId.columnName + "='" + sessionId + "'";
            if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
                sql+=" AND " + RecentNoticeDao.Properties.FeedId.columnName + "='" + myFeedId + "'";
            }
            Cursor cursor = null;
            try {
                SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    length = cursor.getLong(0);
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "getUnReadMessageCountBySessionId is failed");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return length;
    }

    //根据sessionId更新recentNotice中未读消息数
    public void updateUnReadMessageCounBySessionId(String sessionId, String feedId,String unReadMsgCount) {
        String sql = "update " + "rnotice" + " set " + RecentNoticeDao.Properties.UnReadCount.columnName + "=" + RecentNoticeDao.Properties.UnReadCount.columnName + unReadMsgCount + " where " + RecentNoticeDao.Properties.SessionId.columnName + "='" + sessionId + "'";
        if(!TextUtils.isEmpty(feedId)&&!TextUtils.equals("-1",feedId)){
            sql+=" AND " + RecentNoticeDao.Properties.FeedId.columnName + "='" + feedId + "'";
        }
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase) ){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)db,sql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateUnReadMessageCounBySessionId is failed");
        }
    }

    //清除所有的未读消息数
    public void clearUnReadMessageCount() {
        String sql = "update " + "rnotice" + " set " + RecentNoticeDao.Properties.UnReadCount.columnName + "=0";
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase) ){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)db,sql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearUnReadMessageCount is failed");

        }
    }

    //根据sessionId清除recentNotice的未读消息数
    public void clearUnReadMessageCountBySessionId(String sessionId, String myFeedId) {
        String sql = "update " + "rnotice" + " set " + RecentNoticeDao.Properties.UnReadCount.columnName + "=0 where " + RecentNoticeDao.Properties.SessionId.columnName + "='" + sessionId + "'";
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
            sql+=" AND " + RecentNoticeDao.Properties.FeedId.columnName + "='" + myFeedId + "'";
        }
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase) ){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)db,sql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "clearUnReadMessageCountBySessionId is failed");
        }
    }

    //返回所有未删除且status为1的记录
    public List<BusinessTotalNoticeViewBean> getRecentNoticeListByFeedId() {
        List<BusinessTotalNoticeViewBean> recentNotices = null;
        Cursor cursor = null;
        StringBuilder sql = new StringBuilder(" where ");
        sql.append(RecentNoticeDao.Properties.Session_status.columnName).append(" & (1<<2)").append(" != ").append(4).append(" and ");
        sql.append(RecentNoticeDao.Properties.Status.columnName).append("=1 order by ").append(RecentNoticeDao.Properties.Operate_time.columnName).append(" desc ");
        try {
            StringBuilder sql_StringBuilder = DBUtils.buildSelectSql("rnotice", sql.toString(),
                    RecentNoticeDao.Properties.NoticeName.columnName,
                    RecentNoticeDao.Properties.SessionId.columnName,
                    RecentNoticeDao.Properties.SessionType.columnName,
                    RecentNoticeDao.Properties.NoticeTime.columnName,
                    RecentNoticeDao.Properties.UnReadCount.columnName,
                    RecentNoticeDao.Properties.Digest.columnName,
                    RecentNoticeDao.Properties.DigestUser.columnName,
                    RecentNoticeDao.Properties.Status.columnName,
                    RecentNoticeDao.Properties.AvatarId.columnName,
                    RecentNoticeDao.Properties.FeedId.columnName,
                    RecentNoticeDao.Properties.Session_status.columnName,
                    RecentNoticeDao.Properties.Operate_time.columnName,
                    RecentNoticeDao.Properties.MsgId.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql_StringBuilder.toString(), null);
            if (cursor == null)
                return null;
            recentNotices = new ArrayList<>();
            while (cursor.moveToNext()) {
                BusinessTotalNoticeViewBean recentNotice = cursor2NoticeViewBean(cursor);
                if (recentNotice != null)
                    recentNotices.add(recentNotice);
            }
            cursor.close();
            cursor = null;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getRecentNoticeListByFeedId is failed");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recentNotices;
    }

    //返回所有最近通知，可按feedId过滤
    public List<RecentNotice> getRNoticeList(String myFeedId) {
        List<RecentNotice> recentNotices = null;
        Cursor cursor = null;

        StringBuilder sql = new StringBuilder();
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
            sql.append(" where ")
                    .append(RecentNoticeDao.Properties.FeedId.columnName)
                    .append("='")
                    .append(myFeedId)
                    .append("'");
        }
        sql.append(" order by ").append(RecentNoticeDao.Properties.Operate_time.columnName).append(" desc ");
        try {
            StringBuilder sql_StringBuilder = DBUtils.buildSelectSql("rnotice", sql.toString(),
                    RecentNoticeDao.Properties.NoticeName.columnName,
                    RecentNoticeDao.Properties.SessionId.columnName,
                    RecentNoticeDao.Properties.SessionType.columnName,
                    RecentNoticeDao.Properties.NoticeTime.columnName,
                    RecentNoticeDao.Properties.UnReadCount.columnName,
                    RecentNoticeDao.Properties.Digest.columnName,
                    RecentNoticeDao.Properties.DigestUser.columnName,
                    RecentNoticeDao.Properties.Status.columnName,
                    RecentNoticeDao.Properties.AvatarId.columnName,
                    RecentNoticeDao.Properties.FeedId.columnName,
                    RecentNoticeDao.Properties.Session_status.columnName,
                    RecentNoticeDao.Properties.Operate_time.columnName,
                    RecentNoticeDao.Properties.MsgId.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql_StringBuilder.toString(), null);
            if (cursor == null)
                return null;
            recentNotices = new ArrayList<>();
            while (cursor.moveToNext()) {
                recentNotices.add(cursor2Notice(cursor));
            }
            cursor.close();
            cursor = null;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getRNoticeList is failed");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return recentNotices;
    }

    private RecentNotice cursor2Notice(Cursor cursor) {
        if (cursor == null)
            return null;
        RecentNotice recentNotice = new RecentNotice();
        recentNotice.setNoticeName(cursor.getString(0));
        recentNotice.setSessionId(cursor.getString(1));
        recentNotice.setSessionType(cursor.getInt(2));
        recentNotice.setNoticeTime(cursor.getLong(3));
        recentNotice.setUnReadCount(cursor.getInt(4));
        recentNotice.setDigest(cursor.getString(5));
        recentNotice.setDigestUser(cursor.getString(6));
        recentNotice.setStatus(cursor.getInt(7));
        recentNotice.setAvatarId(cursor.getString(8));
        recentNotice.setFeedId(cursor.getString(9));
        recentNotice.setSession_status(cursor.getInt(10));
        recentNotice.setOperate_time(cursor.getLong(11));
        recentNotice.setMsgId(cursor.getString(12));
        return recentNotice;
    }

    /**
     * 给SQLiteStatement赋值
     *
     * @param stmt   SQLiteStatement
     * @param recentNotice recentMessage
     * @return SQLiteStatement
     */
    private SQLiteStatement bindValues(SQLiteStatement stmt, RecentNotice recentNotice) {
        if (stmt == null || recentNotice == null) {
            return null;
        }

        stmt.clearBindings();
        if (
                recentNotice.getReserved() != null) {
            stmt.bindString(1, recentNotice.getReserved());
        }

        if (
                recentNotice.getAvatarId() != null) {
            stmt.bindString(2, recentNotice.getAvatarId());
        }
        stmt.bindLong(3, recentNotice.getUnReadCount() == null ? 0 : recentNotice.getUnReadCount());
        if (
                recentNotice.getNoticeName() != null) {
            stmt.bindString(4, recentNotice.getNoticeName());
        }
        if (
                recentNotice.getTitlePinYin() != null) {
            stmt.bindString(5, recentNotice.getTitlePinYin());
        }

        if (
                recentNotice.getNoticeTime() != null) {
            stmt.bindLong(6, recentNotice.getNoticeTime());
        }

        if (
                recentNotice.getDigest() != null) {
            stmt.bindString(7, recentNotice.getDigest());
        }

        if (
                recentNotice.getFeedId() != null) {
            stmt.bindString(8, recentNotice.getFeedId());
        }

        if (
                recentNotice.getStatus() != null) {
            stmt.bindLong(9, recentNotice.getStatus());
        }
        stmt.bindLong(10,recentNotice.getOperate_time());

        if (recentNotice.getSession_status() == null) {
            stmt.bindLong(11, 0);
        } else {
            stmt.bindLong(11, recentNotice.getSession_status());
        }


        if (
                recentNotice.getSessionId() != null) {
            stmt.bindString(12, recentNotice.getSessionId());
        }

        return stmt;
    }

    /**
     * 查询NoticeCommonSearchBean
     */
    public List<NoticeCommonSearchBean> getNoticeSearchResults(String keyword, int mSearchCount) {
        List<NoticeCommonSearchBean> list = null;
        if (TextUtils.isEmpty(keyword)) {
            return list;
        }
        String sql = " where " + RecentNoticeDao.Properties.NoticeName.columnName + " like ?";
        sql += " or " + RecentNoticeDao.Properties.TitlePinYin.columnName + " like ?";
        sql += " or " + RecentNoticeDao.Properties.TitlePinYin.columnName + " like ?";
        sql += " order by " + RecentNoticeDao.Properties.NoticeTime.columnName;
        if (mSearchCount > -2) {
            sql += " limit (" + mSearchCount + ")";
        }
        // 关键字作为参数绑定，避免拼接进SQL
        String[] args = {"%" + keyword + "%", keyword + "%", "% " + keyword + "%"};
        Cursor cursor = null;
        try {
            StringBuilder sql_StringBuilder = DBUtils.buildSelectSql("rnotice", sql,
                    RecentNoticeDao.Properties.AvatarId.columnName,
                    RecentNoticeDao.Properties.NoticeName.columnName,
                    RecentNoticeDao.Properties.TitlePinYin.columnName,
                    RecentNoticeDao.Properties.SessionId.columnName,
                    RecentNoticeDao.Properties.FeedId.columnName,
                    RecentNoticeDao.Properties.NoticeTime.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql_StringBuilder.toString(), args);
            if (cursor == null)
                return null;
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeCommonSearchBean feedMessage = cursor2NoticeSearch(cursor, keyword);
                list.add(feedMessage);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getNoticeSearchResults is failed");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    private NoticeCommonSearchBean cursor2NoticeSearch(Cursor cursor, String keyword) {
        NoticeCommonSearchBean noticeCommonSearchBean = null;
        if (cursor != null) {
            noticeCommonSearchBean = new NoticeCommonSearchBean();
            noticeCommonSearchBean.setAvatarId(cursor.getString(0));
            noticeCommonSearchBean.setTitle(cursor.getString(1));
            noticeCommonSearchBean.setTitlePinYin(cursor.getString(2));
            noticeCommonSearchBean.setCurNum(0);
            noticeCommonSearchBean.setChatId("");
            noticeCommonSearchBean.setSessionId(cursor.getString(3));
            noticeCommonSearchBean.setMyFeedId(cursor.getString(4));
            noticeCommonSearchBean.setChatType(0);
            noticeCommonSearchBean.setTime(cursor.getLong(5));
            noticeCommonSearchBean.setKeyword(NoticeCommonUtil.getKeywordByPinyin(noticeCommonSearchBean.getTitle(), keyword));
            noticeCommonSearchBean.setSearchType(5);
        }
        return noticeCommonSearchBean;
    }

    public void updateSessionStatus(String sessionId, String myFeedId, int sessionStatus, long operateTime) {
        StringBuilder sql = new StringBuilder();
        sql.append("update ").append("rnotice").append(" set ");
        sql.append(RecentNoticeDao.Properties.Session_status.columnName).append("=").append(sessionStatus);
        if (operateTime != -1) {//operateTime为-1时不修改操作时间
            sql.append(",");
            sql.append(RecentNoticeDao.Properties.Operate_time.columnName).append("=").append(operateTime);
        }
        sql.append(" where ");
        sql.append(RecentNoticeDao.Properties.SessionId.columnName).append("='").append(sessionId).append("'");
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
            sql.append(" and ");
            sql.append(RecentNoticeDao.Properties.FeedId.columnName).append("='").append(myFeedId).append("'");
        }
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            String sqlStr = sql.toString();
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase) ){
                db.execSQL(sqlStr);
            }else{
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)db,sqlStr);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "updateTopChat is failed:" + e.getMessage());
        }
    }

    private BusinessTotalNoticeViewBean cursor2NoticeViewBean(Cursor cursor) {
        if (cursor == null)
            return null;
        BusinessTotalNoticeViewBean totalViewBean = new BusinessTotalNoticeViewBean();
        totalViewBean.setTitle(cursor.getString(0));
        totalViewBean.setSessionId(cursor.getString(1));//sesionId
        totalViewBean.setTime(cursor.getLong(3));//时间
        totalViewBean.setUnReadCount(cursor.getInt(4));//未读数
        totalViewBean.setDigest(cursor.getString(5));//摘要
        totalViewBean.setAvatarId(cursor.getString(8));//头像
        totalViewBean.setSessionStatus(cursor.getInt(10));//会话状态
        totalViewBean.setOperateTime(cursor.getLong(11));
        totalViewBean.setChatType(-1);
        totalViewBean.setChatId(null);
        totalViewBean.setInterrupt(0);
        totalViewBean.setMsgId(cursor.getString(12));

        if (totalViewBean.getUnReadCount() > 0) {
            totalViewBean.setUnReadStatus(1);
        } else {
            totalViewBean.setUnReadStatus(0);
        }
        return totalViewBean;
    }

    /**
     * 更新会话状态并清空未读数
     *
     * @param sessionId
     * @param sessionStatus
     */
    public void updateDeleteStatus(String sessionId, String myFeedId, int sessionStatus) {
        String sql = "update " + "rnotice" + " set " + RecentNoticeDao.Properties.Session_status.columnName + "=" + sessionStatus + "," + RecentNoticeDao.Properties.UnReadCount.columnName + "=0" + " where " + RecentNoticeDao.Properties.SessionId.columnName + "='" + sessionId + "'";
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
            sql+=" AND " + RecentNoticeDao.Properties.FeedId.columnName + "='" + myFeedId + "'";
        }
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            if (!((Object) db instanceof android.database.sqlite.SQLiteDatabase) ){
                db.execSQL(sql);
            }else{
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase)(Object)db,sql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateDeleteStatus is failed");
        }
    }

    /**
     * 获取会话状态
     *
     * @param sessionId
     */
    public int getSessionStatus(String sessionId, String myFeedId) {
        String sql = " select " + RecentNoticeDao.Properties.Session_status.columnName + " from " + "rnotice" + " where " + RecentNoticeDao.Properties.SessionId.columnName + "='" + sessionId + "'";
        if(!TextUtils.isEmpty(myFeedId)&&!TextUtils.equals("-1",myFeedId)){
            sql+=" AND " + RecentNoticeDao.Properties.FeedId.columnName + "='" + myFeedId + "'";
        }
        int length = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                length = cursor.getInt(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getSessionStatus is failed");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return length;
    }

    /**
     * 获取未读会话
     *
     * @return 未读会话SessionId列表
     */
    public List<String> getUnReadNotices() {
        StringBuilder sql = new StringBuilder(" where ");
        sql.append(RecentNoticeDao.Properties.UnReadCount.columnName)
                .append(">0");

        Cursor cursor = null;
        List<String> chatSessionIds = null;
        try {
            StringBuilder sql_StringBuilder = DBUtils.buildSelectSql("rnotice", sql.toString(),
                    RecentNoticeDao.Properties.SessionId.columnName);
            SQLiteDatabase db = getDatabase(RecentNoticeDao.class);
            cursor = db.rawQuery(sql_StringBuilder.toString(), null);
            if (cursor == null)
                return null;
            chatSessionIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                String sessionId = cursor.getString(0);
                if (!TextUtils.isEmpty(sessionId)) {
                    chatSessionIds.add(sessionId);
                }
            }
            cursor.close();
            cursor = null;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getUnReadNotices is failed");
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chatSessionIds;
    }
}
