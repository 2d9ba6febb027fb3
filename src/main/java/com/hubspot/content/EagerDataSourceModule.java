package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Set;

import javax.sql.DataSource;

/**
 * Installs the Set of data sources and instantiates it eagerly.
 */
public class EagerDataSourceModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    // Eager, so the data source set is created at injector startup rather than on first use.
    bind(EagerDataSources.class).asEagerSingleton();
  }

  static class EagerDataSources {
    @Inject
    public EagerDataSources(Provider<Set<DataSource>> dataSources) {
      // Grabbing the set of data sources triggers its creation.
      dataSources.get();
    }
  }
}
