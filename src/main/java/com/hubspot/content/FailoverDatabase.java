/*
 * Wraps a primary and a secondary Database. Each read tries the current routing's first target; on
 * a timeout-like failure it reruns on that routing's second target and moves a time-based latch.
 * While latched, reads use the routing built with the inverted flag until the deadline in
 * latchUntil passes, and the next read after that clears it. Writes, batches and inserts always go
 * straight to the primary. Copies made by withStatementName share the same latchUntil, so a latch
 * set through one copy applies to all of them.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;

import java.sql.Connection;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.apache.commons.dbutils.ResultSetHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Database api which runs reads against the secondary and latches on to it for a configured time
 * if the primary fails with anything resembling a timeout.
 */
public class FailoverDatabase implements Database {
  private static final Logger LOG = LoggerFactory.getLogger(FailoverDatabase.class);
  protected static final String LATCH_MILLIS_PROPERTY = "database.failure.latch.millis";

  private final Database primary;
  private final Database secondary;
  private final DatabaseRole databaseName;
  private final DatabaseRouting normalTarget;
  private final DatabaseRouting latchedTarget;
  /**
   * Zero means not latched; a positive value is the epoch-millisecond deadline of the current
   * latch.
   */
  private final AtomicLong latchUntil;
  private final Set<String> failoverMessages;

  public FailoverDatabase(Database primary, Database secondary, DatabaseRole databaseName) {
    this(primary, secondary, databaseName, new AtomicLong(0));
  }

  private FailoverDatabase(Database primary,
                           Database secondary,
                           DatabaseRole databaseName,
                           AtomicLong latchUntil) {
    this.primary = primary;
    this.secondary = secondary;
    this.databaseName = databaseName;
    this.latchUntil = latchUntil;

    latchedTarget = new DatabaseRouting(true, primary, secondary, databaseName);
    normalTarget = new DatabaseRouting(false, primary, secondary, databaseName);

    failoverMessages =
      Sets.newHashSet(
        "Could not create connection to database server",
        "Statement cancelled due to timeout or client request"
      );
  }

  public Database getPrimary() {
    return primary;
  }

  public Database getSecondary() {
    return secondary;
  }

  public DatabaseRole getDatabaseName() {
    return databaseName;
  }

  public boolean isLatched() {
    return activeTarget().isInverted();
  }

  /**
   * Expiry is checked lazily on each read, so the latch stays set until some caller arrives after
   * the deadline. For example, deadline 1000 and now 1001 calls latch(false), which returns 0 and
   * selects the normal routing.
   */
  private DatabaseRouting activeTarget() {
    long until = latchUntil.get();
    if (until > 0 && System.currentTimeMillis() > until) {
      until = latch(false, Optional.empty());
    }

    if (until == 0) {
      return normalTarget;
    } else {
      return latchedTarget;
    }
  }

  /**
   * Synchronized, and it re-reads latchUntil, so when threads race to the same transition only the
   * first one logs and writes. The rest see the state already reached and return it. Returns the
   * new or unchanged deadline.
   */
  private synchronized long latch(boolean latching, Optional<? extends Exception> optional) {
    long until = latchUntil.get();

    // already in the requested state
    if ((until == 0 && !latching) || (until > 0 && latching)) {
      return until;
    }

    // The latch length is read from bootstrap properties at each transition, so a changed value
    // applies from the next transition.
    int latchMillis = ZkBootstrap.getBootstrapProperties().getInt(LATCH_MILLIS_PROPERTY);
    String latchedRole = latchedTarget.getRole().toString();
    String normalRole = normalTarget.getRole().toString();
    if (latching) {
      // For example, latchMillis 30000 latches for 30 seconds and logs 30; integer division makes
      // 1500 log as 1.
      until = System.currentTimeMillis() + (long) latchMillis;
      LOG.error(
        String.format(
          "Problem during read query against the %s!  We're latching over to the %s for %d seconds to weather the storm",
          normalRole,
          latchedRole,
          (latchMillis / 1000)
        ),
        optional.orElse(null)
      );
    } else {
      until = 0;
      LOG.warn(
        String.format(
          "Unlatching from %s back to %s for read queries after %d seconds on %s.",
          latchedRole,
          normalRole,
          latchMillis / 1000,
          latchedRole
        ),
        optional.orElse(null)
      );
    }

    latchUntil.set(until);

    return until;
  }

  @Override
  public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh, Object... params) {
    return execute((database -> database.query(conn, sql, rsh, params)));
  }

  @Override
  public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh) {
    return execute((database -> database.query(conn, sql, rsh)));
  }

  @Override
  public <T> T query(String sql, ResultSetHandler<T> rsh, Object... params) {
    return execute((database -> database.query(sql, rsh, params)));
  }

  @Override
  public <T> T query(String sql, ResultSetHandler<T> rsh) {
    return execute((database -> database.query(sql, rsh)));
  }

  /**
   * The routing is captured once per call, so a latch change by another thread during the call
   * does not alter which pair this call uses.
   */
  private <T> T execute(Function<Database, T> action) {
    final DatabaseRouting routing = activeTarget();

    try {
      return action.apply(routing.getPrimary());
    } catch (RuntimeException ex) {
      // Unwraps at most two cause levels. A RuntimeException wrapping an SQLException wrapping a
      // TimeoutException yields that TimeoutException as root; a timeout nested deeper is not
      // examined, so the original exception is rethrown.
      Throwable root = ex;
      if (root.getCause() != null) {
        root = root.getCause();
      }

      if (root.getCause() != null) {
        root = root.getCause();
      }

      boolean failoverError = isFailoverError(root.getMessage());

      // Failover happens only for a java.util.concurrent or com.mchange resource-pool timeout, or
      // a root message containing one of failoverMessages; anything else propagates unchanged.
      if (
        !(root instanceof TimeoutException) &&
        !(root instanceof com.mchange.v2.resourcepool.TimeoutException) &&
        !failoverError
      ) {
        throw ex;
      }

      // The second target runs before the latch moves. If it also throws, that exception
      // propagates and the latch state stays as it was.
      T result = action.apply(routing.getSecondary());
      // On the normal routing a failure sets the latch. On the latched routing, a failure of its
      // first target passes false, which clears the latch before its deadline.
      latch(!routing.isInverted(), Optional.of(ex));
      return result;
    }
  }

  private boolean isFailoverError(String message) {
    if (message == null) {
      return false;
    }
    for (String failoverMessage : failoverMessages) {
      if (message.contains(failoverMessage)) {
        return true;
      }
    }
    return false;
  }

  // updates are only ever on primary
  @Override
  public int update(Connection conn, String sql) {
    return primary.update(conn, sql);
  }

  @Override
  public int update(Connection conn, String sql, Object param) {
    return primary.update(conn, sql, param);
  }

  @Override
  public int update(Connection conn, String sql, Object... params) {
    return primary.update(conn, sql, params);
  }

  @Override
  public int update(String sql) {
    return primary.update(sql);
  }

  @Override
  public int update(String sql, Object param) {
    return primary.update(sql, param);
  }

  @Override
  public int update(String sql, Object... params) {
    return primary.update(sql, params);
  }

  @Override
  public int[] batch(Connection conn, String sql, Object[][] params) {
    return primary.batch(conn, sql, params);
  }

  @Override
  public int[] batch(String sql, Object[][] params) {
    return primary.batch(sql, params);
  }

  @Override
  public RowIdResult insert(Connection connection, String sql) {
    return primary.insert(connection, sql);
  }

  @Override
  public RowIdResult insert(Connection connection, String sql, Object param) {
    return primary.insert(connection, sql, param);
  }

  @Override
  public RowIdResult insert(Connection connection, String sql, Object... params) {
    return primary.insert(connection, sql, params);
  }

  @Override
  public RowIdResult insert(String sql) {
    return primary.insert(sql);
  }

  @Override
  public RowIdResult insert(String sql, Object param) {
    return primary.insert(sql, param);
  }

  @Override
  public RowIdResult insert(String sql, Object... params) {
    return primary.insert(sql, params);
  }

  @Override
  public Database withStatementName(String name) {
    // Renames both delegates but hands over the same AtomicLong, so the latch state stays common
    // across statement names.
    return new FailoverDatabase(
      getPrimary().withStatementName(name),
      getSecondary().withStatementName(name),
      getDatabaseName(),
      latchUntil
    );
  }
}
