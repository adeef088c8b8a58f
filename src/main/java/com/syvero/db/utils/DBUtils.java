/*
 * Assembles SQL statements as text for the table managers. The insert, update and delete builders
 * put "?" placeholders where values go, and the callers bind the values in the same column order.
 * The select builders and the IN-list helpers splice the given text straight in. The list helpers
 * produce comma-joined text ready to drop into buildWhereInValue. The column joining and the WHERE
 * building are shared through two private helpers.
 */
package com.syvero.db.utils;

import java.util.List;

/**
 * Builds the SQL text of the table managers. Values are bound as "?" parameters; the where texts
 * handed in are used as they are.
 */
public class DBUtils {

    private DBUtils() {
    }

    /**
     * Appends "table.column".
     *
     * @return the same builder
     */
    public static StringBuilder buildColumn(StringBuilder sql, String tableName, String column) {
        return sql.append(tableName).append('.').append(column);
    }

    /**
     * Appends "column IN (values)", values being a ready list such as buildStringWithList makes.
     */
    public static void buildWhereInValue(StringBuilder sql, String column, String values) {
        sql.append(column).append(" IN (").append(values).append(')');
    }

    /**
     * @return "SELECT c1,c2 FROM table" followed by the where text (which may be null)
     */
    public static StringBuilder buildSelectSql(String tableName, String where, String... columns) {
        // Columns are joined with commas and no spaces, e.g. columns a and b give "SELECT a,b FROM
        // t".
        StringBuilder sql = new StringBuilder("SELECT ");
        join(sql, columns, "");
        sql.append(" FROM ").append(tableName);
        // The where text is appended right after the table name with no space added, so it must
        // start with its own space, as in " WHERE a=1"; a null where selects every row.
        if (where != null) {
            sql.append(where);
        }
        return sql;
    }

    /**
     * @return "SELECT c1,c2 FROM table1,table2" followed by the where text (which may be null)
     */
    public static StringBuilder buildSelectSqlWithTwoTable(String tableName1, String tableName2, String where,
                                                           String... columns) {
        // Both tables are listed with a comma (an implicit join), so the where text must carry the
        // join condition, or every row of one is paired with every row of the other.
        return buildSelectSql(tableName1 + "," + tableName2, where, columns);
    }

    /**
     * @return "INSERT INTO table (c1,c2) VALUES (?,?)"
     */
    public static StringBuilder buildInsertSql(String tableName, String... columns) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableName).append(" (");
        join(sql, columns, "");
        sql.append(") VALUES (");
        // One "?" per column, in column order, e.g. table t with a and b gives "INSERT INTO t
        // (a,b) VALUES (?,?)".
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(')');
    }

    /**
     * @return "UPDATE table SET s1=?,s2=? WHERE w1=? AND w2=?": the set values are bound first,
     * then the where values
     */
    public static StringBuilder buildUpdateSql(String tableName, String[] whereColumns, String... setColumns) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ");
        // Each set column gets "=?", e.g. set columns x and y with where column id give "UPDATE t
        // SET x=?,y=? WHERE id=?", bound as x, y, id.
        join(sql, setColumns, "=?");
        appendWhere(sql, whereColumns);
        return sql;
    }

    /**
     * @return "DELETE FROM table WHERE w1=? AND w2=?"
     */
    public static StringBuilder buildDeleteSql(String tableName, String... whereColumns) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(tableName);
        // With no where columns appendWhere adds nothing, so the result is "DELETE FROM table",
        // which removes every row.
        appendWhere(sql, whereColumns);
        return sql;
    }

    /**
     * @return "1,2,3", for an IN list
     */
    public static String buildStringWithArray(int[] values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            // The length check places a comma before every value but the first; an empty array
            // gives "", which makes "IN ()".
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        return text.toString();
    }

    /**
     * @return "1,2,3", for an IN list
     */
    public static String buildStringWithLongList(List<Long> values) {
        StringBuilder text = new StringBuilder();
        for (Long value : values) {
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        return text.toString();
    }

    /**
     * @return "'a','b'", for an IN list (quotes in the values are doubled)
     */
    public static String buildStringWithStrArray(String[] values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(text.length() == 0 ? "" : ",").append(quote(value));
        }
        return text.toString();
    }

    /**
     * @return "'a','b'", for an IN list (quotes in the values are doubled)
     */
    public static String buildStringWithList(List<String> values) {
        // Copies the list into an array and reuses the array version, so both quote alike.
        return buildStringWithStrArray(values.toArray(new String[0]));
    }

    private static String quote(String value) {
        // Doubling each single quote keeps it inside the literal, e.g. O'Neil becomes 'O''Neil'; a
        // null value goes through String.valueOf and becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private static void join(StringBuilder sql, String[] columns, String suffix) {
        for (int i = 0; i < columns.length; i++) {
            // The suffix is added after every column, which lets one loop build both plain lists
            // ("") and set lists ("=?").
            sql.append(i == 0 ? "" : ",").append(columns[i]).append(suffix);
        }
    }

    private static void appendWhere(StringBuilder sql, String[] whereColumns) {
        // A null or empty array adds no WHERE clause at all, rather than an empty one.
        if (whereColumns == null || whereColumns.length == 0) {
            return;
        }
        sql.append(" WHERE ");
        for (int i = 0; i < whereColumns.length; i++) {
            // Conditions are joined only by AND, each with a placeholder, e.g. a and b give "
            // WHERE a=? AND b=?".
            sql.append(i == 0 ? "" : " AND ").append(whereColumns[i]).append("=?");
        }
    }
}
