/*
 * Keeps the local colleague_group_relation table, which links a feed id, a staff id and a group
 * id, in step with a list of relations. addOrUpdateGroupList checks each relation with
 * isRelationExist on all three ids. It then deletes the relation, updates its status and order, or
 * inserts it, all inside one transaction, with status "1" marking a relation to keep. getInstance
 * returns one shared instance, and writers lock on AbstractDao.class, the monitor
 * ColleagueGroupDBManager also uses.
 */
package com.syvero.contact.model;

import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.ColleagueGroupRelation;
import com.syvero.db.dao.entity.ColleagueGroupRelationDao;
import com.syvero.db.utils.DBUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

@NBSInstrumented
public class ColleagueGroupRelationDBManager extends BaseDao {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ColleagueGroupRelationDBManager instance;

    /**
     * Left empty, since every method here runs SQL directly on the database from getDatabase.
     */
    @Override
    public void initAccess() {

    }

    private ColleagueGroupRelationDBManager() {
    }

    static ColleagueGroupRelationDBManager getInstance() {
        if (null == instance) {
            synchronized (ColleagueGroupRelationDBManager.class) {
                if (null == instance) {
                    instance = new ColleagueGroupRelationDBManager();

                }
            }
        }
        // connectionToonDB runs on every call, not only when the instance is first created.
        instance.connectionToonDB();
        return instance;
    }

    public void addOrUpdateGroupList(List<ColleagueGroupRelation> colleagueGroupRelationList) {
        synchronized (AbstractDao.class) {
            SQLiteDatabase sqLiteDatabase = getDatabase(ColleagueGroupRelationDao.class);
            sqLiteDatabase.beginTransaction();
            SQLiteStatement sqLiteStatement = null;
            SQLiteStatement sqLiteUpdateStatement = null;
            try {
                // These insert columns set the bind indices: Status 1, OrderValue 2, GroupId 3,
                // FeedId 4, StaffId 5.
                String sql = DBUtils.buildInsertSql("colleague_group_relation", ColleagueGroupRelationDao.Properties.Status.columnName,
                        ColleagueGroupRelationDao.Properties.OrderValue.columnName, ColleagueGroupRelationDao.Properties.GroupId.columnName,
                        ColleagueGroupRelationDao.Properties.FeedId.columnName, ColleagueGroupRelationDao.Properties.StaffId.columnName).toString();
                // The key is the three ids, and only Status and OrderValue are set. bindValues
                // uses the same indices here, so the set columns take 1 and 2 and GroupId, FeedId
                // and StaffId take 3 to 5.
                String updateSql = DBUtils.buildUpdateSql("colleague_group_relation", new String[]{ColleagueGroupRelationDao.Properties.GroupId.columnName,
                                ColleagueGroupRelationDao.Properties.FeedId.columnName, ColleagueGroupRelationDao.Properties.StaffId.columnName},
                        ColleagueGroupRelationDao.Properties.Status.columnName, ColleagueGroupRelationDao.Properties.OrderValue.columnName).toString();
                sqLiteStatement = sqLiteDatabase.compileStatement(sql);
                sqLiteUpdateStatement = sqLiteDatabase.compileStatement(updateSql);
                // A null list throws here and is caught, logged and rolled back; an empty list
                // commits nothing.
                int size = colleagueGroupRelationList.size();
                for (int i = 0; i < size; i++) {
                    ColleagueGroupRelation groupRelation = colleagueGroupRelationList.get(i);
                    // Example: relation f1/s1/g1 stored with status "0" is deleted, stored with
                    // "1" has its status and order updated, new with "1" is inserted, and new with
                    // any other status is ignored.
                    if (isRelationExist(groupRelation.getFeedId(), groupRelation.getStaffId(), groupRelation.getGroupId())) {
                        if (!"1".equals(groupRelation.getStatus())) {
                            deleteRelation(groupRelation.getFeedId(), groupRelation.getStaffId(), groupRelation.getGroupId());
                        } else {
                            bindValues(sqLiteUpdateStatement, groupRelation).executeUpdateDelete();
                        }
                    } else {
                        if ("1".equals(groupRelation.getStatus())) {
                            bindValues(sqLiteStatement, groupRelation).executeInsert();
                        }
                    }
                }
                // Reached only if no row threw; otherwise endTransaction discards every change of
                // this batch, and the catch only logs.
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                ToonLog.log_e("database", "Colleague addOrUpdateGroupList is filed:" + e);
            } finally {
                if (null != sqLiteStatement) sqLiteStatement.close();
                if (null != sqLiteUpdateStatement) sqLiteUpdateStatement.close();
                sqLiteDatabase.endTransaction();
            }
        }
    }

    /**
     * Parameters map to columns by meaning: myFeedId to FeedId and staffFeedId to StaffId.
     * Example: f1, s1, g1 gives where StaffId='s1' AND FeedId='f1' AND GroupId='g1', using the
     * column names the DAO defines.
     */
    public boolean isRelationExist(String myFeedId, String staffFeedId, String groupId) {
        // quotes are doubled so the ids stay inside the SQL literals
        String where = " where " + ColleagueGroupRelationDao.Properties.StaffId.columnName + "=" + "'" + String.valueOf(staffFeedId).replace("'", "''") + "'"
                + " AND " + ColleagueGroupRelationDao.Properties.FeedId.columnName + "=" + "'" + String.valueOf(myFeedId).replace("'", "''") + "'"
                + " AND " + ColleagueGroupRelationDao.Properties.GroupId.columnName + "=" + "'" + String.valueOf(groupId).replace("'", "''") + "'";
        Cursor cursor = null;
        try {
            cursor = getDatabase(ColleagueGroupRelationDao.class).rawQuery(DBUtils.buildSelectSql("colleague_group_relation",
                    where, ColleagueGroupRelationDao.Properties.StaffId.columnName).toString(), null);
            if (null != cursor) {
                // True when at least one row matched; a failed query falls through to false, so
                // the relation counts as new.
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "isRelationExist is failed " + e);
        } finally {
            if (null != cursor) cursor.close();
        }
        return false;
    }

    /**
     * Status defaults to "1" and GroupId to an empty string when null, while FeedId and StaffId
     * are bound as given with no default; OrderValue is unboxed and must be non-null.
     */
    private SQLiteStatement bindValues(SQLiteStatement sqLiteStatement, ColleagueGroupRelation groupRelation) {
        if (null == sqLiteStatement || null == groupRelation) return null;
        sqLiteStatement.clearBindings();
        sqLiteStatement.bindString(1, null == groupRelation.getStatus() ? "1" : groupRelation.getStatus());
        sqLiteStatement.bindLong(2, groupRelation.getOrderValue().intValue());
        sqLiteStatement.bindString(3, null == groupRelation.getGroupId() ? "" : groupRelation.getGroupId());
        sqLiteStatement.bindString(4, groupRelation.getFeedId());
        sqLiteStatement.bindString(5, groupRelation.getStaffId());
        return sqLiteStatement;
    }

    /**
     * Binds in the order FeedId, StaffId, GroupId, matching the column list. Failures are logged
     * rather than thrown, and no lock is taken here.
     */
    public void deleteRelation(String myFeedId, String staffId, String groupId) {
        String sqlDelete = DBUtils.buildDeleteSql("colleague_group_relation", ColleagueGroupRelationDao.Properties.FeedId.columnName,
                ColleagueGroupRelationDao.Properties.StaffId.columnName, ColleagueGroupRelationDao.Properties.GroupId.columnName).toString();
        try {
            SQLiteStatement sqLiteStatement = getDatabase(ColleagueGroupRelationDao.class).compileStatement(sqlDelete);
            if (null != sqLiteStatement) {
                sqLiteStatement.bindString(1, myFeedId);
                sqLiteStatement.bindString(2, staffId);
                sqLiteStatement.bindString(3, groupId);
                int affected = sqLiteStatement.executeUpdateDelete();
                ToonLog.log_i("database", "be affected:" + affected);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "delete colleague Relation is filed:" + e);
        }
    }

    /**
     * Empties the table under the lock the batch writer uses, so it waits for any running update.
     */
    public void clear() {
        synchronized (AbstractDao.class) {
            //清空表数据
            SQLiteDatabase sqLiteDatabase = getDatabase(ColleagueGroupRelationDao.class);
            sqLiteDatabase.execSQL("DELETE FROM colleague_group_relation");
        }
    }
}
