/*
 * Wraps a JDBC Statement so that every call reaches the delegate, while the plain-SQL
 * executeQuery, execute and executeUpdate overloads and getResultSet also publish one MySQL
 * activity entry per call through PeanoLogger.publish. Each timed method follows one pattern:
 * start a nanosecond clock, size the arguments with ActivityTracker, call the delegate, and in
 * finally build an entry from LogEntryFactory carrying the service name, the method or operation
 * name, success, elapsed milliseconds and argument size plus result size. ActivityContext.applyTo
 * adds the calling thread's portal id and entries, so that context must be set on the same thread
 * before the call.
 */
package com.hubspot.content;

import com.google.common.primitives.Ints;
import com.hubspot.content.ActivityProtos.ServiceKind;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class TimingStatement implements Statement {
  /**
   * Receives every call, timed or not; the wrapper keeps no JDBC state of its own.
   */
  private final Statement delegate;
  /**
   * Shared by all instances, so every published entry is created as a MySQL entry whatever driver
   * the delegate belongs to.
   */
  private final static ServiceKind.DatabaseType dbType = ServiceKind.DatabaseType.MYSQL;
  private final String serviceName;
  /**
   * When present, replaces the JDBC method name in every recorded entry, so all timed calls on one
   * instance are grouped under a single name.
   */
  private final Optional<String> operationName;


  /**
   * Optional.of throws NullPointerException on a null operationName, so callers without a name
   * must use the two-argument constructor.
   */
  public TimingStatement(Statement delegate, String serviceName, String operationName) {
    this(delegate, serviceName, Optional.of(operationName));
  }

  /**
   * Without an operation name each timed method records its own JDBC name, such as executeQuery or
   * execute.
   */
  public TimingStatement(Statement delegate, String serviceName) {
    this(delegate, serviceName, Optional.empty());
  }

  /**
   * Both public constructors funnel here; delegate and serviceName are stored as given, with no
   * null checks.
   */
  private TimingStatement(Statement delegate, String serviceName, Optional<String> operationName) {
    this.delegate = delegate;
    this.serviceName = serviceName;
    this.operationName = operationName;
  }

  @Override
  public void closeOnCompletion() throws SQLException {
    delegate.closeOnCompletion();
  }

  @Override
  public boolean isClosed() throws SQLException {
    return delegate.isClosed();
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return delegate.getWarnings();
  }

  @Override
  public long getLargeUpdateCount() throws SQLException {
    return delegate.getLargeUpdateCount();
  }

  @Override
  public int getResultSetType() throws SQLException {
    return delegate.getResultSetType();
  }

  @Override
  public void close() throws SQLException {
    // Forwarded without an activity entry, like every method here that does not execute SQL or
    // fetch the result set.
    delegate.close();
  }

  @Override
  public void cancel() throws SQLException {
    delegate.cancel();
  }

  @Override
  public int getUpdateCount() throws SQLException {
    return delegate.getUpdateCount();
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException {
    return delegate.getMoreResults(current);
  }

  /**
   * sizeOfAll with no arguments returns 0, so the recorded size is only what
   * ActivityTracker.sizeOf gives for the returned ResultSet, which for a driver class outside
   * sizeOf's built-in types comes from a registered sizer or the fallback sizer, else 0.
   */
  @Override
  public ResultSet getResultSet() throws SQLException {
    // success turns true only after the delegate returns, so an SQLException leaves it false and
    // result null when the finally block publishes, and the exception still reaches the caller
    // afterwards.
    boolean success = false;
    long nanoTime = System.nanoTime();
    ResultSet result = null;
    // The clock starts before argument sizing, so that sizing counts toward the duration, while
    // the result is sized after elapsedNanos is taken and does not.
    int argSize = ActivityTracker.sizeOfAll();

    try {
      ResultSet rv = delegate.getResultSet();
      result = rv;
      success = true;
      return rv;
    } finally {
      // toMillis truncates, so a call of 900,000 nanoseconds records 0 ms, and Ints.checkedCast
      // requires the millisecond count to fit in an int.
      long elapsedNanos = System.nanoTime() - nanoTime;
      // applyTo sets the portal id only when the thread's value is non-zero, and adds one entry
      // per distinct element with its count.
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
          .setServiceName(serviceName)
          .setMethodName(operationName.orElse("getResultSet"))
          .setSuccess(success)
          .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
          .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    delegate.setQueryTimeout(seconds);
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
    delegate.setPoolable(poolable);
  }

  /**
   * Worked size: an 8-character sql gives 8 * ((8 * 2 + 45) / 8) = 8 * 7 = 56 from sizeOf's String
   * rule, and a returned update count adds 4 for the boxed Integer, so the entry records 60; on
   * failure the null result adds 0 unless a fallback sizer gives null a size.
   */
  @Override
  public int executeUpdate(String sql) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    // Boxed so it can stay null when the delegate throws; once assigned, the int becomes an
    // Integer, which sizeOf rates at Integer.BYTES.
    Integer result = null;
    int argSize = ActivityTracker.sizeOf(sql);

    try {
      int rv = delegate.executeUpdate(sql);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      // All four executeUpdate overloads record the same method name, so an entry does not say
      // which overload ran.
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("executeUpdate"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void setMaxRows(int max) throws SQLException {
    delegate.setMaxRows(max);
  }

  @Override
  public boolean getMoreResults() throws SQLException {
    return delegate.getMoreResults();
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    return delegate.getResultSetHoldability();
  }

  /**
   * Forwarded without timing; addBatch, executeBatch, executeLargeBatch and the executeLargeUpdate
   * overloads publish no activity entry from this class.
   */
  @Override
  public int[] executeBatch() throws SQLException {
    return delegate.executeBatch();
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    delegate.setFetchDirection(direction);
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    delegate.setCursorName(name);
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return delegate.getQueryTimeout();
  }

  /**
   * A successful call adds 1 for the Boolean result (Byte.BYTES / Byte.BYTES), so an 8-character
   * sql records 56 + 1 = 57.
   */
  @Override
  public boolean execute(String sql) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Boolean result = null;
    int argSize = ActivityTracker.sizeOf(sql);

    try {
      boolean rv = delegate.execute(sql);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      // The four execute overloads likewise share the name execute.
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("execute"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public long executeLargeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    return delegate.executeLargeUpdate(sql, autoGeneratedKeys);
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    delegate.addBatch(sql);
  }

  @Override
  public int getMaxFieldSize() throws SQLException {
    return delegate.getMaxFieldSize();
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Boolean result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, autoGeneratedKeys);

    try {
      boolean rv = delegate.execute(sql, autoGeneratedKeys);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("execute"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void setLargeMaxRows(long max) throws SQLException {
    delegate.setLargeMaxRows(max);
  }

  @Override
  public int getFetchSize() throws SQLException {
    return delegate.getFetchSize();
  }

  @Override
  public boolean isPoolable() throws SQLException {
    return delegate.isPoolable();
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
    delegate.setEscapeProcessing(enable);
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return delegate.getFetchDirection();
  }

  @Override
  public long executeLargeUpdate(String sql, String[] columnNames) throws SQLException {
    return delegate.executeLargeUpdate(sql, columnNames);
  }

  /**
   * columnNames is a String[] and takes sizeOf's Object[] branch, each name sized by the String
   * rule: two 2-character names give 8 * ((4 + 45) / 8) = 48 each, adding 96 to the sql's size; a
   * null array adds 0 unless a fallback sizer gives null a size.
   */
  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Integer result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, columnNames);

    try {
      int rv = delegate.executeUpdate(sql, columnNames);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("executeUpdate"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public Connection getConnection() throws SQLException {
    return delegate.getConnection();
  }

  @Override
  public long getLargeMaxRows() throws SQLException {
    return delegate.getLargeMaxRows();
  }

  @Override
  public long executeLargeUpdate(String sql, int[] columnIndexes) throws SQLException {
    return delegate.executeLargeUpdate(sql, columnIndexes);
  }

  /**
   * Delegated, so unwrapping yields the driver's object, and calls made on it are not recorded by
   * this wrapper.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    return delegate.unwrap(iface);
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return delegate.isCloseOnCompletion();
  }

  @Override
  public long[] executeLargeBatch() throws SQLException {
    return delegate.executeLargeBatch();
  }

  /**
   * columnIndexes takes sizeOf's int[] branch at Integer.BYTES per index, so three indexes add 12
   * to the sql's size.
   */
  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Integer result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, columnIndexes);

    try {
      int rv = delegate.executeUpdate(sql, columnIndexes);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("executeUpdate"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    delegate.setMaxFieldSize(max);
  }

  /**
   * Not timed, although getResultSet, which also returns a ResultSet, is.
   */
  @Override
  public ResultSet getGeneratedKeys() throws SQLException {
    return delegate.getGeneratedKeys();
  }

  @Override
  public int getResultSetConcurrency() throws SQLException {
    return delegate.getResultSetConcurrency();
  }

  @Override
  public void clearWarnings() throws SQLException {
    delegate.clearWarnings();
  }

  @Override
  public long executeLargeUpdate(String sql) throws SQLException {
    return delegate.executeLargeUpdate(sql);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return delegate.isWrapperFor(iface);
  }

  /**
   * Sized like executeUpdate(sql, columnNames), but the Boolean result adds 1 instead of 4.
   */
  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Boolean result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, columnNames);

    try {
      boolean rv = delegate.execute(sql, columnNames);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("execute"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  /**
   * The returned ResultSet is sized as in getResultSet; a 20-character sql contributes 8 * ((40 +
   * 45) / 8) = 8 * 10 = 80.
   */
  @Override
  public ResultSet executeQuery(String sql) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    ResultSet result = null;
    int argSize = ActivityTracker.sizeOf(sql);

    try {
      ResultSet rv = delegate.executeQuery(sql);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("executeQuery"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  /**
   * With three indexes and an 8-character sql, a successful call records 56 + 12 + 1 = 69.
   */
  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Boolean result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, columnIndexes);

    try {
      boolean rv = delegate.execute(sql, columnIndexes);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("execute"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void clearBatch() throws SQLException {
    delegate.clearBatch();
  }

  @Override
  public int getMaxRows() throws SQLException {
    return delegate.getMaxRows();
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    delegate.setFetchSize(rows);
  }


  /**
   * Both the boxed key flag and the update count are Integers, so an 8-character sql records 56 +
   * 4 + 4 = 64 on success and 60 on failure when no fallback sizer is set.
   */
  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    Integer result = null;
    int argSize = ActivityTracker.sizeOfAll(sql, autoGeneratedKeys);

    try {
      int rv = delegate.executeUpdate(sql, autoGeneratedKeys);
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(operationName.orElse("executeUpdate"))
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }
}
