/*
 * Abstract JDBI DAO for SiteMap rows with Long keys; BaseDao gets the model class and
 * RowMapperFactory maps rows.
 */
package com.hubspot.content.data.sitemaps;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.SiteMap;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class SiteMapDAO extends BaseDao<SiteMap, Long> {

    public SiteMapDAO() {
        super(SiteMap.class);
    }

}
