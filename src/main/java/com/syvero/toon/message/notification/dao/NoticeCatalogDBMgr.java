/*
 * Reads and writes the notice_catalog table, which holds two kinds of rows: notice-type catalogs
 * keyed by a numeric catalog id, and notification app entries keyed by an app code. A single
 * instance is shared, and each getInstance call reconnects it to the database before handing it
 * out. Readers build SELECT text with DBUtils, bind the key as a query argument and map columns by
 * position. The two batch upserts run inside one transaction and check existence per row, choosing
 * between the private insert and update helpers. All of these share the positional binders at the
 * bottom of the class. Every method catches and logs its own exceptions, so callers see null, 0,
 * -1 or false rather than a throw.
 */
package com.syvero.toon.message.notification.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.db.dao.BaseDao;
import com.syvero.db.dao.entity.NoticeCatalogDao;
import com.syvero.db.utils.DBUtils;
import com.syvero.toon.message.notification.bean.TNPNoticeTypeVo;
import com.syvero.toon.message.notification.bean.TNPNotificationAppInfo;
import com.solvotec.im.utils.log.IMLog;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

public class NoticeCatalogDBMgr extends BaseDao {
    private static NoticeCatalogDBMgr instance;
    private static final String TAG = NoticeCatalogDBMgr.class.getSimpleName();

    @Override
    public void initAccess() {
    }

    /**
     * Uses double-checked creation under the class lock. connectionToonDB runs on every call, not
     * only the first, so each caller gets an instance that has just been reattached to the
     * database.
     */
    public static NoticeCatalogDBMgr getInstance() {
        if (instance == null) {
            synchronized (NoticeCatalogDBMgr.class) {
                if (instance == null) {
                    instance = new NoticeCatalogDBMgr();
                }
            }
        }
        instance.connectionToonDB();
        return instance;
    }

    /**
     * Returns null if the query throws or the cursor is null, and an empty list when the table has
     * no rows. The seven selected columns must stay in this order, because cursor2NoticeApp reads
     * them by index 0 to 6.
     */
    public List<TNPNotificationAppInfo> getAppInfoList() {
        List<TNPNotificationAppInfo> list = null;
        StringBuilder sb = DBUtils.buildSelectSql("notice_catalog", null, NoticeCatalogDao.Properties.App_code.columnName,
                NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                NoticeCatalogDao.Properties.Btn_number.columnName, NoticeCatalogDao.Properties.Status.columnName,
                NoticeCatalogDao.Properties.Title_pin_yin.columnName, NoticeCatalogDao.Properties.ChatFlag.columnName);
        Cursor c = null;
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(sb.toString(), null);
            if (c == null) {
                return list;
            }
            list = new ArrayList<TNPNotificationAppInfo>();
            while (c.moveToNext()) {
                // Each row goes through cursor2NoticeApp, so catalog rows come back as app entries
                // built from whatever those columns hold.
                list.add(cursor2NoticeApp(c));
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getAppInfoList is failed ");
            return null;
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * Looks up one row by app code with the same seven columns as getAppInfoList. If more than one
     * row matches, only the first is used. Returns null when nothing matches or the query fails.
     */
    public TNPNotificationAppInfo getAppInfo(String appCode) {
        TNPNotificationAppInfo tnpNotificationAppInfo = null;
        Cursor c = null;
        StringBuilder sb = new StringBuilder();
        sb.append(" where ").append(NoticeCatalogDao.Properties.App_code.columnName)
                .append("=?");
        StringBuilder buffer = DBUtils.buildSelectSql("notice_catalog", sb.toString(), NoticeCatalogDao.Properties.App_code.columnName,
                NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                NoticeCatalogDao.Properties.Btn_number.columnName, NoticeCatalogDao.Properties.Status.columnName,
                NoticeCatalogDao.Properties.Title_pin_yin.columnName, NoticeCatalogDao.Properties.ChatFlag.columnName);
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(buffer.toString(), new String[]{appCode});
            if (c != null && c.moveToFirst()) {
                tnpNotificationAppInfo = cursor2NoticeApp(c);
                return tnpNotificationAppInfo;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getAppInfo is failed ");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tnpNotificationAppInfo;
    }

    /**
     * Despite the parameter name, the argument is matched against the app code column. Returns 0
     * both when no row matches and on error, so a stored 0 cannot be told apart from a missing
     * row.
     */
    public int getBtnNumberBySessionId(String appCode) {
        int btnNumber = 0;
        Cursor c = null;
        StringBuilder sb = new StringBuilder();
        sb.append(" where ").append(NoticeCatalogDao.Properties.App_code.columnName)
                .append("=?");
        StringBuilder buffer = DBUtils.buildSelectSql("notice_catalog", sb.toString(), NoticeCatalogDao.Properties.Btn_number.columnName);

        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(buffer.toString(), new String[]{appCode});
            if (c != null && c.moveToFirst()) {
                btnNumber = c.getInt(0);
                return btnNumber;
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getAppInfo is failed ");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return btnNumber;
    }

    /**
     * Starts at -1 so that a failed query, or a null cursor, is distinguishable from a real count
     * of 0.
     */
    public long getAppCount() {
        long count = -1;
        Cursor c = null;
        StringBuilder buffer = DBUtils.buildSelectSql("notice_catalog", null, "count(*)");
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(buffer.toString(), null);
            if (c != null && c.moveToFirst()) {
                count = c.getLong(0);
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getAppCount is failed ");
        } finally {
            if (c != null)
                c.close();
        }
        return count;
    }

    /**
     * Catalog ids come back sorted by the display-order column, so callers get them in display
     * order.
     */
    public List<Integer> getCatalogIds() {
        List<Integer> list = null;
        String end = " ORDER BY " + NoticeCatalogDao.Properties.DisplayOrder.columnName;
        StringBuilder buffer = DBUtils.buildSelectSql("notice_catalog", end, NoticeCatalogDao.Properties.CatalogId.columnName);
        Cursor c = null;
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(buffer.toString(), null);
            if (c == null) {
                return list;
            }
            list = new ArrayList<Integer>();
            while (c.moveToNext()) {
                // Rows whose catalog id is NULL are skipped, so the list can be shorter than the
                // row count.
                if (!c.isNull(0)) {
                    list.add(c.getInt(0));
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "getCatalogIds is failed ");
            return null;
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }

    /**
     * A caller may pass prebuilt DELETE text to avoid rebuilding it. Otherwise a statement keyed
     * on the catalog id column is generated. Either way, the key must be the only placeholder.
     */
    public void deleteCatalog(String sql, String catalogId) {
        SQLiteStatement stmt = null;
        try {
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildDeleteSql("notice_catalog", NoticeCatalogDao.Properties.CatalogId.columnName).toString();
            }
            stmt = getDatabase(NoticeCatalogDao.class).compileStatement(sql);
            // The id is parsed as an int. A null or non-numeric id, for example "abc", throws
            // NumberFormatException, which is logged, and nothing is deleted.
            stmt.bindLong(1, Integer.parseInt(catalogId));
            stmt.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteCatalog is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Same pattern as deleteCatalog, but the key is bound as a string against the app code column,
     * so no parsing step can fail.
     */
    public void deleteAppInfo(String sql, String appCode) {
        SQLiteStatement stmt = null;
        try {
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildDeleteSql("notice_catalog", NoticeCatalogDao.Properties.App_code.columnName).toString();
            }
            stmt = getDatabase(NoticeCatalogDao.class).compileStatement(sql);
            stmt.bindString(1, appCode);
            stmt.executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "deleteAppInfo is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * The db argument lets the batch upsert reuse the handle on which it opened its transaction.
     * Passing null falls back to a fresh getDatabase lookup.
     */
    private void addCatalog(SQLiteDatabase db, String sql, TNPNoticeTypeVo bean) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase database = db == null ? getDatabase(NoticeCatalogDao.class) : db;
            if (TextUtils.isEmpty(sql)) {
                // The column order here fixes the placeholder order that the TNPNoticeTypeVo
                // binder relies on: name, image, display order, status, catalog id.
                sql = DBUtils.buildInsertSql("notice_catalog", NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                        NoticeCatalogDao.Properties.DisplayOrder.columnName, NoticeCatalogDao.Properties.Status.columnName,
                        NoticeCatalogDao.Properties.CatalogId.columnName).toString();
            }
            stmt = database.compileStatement(sql);
            // If bean is null, bindValues returns null and this call throws NullPointerException.
            // The exception is caught and logged below, so the row is silently skipped.
            bindValues(stmt, bean).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addCatalog is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Mirrors addCatalog for app entries. The app code is inserted last, and the image, button
     * count, pinyin and chat flag are written into the shared columns.
     */
    private void addAppInfo(SQLiteDatabase db, String sql, TNPNotificationAppInfo bean) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase database = db == null ? getDatabase(NoticeCatalogDao.class) : db;
            if (TextUtils.isEmpty(sql)) {
                // Placeholders 1 to 7 here line up with the TNPNotificationAppInfo binder, which
                // puts the app id at index 7 and the delete flag into the Status column at index
                // 4.
                sql = DBUtils.buildInsertSql("notice_catalog", NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                        NoticeCatalogDao.Properties.Btn_number.columnName, NoticeCatalogDao.Properties.Status.columnName,
                        NoticeCatalogDao.Properties.Title_pin_yin.columnName, NoticeCatalogDao.Properties.ChatFlag.columnName,
                        NoticeCatalogDao.Properties.App_code.columnName).toString();
            }
            stmt = database.compileStatement(sql);
            bindValues(stmt, bean).executeInsert();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "addAppInfo is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }


    /**
     * Both the binder and this SQL are positional. The binder puts the catalog id at index 5, so
     * any update text passed in must have its four SET placeholders first and the catalog id key
     * fifth.
     */
    private void updateCatalog(SQLiteDatabase db, String sql, TNPNoticeTypeVo bean) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase database = db == null ? getDatabase(NoticeCatalogDao.class) : db;
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildUpdateSql("notice_catalog", new String[]{NoticeCatalogDao.Properties.CatalogId.columnName}, NoticeCatalogDao.Properties.Name.columnName,
                        NoticeCatalogDao.Properties.NoticeImg.columnName, NoticeCatalogDao.Properties.DisplayOrder.columnName,
                        NoticeCatalogDao.Properties.Status.columnName).toString();
            }
            stmt = database.compileStatement(sql);
            bindValues(stmt, bean).executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateCatalog is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Public counterpart of addAppInfo for updates. A caller-supplied statement must expect six
     * SET values followed by the app code at placeholder 7, since that is where the binder places
     * the key.
     */
    public void updateAppInfo(SQLiteDatabase db, String sql, TNPNotificationAppInfo bean) {
        SQLiteStatement stmt = null;
        try {
            SQLiteDatabase database = db == null ? getDatabase(NoticeCatalogDao.class) : db;
            if (TextUtils.isEmpty(sql)) {
                sql = DBUtils.buildUpdateSql("notice_catalog", new String[]{NoticeCatalogDao.Properties.App_code.columnName}, NoticeCatalogDao.Properties.Name.columnName,
                        NoticeCatalogDao.Properties.NoticeImg.columnName, NoticeCatalogDao.Properties.Btn_number.columnName,
                        NoticeCatalogDao.Properties.Status.columnName, NoticeCatalogDao.Properties.Title_pin_yin.columnName,
                        NoticeCatalogDao.Properties.ChatFlag.columnName).toString();
            }
            stmt = database.compileStatement(sql);
            bindValues(stmt, bean).executeUpdateDelete();
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "updateAppInfo is failed");
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * Selects only the id column for rows whose catalog id matches, then uses the cursor's row
     * count. Returns false on a null cursor and also when the query throws.
     */
    public boolean isExist(String catalogId) {
        StringBuilder sb = new StringBuilder(" where ");
        DBUtils.buildColumn(sb, "notice_catalog", NoticeCatalogDao.Properties.CatalogId.columnName);
        sb.append("=?");
        Cursor c = null;
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(DBUtils.buildSelectSql("notice_catalog", sb.toString(),
                    NoticeCatalogDao.Properties.Id.columnName).toString(), new String[]{catalogId});
            if (c == null) {
                return false;
            }
            return c.getCount() > 0;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isExist is failed");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Same existence check as isExist but keyed on the app code. The batch upsert uses it to
     * decide between insert and update.
     */
    private boolean isAppInfoExist(String appCode) {
        StringBuilder sb = new StringBuilder(" where ");
        DBUtils.buildColumn(sb, "notice_catalog", NoticeCatalogDao.Properties.App_code.columnName);
        sb.append("=?");
        Cursor c = null;
        try {
            c = getDatabase(NoticeCatalogDao.class).rawQuery(DBUtils.buildSelectSql("notice_catalog", sb.toString(),
                    NoticeCatalogDao.Properties.Id.columnName).toString(), new String[]{appCode});
            if (c == null) {
                return false;
            }
            return c.getCount() > 0;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "isAppInfoExist is failed");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Locks on AbstractDao.class, so this batch cannot overlap any other code that synchronizes on
     * the same class. The SQL text is built once and reused for every row instead of once per
     * bean.
     */
    public void addOrUpdateType(List<TNPNoticeTypeVo> list) {
        synchronized (AbstractDao.class) {
            if (list == null) {
                return;
            }
            int size = list.size();
            SQLiteDatabase db = getDatabase(NoticeCatalogDao.class);
            String updateSql = DBUtils.buildUpdateSql("notice_catalog", new String[]{NoticeCatalogDao.Properties.CatalogId.columnName}, NoticeCatalogDao.Properties.Name.columnName,
                    NoticeCatalogDao.Properties.NoticeImg.columnName, NoticeCatalogDao.Properties.DisplayOrder.columnName,
                    NoticeCatalogDao.Properties.Status.columnName).toString();
            String insertSql = DBUtils.buildInsertSql("notice_catalog", NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                    NoticeCatalogDao.Properties.DisplayOrder.columnName, NoticeCatalogDao.Properties.Status.columnName, NoticeCatalogDao.Properties.CatalogId.columnName).toString();
            // Wrapping the loop in one transaction commits all rows together. The insert and
            // update helpers swallow their own errors, so a bad row, such as a non-numeric catalog
            // id, is logged and skipped while the rest still commit.
            db.beginTransaction();
            try {
                for (int i = 0; i < size; i++) {
                    TNPNoticeTypeVo bean = list.get(i);
                    if (bean == null) {
                        continue;
                    }
                    // The existence check runs per row inside the transaction. Two beans in the
                    // same list with the same catalog id therefore produce one insert followed by
                    // one update, not two inserts.
                    if (isExist(bean.getCatalogId())) {
                        updateCatalog(db, updateSql, bean);
                    } else {
                        addCatalog(db, insertSql, bean);
                    }
                }
                // Reached only when the loop itself does not throw. Otherwise endTransaction rolls
                // back every row written in this batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "addOrUpdateType is failed");
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * App-entry version of addOrUpdateType. It uses the same lock, the same single transaction and
     * the same per-row insert-or-update choice, keyed on the app id stored in the app code column.
     */
    public void addOrUpdateAppInfo(List<TNPNotificationAppInfo> appInfos) {

        synchronized (AbstractDao.class) {
            if (appInfos == null) {
                return;
            }
            int size = appInfos.size();
            SQLiteDatabase db = getDatabase(NoticeCatalogDao.class);
            String updateSql = DBUtils.buildUpdateSql("notice_catalog", new String[]{NoticeCatalogDao.Properties.App_code.columnName}, NoticeCatalogDao.Properties.Name.columnName,
                    NoticeCatalogDao.Properties.NoticeImg.columnName, NoticeCatalogDao.Properties.Btn_number.columnName,
                    NoticeCatalogDao.Properties.Status.columnName, NoticeCatalogDao.Properties.Title_pin_yin.columnName,
                    NoticeCatalogDao.Properties.ChatFlag.columnName).toString();
            String insertSql = DBUtils.buildInsertSql("notice_catalog", NoticeCatalogDao.Properties.Name.columnName, NoticeCatalogDao.Properties.NoticeImg.columnName,
                    NoticeCatalogDao.Properties.Btn_number.columnName, NoticeCatalogDao.Properties.Status.columnName, NoticeCatalogDao.Properties.Title_pin_yin.columnName,
                    NoticeCatalogDao.Properties.ChatFlag.columnName, NoticeCatalogDao.Properties.App_code.columnName).toString();
            db.beginTransaction();
            try {
                for (int i = 0; i < size; i++) {
                    TNPNotificationAppInfo bean = appInfos.get(i);
                    if (bean == null) {
                        continue;
                    }
                    // The existence check and the binder both read getAppId. A bean with an empty
                    // app id is looked up by that empty value, and the binder then leaves index 7
                    // unbound.
                    if (isAppInfoExist(bean.getAppId())) {
                        updateAppInfo(db, updateSql, bean);
                    } else {
                        addAppInfo(db, insertSql, bean);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "addOrUpdateAppInfo is failed");
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * An empty or null session id returns 0 without touching the database. Otherwise it is matched
     * against the app code column. A missing row or an error also yields 0.
     */
    public int getChatFlagBySessionId(String sessionId) {
        int chatFlag = 0;
        if (!TextUtils.isEmpty(sessionId)) {
            Cursor c = null;
            StringBuilder sb = new StringBuilder();
            sb.append(" where ").append(NoticeCatalogDao.Properties.App_code.columnName)
                    .append("=?");
            StringBuilder buffer = DBUtils.buildSelectSql("notice_catalog", sb.toString(), NoticeCatalogDao.Properties.ChatFlag.columnName);

            try {
                c = getDatabase(NoticeCatalogDao.class).rawQuery(buffer.toString(), new String[]{sessionId});
                if (c != null && c.moveToFirst()) {
                    chatFlag = c.getInt(0);
                    return chatFlag;
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "getAppInfo is failed ");
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return chatFlag;
    }

    /**
     * Binds by position and returns the same statement so the call can be chained. Null string
     * fields are left unbound, and SQLite treats unbound placeholders as NULL. Because callers
     * compile a fresh statement each time, no value carries over from an earlier row.
     */
    private SQLiteStatement bindValues(SQLiteStatement stmt, TNPNoticeTypeVo bean) {
        if (stmt == null || bean == null) {
            return null;
        }
        if (bean.getCatalog() != null) {
            stmt.bindString(1, bean.getCatalog());
        }
        if (bean.getNoticeimg() != null) {
            stmt.bindString(2, bean.getNoticeimg());
        }
        if (bean.getDisplayOrder() != null) {
            stmt.bindString(3, bean.getDisplayOrder());
        }
        // Status is always bound, so index 4 never falls back to NULL.
        stmt.bindLong(4, bean.getStatus());
        // The catalog id is bound as a number. For example, "12" is bound as 12, while a
        // non-numeric value throws and makes the caller skip the row. An empty id leaves index 5
        // unbound.
        if (!TextUtils.isEmpty(bean.getCatalogId())) {
            stmt.bindLong(5, Integer.parseInt(bean.getCatalogId()));
        }
        return stmt;
    }

    /**
     * Binds in the order used by addAppInfo's insert. The delete flag goes into the Status column
     * at index 4, and the app id, used as the key, goes last at index 7.
     */
    private SQLiteStatement bindValues(SQLiteStatement stmt, TNPNotificationAppInfo bean) {
        if (stmt == null || bean == null) {
            return null;
        }
        if (bean.getAppTitle() != null) {
            stmt.bindString(1, bean.getAppTitle());
        }
        if (bean.getAppLittleIcon() != null) {
            stmt.bindString(2, bean.getAppLittleIcon());
        }
        if (bean.getBtnNumber() != null) {
            stmt.bindLong(3, bean.getBtnNumber());
        }
        stmt.bindLong(4, bean.getIsDelete());
        // Empty pinyin and empty app id are treated like null and left unbound, unlike the title
        // and icon, where only null is skipped.
        if (!TextUtils.isEmpty(bean.getAppTitlePinyin())) {
            stmt.bindString(5, bean.getAppTitlePinyin());
        }
        if (bean.getChatFlag() != null) {
            stmt.bindLong(6, bean.getChatFlag());
        }
        if (!TextUtils.isEmpty(bean.getAppId())) {
            stmt.bindString(7, bean.getAppId());
        }

        return stmt;
    }



    /**
     * Maps by position, assuming the select order app code, name, image, button count, status,
     * pinyin, chat flag. Status is read back into the delete flag, matching how the binder writes
     * it.
     */
    private TNPNotificationAppInfo cursor2NoticeApp(Cursor cursor) {
        TNPNotificationAppInfo info = new TNPNotificationAppInfo();
        info.setAppId(cursor.getString(0));
        info.setAppTitle(cursor.getString(1));
        info.setAppLittleIcon(cursor.getString(2));
        info.setBtnNumber(cursor.getInt(3));
        info.setIsDelete(cursor.getInt(4));
        info.setAppTitlePinyin(cursor.getString(5));
        info.setChatFlag(cursor.getInt(6));
        return info;
    }
}
