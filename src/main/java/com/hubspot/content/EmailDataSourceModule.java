/*
 * Guice wiring for the emailvalidation database. The sharded binder is told which named DataSource
 * keys are master and slave, and the two provider methods fill those keys from the
 * DataSourceRegistry as singletons. RemainingHitsDao is bound against that sharded source.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.inject.name.Names;

import javax.sql.DataSource;

public class EmailDataSourceModule extends ClassEqualityModule {
  public static final String MASTER_DATASOURCE_KEY = "Email API DataSource (MASTER)";
  public static final String SLAVE_DATASOURCE_KEY = "Email API DataSource (SLAVE)";

  @Override
  protected void configure() {
    install(new HystrixJdbcModule2());
    ShardedDataSourceBinder.create(binder(), "emailvalidation")
                           .withMaster(Names.named(MASTER_DATASOURCE_KEY))
                           .withSlave(Names.named(SLAVE_DATASOURCE_KEY))
                           .bindDaos(RemainingHitsDao.class);
  }

  @Provides @Named(MASTER_DATASOURCE_KEY) @Singleton
  DataSource masterDataSource(DataSourceRegistry registry) {
    return registry.getDefaultDataSource("emailvalidation");
  }

  @Provides @Named(SLAVE_DATASOURCE_KEY) @Singleton
  DataSource slaveDataSource(DataSourceRegistry registry) {
    return registry.getDataSourceForOptionalType("emailvalidation", Optional.of(DatabaseRole.SLAVE));
  }
}
