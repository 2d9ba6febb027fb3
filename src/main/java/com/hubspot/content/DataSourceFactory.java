/*
 * Turns DatabaseSettings into a DataSource; Guice uses DefaultDataSourceFactory when no other
 * implementation is bound.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import javax.sql.DataSource;

@ImplementedBy(DefaultDataSourceFactory.class)
public interface DataSourceFactory {
  public DataSource createDataSource(DatabaseSettings settings);
}
