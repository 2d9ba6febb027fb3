package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

/**
 * Configures Hystrix-related things in guice
 */
public class HystrixJdbcModule2 extends HystrixJdbcModule {

    /**
     * Provides a datasource factory that returns {@link MultiHostDataSource}s
     * if Hystrix JDBC is enabled, otherwise the delegate factory
     */
    @Provides
    @Singleton
    public DataSourceFactory provideDataSourceProvider(ConfigSource config,
                                                       DefaultDataSourceFactory delegateFactory,
                                                       HostSorter hostSorter,
                                                       Injector injector,
                                                       DatabaseSettingsFactory hostLookup,
                                                       @Named("hystrix.jdbc.enabled") boolean hystrixEnabled) {
        // When disabled, the delegate is bound directly, which bypasses the multihost property,
        // host sorting, the master fallback and per-host Hystrix keys.
        if (hystrixEnabled) {
            // @Singleton means Guice builds this provider once per injector.
            return new MultiHostDataSourceProvider(config, delegateFactory, hostSorter, injector, hostLookup);
        } else {
            return delegateFactory;
        }
    }
}
