/*
 * Owns the static SQLCipher helper, database and greenDAO session of the signed-in user, plus a
 * counter of opens. open replaces all three and raises the counter. BaseDao compares that counter
 * with its own to learn that its daos belong to an old session. Every member takes the class lock.
 */
package com.syvero.db.dao;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.greenrobot.greendao.database.EncryptedDatabase;


/**
 * The signed-in user's encrypted database (SQLCipher), which holds the greenDAO tables of the
 * {@link BaseDao} managers. {@link #open} runs at start and after sign-in, {@link #close} at
 * sign-out; each open starts a new connection, after which the managers make their daos again.
 */
public class ToonEncryDB {

    private static final String NAME = "toon_encry";

    private static final int VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static SQLiteDatabase sDatabase;
    private static DaoSession sSession;
    /**
     * Never reset by close, so it keeps rising across sign-outs. A reopened database therefore
     * always differs from any count a manager saw before.
     */
    private static int sConnection;

    private ToonEncryDB() {
    }

    /**
     * Opens (creating if missing) the database of the user; a database already open is closed
     * first.
     *
     * @param userId the signed-in user, or empty before sign-in
     */
    public static synchronized void open(Context context, String userId) {
        close();
        String user = userId == null ? "" : userId;
        // Same naming as ToonDB with its own prefix: user "42" gives toon_encry_42.db.
        sHelper = new SQLiteOpenHelper(context, NAME + (user.isEmpty() ? "" : "_" + user) + ".db", null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // the tables are made by their daos on first use (DaoSession)
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sDatabase = sHelper.getWritableDatabase(password(context, user));
        // The session wraps the SQLCipher handle in greenDAO's EncryptedDatabase, so daos run on
        // the encrypted file.
        sSession = new DaoSession(new EncryptedDatabase(sDatabase));
        // Raised last, once the session exists, so a manager that sees the new count finds a
        // usable session.
        sConnection++;
    }

    public static synchronized boolean isOpen() {
        return sDatabase != null;
    }

    /**
     * @return the open database
     * @throws IllegalStateException when none is open
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("the encrypted database is not open");
        }
        return sDatabase;
    }

    /**
     * @return the greenDAO session of the open database
     */
    public static synchronized DaoSession getSession() {
        // Called only for its check: it throws when nothing is open, so a null session is never
        // returned after close.
        getDatabase();
        return sSession;
    }

    /**
     * @return a number that changes each time a database is opened
     */
    public static synchronized int getConnection() {
        return sConnection;
    }

    public static synchronized void close() {
        // The helper's close also closes its database. The nulls then make isOpen false and
        // getDatabase throw.
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
            sDatabase = null;
            sSession = null;
        }
    }

    private static String password(Context context, String userId) {
        return context.getPackageName() + ":" + userId;
    }
}
