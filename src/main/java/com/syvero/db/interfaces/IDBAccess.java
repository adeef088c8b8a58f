/*
 * Declares the write and query operations a table accessor offers, with queries composed through
 * greenDAO's QueryBuilder rather than raw SQL.
 */
package com.syvero.db.interfaces;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Access to one table of entities.
 *
 * @param <T> the entity
 * @param <K> its key
 */
public interface IDBAccess<T, K> {

    long insertOrReplace(T entity);

    void insertOrReplaceInTx(List<T> entities);

    void update(T entity);

    QueryBuilder<T> queryBuilder();
}
