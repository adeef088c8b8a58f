// Stand-in for SQLCipher for Android: runs on Android's own SQLite (no encryption; the served library's native code cannot load on the JVM).
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

/**
 * A database handle that hands every call to the platform's
 * {@link android.database.sqlite.SQLiteDatabase}.
 */
public class SQLiteDatabase {

    /** The factory type the open helper takes; callers pass null for the default cursors. */
    public interface CursorFactory {
    }

    /**
     * Only bridges the types: every call goes to the wrapped platform cursor and nothing is
     * decrypted, unlike SQLCipher's cursors, which read from its encrypted engine.
     */
    private static final class PlainCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlainCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    android.database.sqlite.SQLiteDatabase platformDatabase() {
        return db;
    }

    /** SQLCipher loads its native libraries here; Android's SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlainCursor(db.rawQuery(sql, selectionArgs));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public net.sqlcipher.Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                                      String groupBy, String having, String orderBy) {
        return new PlainCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return db.isDbLockedByCurrentThread();
    }

    public void close() {
        db.close();
    }
}
