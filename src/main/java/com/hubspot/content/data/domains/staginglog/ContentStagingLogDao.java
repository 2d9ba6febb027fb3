/*
 * Binds the inherited BaseDao operations to ContentStagingLog rows keyed by Long, with rows mapped
 * through RowMapperFactory.
 */
package com.hubspot.content.data.domains.staginglog;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class ContentStagingLogDao extends BaseDao<ContentStagingLog, Long> {

  public ContentStagingLogDao() {
    super(ContentStagingLog.class);
  }
}
