/*
 * Passes DataSource.class as the type key to TypedBinding, together with the given instance.
 */
package com.hubspot.content;

import javax.sql.DataSource;

public class DataSourceBinding extends TypedBinding<DataSource> {
  public DataSourceBinding(DataSource dataSource) {
    super(DataSource.class, dataSource);
  }
}
