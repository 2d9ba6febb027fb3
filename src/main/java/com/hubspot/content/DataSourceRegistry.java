/*
 * Caches one DataSource per namespace and optional role, creating it on first request.
 * getOrCreateDataSource builds settings with a DatabaseSettingsFactory and passes them to the
 * DataSourceFactory. It records the result in the shared DataSourceTracker and stores it in a
 * concurrent map, so later calls with an equal key get the same instance. Closing the registry
 * closes the tracker. The deprecated constructors and static helpers assemble the same chain from
 * bootstrap configuration with a c3p0 factory.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.zaxxer.hikari.HikariDataSource;

import java.io.Closeable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nonnull;
import javax.sql.DataSource;

@Singleton
public class DataSourceRegistry implements Closeable {

  private final DataSourceFactory dataSourceFactory;
  private final DatabaseSettingsFactory settingsFactory;
  private final DataSourceTracker tracker;

  /**
   * Keyed by CacheKey, so an absent role and each explicit role get separate pools for the same
   * namespace.
   */
  private final ConcurrentMap<CacheKey, DataSource> dataSources;

  @Inject
  public DataSourceRegistry(ConfigSource config,
                            DataSourceFactory dataSourceFactory,
                            DatabaseSettingsFactory settingsFactory,
                            DataSourceTracker tracker) {
    this.dataSourceFactory = dataSourceFactory;
    this.settingsFactory = settingsFactory;
    this.tracker = tracker;

    this.dataSources = new ConcurrentHashMap<>();
  }

  @Deprecated
  public DataSourceRegistry(ConfigSource config, DataSourceFactory dataSourceFactory) {
    this(config, dataSourceFactory, new DefaultSettingsFactory(config), new DataSourceTracker());
  }

  @Deprecated
  public DataSourceRegistry(DataSourceFactory dataSourceFactory) {
    this(ZkBootstrap.getBootstrapProperties(), dataSourceFactory);
  }

  @Deprecated
  public DataSource getDefaultDataSource(@Nonnull String namespace) {
    return getDataSourceForOptionalType(namespace, Optional.<DatabaseRole>absent());
  }

  public DataSource getDataSourceForType(@Nonnull String namespace, @Nonnull DatabaseRole databaseType) {
    return getDataSourceForOptionalType(namespace, Optional.of(databaseType));
  }

  @Deprecated
  public DataSource getDataSourceForOptionalType(@Nonnull String namespace, Optional<DatabaseRole> databaseType) {
    return getOrCreateDataSource(namespace, databaseType, settingsFactory);
  }

  public DataSource getOrCreateDataSource(@Nonnull String namespace,
                                          Optional<DatabaseRole> databaseType,
                                          DatabaseSettingsFactory settingsFactory) {
    // ConcurrentHashMap.computeIfAbsent runs the lambda at most once per key, so concurrent first
    // requests cannot build two pools. The settingsFactory argument only matters when the key is
    // missing; once a pool is cached, passing a different factory has no effect.
    return dataSources.computeIfAbsent(new CacheKey(namespace, databaseType), key -> {
      DatabaseSettings settings = settingsFactory.createSettings(namespace, databaseType);
      DataSource dataSource = dataSourceFactory.createDataSource(settings);
      // Tracking happens inside the lambda, so a pool is tracked only when it is created and
      // cached; if creation throws, nothing is stored or tracked.
      tracker.track(dataSource, settings);

      return dataSource;
    });
  }

  public DataSourceTracker getTracker() {
    return tracker;
  }

  @Deprecated
  public static DataSource createDefaultDataSource(String namespace) {
    return createDataSource(namespace, Optional.<DatabaseRole>absent());
  }

  @Deprecated
  public static DataSource createDataSource(String namespace, Optional<DatabaseRole> databaseType) {
    // Each call builds a fresh registry, so nothing is cached between calls and every call creates
    // a new pool.
    ConfigSource config = ZkBootstrap.getBootstrapProperties();
    DataSourceFactory dataSourceFactory = new C3p0DataSourceFactory(config);
    DataSourceRegistry registry = new DataSourceRegistry(config, dataSourceFactory);
    return registry.getDataSourceForOptionalType(namespace, databaseType);
  }

    // resolves the pool name of a Hikari or c3p0 data source, also when wrapped
    public static Optional<String> getPoolName(final DataSource ds) {
        try {
            // Hikari is checked directly, then c3p0 and Hikari through unwrap. The c3p0 name may
            // be null, hence fromNullable. Any other pool type gives absent.
            if (ds instanceof HikariDataSource) {
                return Optional.of(((HikariDataSource) ds).getPoolName());
            } else if (ds.isWrapperFor(ComboPooledDataSource.class)) {
                return Optional.fromNullable(
                        ds.unwrap(ComboPooledDataSource.class).getDataSourceName());
            } else if (ds.isWrapperFor(HikariDataSource.class)) {
                return Optional.of(ds.unwrap(HikariDataSource.class).getPoolName());
            }

            return Optional.absent();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

  @Override
  public void close() throws IOException {
    tracker.close();
  }

  public static DatabaseSettings createSettings(ConfigSource config, String namespace, Optional<DatabaseRole> databaseType) {
    DefaultSettingsFactory factory = new DefaultSettingsFactory(config);
    return factory.createSettings(namespace, databaseType);
  }

  /**
   * Equality is by value, so two keys with the same namespace and absent roles match, and the
   * cache finds them.
   */
  static class CacheKey {
    private final String namespace;
    private final Optional<DatabaseRole> databaseType;

    private CacheKey(String namespace, Optional<DatabaseRole> databaseType) {
      this.namespace = namespace;
      this.databaseType = databaseType;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      CacheKey cacheKey = (CacheKey) o;
      return Objects.equals(namespace, cacheKey.namespace) &&
          Objects.equals(databaseType, cacheKey.databaseType);
    }

    @Override
    public int hashCode() {
      return Objects.hash(namespace, databaseType);
    }
  }
}
