/*
 * Hands out one greenDAO dao per dao class for a single database, building each by reflection on
 * first request. obtainDao first runs the dao's static createTable with ifNotExists true. It then
 * builds a DaoConfig without an identity scope and lets newDao pick a constructor. The result is
 * cached in a concurrent map shared by all threads.
 */
package com.syvero.db.dao;

import com.syvero.db.dao.entity.FeedDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The greenDAO session of one database. A dao is made the first time it is asked for, and its
 * table is created then if missing (through the dao's static createTable(Database, boolean)).
 * Each dao class gets a getter here: {@code public XDao getXDao() { return obtainDao(XDao.class); }}.
 */
public class DaoSession extends AbstractDaoSession {

    private final Database mDb;
    /**
     * A concurrent map, so lookups need no lock; putIfAbsent decides which dao wins a race.
     */
    private final ConcurrentMap<Class<?>, AbstractDao<?, ?>> mDaos = new ConcurrentHashMap<>();

    public DaoSession(Database db) {
        super(db);
        mDb = db;
    }

    /**
     * @return the dao of the class, made on first use. No lock is held: a thread in a transaction
     * that asks for a dao must not wait on one held by a thread whose createTable waits for the
     * database; two threads making the same dao both run createTable (IF NOT EXISTS), one dao is kept.
     */
    @SuppressWarnings("unchecked")
    public <D extends AbstractDao<?, ?>> D obtainDao(Class<D> daoClass) {
        AbstractDao<?, ?> dao = mDaos.get(daoClass);
        if (dao == null) {
            try {
                Method createTable = daoClass.getMethod("createTable", Database.class, boolean.class);
                // A static method, so the target is null. true means CREATE TABLE IF NOT EXISTS,
                // so repeating it leaves an existing table alone.
                createTable.invoke(null, mDb, true);
            } catch (NoSuchMethodException e) {
                // a dao without createTable works on a table made elsewhere
            } catch (Exception e) {
                // When createTable fails, nothing is cached, so the next call tries again.
                throw new IllegalStateException("cannot create the table of " + daoClass.getName(), e);
            }
            DaoConfig config = new DaoConfig(mDb, daoClass);
            // With no identity scope, each load returns new entity objects rather than objects
            // cached by the session.
            config.initIdentityScope(IdentityScopeType.None);
            mDaos.putIfAbsent(daoClass, newDao(daoClass, config));
            // Reading back after putIfAbsent returns the winning dao. All callers then share one
            // instance, even if two were built.
            dao = mDaos.get(daoClass);
        }
        return (D) dao;
    }

    private AbstractDao<?, ?> newDao(Class<?> daoClass, DaoConfig config) {
        try {
            for (Constructor<?> constructor : daoClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // isInstance accepts a second parameter of DaoSession or a supertype such as
                // AbstractDaoSession. The first match among the public constructors is used.
                if (types.length == 2 && types[0] == DaoConfig.class && types[1].isInstance(this)) {
                    return (AbstractDao<?, ?>) constructor.newInstance(config, this);
                }
            }
            // Fallback for daos with only a (DaoConfig) constructor. If neither constructor
            // exists, the error is wrapped.
            return (AbstractDao<?, ?>) daoClass.getConstructor(DaoConfig.class).newInstance(config);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the dao " + daoClass.getName(), e);
        }
    }

    public FeedDao getFeedDao() {
        return obtainDao(FeedDao.class);
    }

    public Database getDb() {
        return mDb;
    }
    public com.syvero.db.dao.entity.GroupChatDesDao getGroupChatDesDao() {
        return obtainDao(com.syvero.db.dao.entity.GroupChatDesDao.class);
    }

    public com.syvero.db.dao.entity.GroupChatMemberDao getGroupChatMemberDao() {
        return obtainDao(com.syvero.db.dao.entity.GroupChatMemberDao.class);
    }

    public com.syvero.db.dao.entity.GroupChatMemberRelationDao getGroupChatMemberRelationDao() {
        return obtainDao(com.syvero.db.dao.entity.GroupChatMemberRelationDao.class);
    }

    public com.syvero.db.dao.entity.ColleagueGroupDao getColleagueGroupDao() {
        return obtainDao(com.syvero.db.dao.entity.ColleagueGroupDao.class);
    }

    public com.syvero.db.dao.entity.ColleagueGroupRelationDao getColleagueGroupRelationDao() {
        return obtainDao(com.syvero.db.dao.entity.ColleagueGroupRelationDao.class);
    }
}
