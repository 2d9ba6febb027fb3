/*
 * Times the execution calls of a wrapped JDBC prepared statement and forwards everything else
 * untouched. The constructor hands the same delegate to TimingStatement and also keeps its own
 * PreparedStatement-typed reference, so both layers drive one underlying statement. Parameter
 * setters, batch and metadata calls only change or read that statement's state. The recorded work
 * happens when a later execute, executeQuery or executeUpdate runs through timed, which builds an
 * entry from LogEntryFactory, passes it through ActivityContext.applyTo and hands the built result
 * to PeanoLogger.publish. Each entry carries the method name, a success flag, whole milliseconds
 * and a size, under the fixed database type and the service name given at construction.
 */
package com.hubspot.content;

import com.google.common.primitives.Ints;
import com.hubspot.content.ActivityProtos.ServiceKind;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a JDBC PreparedStatement and publishes one timed MYSQL entry for each call to getResultSet, executeQuery,
 * and the int-returning executeUpdate and the execute overloads, as declared for it by the
 * {@code TimedStatement} target in StatementTargets. Every other method is forwarded to the delegate and
 * records nothing. Statement's own methods are TimingStatement's; the PreparedStatement ones
 * follow its pattern: the clock starts, the arguments are
 * sized, the delegate is called, and the entry is published in finally, so failed calls are
 * recorded too.
 */
public class TimedPreparedStatement extends TimingStatement implements PreparedStatement {
  /**
   * Kept with its PreparedStatement type so the no-argument execute methods and the parameter
   * setters can be called on it directly.
   */
  private final PreparedStatement delegate;
  /**
   * Shared by every instance and not read from the connection, so each entry from this wrapper
   * carries MYSQL as its database type.
   */
  private final static ServiceKind.DatabaseType dbType = ServiceKind.DatabaseType.MYSQL;
  /**
   * Copied onto every published entry as its service name.
   */
  private final String serviceName;

  /**
   * The same delegate goes to both the superclass and this class's field, so methods handled by
   * either layer act on one statement.
   */
  public TimedPreparedStatement(PreparedStatement delegate, String serviceName) {
    super(delegate, serviceName);
    this.delegate = delegate;
    this.serviceName = serviceName;
  }

  /**
   * One call to the delegate, as the timed methods hand it to {@link #timed}.
   */
  @FunctionalInterface
  protected interface SqlCall<T> {
    /**
     * Returns the delegate's result or throws its SQLException, which timed lets propagate after
     * publishing.
     */
    T call() throws SQLException;
  }

  /**
   * The pattern above, written once for this wrapper and TimedCallableStatement. If the delegate
   * throws, success stays false, result stays null, and the exception still propagates after
   * publishing.
   */
  protected <T> T timed(String methodName, SqlCall<T> call, Object... args) throws SQLException {
    // Set to true only after the call returns, so any exception leaves it false in the published
    // entry.
    boolean success = false;
    // System.nanoTime is monotonic, so the measured duration is unaffected by wall-clock
    // adjustments during the call.
    long nanoTime = System.nanoTime();
    T result = null;
    // Sized before the delegate runs; the timed methods in this class pass no arguments, so args
    // is a zero-length array here.
    int argSize = ActivityTracker.sizeOfAll(args);

    try {
      // A return inside try still runs finally first, so the entry is published before the caller
      // receives rv.
      T rv = call.call();
      result = rv;
      success = true;
      return rv;
    } finally {
      // Measured from before argument sizing, so the duration includes sizeOfAll as well as the
      // delegate call.
      long elapsedNanos = System.nanoTime() - nanoTime;
      // toMillis truncates, so 2,750,000 ns is published as 2 ms and any call under one
      // millisecond as 0; checkedCast throws IllegalArgumentException if the millisecond count
      // exceeds Integer.MAX_VALUE. The size adds the argument size to the result's size, and a
      // failed call contributes its null result.
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(methodName)
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  /**
   * Queues the current parameter set on the delegate without publishing an entry.
   */
  @Override
  public void addBatch() throws SQLException {
    delegate.addBatch();
  }

  /**
   * Clears only the delegate's parameter values; nothing is recorded.
   */
  @Override
  public void clearParameters() throws SQLException {
    delegate.clearParameters();
  }

  @Override
  public boolean execute() throws SQLException {
    // The primitive boolean is boxed through the lambda and unboxed on return; that return is only
    // reached on success, so the unboxing never sees null.
    return timed("execute", () -> delegate.execute());
  }

  @Override
  public ResultSet executeQuery() throws SQLException {
    // The returned ResultSet is the delegate's own object, not wrapped, and is the value
    // ActivityTracker.sizeOf measures for the entry's size.
    return timed("executeQuery", () -> delegate.executeQuery());
  }

  @Override
  public int executeUpdate() throws SQLException {
    // Recorded under the name executeUpdate; the affected-row count is the result that gets sized.
    return timed("executeUpdate", () -> delegate.executeUpdate());
  }

  /**
   * Metadata lookups go straight to the delegate and are not timed.
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    return delegate.getMetaData();
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return delegate.getParameterMetaData();
  }

  /**
   * Parameter setters from here down only store values on the delegate and publish nothing; those
   * values reach the database when a later timed execute call runs, and only that call is
   * recorded.
   */
  @Override
  public void setArray(int parameterIndex, Array value) throws SQLException {
    delegate.setArray(parameterIndex, value);
  }

  /**
   * The int and long length overloads are forwarded separately, so the delegate receives the exact
   * overload the caller chose.
   */
  @Override
  public void setAsciiStream(int parameterIndex, InputStream value, int length) throws SQLException {
    delegate.setAsciiStream(parameterIndex, value, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream value, long length) throws SQLException {
    delegate.setAsciiStream(parameterIndex, value, length);
  }

  @Override
  public void setAsciiStream(int parameterIndex, InputStream value) throws SQLException {
    delegate.setAsciiStream(parameterIndex, value);
  }

  @Override
  public void setBigDecimal(int parameterIndex, BigDecimal value) throws SQLException {
    delegate.setBigDecimal(parameterIndex, value);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream value, int length) throws SQLException {
    delegate.setBinaryStream(parameterIndex, value, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream value, long length) throws SQLException {
    delegate.setBinaryStream(parameterIndex, value, length);
  }

  @Override
  public void setBinaryStream(int parameterIndex, InputStream value) throws SQLException {
    delegate.setBinaryStream(parameterIndex, value);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream value, long length) throws SQLException {
    delegate.setBlob(parameterIndex, value, length);
  }

  @Override
  public void setBlob(int parameterIndex, InputStream value) throws SQLException {
    delegate.setBlob(parameterIndex, value);
  }

  @Override
  public void setBlob(int parameterIndex, Blob value) throws SQLException {
    delegate.setBlob(parameterIndex, value);
  }

  @Override
  public void setBoolean(int parameterIndex, boolean value) throws SQLException {
    delegate.setBoolean(parameterIndex, value);
  }

  @Override
  public void setByte(int parameterIndex, byte value) throws SQLException {
    delegate.setByte(parameterIndex, value);
  }

  @Override
  public void setBytes(int parameterIndex, byte[] value) throws SQLException {
    delegate.setBytes(parameterIndex, value);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader value, int length) throws SQLException {
    delegate.setCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
    delegate.setCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setCharacterStream(int parameterIndex, Reader value) throws SQLException {
    delegate.setCharacterStream(parameterIndex, value);
  }

  @Override
  public void setClob(int parameterIndex, Reader value, long length) throws SQLException {
    delegate.setClob(parameterIndex, value, length);
  }

  @Override
  public void setClob(int parameterIndex, Reader value) throws SQLException {
    delegate.setClob(parameterIndex, value);
  }

  @Override
  public void setClob(int parameterIndex, Clob value) throws SQLException {
    delegate.setClob(parameterIndex, value);
  }

  @Override
  public void setDate(int parameterIndex, Date value, Calendar calendar) throws SQLException {
    delegate.setDate(parameterIndex, value, calendar);
  }

  @Override
  public void setDate(int parameterIndex, Date value) throws SQLException {
    delegate.setDate(parameterIndex, value);
  }

  @Override
  public void setDouble(int parameterIndex, double value) throws SQLException {
    delegate.setDouble(parameterIndex, value);
  }

  @Override
  public void setFloat(int parameterIndex, float value) throws SQLException {
    delegate.setFloat(parameterIndex, value);
  }

  @Override
  public void setInt(int parameterIndex, int value) throws SQLException {
    delegate.setInt(parameterIndex, value);
  }

  @Override
  public void setLong(int parameterIndex, long value) throws SQLException {
    delegate.setLong(parameterIndex, value);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
    delegate.setNCharacterStream(parameterIndex, value, length);
  }

  @Override
  public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
    delegate.setNCharacterStream(parameterIndex, value);
  }

  @Override
  public void setNClob(int parameterIndex, Reader value, long length) throws SQLException {
    delegate.setNClob(parameterIndex, value, length);
  }

  @Override
  public void setNClob(int parameterIndex, Reader value) throws SQLException {
    delegate.setNClob(parameterIndex, value);
  }

  @Override
  public void setNClob(int parameterIndex, NClob value) throws SQLException {
    delegate.setNClob(parameterIndex, value);
  }

  @Override
  public void setNString(int parameterIndex, String value) throws SQLException {
    delegate.setNString(parameterIndex, value);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
    delegate.setNull(parameterIndex, sqlType, typeName);
  }

  @Override
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    delegate.setNull(parameterIndex, sqlType);
  }

  /**
   * Each setObject overload maps to the delegate's matching overload, so conversion to the target
   * SQL type is left entirely to the driver.
   */
  @Override
  public void setObject(int parameterIndex, Object value, int targetSqlType, int scaleOrLength) throws SQLException {
    delegate.setObject(parameterIndex, value, targetSqlType, scaleOrLength);
  }

  @Override
  public void setObject(int parameterIndex, Object value, int targetSqlType) throws SQLException {
    delegate.setObject(parameterIndex, value, targetSqlType);
  }

  @Override
  public void setObject(int parameterIndex, Object value) throws SQLException {
    delegate.setObject(parameterIndex, value);
  }

  @Override
  public void setRef(int parameterIndex, Ref value) throws SQLException {
    delegate.setRef(parameterIndex, value);
  }

  @Override
  public void setRowId(int parameterIndex, RowId value) throws SQLException {
    delegate.setRowId(parameterIndex, value);
  }

  @Override
  public void setSQLXML(int parameterIndex, SQLXML value) throws SQLException {
    delegate.setSQLXML(parameterIndex, value);
  }

  @Override
  public void setShort(int parameterIndex, short value) throws SQLException {
    delegate.setShort(parameterIndex, value);
  }

  @Override
  public void setString(int parameterIndex, String value) throws SQLException {
    delegate.setString(parameterIndex, value);
  }

  @Override
  public void setTime(int parameterIndex, Time value, Calendar calendar) throws SQLException {
    delegate.setTime(parameterIndex, value, calendar);
  }

  @Override
  public void setTime(int parameterIndex, Time value) throws SQLException {
    delegate.setTime(parameterIndex, value);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp value, Calendar calendar) throws SQLException {
    delegate.setTimestamp(parameterIndex, value, calendar);
  }

  @Override
  public void setTimestamp(int parameterIndex, Timestamp value) throws SQLException {
    delegate.setTimestamp(parameterIndex, value);
  }

  @Override
  public void setURL(int parameterIndex, URL value) throws SQLException {
    delegate.setURL(parameterIndex, value);
  }

  /**
   * Deprecated in the JDBC PreparedStatement interface but still declared there, so it must be
   * implemented; it is forwarded like the rest.
   */
  @Override
  public void setUnicodeStream(int parameterIndex, InputStream value, int length) throws SQLException {
    delegate.setUnicodeStream(parameterIndex, value, length);
  }

}
