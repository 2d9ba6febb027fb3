/*
 * Caches one DataSource per namespace and optional database role, creating each through the
 * injected DataSourceRegistry on first request and returning that same instance afterwards.
 * Lookups read the concurrent map without locking; only a cache miss takes the shared lock.
 */
package com.hubspot.content.data;

import com.google.common.base.Optional;
import com.google.inject.Singleton;
import com.hubspot.content.DataSourceRegistry;
import com.hubspot.content.DatabaseRole;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.sql.DataSource;

@Singleton
public class CachingDataSourceFactory {
  /**
   * One lock covers every key, so first-time creation of any data source is serialized, even
   * across different namespaces.
   */
  private final Object lock = new Object();
  private final ConcurrentMap<DataSourceKey, DataSource> dataSourceCache = new ConcurrentHashMap<>();
  private final DataSourceRegistry dataSourceCreator;

  @Inject
  public CachingDataSourceFactory(DataSourceRegistry dataSourceCreator) {
    this.dataSourceCreator = dataSourceCreator;
  }

  public DataSource getDataSource(@Nonnull String namespace, @Nonnull Optional<DatabaseRole> databaseType) {
    final DataSourceKey key = new DataSourceKey(namespace, databaseType);
    DataSource dataSource = dataSourceCache.get(key);
    if (dataSource == null) {
      synchronized (lock) {
        // Re-check under the lock: another thread may have created this key between the first
        // lookup and taking the lock, and this check keeps it from being created twice.
        dataSource = dataSourceCache.get(key);
        if (dataSource == null) {
          dataSource = dataSourceCreator.getDataSourceForOptionalType(namespace, databaseType);
          dataSourceCache.put(key, dataSource);
        }
      }
    }
    return dataSource;
  }

  /**
   * Equality covers both fields, so an absent role and each present role are separate cache
   * entries for one namespace.
   */
  static class DataSourceKey {
    private final String namespace;
    private final Optional<DatabaseRole> databaseType;

    private DataSourceKey(String namespace, Optional<DatabaseRole> databaseType) {
      this.namespace = namespace;
      this.databaseType = databaseType;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final DataSourceKey key = (DataSourceKey) o;

      return databaseType.equals(key.databaseType)
              && namespace.equals(key.namespace);
    }

    @Override
    public int hashCode() {
      int result = namespace.hashCode();
      result = 31 * result + databaseType.hashCode();
      return result;
    }
  }
}
