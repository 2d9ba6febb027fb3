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
  private final PreparedStatement delegate;
  private final static ServiceKind.DatabaseType dbType = ServiceKind.DatabaseType.MYSQL;
  private final String serviceName;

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
    T call() throws SQLException;
  }

  /**
   * The pattern above, written once for this wrapper and TimedCallableStatement. If the delegate
   * throws, success stays false, result stays null, and the exception still propagates after
   * publishing.
   */
  protected <T> T timed(String methodName, SqlCall<T> call, Object... args) throws SQLException {
    boolean success = false;
    long nanoTime = System.nanoTime();
    T result = null;
    int argSize = ActivityTracker.sizeOfAll(args);

    try {
      T rv = call.call();
      result = rv;
      success = true;
      return rv;
    } finally {
      long elapsedNanos = System.nanoTime() - nanoTime;
      PeanoLogger.publish(ActivityContext.applyTo(LogEntryFactory.createEntry(dbType)
              .setServiceName(serviceName)
              .setMethodName(methodName)
              .setSuccess(success)
              .setDurationMillis(Ints.checkedCast(TimeUnit.NANOSECONDS.toMillis(elapsedNanos)))
              .setSize(argSize + ActivityTracker.sizeOf(result)))
          .build());
    }
  }

  @Override
  public void addBatch() throws SQLException {
    delegate.addBatch();
  }

  @Override
  public void clearParameters() throws SQLException {
    delegate.clearParameters();
  }

  @Override
  public boolean execute() throws SQLException {
    return timed("execute", () -> delegate.execute());
  }

  @Override
  public ResultSet executeQuery() throws SQLException {
    return timed("executeQuery", () -> delegate.executeQuery());
  }

  @Override
  public int executeUpdate() throws SQLException {
    return timed("executeUpdate", () -> delegate.executeUpdate());
  }

  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    return delegate.getMetaData();
  }

  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    return delegate.getParameterMetaData();
  }

  @Override
  public void setArray(int arg0, Array arg1) throws SQLException {
    delegate.setArray(arg0, arg1);
  }

  @Override
  public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
    delegate.setAsciiStream(arg0, arg1, arg2);
  }

  @Override
  public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
    delegate.setAsciiStream(arg0, arg1, arg2);
  }

  @Override
  public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
    delegate.setAsciiStream(arg0, arg1);
  }

  @Override
  public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
    delegate.setBigDecimal(arg0, arg1);
  }

  @Override
  public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException {
    delegate.setBinaryStream(arg0, arg1, arg2);
  }

  @Override
  public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException {
    delegate.setBinaryStream(arg0, arg1, arg2);
  }

  @Override
  public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
    delegate.setBinaryStream(arg0, arg1);
  }

  @Override
  public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException {
    delegate.setBlob(arg0, arg1, arg2);
  }

  @Override
  public void setBlob(int arg0, InputStream arg1) throws SQLException {
    delegate.setBlob(arg0, arg1);
  }

  @Override
  public void setBlob(int arg0, Blob arg1) throws SQLException {
    delegate.setBlob(arg0, arg1);
  }

  @Override
  public void setBoolean(int arg0, boolean arg1) throws SQLException {
    delegate.setBoolean(arg0, arg1);
  }

  @Override
  public void setByte(int arg0, byte arg1) throws SQLException {
    delegate.setByte(arg0, arg1);
  }

  @Override
  public void setBytes(int arg0, byte[] arg1) throws SQLException {
    delegate.setBytes(arg0, arg1);
  }

  @Override
  public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
    delegate.setCharacterStream(arg0, arg1, arg2);
  }

  @Override
  public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
    delegate.setCharacterStream(arg0, arg1, arg2);
  }

  @Override
  public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
    delegate.setCharacterStream(arg0, arg1);
  }

  @Override
  public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
    delegate.setClob(arg0, arg1, arg2);
  }

  @Override
  public void setClob(int arg0, Reader arg1) throws SQLException {
    delegate.setClob(arg0, arg1);
  }

  @Override
  public void setClob(int arg0, Clob arg1) throws SQLException {
    delegate.setClob(arg0, arg1);
  }

  @Override
  public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
    delegate.setDate(arg0, arg1, arg2);
  }

  @Override
  public void setDate(int arg0, Date arg1) throws SQLException {
    delegate.setDate(arg0, arg1);
  }

  @Override
  public void setDouble(int arg0, double arg1) throws SQLException {
    delegate.setDouble(arg0, arg1);
  }

  @Override
  public void setFloat(int arg0, float arg1) throws SQLException {
    delegate.setFloat(arg0, arg1);
  }

  @Override
  public void setInt(int arg0, int arg1) throws SQLException {
    delegate.setInt(arg0, arg1);
  }

  @Override
  public void setLong(int arg0, long arg1) throws SQLException {
    delegate.setLong(arg0, arg1);
  }

  @Override
  public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
    delegate.setNCharacterStream(arg0, arg1, arg2);
  }

  @Override
  public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
    delegate.setNCharacterStream(arg0, arg1);
  }

  @Override
  public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
    delegate.setNClob(arg0, arg1, arg2);
  }

  @Override
  public void setNClob(int arg0, Reader arg1) throws SQLException {
    delegate.setNClob(arg0, arg1);
  }

  @Override
  public void setNClob(int arg0, NClob arg1) throws SQLException {
    delegate.setNClob(arg0, arg1);
  }

  @Override
  public void setNString(int arg0, String arg1) throws SQLException {
    delegate.setNString(arg0, arg1);
  }

  @Override
  public void setNull(int arg0, int arg1, String arg2) throws SQLException {
    delegate.setNull(arg0, arg1, arg2);
  }

  @Override
  public void setNull(int arg0, int arg1) throws SQLException {
    delegate.setNull(arg0, arg1);
  }

  @Override
  public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
    delegate.setObject(arg0, arg1, arg2, arg3);
  }

  @Override
  public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
    delegate.setObject(arg0, arg1, arg2);
  }

  @Override
  public void setObject(int arg0, Object arg1) throws SQLException {
    delegate.setObject(arg0, arg1);
  }

  @Override
  public void setRef(int arg0, Ref arg1) throws SQLException {
    delegate.setRef(arg0, arg1);
  }

  @Override
  public void setRowId(int arg0, RowId arg1) throws SQLException {
    delegate.setRowId(arg0, arg1);
  }

  @Override
  public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
    delegate.setSQLXML(arg0, arg1);
  }

  @Override
  public void setShort(int arg0, short arg1) throws SQLException {
    delegate.setShort(arg0, arg1);
  }

  @Override
  public void setString(int arg0, String arg1) throws SQLException {
    delegate.setString(arg0, arg1);
  }

  @Override
  public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
    delegate.setTime(arg0, arg1, arg2);
  }

  @Override
  public void setTime(int arg0, Time arg1) throws SQLException {
    delegate.setTime(arg0, arg1);
  }

  @Override
  public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException {
    delegate.setTimestamp(arg0, arg1, arg2);
  }

  @Override
  public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
    delegate.setTimestamp(arg0, arg1);
  }

  @Override
  public void setURL(int arg0, URL arg1) throws SQLException {
    delegate.setURL(arg0, arg1);
  }

  @Override
  public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException {
    delegate.setUnicodeStream(arg0, arg1, arg2);
  }

}
