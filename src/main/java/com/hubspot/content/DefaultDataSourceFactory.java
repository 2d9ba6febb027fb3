package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

/**
 * The data source factory used where none is chosen: the pooled c3p0 one, as
 * {@link DataSourceRegistry} builds it.
 */
@Singleton
public class DefaultDataSourceFactory extends C3p0DataSourceFactory {

  @Inject
  public DefaultDataSourceFactory(ConfigSource config, Injector injector) {
    super(config, injector);
  }
}
