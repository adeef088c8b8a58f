// Stand-in for the Tingyun (NetworkBench) APM agent: passes each call straight to SQLiteDatabase.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Unlike the Tingyun agent's wrapper, no timing trace surrounds each statement.
 */
public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
                             String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
