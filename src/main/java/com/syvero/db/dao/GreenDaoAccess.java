/*
 * Adapts a greenDAO dao to IDBAccess by forwarding each call unchanged. Callers can then insert,
 * update and query without depending on the dao type.
 */
package com.syvero.db.dao;

import com.syvero.db.interfaces.IDBAccess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * {@link IDBAccess} over a greenDAO dao.
 */
public class GreenDaoAccess<T, K> implements IDBAccess<T, K> {

    private final AbstractDao<T, K> mDao;

    public GreenDaoAccess(AbstractDao<T, K> dao) {
        mDao = dao;
    }

    @Override
    public long insertOrReplace(T entity) {
        // Returns the row id greenDAO reports for the written entity.
        return mDao.insertOrReplace(entity);
    }

    @Override
    public void insertOrReplaceInTx(List<T> entities) {
        mDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void update(T entity) {
        mDao.update(entity);
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }
}
