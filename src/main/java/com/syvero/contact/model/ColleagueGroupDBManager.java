/*
 * Keeps the local colleague_group table in step with a list of groups keyed by group id.
 * addOrUpdateGroupList walks the list inside one transaction and uses isGroupExist to choose, per
 * group, between deleteGroupById, an update and an insert, with status "1" marking a group to
 * keep. getInstance hands out one shared instance. Writers lock on AbstractDao.class, the monitor
 * clear and the relation manager also use, so their writes do not interleave.
 */
package com.syvero.contact.model;

import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.GreenDaoAccess;
import com.syvero.db.dao.entity.ColleagueGroup;
import com.syvero.db.dao.entity.ColleagueGroupDao;
import com.syvero.db.interfaces.IDBAccess;
import com.syvero.db.utils.DBUtils;
import com.solvotec.logger.log.ToonLog;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

@NBSInstrumented
public class ColleagueGroupDBManager extends BaseDao {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ColleagueGroupDBManager instance;
    private IDBAccess<ColleagueGroup, Long> colleagueGroupAccess;

    @Override
    public void initAccess() {
        colleagueGroupAccess = new GreenDaoAccess<>(getSession(ColleagueGroupDao.class).getColleagueGroupDao());
    }

    private ColleagueGroupDBManager() {
    }

    static ColleagueGroupDBManager getInstance() {
        if (null == instance) {
            synchronized (ColleagueGroupDBManager.class) {
                if (null == instance) {
                    instance = new ColleagueGroupDBManager();
                }
            }
        }
        // connectionToonDB runs on every call, not only when the instance is first created.
        instance.connectionToonDB();
        return instance;
    }

    public void addOrUpdateGroupList(List<ColleagueGroup> groupList) {
        synchronized (AbstractDao.class) {
            SQLiteDatabase sqLiteDatabase = getDatabase(ColleagueGroupDao.class);
            sqLiteDatabase.beginTransaction();
            SQLiteStatement sqLiteStatement = null;
            SQLiteStatement sqLiteUpdateStatement = null;
            try {
                // This column order fixes the parameter indices as bindValues binds them: ComId 1,
                // GroupName 2, OrderValue 3, Status 4, GroupId 5.
                String sql = DBUtils.buildInsertSql("colleague_group", ColleagueGroupDao.Properties.ComId.columnName,
                        ColleagueGroupDao.Properties.GroupName.columnName, ColleagueGroupDao.Properties.OrderValue.columnName,
                        ColleagueGroupDao.Properties.Status.columnName, ColleagueGroupDao.Properties.GroupId.columnName).toString();
                // bindValues fills this statement with the same indices, so the four set columns
                // take 1 to 4 and the GroupId key takes 5.
                String updateSql = DBUtils.buildUpdateSql("colleague_group", new String[]{ColleagueGroupDao.Properties.GroupId.columnName},
                        ColleagueGroupDao.Properties.ComId.columnName, ColleagueGroupDao.Properties.GroupName.columnName,
                        ColleagueGroupDao.Properties.OrderValue.columnName, ColleagueGroupDao.Properties.Status.columnName).toString();
                sqLiteStatement = sqLiteDatabase.compileStatement(sql);
                sqLiteUpdateStatement = sqLiteDatabase.compileStatement(updateSql);
                // A null list throws here and lands in the catch, which logs it and rolls back; an
                // empty list commits an empty transaction.
                int size = groupList.size();
                for (int i = 0; i < size; i++) {
                    ColleagueGroup group = groupList.get(i);
                    // Example: an existing group with status "0" is deleted, an existing one with
                    // "1" is updated, a new one with "1" is inserted, and a new one with any other
                    // status is skipped.
                    if (isGroupExist(group.getGroupId())) {
                        if (!"1".equals(group.getStatus())) {
                            deleteGroupById(group.getGroupId());
                        } else {
                            bindValues(sqLiteUpdateStatement, group).executeUpdateDelete();
                        }
                    } else {
                        if ("1".equals(group.getStatus())) {
                            bindValues(sqLiteStatement, group).executeInsert();
                        }
                    }
                }
                // Reached only when no row threw; any exception skips it, so endTransaction rolls
                // back the whole batch and the caller is not told.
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
     * Example: id a'b is matched as 'a''b', and a null id becomes the text null through
     * String.valueOf.
     */
    public boolean isGroupExist(String groupId) {
        // quotes are doubled so the id stays inside the SQL literal
        String where = " where " + ColleagueGroupDao.Properties.GroupId.columnName + "=" + "'"
                + String.valueOf(groupId).replace("'", "''") + "'";
        Cursor cursor = getDatabase(ColleagueGroupDao.class).rawQuery(DBUtils.buildSelectSql("colleague_group",
                where, ColleagueGroupDao.Properties.Id.columnName).toString(), null);
        try {
            if (null != cursor) {
                return cursor.moveToFirst();
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "Colleague isGroupExist is failed " + e);
        } finally {
            if (null != cursor) cursor.close();
        }
        // Also false when the query fails, which makes addOrUpdateGroupList treat the group as
        // new.
        return false;
    }

    /**
     * clearBindings drops the previous row's values, so a null ComId, GroupName, Status or GroupId
     * stays unbound and is written as NULL; OrderValue is unboxed without a check and must be
     * non-null.
     */
    private SQLiteStatement bindValues(SQLiteStatement sqLiteStatement, ColleagueGroup group) {
        if (null == sqLiteStatement || null == group) return null;
        sqLiteStatement.clearBindings();
        if (null != group.getComId()) sqLiteStatement.bindString(1, group.getComId());
        if (null != group.getGroupName()) sqLiteStatement.bindString(2, group.getGroupName());
        sqLiteStatement.bindLong(3, group.getOrderValue().intValue());
        if (null != group.getStatus()) sqLiteStatement.bindString(4, group.getStatus());
        if (null != group.getGroupId()) sqLiteStatement.bindString(5, group.getGroupId());
        return sqLiteStatement;
    }

    /**
     * Removes rows by GroupId and only logs failures. It takes no lock of its own, so it runs
     * under the caller's lock only when reached from addOrUpdateGroupList.
     */
    public void deleteGroupById(String groupId) {
        String sqlDelete = DBUtils.buildDeleteSql("colleague_group", ColleagueGroupDao.Properties.GroupId.columnName).toString();
        try {
            SQLiteStatement sqLiteStatement = getDatabase(ColleagueGroupDao.class).compileStatement(sqlDelete);
            if (null != sqLiteStatement) {
                sqLiteStatement.bindString(1, groupId);
                int affected = sqLiteStatement.executeUpdateDelete();
                ToonLog.log_i("database", "be affected:" + affected);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "delete colleague group is filed:" + e);
        }
    }

    /**
     * Empties the table under the same lock as the batch writer, so it cannot cut into a running
     * update.
     */
    public void clear() {
        synchronized (AbstractDao.class) {
            //清空表数据
            SQLiteDatabase sqLiteDatabase = getDatabase(ColleagueGroupDao.class);
            sqLiteDatabase.execSQL("DELETE FROM colleague_group");
        }
    }
}
