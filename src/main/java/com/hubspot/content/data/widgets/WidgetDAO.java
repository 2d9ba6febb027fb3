/*
 * Sharded data access for Widget rows with Long ids; row mapping comes from RowMapperFactory and
 * the base class is given Widget.class.
 */
package com.hubspot.content.data.widgets;

import com.hubspot.content.BaseDao;
import com.hubspot.content.RowMapperFactory;
import com.hubspot.content.model.Widget;

import org.skife.jdbi.v2.sqlobject.customizers.RegisterMapperFactory;

@RegisterMapperFactory(RowMapperFactory.class)
public abstract class WidgetDAO extends BaseDao<Widget, Long> {

  public WidgetDAO() {
    super(Widget.class);
  }
}
