/*
 * Database access object for SiteSettings rows with Long keys, whose result rows are mapped by
 * RowMapperFactory through the JDBI mapper-factory annotation.
 */
package com.hubspot.content.data.sitesettings;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.SiteSettings;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class SiteSettingsDAO extends BaseDao<SiteSettings, Long> {
  public SiteSettingsDAO() {
    super(SiteSettings.class);
  }

}
