/*
 * Decorates another Database so that every call is timed in wall-clock milliseconds. The elapsed
 * time goes into two Yammer Metrics timers: one per database and operation kind (query, update,
 * batch, insert), and one per database and statement name. Each method starts a clock, delegates,
 * and records in a finally block, so calls that throw are timed too. withStatementName returns a
 * fresh wrapper over the same delegate with a different statement label.
 */
package com.hubspot.content;

import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.Timer;

import java.sql.Connection;
import java.util.concurrent.TimeUnit;

import org.apache.commons.dbutils.ResultSetHandler;

class MetricsDatabase implements Database {
  /**
   * The wrapped Database that does the actual work; this class adds only timing.
   */
  private final Database delegate;
  private final String databaseName;
  /**
   * Label used only in the per-statement timer name; it is not passed down to the delegate.
   */
  private final String statementName;

  public MetricsDatabase(Database delegate, String databaseName, String statementName) {
    this.delegate = delegate;
    this.databaseName = databaseName;
    this.statementName = statementName;
  }

  @Override
  public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh, Object... params) {
    // currentTimeMillis gives millisecond resolution, so calls that finish within the same
    // millisecond record 0.
    final long start = System.currentTimeMillis();

    try {
      return delegate.query(conn, sql, rsh, params);
    } finally {
      // Both timers are looked up at recording time, after the delegate returns or throws, and
      // both receive the same duration.
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("query"),
        statementTimer()
      );
    }
  }

  @Override
  public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.query(conn, sql, rsh);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("query"),
        statementTimer()
      );
    }
  }

  @Override
  public <T> T query(String sql, ResultSetHandler<T> rsh, Object... params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.query(sql, rsh, params);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("query"),
        statementTimer()
      );
    }
  }

  @Override
  public <T> T query(String sql, ResultSetHandler<T> rsh) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.query(sql, rsh);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("query"),
        statementTimer()
      );
    }
  }

  /**
   * All six update overloads feed the single "update" operation timer, so that metric does not
   * separate connection-bound calls from calls without a connection.
   */
  @Override
  public int update(Connection conn, String sql) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.update(conn, sql);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  @Override
  public int update(Connection conn, String sql, Object param) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.update(conn, sql, param);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  @Override
  public int update(Connection conn, String sql, Object... params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.update(conn, sql, params);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  @Override
  public int update(String sql) {
    long start = System.currentTimeMillis();

    try {
      return delegate.update(sql);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  @Override
  public int update(String sql, Object param) {
    long start = System.currentTimeMillis();

    try {
      return delegate.update(sql, param);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  @Override
  public int update(String sql, Object... params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.update(sql, params);
    } finally {
      recordTimings(
        System.currentTimeMillis() - start,
        operationTimer("update"),
        statementTimer()
      );
    }
  }

  /**
   * A batch is timed as one operation, so a single sample covers every row in params however many
   * there are.
   */
  @Override
  public int[] batch(Connection conn, String sql, Object[][] params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.batch(conn, sql, params);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("batch"), statementTimer());
    }
  }

  @Override
  public int[] batch(String sql, Object[][] params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.batch(sql, params);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("batch"), statementTimer());
    }
  }

  /**
   * Each insert call likewise records one sample in the "insert" timer and one in the statement
   * timer.
   */
  @Override
  public RowIdResult insert(Connection connection, String sql) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(connection, sql);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }
  @Override
  public RowIdResult insert(Connection connection, String sql, Object param) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(connection, sql, param);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }
  @Override
  public RowIdResult insert(Connection connection, String sql, Object... params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(connection, sql, params);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }
  @Override
  public RowIdResult insert(String sql) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(sql);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }

  @Override
  public RowIdResult insert(String sql, Object param) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(sql, param);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }
  @Override
  public RowIdResult insert(String sql, Object... params) {
    final long start = System.currentTimeMillis();

    try {
      return delegate.insert(sql, params);
    } finally {
      recordTimings(System.currentTimeMillis() - start, operationTimer("insert"), statementTimer());
    }
  }

  @Override
  public Database withStatementName(String statementName) {
    // Only the label changes. The delegate is reused as is, its own withStatementName is not
    // called, and both wrappers report under the same database name.
    return new MetricsDatabase(delegate, databaseName, statementName);
  }

  /**
   * Each timer given receives the same duration, in milliseconds.
   */
  private void recordTimings(long duration, Timer... timers) {
    for (Timer timer : timers) {
      timer.update(duration, TimeUnit.MILLISECONDS);
    }
  }

  /**
   * The registry's newTimer returns the already registered timer when the MetricName matches, so
   * calling this on every request reuses one timer per operation. Durations are kept in
   * milliseconds and rates per second.
   */
  private Timer operationTimer(String operation) {
    return Metrics.defaultRegistry().newTimer(
        new MetricName("database", databaseName, operation, "operations"),
        TimeUnit.MILLISECONDS,
        TimeUnit.SECONDS
    );
  }

  /**
   * Keyed by database name and statement name with scope "statements", so all wrappers sharing
   * that pair feed one timer.
   */
  private Timer statementTimer() {
    return Metrics.defaultRegistry().newTimer(
        new MetricName("database", databaseName, statementName, "statements"),
        TimeUnit.MILLISECONDS,
        TimeUnit.SECONDS
    );
  }
}
