/*
 * Stores and reads the per-message media records of a chat store (voice, video, file and image
 * rows), each kind in its own table of an SQLCipher database reached through BaseDao.getDatabase.
 * Every write builds its SQL with DBUtils, compiles it, fills the placeholders through one of the
 * private bind helpers by position, executes it and closes the statement in a finally block. Every
 * read runs a raw query and copies cursor columns by index into a bean, so column lists, bind
 * indexes and cursor indexes must stay in step. Conversation-wide reads and deletes switch between
 * group-chat and single-chat rules on whether myFeedId is empty or "-1". Failures are logged and
 * returned as null, -1 or 0 and are never rethrown.
 */
package com.syvero.toon.message.chat.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.ChatGroupMessageDao;
import com.syvero.db.dao.entity.ChatSingleMessageDao;
import com.syvero.db.dao.entity.MessageFileInfoDao;
import com.syvero.db.dao.entity.MessageImgInfoDao;
import com.syvero.db.dao.entity.MessageVideoInfoDao;
import com.syvero.db.dao.entity.MessageVoiceInfoDao;
import com.syvero.db.utils.DBUtils;
import com.solvotec.im.process.chat.MessageFileBean;
import com.solvotec.im.process.chat.MessageImageBean;
import com.solvotec.im.process.chat.MessageVideoBean;
import com.solvotec.im.process.chat.MessageVoiceBean;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Shared data-access object for the voice, video, file and image tables, reached only through the
 * lazily created instance in getmInstance.
 */
@NBSInstrumented
public class RelationResourceDBMgr extends BaseDao {

    private static final String TAG = RelationResourceDBMgr.class.getSimpleName();

    /**
     * Created once by getmInstance and then reused by every caller for the life of the process.
     */
    private static RelationResourceDBMgr mInstance;

    @Override
    public void initAccess() {
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock keeps two threads that both saw null from each building one.
     */
    public static RelationResourceDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (RelationResourceDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new RelationResourceDBMgr();
                }
            }
        }
        // Runs on every call, not only the first, so each caller gets the instance only after the
        // BaseDao connection step has run again.
        mInstance.connectionToonDB();
        return mInstance;
    }

    //语音

    /**
     * 通过ID获取语音关联信息
     */
    public MessageVoiceBean getVoiceInfoById(long id) {
        // The id is a long concatenated straight into the WHERE clause, so it compares as a bare
        // number and needs no placeholder or quoting.
        String selections = " where " + MessageVoiceInfoDao.Properties.VoiceId.columnName + "=" + id;
        // The order of these six columns sets the cursor indexes read below: VoiceLen is 0,
        // VoiceLocalPath 1, VoiceUrl 2, Status 3, VoiceId 4 and BelongTo 5.
        String voiceSql = DBUtils.buildSelectSql("message_voiceinfo", selections,
                MessageVoiceInfoDao.Properties.VoiceLen.columnName,
                MessageVoiceInfoDao.Properties.VoiceLocalPath.columnName,
                MessageVoiceInfoDao.Properties.VoiceUrl.columnName,
                MessageVoiceInfoDao.Properties.Status.columnName,
                MessageVoiceInfoDao.Properties.VoiceId.columnName,
                MessageVoiceInfoDao.Properties.BelongTo.columnName
        ).toString();

        Cursor cursor = null;
        MessageVoiceBean voiceMessageInfo = null;
        try {
            cursor = getDatabase(MessageVoiceInfoDao.class).rawQuery(voiceSql, null);

            // Only the first matching row is read, so if several rows share a VoiceId the rest are
            // ignored; no row at all gives null.
            if (cursor != null && cursor.moveToFirst()) {

                voiceMessageInfo = new MessageVoiceBean();
                voiceMessageInfo.setVoiceLen(cursor.getInt(0));
                voiceMessageInfo.setVoiceLocalPath(cursor.getString(1));
                voiceMessageInfo.setVoiceUrl(cursor.getString(2));
                voiceMessageInfo.setStatus(cursor.getInt(3));
                voiceMessageInfo.setVoiceId(cursor.getLong(4));
                voiceMessageInfo.setBelongTo(cursor.getString(5));
                return voiceMessageInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            // A query or read error is logged and returned as null, the same result as a missing
            // row, so callers cannot tell the two apart.
            IMLog.log_e(TAG, e, "getVoiceInfoById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加语音消息关联信息
     */
    public long addVoiceMessage(MessageVoiceBean voice) {
        // Stays -1 for a null bean or any exception; otherwise it becomes the rowid returned by
        // executeInsert.
        long ret = -1;
        if (voice == null)
            return ret;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageVoiceInfoDao.class);
            // The seven insert columns must stay in the order bindVoiceValues binds them: VoiceUrl
            // 1, VoiceLen 2, Status 3, LastModifyTime 4, BelongTo 5, VoiceLocalPath 6 and VoiceId
            // 7.
            StringBuilder builder = DBUtils.buildInsertSql("message_voiceinfo",
                    MessageVoiceInfoDao.Properties.VoiceUrl.columnName,
                    MessageVoiceInfoDao.Properties.VoiceLen.columnName,
                    MessageVoiceInfoDao.Properties.Status.columnName,
                    MessageVoiceInfoDao.Properties.LastModifyTime.columnName,
                    MessageVoiceInfoDao.Properties.BelongTo.columnName,
                    MessageVoiceInfoDao.Properties.VoiceLocalPath.columnName,
                    MessageVoiceInfoDao.Properties.VoiceId.columnName);
            statement = db.compileStatement(builder.toString());
            // bindVoiceValues hands back the same statement it was given, now with its parameters
            // filled.
            statement = bindVoiceValues(statement, voice);
            ret = statement.executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addVoiceMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * 更新语音消息关联信息
     */
    public long updateVoiceMessage(MessageVoiceBean voice) {
        // -1 means a null bean or a failure; a normal run gives the number of rows changed, which
        // is 0 when no row has the given VoiceId.
        long ret = -1;
        if (voice == null)
            return ret;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageVoiceInfoDao.class);
            // The six SET columns come first and the VoiceId key last, giving seven placeholders
            // in the same order as the insert, so bindVoiceValues serves both and fills the key as
            // parameter 7.
            StringBuilder builder = DBUtils.buildUpdateSql("message_voiceinfo"
                    , new String[]{MessageVoiceInfoDao.Properties.VoiceId.columnName},
                    MessageVoiceInfoDao.Properties.VoiceUrl.columnName,
                    MessageVoiceInfoDao.Properties.VoiceLen.columnName,
                    MessageVoiceInfoDao.Properties.Status.columnName,
                    MessageVoiceInfoDao.Properties.LastModifyTime.columnName,
                    MessageVoiceInfoDao.Properties.BelongTo.columnName,
                    MessageVoiceInfoDao.Properties.VoiceLocalPath.columnName);
            statement = db.compileStatement(builder.toString());
            statement = bindVoiceValues(statement, voice);
            // For a bean whose VoiceId is null or -1, parameter 7 stays NULL after clearBindings,
            // and since a comparison with NULL is never true, no row is updated and 0 comes back.
            ret = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateVoiceMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * 更新状态
     */
    public long updateVoiceMessageStatus(int status, long voiceId) {
        // Starts at 0 and becomes 1 once execSQL returns without throwing; execSQL reports no row
        // count, so 1 does not show that a row with this voiceId existed.
        long ret = 0;
        // Milliseconds since the epoch, written as LastModifyTime along with the new status.
        long lastModifytime = System.currentTimeMillis();
        // Both numbers go straight into the text, giving for example "update message_voiceinfo set
        // <status>=2,<time>=<now> where <id>=42" for status 2 and voiceId 42.
        String sql = "update message_voiceinfo" +
                " set " + MessageVoiceInfoDao.Properties.Status.columnName + "=" + status + "," +
                MessageVoiceInfoDao.Properties.LastModifyTime.columnName + "=" + lastModifytime +
                " where " + MessageVoiceInfoDao.Properties.VoiceId.columnName + "=" + voiceId;
        try {
            SQLiteDatabase database = getDatabase(MessageVoiceInfoDao.class);
            // The database is declared as the SQLCipher type, so the cast through Object is needed
            // for the check to compile; a platform SQLiteDatabase goes through the instrumentation
            // helper, anything else runs execSQL directly.
            if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                database.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql);
            }
            ret = 1;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateVoiceMessageStatus is failed");
        }
        return ret;
    }

    /**
     * 通过BelongTo删除消息语音信息
     */
    public void removeVoiceMessageByBelongTo(String belongTo, String myFeedId) {
        SQLiteStatement sql = null;
        try {
            // A non-empty belongTo with an empty or "-1" myFeedId, for example ("g1", "-1"),
            // deletes every voice row whose BelongTo is "g1".
            if (!TextUtils.isEmpty(belongTo) && (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId))) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_voiceinfo",
                        MessageVoiceInfoDao.Properties.BelongTo.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
            } else if (TextUtils.isEmpty(belongTo) && !TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_voiceinfo",
                        MessageVoiceInfoDao.Properties.FeedId.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, myFeedId);
            } else {
                // Every other case, including both values set such as ("u3", "f7"), deletes only
                // rows matching both; belongTo binds to placeholder 1 and myFeedId to placeholder
                // 2, following the column order passed in.
                StringBuilder builder = DBUtils.buildDeleteSql("message_voiceinfo",
                        MessageVoiceInfoDao.Properties.BelongTo.columnName,
                        MessageVoiceInfoDao.Properties.FeedId.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
                sql.bindString(2, myFeedId);
            }
            // The count of deleted rows is dropped, so callers learn neither how many rows went
            // nor whether the delete failed.
            sql.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeVoiceMessageByBelongTo is failed");
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

    /**
     * 通过id删除语音消息信息
     */
    public void removeVoiceMessageByVoiceId(long voiceId) {
        // The SQL text is built before the try because it only depends on the column name;
        // compiling and executing are what can throw.
        StringBuilder builder = DBUtils.buildDeleteSql("message_voiceinfo",
                MessageVoiceInfoDao.Properties.VoiceId.columnName);
        SQLiteStatement statement = null;
        try {
            statement = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
            statement.bindLong(1, voiceId);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeVoiceMessageByVoiceId is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    // 视频

    /**
     * 通过ID获取视频关联信息
     */
    public MessageVideoBean getVideoInfoById(long id) {
        // As with voice, the numeric id is concatenated directly into the WHERE clause.
        String selections = " where " + MessageVideoInfoDao.Properties.VideoId.columnName + "=" + id;
        // These eleven columns fix the cursor indexes read below, from VideoLen at 0 to
        // VideoPicHeight at 10; adding or moving a column means moving every setter index after
        // it.
        String videoSql = DBUtils.buildSelectSql("message_videoinfo", selections,
                MessageVideoInfoDao.Properties.VideoLen.columnName,
                MessageVideoInfoDao.Properties.VideoLocalPath.columnName,
                MessageVideoInfoDao.Properties.VideoUrl.columnName,
                MessageVideoInfoDao.Properties.Digest.columnName,
                MessageVideoInfoDao.Properties.Status.columnName,
                MessageVideoInfoDao.Properties.VideoId.columnName,
                MessageVideoInfoDao.Properties.VideoPicLocalPath.columnName,
                MessageVideoInfoDao.Properties.BelongTo.columnName,
                MessageVideoInfoDao.Properties.VideoPicUrl.columnName,
                MessageVideoInfoDao.Properties.VideoPicWidth.columnName,
                MessageVideoInfoDao.Properties.VideoPicHeight.columnName
        ).toString();

        Cursor cursor = null;
        MessageVideoBean videoMessageInfo = null;
        try {
            cursor = getDatabase(MessageVoiceInfoDao.class).rawQuery(videoSql, null);

            // Only the first row is used, and an empty result returns null without creating a
            // bean.
            if (cursor != null && cursor.moveToFirst()) {

                videoMessageInfo = new MessageVideoBean();
                videoMessageInfo.setVideoLen(cursor.getInt(0));
                videoMessageInfo.setVideoLocalPath(cursor.getString(1));
                videoMessageInfo.setVideoUrl(cursor.getString(2));
                videoMessageInfo.setDigest(cursor.getString(3));
                videoMessageInfo.setStatus(cursor.getInt(4));
                videoMessageInfo.setVideoId(cursor.getLong(5));
                videoMessageInfo.setVideoPicLocalPath(cursor.getString(6));
                videoMessageInfo.setBelongTo(cursor.getString(7));
                videoMessageInfo.setVideoPicUrl(cursor.getString(8));
                // Width and height are read as longs here, unlike the file table, where
                // getFileInfoById reads its VideoPicHeight and VideoPicWidth with getInt.
                videoMessageInfo.setVideoPicWidth(cursor.getLong(9));
                videoMessageInfo.setVideoPicHeight(cursor.getLong(10));
                return videoMessageInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getVideoInfoById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加视频消息关联信息
     */
    public long addMessageVideoInfo(MessageVideoBean video) {
        // -1 is returned for a null bean or any failure; otherwise the value is the new rowid.
        long ret = -1;
        if (video == null)
            return ret;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageVoiceInfoDao.class);
            // The eleven insert columns follow the bindVideoValues indexes: VideoUrl 1 through
            // VideoPicHeight 10, with VideoId last as 11.
            StringBuilder builder = DBUtils.buildInsertSql("message_videoinfo",
                    MessageVideoInfoDao.Properties.VideoUrl.columnName,
                    MessageVideoInfoDao.Properties.VideoLen.columnName,
                    MessageVideoInfoDao.Properties.Status.columnName,
                    MessageVideoInfoDao.Properties.LastModifyTime.columnName,
                    MessageVideoInfoDao.Properties.BelongTo.columnName,
                    MessageVideoInfoDao.Properties.VideoPicUrl.columnName,
                    MessageVideoInfoDao.Properties.VideoPicLocalPath.columnName,
                    MessageVideoInfoDao.Properties.VideoLocalPath.columnName,
                    MessageVideoInfoDao.Properties.VideoPicWidth.columnName,
                    MessageVideoInfoDao.Properties.VideoPicHeight.columnName,
                    MessageVideoInfoDao.Properties.VideoId.columnName);
            statement = db.compileStatement(builder.toString());
            statement = bindVideoValues(statement, video);
            ret = statement.executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addVedioMessageInfo is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Looks up one file record by its Id and maps the first row onto a MessageFileBean, returning
     * null when nothing matches or the query fails.
     */
    public MessageFileBean getFileInfoById(long id) {
        String selections = " where " + MessageFileInfoDao.Properties.Id.columnName + "=" + id;
        // Selected order Url 0, Size 1, Status 2, CreateTime 3, LocalPath 4, MimeType 5, Title 6,
        // BelongTo 7, FeedId 8, VideoPicHeight 9, VideoPicWidth 10, Progress 11; Id itself is not
        // selected.
        String fileMessageSql = DBUtils.buildSelectSql("message_fileinfo", selections,
                MessageFileInfoDao.Properties.Url.columnName,
                MessageFileInfoDao.Properties.Size.columnName,
                MessageFileInfoDao.Properties.Status.columnName,
                MessageFileInfoDao.Properties.CreateTime.columnName,
                MessageFileInfoDao.Properties.LocalPath.columnName,
                MessageFileInfoDao.Properties.MimeType.columnName,
                MessageFileInfoDao.Properties.Title.columnName,
                MessageFileInfoDao.Properties.BelongTo.columnName,
                MessageFileInfoDao.Properties.FeedId.columnName,
                MessageFileInfoDao.Properties.VideoPicHeight.columnName,
                MessageFileInfoDao.Properties.VideoPicWidth.columnName,
                MessageFileInfoDao.Properties.Progress.columnName
        ).toString();

        Cursor cursor = null;
        MessageFileBean fileMessageInfo = null;
        try {
            cursor = getDatabase(MessageFileInfoDao.class).rawQuery(fileMessageSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                fileMessageInfo = new MessageFileBean();
                // The Id comes from the argument, not the cursor, since every returned row already
                // matched it.
                fileMessageInfo.setId(id);
                fileMessageInfo.setUrl(cursor.getString(0));
                fileMessageInfo.setSize(cursor.getLong(1));
                fileMessageInfo.setStatus(cursor.getInt(2));
                fileMessageInfo.setCreateTime(cursor.getLong(3));
                fileMessageInfo.setLocalPath(cursor.getString(4));
                fileMessageInfo.setMimeType(cursor.getString(5));
                fileMessageInfo.setTitle(cursor.getString(6));
                fileMessageInfo.setBelongTo(cursor.getString(7));
                fileMessageInfo.setFeedId(cursor.getString(8));
                fileMessageInfo.setVideoPicHeight(cursor.getInt(9));
                fileMessageInfo.setVideoPicWidth(cursor.getInt(10));
                fileMessageInfo.setProgress(cursor.getInt(11));
                return fileMessageInfo;
            } else {
                return null;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFileInfoById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加文件消息关联信息
     */
    public long addMessageFileInfo(MessageFileBean file) {
        // Returns -1 for a null bean or a failed insert, otherwise the rowid produced by
        // executeInsert.
        long ret = -1;
        if (file == null)
            return ret;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageFileInfoDao.class);
            // Thirteen columns in the bindFileValues order: Url 1, Size 2, Status 3, CreateTime 4,
            // LocalPath 5, MimeType 6, Title 7, BelongTo 8, FeedId 9, Progress 10, VideoPicHeight
            // 11, VideoPicWidth 12 and Id 13.
            StringBuilder builder = DBUtils.buildInsertSql("message_fileinfo",
                    MessageFileInfoDao.Properties.Url.columnName,
                    MessageFileInfoDao.Properties.Size.columnName,
                    MessageFileInfoDao.Properties.Status.columnName,
                    MessageFileInfoDao.Properties.CreateTime.columnName,
                    MessageFileInfoDao.Properties.LocalPath.columnName,
                    MessageFileInfoDao.Properties.MimeType.columnName,
                    MessageFileInfoDao.Properties.Title.columnName,
                    MessageFileInfoDao.Properties.BelongTo.columnName,
                    MessageFileInfoDao.Properties.FeedId.columnName,
                    MessageFileInfoDao.Properties.Progress.columnName,
                    MessageFileInfoDao.Properties.VideoPicHeight.columnName,
                    MessageFileInfoDao.Properties.VideoPicWidth.columnName,
                    MessageFileInfoDao.Properties.Id.columnName
            );
            statement = db.compileStatement(builder.toString());
            statement = bindFileValues(statement, file);
            ret = statement.executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addFileMessageInfo is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Generic lookup: in table tabName it finds the first row whose column url1 equals url and
     * returns that row's localPath column, or null when no row matches or the query fails.
     */
    public String getLocalPathByUrl(String url, String tabName, Class daoClass, String url1, String localPath) {
        String ret = null;
        StringBuilder selections = new StringBuilder();
        // Only the value is a bound parameter; the table and both column names are pasted into the
        // text, so callers must pass real column names from the matching Dao.
        selections.append(" where ").append(url1).append("=?");
        // A single column is selected, which is why the value is read at index 0.
        String fileMessageSql = DBUtils.buildSelectSql(tabName, selections.toString(), localPath).toString();
        Cursor cursor = null;
        try {
            // daoClass picks which database handle the query runs on, so it must belong to the
            // same table as tabName.
            cursor = getDatabase(daoClass).rawQuery(fileMessageSql, new String[]{url});
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(0);
                return ret;
            } else {
                return ret;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getLocalPathByUrl is failed");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }


    /**
     * 更新视频消息关联信息
     */
    public long updateVideoMessage(MessageVideoBean video) {
        // 0 is returned both when no row matches and when the update throws.
        long ret = 0;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageVideoInfoDao.class);
            // Ten SET columns followed by the VideoId key make eleven placeholders, which line up
            // with bindVideoValues, so VideoId binds as parameter 11.
            StringBuilder builder = DBUtils.buildUpdateSql("message_videoinfo"
                    , new String[]{MessageVideoInfoDao.Properties.VideoId.columnName},
                    MessageVideoInfoDao.Properties.VideoUrl.columnName,
                    MessageVideoInfoDao.Properties.VideoLen.columnName,
                    MessageVideoInfoDao.Properties.Status.columnName,
                    MessageVideoInfoDao.Properties.LastModifyTime.columnName,
                    MessageVideoInfoDao.Properties.BelongTo.columnName,
                    MessageVideoInfoDao.Properties.VideoPicUrl.columnName,
                    MessageVideoInfoDao.Properties.VideoPicLocalPath.columnName,
                    MessageVideoInfoDao.Properties.VideoLocalPath.columnName,
                    MessageVideoInfoDao.Properties.VideoPicWidth.columnName,
                    MessageVideoInfoDao.Properties.VideoPicHeight.columnName);

            statement = db.compileStatement(builder.toString());
            statement = bindVideoValues(statement, video);
            ret = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateVideoMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Rewrites every stored field of a file record keyed by its Id and returns the number of rows
     * changed, or 0 on failure or no match.
     */
    public long updateFileMessage(MessageFileBean file) {
        long ret = 0;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageFileInfoDao.class);
            // Twelve SET columns plus the Id key give thirteen placeholders, in the same order as
            // the insert, so bindFileValues fills Id as parameter 13.
            StringBuilder builder = DBUtils.buildUpdateSql("message_fileinfo"
                    , new String[]{MessageFileInfoDao.Properties.Id.columnName},
                    MessageFileInfoDao.Properties.Url.columnName,
                    MessageFileInfoDao.Properties.Size.columnName,
                    MessageFileInfoDao.Properties.Status.columnName,
                    MessageFileInfoDao.Properties.CreateTime.columnName,
                    MessageFileInfoDao.Properties.LocalPath.columnName,
                    MessageFileInfoDao.Properties.MimeType.columnName,
                    MessageFileInfoDao.Properties.Title.columnName,
                    MessageFileInfoDao.Properties.BelongTo.columnName,
                    MessageFileInfoDao.Properties.FeedId.columnName,
                    MessageFileInfoDao.Properties.Progress.columnName,
                    MessageFileInfoDao.Properties.VideoPicHeight.columnName,
                    MessageFileInfoDao.Properties.VideoPicWidth.columnName);

            statement = db.compileStatement(builder.toString());
            statement = bindFileValues(statement, file);
            ret = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateVideoMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Sets every file row with Status 1 to Status 3 in a single statement and returns how many
     * rows changed, or 0 on failure.
     */
    public long updateFileStatusDownloadingToFail() {
        long ret = 0;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageFileInfoDao.class);
            String tb = "message_fileinfo";
            String status = MessageFileInfoDao.Properties.Status.columnName;
            StringBuilder builder = new StringBuilder();

            // The inner query keeps only rows already at status 1, so the outer comparison can
            // only match the value 1.
            String s = " WHERE " + status + " = 1";
            StringBuilder mBuilder = DBUtils.buildSelectSql(tb, s, status);
            // Wrapping the inner SELECT in parentheses turns it into a scalar subquery that can
            // sit on the right of the "=" comparison.
            mBuilder.insert(0, "(").append(")");

            // The result reads roughly UPDATE message_fileinfo SET status = '3' WHERE status =
            // (SELECT status FROM message_fileinfo WHERE status = 1); with rows at statuses 1, 1
            // and 2, the two status-1 rows become 3 and 2 comes back.
            builder.append("UPDATE ").append(tb).append(" SET ").append(status)
                    .append(" = ").append("'").append(3).append("'").append(" WHERE ")
                    .append(status).append(" = ").append(mBuilder);

            statement = db.compileStatement(builder.toString());
            ret = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateFileStatusDownloadingToFail is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Deletes video rows for a conversation, using the same three cases as the voice delete:
     * belongTo alone, myFeedId alone, or both together.
     */
    public void removeVideoMessageByBelongTo(String belongTo, String myFeedId) {
        SQLiteStatement sql = null;
        try {
            // ("g1", "") or ("g1", "-1") deletes by BelongTo only.
            if (!TextUtils.isEmpty(belongTo) && (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId))) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_videoinfo",
                        MessageVideoInfoDao.Properties.BelongTo.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
            } else if (TextUtils.isEmpty(belongTo) && !TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_videoinfo",
                        MessageVideoInfoDao.Properties.FeedId.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, myFeedId);
            } else {
                StringBuilder builder = DBUtils.buildDeleteSql("message_videoinfo",
                        MessageVideoInfoDao.Properties.BelongTo.columnName,
                        MessageVideoInfoDao.Properties.FeedId.columnName);
                sql = getDatabase(MessageVoiceInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
                sql.bindString(2, myFeedId);
            }
            sql.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeVideoMessageByBelongTo is failed");
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

    /**
     * 通过videoId删除视频信息
     */
    public void removeVideoMessageByVideoId(long videoId) {
        // Removes the single video record whose VideoId matches; deleting an id that does not
        // exist changes nothing and raises no error.
        StringBuilder builder = DBUtils.buildDeleteSql("message_videoinfo",
                MessageVideoInfoDao.Properties.VideoId.columnName);
        SQLiteStatement statement = null;
        try {
            statement = getDatabase(MessageVideoInfoDao.class).compileStatement(builder.toString());
            statement.bindLong(1, videoId);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeVideoMessageByVideoId is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * 通过id获取图片关联信息
     */
    public MessageImageBean getImgInfoById(long imgId) {
        // Reads one image record by ImgId and turns the first row into a bean through cursor2Img,
        // or returns null.
        String selections = " where " + MessageImgInfoDao.Properties.ImgId.columnName + "=" + imgId;
        // These seventeen columns must stay in the exact order cursor2Img reads them, ImageWidth
        // at 0 through ImageSize at 16.
        String imgSql = DBUtils.buildSelectSql("message_imginfo", selections,
                MessageImgInfoDao.Properties.ImageWidth.columnName,
                MessageImgInfoDao.Properties.ImageHeigh.columnName,
                MessageImgInfoDao.Properties.ThumbImageUrl.columnName,
                MessageImgInfoDao.Properties.BigImageUrl.columnName,
                MessageImgInfoDao.Properties.ThumbImagePath.columnName,
                MessageImgInfoDao.Properties.BigImagePath.columnName,
                MessageImgInfoDao.Properties.ImagePath.columnName,
                MessageImgInfoDao.Properties.ImagePathUrl.columnName,
                MessageImgInfoDao.Properties.Digest.columnName,
                MessageImgInfoDao.Properties.Status.columnName,
                MessageImgInfoDao.Properties.ImgId.columnName,
                MessageImgInfoDao.Properties.FeedId.columnName,
                MessageImgInfoDao.Properties.BelongTo.columnName,
                MessageImgInfoDao.Properties.PicFormat.columnName,
                MessageImgInfoDao.Properties.IsOriginal.columnName,
                MessageImgInfoDao.Properties.Progress.columnName,
                MessageImgInfoDao.Properties.ImageSize.columnName
        ).toString();
        Cursor cursor = null;
        MessageImageBean image = null;
        try {
            cursor = getDatabase(MessageImgInfoDao.class).rawQuery(imgSql, null);
            // An empty result gives null and cursor2Img is never called.
            if (cursor != null && cursor.moveToFirst()) {
                image = cursor2Img(cursor);
                return image;
            } else
                return null;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getImgInfoById is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 通过BelongTo获取图片信息
     */
    public List<MessageImageBean> getImgInfoByBelongTo(String belongTo, String myFeedId) {
        // The ImageWidth != 0 test drops image rows with no stored width; bindImgValues writes 0
        // when the bean's width is null, so such rows never appear in this list.
        String selections = " where " + MessageImgInfoDao.Properties.ImageWidth.columnName + "!=0 AND " + MessageImgInfoDao.Properties.BelongTo.columnName + "=?";
        List<String> selectionArgs = new ArrayList<>();
        // String.valueOf on a null belongTo yields the text "null", which is then bound and
        // compared as that literal string.
        selectionArgs.add(String.valueOf(belongTo));
        String relationSql = " left join ";
        String orderSql = " ORDER BY ";
        List<MessageImageBean> imgInfos;

        // An empty or "-1" myFeedId takes the group path: the image rows are joined to
        // chat_group_message, keep only messages of MsgType 3 whose OperateStatus is null or 0,
        // and are ordered by that table's SeqId.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId)) { //群聊
            selections = selections + " AND (" + ChatGroupMessageDao.Properties.OperateStatus.columnName + " is null or " + ChatGroupMessageDao.Properties.OperateStatus.columnName
                    + " = 0) AND " + ChatGroupMessageDao.Properties.MsgType.columnName + " = 3";
            relationSql = relationSql + "chat_group_message on " + ChatGroupMessageDao.Properties.RelationSouresId.columnName + "=";
            orderSql = orderSql + ChatGroupMessageDao.Properties.SeqId.columnName;
        } else {
            // The single-chat path also requires the image row's FeedId to equal myFeedId; it is
            // table-qualified so it resolves to message_imginfo, and it adds a second bound
            // argument after belongTo.
            selections = selections + " AND " + DBUtils.buildColumn(new StringBuilder(), "message_imginfo", MessageImgInfoDao.Properties.FeedId.columnName).toString()
                    + "=? AND (" +
                    ChatSingleMessageDao.Properties.OperateStatus.columnName + " is null or " + ChatSingleMessageDao.Properties.OperateStatus.columnName
                    + " = 0) AND " + ChatSingleMessageDao.Properties.MsgType.columnName + " = 3";
            selectionArgs.add(String.valueOf(myFeedId));
            relationSql = relationSql + "chat_single_message on " + ChatSingleMessageDao.Properties.RelationSouresId.columnName + "=";
            orderSql = orderSql + ChatSingleMessageDao.Properties.SeqId.columnName;
        }

        // The join links the message's RelationSouresId to the table-qualified ImgId, so each
        // image row pairs with the message that refers to it.
        relationSql = relationSql + DBUtils.buildColumn(new StringBuilder(), "message_imginfo", MessageImgInfoDao.Properties.ImgId.columnName);
        // A null selection leaves the WHERE clause out here; Status, ImgId and FeedId are
        // table-qualified so they read from message_imginfo even if the joined table has a column
        // with the same name.
        StringBuilder imgSql = DBUtils.buildSelectSql("message_imginfo", null,
                MessageImgInfoDao.Properties.ImageWidth.columnName,
                MessageImgInfoDao.Properties.ImageHeigh.columnName,
                MessageImgInfoDao.Properties.ThumbImageUrl.columnName,
                MessageImgInfoDao.Properties.BigImageUrl.columnName,
                MessageImgInfoDao.Properties.ThumbImagePath.columnName,
                MessageImgInfoDao.Properties.BigImagePath.columnName,
                MessageImgInfoDao.Properties.ImagePath.columnName,
                MessageImgInfoDao.Properties.ImagePathUrl.columnName,
                MessageImgInfoDao.Properties.Digest.columnName,
                DBUtils.buildColumn(new StringBuilder(), "message_imginfo", MessageImgInfoDao.Properties.Status.columnName).toString(),
                DBUtils.buildColumn(new StringBuilder(), "message_imginfo", MessageImgInfoDao.Properties.ImgId.columnName).toString(),
                DBUtils.buildColumn(new StringBuilder(), "message_imginfo", MessageImgInfoDao.Properties.FeedId.columnName).toString(),
                MessageImgInfoDao.Properties.BelongTo.columnName,
                MessageImgInfoDao.Properties.PicFormat.columnName,
                MessageImgInfoDao.Properties.IsOriginal.columnName,
                MessageImgInfoDao.Properties.Progress.columnName,
                MessageImgInfoDao.Properties.ImageSize.columnName);
        // The final text is SELECT … FROM message_imginfo, then the LEFT JOIN clause, then the
        // WHERE conditions, then ORDER BY SeqId, in that exact order.
        imgSql.append(relationSql).append(selections).append(orderSql);
        Cursor cursor = null;
        try {
            cursor = getDatabase(MessageImgInfoDao.class).rawQuery(imgSql.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));

            // A null cursor returns null, while a query with no rows falls through and returns an
            // empty list.
            if (cursor == null) {
                return null;
            }

            imgInfos = new ArrayList<>();

            // A fresh cursor starts before the first row, so moveToNext visits every row in SeqId
            // order.
            while (cursor.moveToNext()) {
                MessageImageBean img = cursor2Img(cursor);
                imgInfos.add(img);
            }
            return imgInfos;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getImgInfoByBelongTo is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 添加图片消息关联信息
     */
    public long addImgMessage(MessageImageBean img) {
        // Returns the new rowid, or -1 when the insert fails; a null img makes bindImgValues
        // return null, so the execute throws and ends up on the -1 path.
        long ret = -1;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageImgInfoDao.class);
            // Eighteen columns in the bindImgValues order, from BigImageUrl at 1 to Progress at
            // 17, with ImgId last as 18.
            StringBuilder builder = DBUtils.buildInsertSql("message_imginfo",
                    MessageImgInfoDao.Properties.BigImageUrl.columnName,
                    MessageImgInfoDao.Properties.BigImagePath.columnName,
                    MessageImgInfoDao.Properties.ThumbImageUrl.columnName,
                    MessageImgInfoDao.Properties.ThumbImagePath.columnName,
                    MessageImgInfoDao.Properties.ImagePath.columnName,
                    MessageImgInfoDao.Properties.ImagePathUrl.columnName,
                    MessageImgInfoDao.Properties.FeedId.columnName,
                    MessageImgInfoDao.Properties.ImageWidth.columnName,
                    MessageImgInfoDao.Properties.ImageHeigh.columnName,
                    MessageImgInfoDao.Properties.ImageSize.columnName,
                    MessageImgInfoDao.Properties.Status.columnName,
                    MessageImgInfoDao.Properties.LastModifyTime.columnName,
                    MessageImgInfoDao.Properties.Reserved.columnName,
                    MessageImgInfoDao.Properties.BelongTo.columnName,
                    MessageImgInfoDao.Properties.PicFormat.columnName,
                    MessageImgInfoDao.Properties.IsOriginal.columnName,
                    MessageImgInfoDao.Properties.Progress.columnName,
                    MessageImgInfoDao.Properties.ImgId.columnName);
            statement = db.compileStatement(builder.toString());
            statement = bindImgValues(statement, img);
            ret = statement.executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addImgMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return ret;
    }

    /**
     * 通过BelongTo删除图片信息
     */
    public void removeImgMessageByBelongTo(String belongTo, String myFeedId) {
        SQLiteStatement sql = null;
        try {
            // Same three cases as the other BelongTo deletes: ("g1", "-1") deletes by BelongTo,
            // ("", "f7") by FeedId, and anything else by both.
            if (!TextUtils.isEmpty(belongTo) && (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId))) {

                StringBuilder builder = DBUtils.buildDeleteSql("message_imginfo",
                        MessageImgInfoDao.Properties.BelongTo.columnName);
                sql = getDatabase(MessageImgInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);

            } else if (TextUtils.isEmpty(belongTo) && !TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_imginfo",
                        MessageImgInfoDao.Properties.FeedId.columnName);

                sql = getDatabase(MessageImgInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, myFeedId);
            } else {
                StringBuilder builder = DBUtils.buildDeleteSql("message_imginfo",
                        MessageImgInfoDao.Properties.BelongTo.columnName,
                        MessageImgInfoDao.Properties.FeedId.columnName);

                sql = getDatabase(MessageImgInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
                sql.bindString(2, myFeedId);
            }
            sql.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeImgMessageByBelongTo is failed");
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

    /**
     * 通过imgId删除图片信息
     */
    public void removeImgMessageByImgId(long imgId) {
        // Removes the one image record whose ImgId matches.
        StringBuilder builder = DBUtils.buildDeleteSql("message_imginfo",
                MessageImgInfoDao.Properties.ImgId.columnName);
        SQLiteStatement statement = null;
        try {
            statement = getDatabase(MessageImgInfoDao.class).compileStatement(builder.toString());
            statement.bindLong(1, imgId);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeVideoMessageByVideoId is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * 更新图片信息
     */
    public long updateImgMessage(MessageImageBean img) {
        // Returns the number of rows updated, or 0 when nothing matched or the statement failed.
        long ret = 0;
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = getDatabase(MessageImgInfoDao.class);
            // Seventeen SET columns followed by the ImgId key give eighteen placeholders, the same
            // order as the insert, so bindImgValues fills ImgId as parameter 18.
            StringBuilder builder = DBUtils.buildUpdateSql("message_imginfo"
                    , new String[]{MessageImgInfoDao.Properties.ImgId.columnName},
                    MessageImgInfoDao.Properties.BigImageUrl.columnName,
                    MessageImgInfoDao.Properties.BigImagePath.columnName,
                    MessageImgInfoDao.Properties.ThumbImageUrl.columnName,
                    MessageImgInfoDao.Properties.ThumbImagePath.columnName,
                    MessageImgInfoDao.Properties.ImagePath.columnName,
                    MessageImgInfoDao.Properties.ImagePathUrl.columnName,
                    MessageImgInfoDao.Properties.FeedId.columnName,
                    MessageImgInfoDao.Properties.ImageWidth.columnName,
                    MessageImgInfoDao.Properties.ImageHeigh.columnName,
                    MessageImgInfoDao.Properties.ImageSize.columnName,
                    MessageImgInfoDao.Properties.Status.columnName,
                    MessageImgInfoDao.Properties.LastModifyTime.columnName,
                    MessageImgInfoDao.Properties.Reserved.columnName,
                    MessageImgInfoDao.Properties.BelongTo.columnName,
                    MessageImgInfoDao.Properties.PicFormat.columnName,
                    MessageImgInfoDao.Properties.IsOriginal.columnName,
                    MessageImgInfoDao.Properties.Progress.columnName);
            statement = db.compileStatement(builder.toString());
            statement = bindImgValues(statement, img);
            ret = statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateImgMessage is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
        return ret;
    }

    /**
     * Fills parameters 1 to 7 in the column order shared by addVoiceMessage and
     * updateVoiceMessage, and returns null when either argument is null.
     */
    private SQLiteStatement bindVoiceValues(SQLiteStatement statement, MessageVoiceBean voiceMessageInfo) {
        if (statement == null || voiceMessageInfo == null) {
            return null;
        }
        // Clearing first turns every parameter to NULL, so any field skipped below is written as
        // NULL and not kept from an earlier binding.
        statement.clearBindings();

        if (voiceMessageInfo.getVoiceUrl() != null) {
            statement.bindString(1, voiceMessageInfo.getVoiceUrl());
        }
        // Length and modify time fall back to 0 when null, while null strings and a null Status
        // are simply left unbound, and so NULL.
        statement.bindLong(2, voiceMessageInfo.getVoiceLen() == null ? 0 : voiceMessageInfo.getVoiceLen());

        if (voiceMessageInfo.getStatus() != null) {
            statement.bindLong(3, voiceMessageInfo.getStatus());
        }
        statement.bindLong(4, voiceMessageInfo.getLastModifyTime() == null ? 0 : voiceMessageInfo.getLastModifyTime());

        if (voiceMessageInfo.getBelongTo() != null) {
            statement.bindString(5, voiceMessageInfo.getBelongTo());
        }

        if (voiceMessageInfo.getVoiceLocalPath() != null) {
            statement.bindString(6, voiceMessageInfo.getVoiceLocalPath());
        }

        // A null VoiceId or the -1 marker leaves parameter 7 NULL; in an update that means the
        // WHERE clause matches no row.
        if (voiceMessageInfo.getVoiceId() != null && voiceMessageInfo.getVoiceId() != -1l) {
            statement.bindLong(7, voiceMessageInfo.getVoiceId());
        }
        return statement;
    }

    /**
     * Fills parameters 1 to 11 in the shared video column order; only VideoLen and LastModifyTime
     * default to 0, and every other null field stays NULL.
     */
    private SQLiteStatement bindVideoValues(SQLiteStatement statement, MessageVideoBean videoMessageInfo) {
        if (statement == null || videoMessageInfo == null) {
            return null;
        }
        statement.clearBindings();
        if (videoMessageInfo.getVideoUrl() != null) {
            statement.bindString(1, videoMessageInfo.getVideoUrl());
        }

        statement.bindLong(2, videoMessageInfo.getVideoLen() == null ? 0 : videoMessageInfo.getVideoLen());

        if (videoMessageInfo.getStatus() != null) {
            statement.bindLong(3, videoMessageInfo.getStatus());
        }

        statement.bindLong(4, videoMessageInfo.getLastModifyTime() == null ? 0 : videoMessageInfo.getLastModifyTime());

        if (videoMessageInfo.getBelongTo() != null) {
            statement.bindString(5, videoMessageInfo.getBelongTo());
        }

        if (videoMessageInfo.getVideoPicUrl() != null) {
            statement.bindString(6, videoMessageInfo.getVideoPicUrl());
        }

        if (videoMessageInfo.getVideoPicLocalPath() != null) {
            statement.bindString(7, videoMessageInfo.getVideoPicLocalPath());
        }

        if (videoMessageInfo.getVideoLocalPath() != null) {
            statement.bindString(8, videoMessageInfo.getVideoLocalPath());
        }

        if (videoMessageInfo.getVideoPicWidth() != null) {
            statement.bindLong(9, videoMessageInfo.getVideoPicWidth());
        }

        if (videoMessageInfo.getVideoPicHeight() != null) {
            statement.bindLong(10, videoMessageInfo.getVideoPicHeight());
        }

        // VideoId, parameter 11, is bound only when it is set and not -1, the same rule used for
        // voice ids.
        if (videoMessageInfo.getVideoId() != null && videoMessageInfo.getVideoId() != -1l) {
            statement.bindLong(11, videoMessageInfo.getVideoId());
        }

        return statement;
    }

    /**
     * Fills parameters 1 to 13 in the file column order shared by addMessageFileInfo and
     * updateFileMessage, and returns null when either argument is null.
     */
    private SQLiteStatement bindFileValues(SQLiteStatement statement, MessageFileBean fileMessageInfo) {
        if (statement == null || fileMessageInfo == null) {
            return null;
        }
        statement.clearBindings();
        if (fileMessageInfo.getUrl() != null) {
            statement.bindString(1, fileMessageInfo.getUrl());
        }
        // Size and CreateTime become 0 when null, so stored rows never hold NULL in these two
        // columns.
        statement.bindLong(2, fileMessageInfo.getSize() == null ? 0 : fileMessageInfo.getSize());

        if (fileMessageInfo.getStatus() != null) {
            statement.bindLong(3, fileMessageInfo.getStatus());
        }

        statement.bindLong(4, fileMessageInfo.getCreateTime() == null ? 0 : fileMessageInfo.getCreateTime());

        if (fileMessageInfo.getLocalPath() != null) {
            statement.bindString(5, fileMessageInfo.getLocalPath());
        }

        if (fileMessageInfo.getMimeType() != null) {
            statement.bindString(6, fileMessageInfo.getMimeType());
        }

        if (fileMessageInfo.getTitle() != null) {
            statement.bindString(7, fileMessageInfo.getTitle());
        }

        if (fileMessageInfo.getBelongTo() != null) {
            statement.bindString(8, fileMessageInfo.getBelongTo());
        }

        if (fileMessageInfo.getFeedId() != null) {
            statement.bindString(9, fileMessageInfo.getFeedId());
        }

        // Progress, VideoPicHeight and VideoPicWidth likewise default to 0, so a bean with no
        // picture size stores 0 by 0.
        statement.bindLong(10, fileMessageInfo.getProgress() == null ? 0 : fileMessageInfo.getProgress());

        statement.bindLong(11, fileMessageInfo.getVideoPicHeight() == null ? 0 : fileMessageInfo.getVideoPicHeight());

        statement.bindLong(12, fileMessageInfo.getVideoPicWidth() == null ? 0 : fileMessageInfo.getVideoPicWidth());

        // Id, parameter 13, is skipped when it is null or -1, which leaves it NULL in the insert
        // and makes the update's key test match nothing.
        if (fileMessageInfo.getId() != null && fileMessageInfo.getId() != -1l) {
            statement.bindLong(13, fileMessageInfo.getId());
        }
        return statement;
    }

    /**
     * Fills parameters 1 to 18 in the image column order; string fields are bound only when
     * non-null, while most numeric fields fall back to 0.
     */
    private SQLiteStatement bindImgValues(SQLiteStatement statement, MessageImageBean image) {
        if (statement == null || image == null) {
            return null;
        }
        statement.clearBindings();
        if (image.getBigImageUrl() != null) {
            statement.bindString(1, image.getBigImageUrl());
        }

        if (image.getBigImagePath() != null) {
            statement.bindString(2, image.getBigImagePath());
        }

        if (image.getThumbImageUrl() != null) {
            statement.bindString(3, image.getThumbImageUrl());
        }

        if (image.getThumbImagePath() != null) {
            statement.bindString(4, image.getThumbImagePath());
        }

        if (image.getImagePath() != null) {
            statement.bindString(5, image.getImagePath());
        }

        if (image.getImagePathUrl() != null) {
            statement.bindString(6, image.getImagePathUrl());
        }

        if (image.getFeedId() != null) {
            statement.bindString(7, image.getFeedId());
        }

        // Width, height and size become 0 when null; the zero width is what getImgInfoByBelongTo
        // uses to leave these rows out.
        statement.bindLong(8, image.getImageWidth() == null ? 0 : image.getImageWidth());
        statement.bindLong(9, image.getImageHeigh() == null ? 0 : image.getImageHeigh());
        statement.bindLong(10, image.getImageSize() == null ? 0 : image.getImageSize());

        // Status is written as 0 when null here, unlike the voice, video and file helpers, which
        // leave a null status as NULL.
        statement.bindLong(11, image.getStatus() == null ? 0 : image.getStatus());


        statement.bindLong(12, image.getLastModifyTime() == null ? 0 : image.getLastModifyTime());

        if (image.getReserved() != null) {
            statement.bindString(13, image.getReserved());
        }

        if (image.getBelongTo() != null) {
            statement.bindString(14, image.getBelongTo());
        }

        // PicFormat is the only numeric image field that stays NULL rather than 0 when missing.
        if (image.getPicFormat() != null) {
            statement.bindLong(15, image.getPicFormat());
        }

        if (image.getIsOriginal() != null) {
            statement.bindString(16, image.getIsOriginal());
        }

        // Progress falls back to 0L, keeping it non-null in every stored image row.
        statement.bindLong(17, image.getProgress() != null ? image.getProgress() : 0L);

        // ImgId, parameter 18, is bound only when set and not -1.
        if (image.getImgId() != null && image.getImgId() != -1l) {
            statement.bindLong(18, image.getImgId());
        }
        return statement;
    }

    /**
     * Maps the current cursor row onto a new MessageImageBean by position, assuming the column
     * order used by getImgInfoById and getImgInfoByBelongTo; it does not move the cursor.
     */
    private MessageImageBean cursor2Img(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        MessageImageBean img = new MessageImageBean();
        img.setImageWidth(cursor.getInt(0));
        img.setImageHeigh(cursor.getInt(1));
        img.setThumbImageUrl(cursor.getString(2));
        img.setBigImageUrl(cursor.getString(3));
        img.setThumbImagePath(cursor.getString(4));
        img.setBigImagePath(cursor.getString(5));
        img.setImagePath(cursor.getString(6));
        img.setImagePathUrl(cursor.getString(7));
        img.setDigest(cursor.getString(8));
        img.setStatus(cursor.getInt(9));
        img.setImgId(cursor.getLong(10));
        img.setFeedId(cursor.getString(11));
        img.setBelongTo(cursor.getString(12));
        img.setPicFormat(cursor.getInt(13));
        img.setIsOriginal(cursor.getString(14));
        img.setProgress(cursor.getInt(15));
        img.setImageSize(cursor.getInt(16));
        return img;
    }

    /**
     * 根据BelongTo获取文件信息
     */
    public List<MessageFileBean> getFileInfos(String belongTo, String myFeedId, String... mimeTypes) {
        List<MessageFileBean> fileInfos;
        // The ids to hide are fetched before the main query; getFileWithStatus calls startsWith on
        // belongTo, so a null belongTo throws here, outside any try.
        List<Long> filterIds = getFileWithStatus(belongTo, myFeedId);
        String selections = " where " + MessageFileInfoDao.Properties.BelongTo.columnName + "=?";
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(belongTo));
        // Only MsgType 14 messages qualify, and this test is added on both the group and the
        // single-chat paths.
        selections = selections + " AND " + ChatGroupMessageDao.Properties.MsgType.columnName + "=14";
        String relationSql = " left join ";
        String orderSql = " ORDER BY ";
        // Group path when myFeedId is empty or "-1": the join is to chat_group_message, only
        // OperateStatus null or 0 is kept, and rows are ordered by SeqId.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId)) { //群聊
            selections = selections + " AND (" + ChatGroupMessageDao.Properties.OperateStatus.columnName + " is null or " + ChatGroupMessageDao.Properties.OperateStatus.columnName
                    + " = 0)";
            relationSql = relationSql + "chat_group_message on " + ChatGroupMessageDao.Properties.RelationSouresId.columnName + "=";
            orderSql = orderSql + ChatGroupMessageDao.Properties.SeqId.columnName;
        } else {
            // Single-chat path: the file's table-qualified FeedId must equal myFeedId, which
            // becomes the second bound argument after belongTo.
            selections = selections + " AND " + DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.FeedId.columnName).toString()
                    + "=? AND (" +
                    ChatSingleMessageDao.Properties.OperateStatus.columnName + " is null or " + ChatSingleMessageDao.Properties.OperateStatus.columnName
                    + " = 0)";
            selectionArgs.add(String.valueOf(myFeedId));
            relationSql = relationSql + "chat_single_message on " + ChatSingleMessageDao.Properties.RelationSouresId.columnName + "=";
            orderSql = orderSql + ChatSingleMessageDao.Properties.SeqId.columnName;
        }
        // Each file row joins the message whose RelationSouresId equals the file's table-qualified
        // Id.
        relationSql = relationSql + DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.Id.columnName);
        // With mimeTypes ("a", "b", "c") this adds " and (MimeType=? or MimeType=? or MimeType=?)"
        // and binds a, b and c after the earlier arguments; with no mimeTypes, no type filter is
        // added.
        if (mimeTypes.length > 0) {
            selections = selections + " and (" + MessageFileInfoDao.Properties.MimeType.columnName + "=?";
            selectionArgs.add(String.valueOf(mimeTypes[0]));
            String orSql = "";
            for (int i = 0; i < mimeTypes.length; i++) {
                if (i != 0) {
                    orSql = orSql + " or " + MessageFileInfoDao.Properties.MimeType.columnName + "=?";
                    selectionArgs.add(String.valueOf(mimeTypes[i]));
                }
            }
            selections = selections + orSql + ")";
        }
        // Id is selected last, at index 12, because the loop needs it both to filter and to fill
        // the bean.
        StringBuilder fileSql = DBUtils.buildSelectSql("message_fileinfo", null,
                MessageFileInfoDao.Properties.Url.columnName,
                MessageFileInfoDao.Properties.Size.columnName,
                DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.Status.columnName).toString(),
                DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.CreateTime.columnName).toString(),
                MessageFileInfoDao.Properties.LocalPath.columnName,
                MessageFileInfoDao.Properties.MimeType.columnName,
                MessageFileInfoDao.Properties.Title.columnName,
                MessageFileInfoDao.Properties.BelongTo.columnName,
                DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.FeedId.columnName).toString(),
                MessageFileInfoDao.Properties.Progress.columnName,
                MessageFileInfoDao.Properties.VideoPicHeight.columnName,
                MessageFileInfoDao.Properties.VideoPicWidth.columnName,
                DBUtils.buildColumn(new StringBuilder(), "message_fileinfo", MessageFileInfoDao.Properties.Id.columnName).toString());
        fileSql.append(relationSql).append(selections).append(orderSql);
        Cursor cursor = null;
        try {
            cursor = getDatabase(MessageFileInfoDao.class).rawQuery(fileSql.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
            if (cursor == null) {
                return null;
            }
            fileInfos = new ArrayList<>();
            // Rows whose Id is in filterIds are skipped; a null filterIds, from a failed or
            // null-cursor lookup, hides nothing.
            while (cursor.moveToNext()) {
                //筛选掉 拖回隐藏消息 的 文件列表
                if (null != filterIds && filterIds.contains(cursor.getLong(12))) {
                    continue;
                }

                MessageFileBean file  = new MessageFileBean();
                file.setUrl(cursor.getString(0));
                file.setSize(cursor.getLong(1));
                file.setStatus(cursor.getInt(2));
                file.setCreateTime(cursor.getLong(3));
                file.setLocalPath(cursor.getString(4));
                file.setMimeType(cursor.getString(5));
                file.setTitle(cursor.getString(6));
                file.setBelongTo(cursor.getString(7));
                file.setFeedId(cursor.getString(8));
                file.setProgress(cursor.getInt(9));
                file.setVideoPicHeight(cursor.getInt(10));
                file.setVideoPicWidth(cursor.getInt(11));
                file.setId(cursor.getLong(12));
                fileInfos.add(file);
            }
            return fileInfos;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFileInfos is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Passes every argument straight to getFileInfos; with no mimeTypes it returns all matching
     * files.
     */
    public List<MessageFileBean> getFileInfosByMimeType(String belongTo, String myFeedId, String... mimeTypes) {
        return getFileInfos(belongTo, myFeedId, mimeTypes);
    }

    /**
     * Collects the RelationSouresId values of MsgType 14 messages whose OperateStatus is 1 in one
     * conversation, and getFileInfos leaves those files out of its list.
     */
    private List<Long> getFileWithStatus(String talker, String myFeedId) {
        String selections = " where " + ChatSingleMessageDao.Properties.OperateStatus.columnName + "= 1 and " + ChatSingleMessageDao.Properties.MsgType.columnName + "=14";
        String[] selectionArgs;
        // A talker starting with "gc_" is matched on Talker alone in chat_group_message; any other
        // talker is matched on both Talker and MyFeedId in chat_single_message.
        if (talker.startsWith("gc_")) {
            selections = selections + " and " + ChatSingleMessageDao.Properties.Talker.columnName + "=?";
            selectionArgs = new String[]{talker};
        } else {
            selections = selections + " and " + ChatSingleMessageDao.Properties.Talker.columnName + "=?" +
                    " and " + ChatSingleMessageDao.Properties.MyFeedId.columnName + "=?";
            selectionArgs = new String[]{talker, String.valueOf(myFeedId)};
        }
        String tbName;
        if (talker.startsWith("gc_")) {
            tbName = "chat_group_message";
        } else {
            tbName = "chat_single_message";
        }
        // A single column is selected, so each id is read at index 0.
        String isLocalDelSql = DBUtils.buildSelectSql(tbName, selections, ChatSingleMessageDao.Properties.RelationSouresId.columnName).toString();
        List<Long> fileIds;
        Cursor cursor = null;
        try {
            // The handle is taken through ChatSingleMessageDao.class for both tables; a null
            // cursor or an exception returns null rather than an empty list.
            cursor = getDatabase(ChatSingleMessageDao.class).rawQuery(isLocalDelSql, selectionArgs);
            if (cursor == null) {
                return null;
            }
            fileIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                fileIds.add(cursor.getLong(0));
            }
            return fileIds;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getFileStatus is failed");
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 通过id删除文件消息信息
     */
    public void removeFileInfosById(String resourceId) {
        // An empty or null id string is logged and ignored, so no delete runs.
        if (TextUtils.isEmpty(resourceId)) {
            IMLog.log_i(TAG, "removeFileInfosById is failed resourceId is null");
            return;
        }
        try {
            // resourceId is pasted in as a comma-separated list, so "12,15" produces "delete from
            // message_fileinfo where <id> in (12,15)".
            String sql = "delete from message_fileinfo where " + MessageFileInfoDao.Properties.Id.columnName + " in" + " (" + resourceId + ")";
            SQLiteDatabase database = getDatabase(MessageFileInfoDao.class);
            // The same instrumentation routing as in updateVoiceMessageStatus: a platform
            // SQLiteDatabase goes through the helper, and the SQLCipher database runs execSQL
            // itself.
            if (!((Object) database instanceof android.database.sqlite.SQLiteDatabase)) {
                database.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((android.database.sqlite.SQLiteDatabase) (Object) database, sql);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeFileInfosById is failed");
        }
    }

    /**
     * 通过id删除文件消息信息
     */
    public void removeFileMessageByFileId(long resourceId) {
        // Deletes the single file record with this Id through a bound parameter, unlike
        // removeFileInfosById, which deletes a list of ids.
        StringBuilder builder = DBUtils.buildDeleteSql("message_fileinfo",
                MessageFileInfoDao.Properties.Id.columnName);
        SQLiteStatement statement = null;
        try {
            statement = getDatabase(MessageFileInfoDao.class).compileStatement(builder.toString());
            statement.bindLong(1, resourceId);
            statement.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeFileMessageByFileId is failed");
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * 删除文件消息
     */
    public void removeFileMessageByBelongTo(String belongTo, String myFeedId) {
        SQLiteStatement sql = null;
        try {
            // ("g1", "-1") deletes file rows by BelongTo, ("", "f7") by FeedId, and any other pair
            // requires both to match, with belongTo bound first.
            if (!TextUtils.isEmpty(belongTo) && (TextUtils.isEmpty(myFeedId) || TextUtils.equals("-1", myFeedId))) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_fileinfo",
                        MessageFileInfoDao.Properties.BelongTo.columnName);
                sql = getDatabase(MessageFileInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);

            } else if (TextUtils.isEmpty(belongTo) && !TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
                StringBuilder builder = DBUtils.buildDeleteSql("message_fileinfo",
                        MessageFileInfoDao.Properties.FeedId.columnName);

                sql = getDatabase(MessageFileInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, myFeedId);
            } else {
                StringBuilder builder = DBUtils.buildDeleteSql("message_fileinfo",
                        MessageFileInfoDao.Properties.BelongTo.columnName,
                        MessageFileInfoDao.Properties.FeedId.columnName);

                sql = getDatabase(MessageFileInfoDao.class).compileStatement(builder.toString());
                sql.bindString(1, belongTo);
                sql.bindString(2, myFeedId);
            }
            // The affected row count is discarded; failures only reach the log.
            sql.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "removeFileMessageByBelongTo is failed");
        } finally {
            if (sql != null) {
                sql.close();
            }
        }
    }

}
