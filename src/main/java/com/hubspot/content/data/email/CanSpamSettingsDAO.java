/*
 * Binds the inherited BaseDao operations to CanSpamSettings rows keyed by Long, mapped through
 * RowMapperFactory.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.CanSpamSettings;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class CanSpamSettingsDAO extends BaseDao<CanSpamSettings, Long> {

  public CanSpamSettingsDAO() {
    super(CanSpamSettings.class);
  }

}
