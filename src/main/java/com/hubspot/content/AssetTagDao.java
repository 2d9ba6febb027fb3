/*
 * Declares the JDBI SQL-object operations for tag entities keyed by an ID of type I, with handle
 * access and transactions inherited from the JDBI mixins.
 */
package com.hubspot.content;

import java.util.List;

import org.skife.jdbi.v2.sqlobject.mixins.GetHandle;
import org.skife.jdbi.v2.sqlobject.mixins.Transactional;

/**
 * DAO for asset tag entities
 * <p>
 * I is the entity ID type
 */
public interface AssetTagDao<T extends Model<I>, I> extends GetHandle, Transactional<AssetTagDao<T, I>> {

    T findByEntity(T entity);

    T findByPortalAndId(int portalId, I entityId);

    /**
     * When insertEnabled is true, returns the result of insertEntity; otherwise it only looks up a
     * match through findByEntity and inserts nothing.
     */
    default T findOrInsert(T entity, boolean insertEnabled) {
        return insertEnabled ? insertEntity(entity) : findByEntity(entity);
    }

    T insertEntity(T entity);

    I insertAndReturnId(T entity);

    Integer countMatches(T entity);

    Integer countByMode(T entity, FilterMode filterMode);

    Integer deleteEntity(T entity);

    Integer countByQuery(QueryBuilder<T> query, T entity);

    List<T> findAllByQuery(QueryBuilder<T> query, T entity);

}
