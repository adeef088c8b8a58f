/*
 * Lets each table manager rebuild its daos whenever the encrypted database has been reopened. It
 * does this by comparing ToonEncryDB's open count with the count it last saw. Subclasses fetch
 * daos through getSession, or use getDatabase for raw SQL.
 */
package com.syvero.db.dao;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;

/**
 * Base of the table managers on the user's encrypted database ({@link ToonEncryDB}). A manager
 * calls {@link #connectionToonDB()} before use; after the database has been (re)opened this makes
 * the manager set up its daos again through {@link #initAccess()}.
 */
public abstract class BaseDao {

    /**
     * -1 never equals a real count, which is 1 after the first open. So the first call made with
     * the database open builds the daos.
     */
    private int mConnection = -1;

    /**
     * Sets up the manager's daos, through {@link #getSession}.
     */
    public abstract void initAccess();

    public synchronized void connectionToonDB() {
        int connection = ToonEncryDB.getConnection();
        // While the database is closed nothing changes, and the next call tries again.
        if (connection != mConnection && ToonEncryDB.isOpen()) {
            mConnection = connection;
            initAccess();
        }
    }

    /**
     * @return the session that holds the dao's table
     */
    public DaoSession getSession(Class<? extends AbstractDao<?, ?>> daoClass) {
        return ToonEncryDB.getSession();
    }

    /**
     * @return the database that holds the dao's table, for plain SQL
     */
    public SQLiteDatabase getDatabase(Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoSession session = getSession(daoClass);
        // Asking for the dao first makes sure its table exists before raw SQL runs on it.
        session.obtainDao((Class) daoClass);
        return ToonEncryDB.getDatabase();
    }
}
