/*
 * Builds a HikariCP pool from DatabaseSettings, unless the injector has a DataSource bound, which
 * is then returned instead. Sizes and timeouts come from DatabaseSettings2. Extra driver
 * properties come from any config key with the Hikari prefix, and connection details come from the
 * settings. The returned pool times each getConnection and removes itself from the
 * DataSourceTracker on close. Three gauges read live counts from the pool's private field, which
 * the static initializer opens through reflection once.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.Timer;
import com.yammer.metrics.core.TimerContext;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class HikariDataSourceFactory implements DataSourceFactory {

  private static final Logger LOG = LoggerFactory.getLogger(HikariDataSourceFactory.class);

  public static final String HIKARI_PROPERTY_PREFIX = "hubspot.connect.db.hikari.property.";

  private final ConfigSource config;
  private final Optional<DataSource> injectedDataSource;
  private final DataSourceTracker tracker;

  /**
   * Reflective handle on HikariDataSource's private "pool" field; if the field is missing, loading
   * this class fails with a RuntimeException.
   */
  private static final Field poolField;

  static {
    try {
      poolField = HikariDataSource.class.getDeclaredField("pool");
      poolField.setAccessible(true);
    } catch (RuntimeException rex) {
      throw rex;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  public HikariDataSourceFactory(ConfigSource config) {
    this.config = config;
    this.injectedDataSource = Optional.empty();
    // This constructor makes its own tracker, so a pool closing later untracks from that private
    // tracker and not from a shared one.
    this.tracker = new DataSourceTracker();
  }

  @Inject
  public HikariDataSourceFactory(ConfigSource config, Injector injector, DataSourceTracker tracker) {
    this.config = config;
    this.injectedDataSource = BindingUtils.getOptionalInstance(DataSource.class, injector);
    this.tracker = tracker;
  }

  @Override
  public DataSource createDataSource(final DatabaseSettings settings) {
    if (injectedDataSource.isPresent()) {
      return injectedDataSource.get();
    }

    LOG.warn("Creating hikaricp datasource: {}:{}/{}", settings.getHost(), settings.getPort(), settings.getDatabase());
    // The stack trace at debug level shows which caller created each pool.
    LOG.debug("StackTrace that created the datasource: {}", Throwables.getStackTraceAsString(new Exception()));

    DatabaseSettings2 properties = new DatabaseSettings2(config, settings.getNamespace(), settings.getDatabaseType());

    HikariConfig hikariConfig = new HikariConfig();

    hikariConfig.setInitializationFailFast(properties.getBoolean("hikari.init.fail.fast"));
    hikariConfig.setMaximumPoolSize(properties.getInteger("max.pool.size"));
    hikariConfig.setMinimumIdle(properties.getInteger("min.pool.size"));
    hikariConfig.setIdleTimeout(properties.getLong("hikari.idle.timeout"));
    hikariConfig.setMaxLifetime(properties.getLong("hikari.max.lifetime"));
    hikariConfig.setLeakDetectionThreshold(properties.getLong("hikari.leak.detection.threshold"));

    // Example: the prefix followed by "cachePrepStmts" adds driver property "cachePrepStmts"; a
    // key that is only the prefix gives a blank name and is skipped.
    for (Map.Entry<String, String> e : config.asMap().entrySet()) {
      if (e.getKey().startsWith(HIKARI_PROPERTY_PREFIX)) {
        String property = StringUtils.substringAfter(e.getKey(), HIKARI_PROPERTY_PREFIX);

        if (StringUtils.isNotBlank(property)) {
          hikariConfig.addDataSourceProperty(property, e.getValue());
        }
      }
    }

    hikariConfig.setDataSourceClassName("");
    // These run after the prefix loop, so serverName, port and databaseName from the settings
    // replace any same-named prefixed config.
    hikariConfig.addDataSourceProperty("serverName", settings.getHost());
    hikariConfig.addDataSourceProperty("port", Integer.toString(settings.getPort()));
    hikariConfig.addDataSourceProperty("databaseName", settings.getDatabase());
    hikariConfig.setUsername(settings.getUser());
    hikariConfig.setPassword(settings.getPassword());
    hikariConfig.setPoolName(settings.getDataSourceName());

    // Durations are recorded in milliseconds and rates per second, scoped by the data source name.
    final Timer acquireTimer = Metrics.newTimer(new MetricName("database", "connections", "acquire-time", settings.getDataSourceName()), TimeUnit.MILLISECONDS, TimeUnit.SECONDS);
    final HikariDataSource dataSource = new HikariDataSource(hikariConfig) {

      @Override
      public Connection getConnection() throws SQLException {
        final TimerContext context = acquireTimer.time();
        try {
          return super.getConnection();
        } finally {
          // Stopped in finally, so failed or timed-out acquisitions are timed too.
          context.stop();
        }
      }

      @Override
      public void close() {
        // Untracks before closing, so the tracker stops listing the pool even if shutdown throws.
        tracker.untrack(this);
        super.close();
      }
    };

    Metrics.newGauge(new MetricName("database", "connections", "total-connections", settings.getDataSourceName()), new Gauge<Integer>() {
      @Override
      public Integer value() {
        try {
          // Reads the pool field on each sample, so the count reflects the pool's current state.
          return ((HikariPool)poolField.get(dataSource)).getTotalConnections();
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    });

    Metrics.newGauge(new MetricName("database", "connections", "busy-connections", settings.getDataSourceName()), new Gauge<Integer>() {
      @Override
      public Integer value() {
        try {
          return ((HikariPool)poolField.get(dataSource)).getActiveConnections();
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    });

    Metrics.newGauge(new MetricName("database", "connections", "idle-connections", settings.getDataSourceName()), new Gauge<Integer>() {
      @Override
      public Integer value() {
        try {
          return ((HikariPool)poolField.get(dataSource)).getIdleConnections();
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    });

    return dataSource;
  }
}
