/*
 * Narrows the base repository to lifecycle models and registers AuthorTracker as its lifecycle
 * handler, passing the DAO unchanged to the parent constructor.
 */
package com.hubspot.content.data.base;

import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.BaseDao;
import com.hubspot.content.AuthorTracker;

@LifecycleHandlers2(AuthorTracker.class)
public abstract class VersionedCosRepository<T extends LifecycleModel<Long>, D extends BaseDao<T, Long>> extends BaseCosRepository<T, D> {
    public VersionedCosRepository(D dao) {
        super(dao);
    }
}
