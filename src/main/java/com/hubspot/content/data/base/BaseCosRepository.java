/*
 * Abstract base for caching repositories over a DAO of Long-keyed persistent models; it registers
 * three lifecycle handler classes through LifecycleHandlers2 and passes the DAO unchanged to
 * CachingDao.
 */
package com.hubspot.content.data.base;

import com.hubspot.content.LifecycleHandlers2;
import com.hubspot.content.DefaultPortalIdHandler;
import com.hubspot.content.PortalIdValidatingHandler;
import com.hubspot.content.IdGeneratingHandler;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.CachingDao;
import com.hubspot.content.BaseDao;

@LifecycleHandlers2({PortalIdValidatingHandler.class, DefaultPortalIdHandler.class, IdGeneratingHandler.class})
public abstract class BaseCosRepository<T extends PersistentModel<Long>, D extends BaseDao<T, Long>> extends CachingDao<T, Long, D> {

    public BaseCosRepository(D dao) {
        super(dao);
    }
}
