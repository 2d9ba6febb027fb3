/*
 * Data access object for custom widgets keyed by Long id, built on the shared base DAO and reading
 * rows through the registered row mapper factory.
 */
package com.hubspot.content.data.customwidgets;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.CustomWidget;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class CustomWidgetDAO extends BaseDao<CustomWidget, Long> {
  public CustomWidgetDAO() {
    super(CustomWidget.class);
  }
}
