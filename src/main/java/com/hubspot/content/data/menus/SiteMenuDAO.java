/*
 * JDBI data access object for SiteMenu rows. It maps results with the registered RowMapperFactory
 * and hands SiteMenu.class to BaseDao for generic persistence.
 */
package com.hubspot.content.data.menus;

import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.BaseDao;
import com.hubspot.content.model.SiteMenu;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class SiteMenuDAO extends BaseDao<SiteMenu, Long> {

  public SiteMenuDAO() {
    super(SiteMenu.class);
  }

}
