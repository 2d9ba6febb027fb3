/*
 * Builds a c3p0 connection pool from per-namespace database settings, unless the injector has a
 * DataSource bound, in which case that one instance is returned on every call. createDataSource
 * reads tuning values through DatabaseSettings2. createPool then sets the JDBC URL, credentials
 * and pool name, and configurePool applies sizes, timeouts and connection tests. The pool may open
 * and close one connection at once, so bad settings fail at startup. It then registers three
 * connection-count gauges scoped by the pool's data source name.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricName;

import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Optional;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class C3p0DataSourceFactory implements DataSourceFactory {

  private static final Logger LOG = LoggerFactory.getLogger(C3p0DataSourceFactory.class);

  private final ConfigSource config;
  /**
   * Filled only by the injector constructor; when present it short-circuits createDataSource, so
   * no pool and no gauges are created.
   */
  private final Optional<DataSource> injectedDataSource;

  public C3p0DataSourceFactory(ConfigSource config) {
    this.config = config;
    this.injectedDataSource = Optional.empty();
  }

  @Inject
  public C3p0DataSourceFactory(ConfigSource config, Injector injector) {
    this.config = config;
    this.injectedDataSource = BindingUtils.getOptionalInstance(DataSource.class, injector);
  }

  @Override
  public DataSource createDataSource(final DatabaseSettings settings) {
    if (injectedDataSource.isPresent()) {
      return injectedDataSource.get();
    }

    final DatabaseSettings2 properties = new DatabaseSettings2(config, settings.getNamespace(), settings.getDatabaseType());
    final ComboPooledDataSource pool = configurePool(settings, properties);

        final String dataSourceName = pool.getDataSourceName();

    final com.google.common.base.Optional<Boolean> optionalInitializeEagerly = config.getOptionalBoolean("hubspot.connect.db.initialize.eagerly");
    // An explicit config flag wins; when it is absent, eager start follows isWebProcess, so
    // procfile.cmd "WEB" gives true and an unset value gives false.
    final boolean initializeEagerly = optionalInitializeEagerly.or(isWebProcess());

    if (initializeEagerly) {
      try {
                // Checking out and returning one connection forces the pool to connect now; a
                // SQLException is rethrown unchecked so createDataSource fails instead of handing
                // back a pool that cannot connect.
                pool.getConnection().close();
      } catch (SQLException e) {
        throw new RuntimeException(e);
      }
    }

        // Each gauge reports -1 when c3p0 throws SQLException, so a failed read can be told apart
        // from zero connections.
        registerGauge(dataSourceName, "total-connections", new Gauge<Integer>() {
            @Override
            public Integer value() {
                try {
                    return pool.getNumConnectionsAllUsers();
                } catch (SQLException e) {
                    return -1;
                }
            }
        });

        registerGauge(dataSourceName, "busy-connections", new Gauge<Integer>() {
            @Override
            public Integer value() {
                try {
                    return pool.getNumBusyConnectionsAllUsers();
                } catch (SQLException e) {
                    return -1;
                }
            }
        });

        registerGauge(dataSourceName, "idle-connections", new Gauge<Integer>() {
            @Override
            public Integer value() {
                try {
                    return pool.getNumIdleConnectionsAllUsers();
                } catch (SQLException e) {
                    return -1;
                }
            }
        });

        return pool;
  }

  private boolean isWebProcess() {
    // orNull turns an absent value into null, which equalsIgnoreCase treats as a mismatch.
    return "web".equalsIgnoreCase(config.getOptionalString("procfile.cmd").orNull());
  }

  private ComboPooledDataSource configurePool(DatabaseSettings settings, DatabaseSettings2 properties) {
    ComboPooledDataSource pool = createPool(settings, properties);

    // Each value is looked up by key in DatabaseSettings2, scoped to the settings' namespace and
    // role.
    pool.setMinPoolSize(properties.getInteger("min.pool.size"));
    pool.setInitialPoolSize(properties.getInteger("initial.pool.size"));
    pool.setMaxPoolSize(properties.getInteger("max.pool.size"));

    pool.setCheckoutTimeout(properties.getInteger("checkout.timeout"));

    pool.setIdleConnectionTestPeriod(properties.getInteger("idle.connection.test.period"));
    pool.setTestConnectionOnCheckout(properties.getBoolean("checkout.test"));
    pool.setTestConnectionOnCheckin(properties.getBoolean("checkin.test"));
    pool.setMaxIdleTimeExcessConnections(properties.getInteger("max.idle.time.millis"));
    pool.setPreferredTestQuery(properties.getString("preferred.test.query"));

    pool.setNumHelperThreads(properties.getInteger("num.helper.threads"));

    pool.setUnreturnedConnectionTimeout(properties.getInteger("unreturned.checkout.timeout.seconds"));
    pool.setDebugUnreturnedConnectionStackTraces(properties.getBoolean("debug.connection.leaks"));

    return pool;
  }

  private ComboPooledDataSource createPool(DatabaseSettings settings, DatabaseSettings2 properties) {
    LOG.info("Creating connection pool (MySQL) with config: {}", settings);

    ComboPooledDataSource ds = new ComboPooledDataSource();

    try {
      ds.setDriverClass("");
    } catch (PropertyVetoException e) {
      throw new RuntimeException(e);
    }

    // The jdbc.format value is a format string that receives host, port and database in that
    // order.
    ds.setJdbcUrl(String.format(properties.getString("jdbc.format"), settings.getHost(), settings.getPort(), settings.getDatabase()));
    ds.setUser(settings.getUser());
    ds.setPassword(settings.getPassword());
    // createDataSource reads this name back as the gauge scope, and DataSourceRegistry.getPoolName
    // returns it.
    ds.setDataSourceName(settings.getDataSourceName());

    return ds;
  }

  private <T> Gauge<T> registerGauge(String dataSourceName, String name, Gauge<T> gauge) {
        // Metric is grouped as database/connections, with the gauge name as its name and the data
        // source name as its scope.
        MetricName metricName = new MetricName("database", "connections", name, dataSourceName);
        return Metrics.defaultRegistry().newGauge(metricName, gauge);
    }
}
