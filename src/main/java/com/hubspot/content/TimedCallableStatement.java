/*
 * Lets stored-procedure calls go through the timing wrapper. The constructor hands one
 * CallableStatement both to TimedPreparedStatement and to the field here. So executions timed by
 * the superclass, and the OUT-parameter reads and named binds forwarded here, all act on the same
 * statement. The usual JDBC order still applies: bind IN values and register OUT parameters, run
 * one of the timed execute methods, then read OUT values, calling wasNull after a read when NULL
 * matters. Every method in this class returns the delegate's result and lets its SQLException pass
 * through unchanged.
 */
package com.hubspot.content;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a JDBC CallableStatement and publishes one timed MYSQL entry for each call to getResultSet, executeQuery,
 * and the int-returning executeUpdate and the execute overloads, as declared for it by the
 * {@code TimedStatement} target in StatementTargets. Those and the other PreparedStatement methods come
 * from TimedPreparedStatement; the CallableStatement methods below are forwarded to the delegate and
 * record nothing.
 */
public class TimedCallableStatement extends TimedPreparedStatement implements CallableStatement {
  /**
   * Kept with its CallableStatement type so that the callable-only methods below can call it.
   */
  private final CallableStatement delegate;

  /**
   * serviceName is passed on to TimedPreparedStatement and is not kept in this class.
   */
  public TimedCallableStatement(CallableStatement delegate, String serviceName) {
    super(delegate, serviceName);
    this.delegate = delegate;
  }

  /**
   * OUT-parameter getters come in pairs: one by the procedure's parameter name, one by the 1-based
   * JDBC index. Time spent reading them is not part of any published entry.
   */
  @Override
  public Array getArray(String parameterName) throws SQLException {
    return delegate.getArray(parameterName);
  }

  @Override
  public Array getArray(int parameterIndex) throws SQLException {
    return delegate.getArray(parameterIndex);
  }

  @Override
  public BigDecimal getBigDecimal(String parameterName) throws SQLException {
    return delegate.getBigDecimal(parameterName);
  }

  /**
   * The scale overload is the older JDBC form, deprecated in favour of getBigDecimal(int). It
   * still reaches the driver with its scale unchanged.
   */
  @Override
  public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
    return delegate.getBigDecimal(parameterIndex, scale);
  }

  @Override
  public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
    return delegate.getBigDecimal(parameterIndex);
  }

  /**
   * Large-object getters return the driver's own object rather than a wrapper, so work done later
   * through that Blob is not timed either.
   */
  @Override
  public Blob getBlob(String parameterName) throws SQLException {
    return delegate.getBlob(parameterName);
  }

  @Override
  public Blob getBlob(int parameterIndex) throws SQLException {
    return delegate.getBlob(parameterIndex);
  }

  /**
   * Per JDBC, primitive getters give false, 0 or 0.0 for SQL NULL, so only wasNull tells a stored
   * zero from a NULL.
   */
  @Override
  public boolean getBoolean(String parameterName) throws SQLException {
    return delegate.getBoolean(parameterName);
  }

  @Override
  public boolean getBoolean(int parameterIndex) throws SQLException {
    return delegate.getBoolean(parameterIndex);
  }

  @Override
  public byte getByte(String parameterName) throws SQLException {
    return delegate.getByte(parameterName);
  }

  @Override
  public byte getByte(int parameterIndex) throws SQLException {
    return delegate.getByte(parameterIndex);
  }

  /**
   * The array comes straight from the driver.
   */
  @Override
  public byte[] getBytes(String parameterName) throws SQLException {
    return delegate.getBytes(parameterName);
  }

  @Override
  public byte[] getBytes(int parameterIndex) throws SQLException {
    return delegate.getBytes(parameterIndex);
  }

  /**
   * The Reader is the driver's own. Reading from it happens outside this wrapper and outside any
   * timed entry.
   */
  @Override
  public Reader getCharacterStream(String parameterName) throws SQLException {
    return delegate.getCharacterStream(parameterName);
  }

  @Override
  public Reader getCharacterStream(int parameterIndex) throws SQLException {
    return delegate.getCharacterStream(parameterIndex);
  }

  @Override
  public Clob getClob(String parameterName) throws SQLException {
    return delegate.getClob(parameterName);
  }

  @Override
  public Clob getClob(int parameterIndex) throws SQLException {
    return delegate.getClob(parameterIndex);
  }

  /**
   * The Calendar overloads let the driver build the value in that calendar's time zone. The plain
   * ones use the JVM default zone.
   */
  @Override
  public Date getDate(String parameterName, Calendar calendar) throws SQLException {
    return delegate.getDate(parameterName, calendar);
  }

  @Override
  public Date getDate(String parameterName) throws SQLException {
    return delegate.getDate(parameterName);
  }

  @Override
  public Date getDate(int parameterIndex, Calendar calendar) throws SQLException {
    return delegate.getDate(parameterIndex, calendar);
  }

  @Override
  public Date getDate(int parameterIndex) throws SQLException {
    return delegate.getDate(parameterIndex);
  }

  @Override
  public double getDouble(String parameterName) throws SQLException {
    return delegate.getDouble(parameterName);
  }

  @Override
  public double getDouble(int parameterIndex) throws SQLException {
    return delegate.getDouble(parameterIndex);
  }

  @Override
  public float getFloat(String parameterName) throws SQLException {
    return delegate.getFloat(parameterName);
  }

  @Override
  public float getFloat(int parameterIndex) throws SQLException {
    return delegate.getFloat(parameterIndex);
  }

  @Override
  public int getInt(String parameterName) throws SQLException {
    return delegate.getInt(parameterName);
  }

  /**
   * For example, an INT OUT parameter holding NULL reads as 0 here, and a following wasNull()
   * returns true.
   */
  @Override
  public int getInt(int parameterIndex) throws SQLException {
    return delegate.getInt(parameterIndex);
  }

  @Override
  public long getLong(String parameterName) throws SQLException {
    return delegate.getLong(parameterName);
  }

  @Override
  public long getLong(int parameterIndex) throws SQLException {
    return delegate.getLong(parameterIndex);
  }

  /**
   * National-character forms for NCHAR, NVARCHAR and NCLOB values. They are forwarded just like
   * the plain character ones.
   */
  @Override
  public Reader getNCharacterStream(String parameterName) throws SQLException {
    return delegate.getNCharacterStream(parameterName);
  }

  @Override
  public Reader getNCharacterStream(int parameterIndex) throws SQLException {
    return delegate.getNCharacterStream(parameterIndex);
  }

  @Override
  public NClob getNClob(String parameterName) throws SQLException {
    return delegate.getNClob(parameterName);
  }

  @Override
  public NClob getNClob(int parameterIndex) throws SQLException {
    return delegate.getNClob(parameterIndex);
  }

  @Override
  public String getNString(String parameterName) throws SQLException {
    return delegate.getNString(parameterName);
  }

  @Override
  public String getNString(int parameterIndex) throws SQLException {
    return delegate.getNString(parameterIndex);
  }

  /**
   * The typed getObject lets the driver convert to the requested class. A class the driver cannot
   * produce raises the driver's SQLException.
   */
  @Override
  public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
    return delegate.getObject(parameterName, type);
  }

  /**
   * The map gives custom Java classes for SQL user-defined types and is passed to the driver as
   * is.
   */
  @Override
  public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
    return delegate.getObject(parameterName, map);
  }

  @Override
  public Object getObject(String parameterName) throws SQLException {
    return delegate.getObject(parameterName);
  }

  @Override
  public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
    return delegate.getObject(parameterIndex, type);
  }

  @Override
  public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
    return delegate.getObject(parameterIndex, map);
  }

  @Override
  public Object getObject(int parameterIndex) throws SQLException {
    return delegate.getObject(parameterIndex);
  }

  /**
   * A driver that does not support a type such as REF, ROWID or SQLXML throws
   * SQLFeatureNotSupportedException, which reaches the caller unchanged.
   */
  @Override
  public Ref getRef(String parameterName) throws SQLException {
    return delegate.getRef(parameterName);
  }

  @Override
  public Ref getRef(int parameterIndex) throws SQLException {
    return delegate.getRef(parameterIndex);
  }

  @Override
  public RowId getRowId(String parameterName) throws SQLException {
    return delegate.getRowId(parameterName);
  }

  @Override
  public RowId getRowId(int parameterIndex) throws SQLException {
    return delegate.getRowId(parameterIndex);
  }

  @Override
  public SQLXML getSQLXML(String parameterName) throws SQLException {
    return delegate.getSQLXML(parameterName);
  }

  @Override
  public SQLXML getSQLXML(int parameterIndex) throws SQLException {
    return delegate.getSQLXML(parameterIndex);
  }

  @Override
  public short getShort(String parameterName) throws SQLException {
    return delegate.getShort(parameterName);
  }

  @Override
  public short getShort(int parameterIndex) throws SQLException {
    return delegate.getShort(parameterIndex);
  }

  @Override
  public String getString(String parameterName) throws SQLException {
    return delegate.getString(parameterName);
  }

  @Override
  public String getString(int parameterIndex) throws SQLException {
    return delegate.getString(parameterIndex);
  }

  /**
   * Same time-zone rule as getDate: only the Calendar forms steer the conversion.
   */
  @Override
  public Time getTime(String parameterName, Calendar calendar) throws SQLException {
    return delegate.getTime(parameterName, calendar);
  }

  @Override
  public Time getTime(String parameterName) throws SQLException {
    return delegate.getTime(parameterName);
  }

  @Override
  public Time getTime(int parameterIndex, Calendar calendar) throws SQLException {
    return delegate.getTime(parameterIndex, calendar);
  }

  @Override
  public Time getTime(int parameterIndex) throws SQLException {
    return delegate.getTime(parameterIndex);
  }

  /**
   * Same Calendar rule applies to timestamps.
   */
  @Override
  public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException {
    return delegate.getTimestamp(parameterName, calendar);
  }

  @Override
  public Timestamp getTimestamp(String parameterName) throws SQLException {
    return delegate.getTimestamp(parameterName);
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex, Calendar calendar) throws SQLException {
    return delegate.getTimestamp(parameterIndex, calendar);
  }

  @Override
  public Timestamp getTimestamp(int parameterIndex) throws SQLException {
    return delegate.getTimestamp(parameterIndex);
  }

  /**
   * A stored value that is not a well-formed URL makes the driver throw SQLException, which passes
   * straight through here.
   */
  @Override
  public URL getURL(String parameterName) throws SQLException {
    return delegate.getURL(parameterName);
  }

  @Override
  public URL getURL(int parameterIndex) throws SQLException {
    return delegate.getURL(parameterIndex);
  }

  /**
   * OUT parameters must be registered before the statement runs through a timed execute method, or
   * the getters above cannot read them. sqlType is a java.sql.Types code. The typeName form is for
   * user-defined and REF types.
   */
  @Override
  public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
    delegate.registerOutParameter(parameterName, sqlType, typeName);
  }

  /**
   * The scale form is for DECIMAL and NUMERIC parameters and sets the digits after the point.
   */
  @Override
  public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
    delegate.registerOutParameter(parameterName, sqlType, scale);
  }

  @Override
  public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
    delegate.registerOutParameter(parameterName, sqlType);
  }

  /**
   * Index forms mirror the name forms above and use the same 1-based numbering as the getters.
   */
  @Override
  public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
    delegate.registerOutParameter(parameterIndex, sqlType, typeName);
  }

  @Override
  public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
    delegate.registerOutParameter(parameterIndex, sqlType, scale);
  }

  @Override
  public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
    delegate.registerOutParameter(parameterIndex, sqlType);
  }

  /**
   * Only name-based setters are declared here. The index-based ones, such as setString(int,
   * String), come through TimedPreparedStatement.
   */
  @Override
  public void setAsciiStream(String parameterName, InputStream value, int length) throws SQLException {
    delegate.setAsciiStream(parameterName, value, length);
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream value, long length) throws SQLException {
    // The int and long length forms both hand the length to the driver. The driver reads the
    // stream when the statement runs, so it must stay open until then.
    delegate.setAsciiStream(parameterName, value, length);
  }

  @Override
  public void setAsciiStream(String parameterName, InputStream value) throws SQLException {
    delegate.setAsciiStream(parameterName, value);
  }

  @Override
  public void setBigDecimal(String parameterName, BigDecimal value) throws SQLException {
    delegate.setBigDecimal(parameterName, value);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream value, int length) throws SQLException {
    delegate.setBinaryStream(parameterName, value, length);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream value, long length) throws SQLException {
    delegate.setBinaryStream(parameterName, value, length);
  }

  @Override
  public void setBinaryStream(String parameterName, InputStream value) throws SQLException {
    delegate.setBinaryStream(parameterName, value);
  }

  /**
   * Per JDBC, a length that differs from the bytes the stream yields makes the driver raise
   * SQLException, here or at execution.
   */
  @Override
  public void setBlob(String parameterName, InputStream value, long length) throws SQLException {
    delegate.setBlob(parameterName, value, length);
  }

  @Override
  public void setBlob(String parameterName, InputStream value) throws SQLException {
    delegate.setBlob(parameterName, value);
  }

  @Override
  public void setBlob(String parameterName, Blob value) throws SQLException {
    delegate.setBlob(parameterName, value);
  }

  /**
   * Primitive setters cannot carry NULL. Use setNull with the parameter's SQL type for that.
   */
  @Override
  public void setBoolean(String parameterName, boolean value) throws SQLException {
    delegate.setBoolean(parameterName, value);
  }

  @Override
  public void setByte(String parameterName, byte value) throws SQLException {
    delegate.setByte(parameterName, value);
  }

  @Override
  public void setBytes(String parameterName, byte[] value) throws SQLException {
    delegate.setBytes(parameterName, value);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader value, int length) throws SQLException {
    delegate.setCharacterStream(parameterName, value, length);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader value, long length) throws SQLException {
    delegate.setCharacterStream(parameterName, value, length);
  }

  @Override
  public void setCharacterStream(String parameterName, Reader value) throws SQLException {
    delegate.setCharacterStream(parameterName, value);
  }

  @Override
  public void setClob(String parameterName, Reader value, long length) throws SQLException {
    delegate.setClob(parameterName, value, length);
  }

  @Override
  public void setClob(String parameterName, Reader value) throws SQLException {
    delegate.setClob(parameterName, value);
  }

  @Override
  public void setClob(String parameterName, Clob value) throws SQLException {
    delegate.setClob(parameterName, value);
  }

  /**
   * The Calendar form lets the driver write the date in that calendar's time zone.
   */
  @Override
  public void setDate(String parameterName, Date value, Calendar calendar) throws SQLException {
    delegate.setDate(parameterName, value, calendar);
  }

  @Override
  public void setDate(String parameterName, Date value) throws SQLException {
    delegate.setDate(parameterName, value);
  }

  @Override
  public void setDouble(String parameterName, double value) throws SQLException {
    delegate.setDouble(parameterName, value);
  }

  @Override
  public void setFloat(String parameterName, float value) throws SQLException {
    delegate.setFloat(parameterName, value);
  }

  @Override
  public void setInt(String parameterName, int value) throws SQLException {
    delegate.setInt(parameterName, value);
  }

  @Override
  public void setLong(String parameterName, long value) throws SQLException {
    delegate.setLong(parameterName, value);
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
    delegate.setNCharacterStream(parameterName, value, length);
  }

  @Override
  public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
    delegate.setNCharacterStream(parameterName, value);
  }

  @Override
  public void setNClob(String parameterName, Reader value, long length) throws SQLException {
    delegate.setNClob(parameterName, value, length);
  }

  @Override
  public void setNClob(String parameterName, Reader value) throws SQLException {
    delegate.setNClob(parameterName, value);
  }

  @Override
  public void setNClob(String parameterName, NClob value) throws SQLException {
    delegate.setNClob(parameterName, value);
  }

  @Override
  public void setNString(String parameterName, String value) throws SQLException {
    delegate.setNString(parameterName, value);
  }

  /**
   * sqlType is a java.sql.Types code. The typeName form is needed for user-defined and REF
   * parameters.
   */
  @Override
  public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
    delegate.setNull(parameterName, sqlType, typeName);
  }

  @Override
  public void setNull(String parameterName, int sqlType) throws SQLException {
    delegate.setNull(parameterName, sqlType);
  }

  /**
   * scaleOrLength is the scale for DECIMAL and NUMERIC targets, or the length for stream and
   * reader values.
   */
  @Override
  public void setObject(String parameterName, Object value, int targetSqlType, int scaleOrLength) throws SQLException {
    delegate.setObject(parameterName, value, targetSqlType, scaleOrLength);
  }

  @Override
  public void setObject(String parameterName, Object value, int targetSqlType) throws SQLException {
    delegate.setObject(parameterName, value, targetSqlType);
  }

  /**
   * With no target type, the driver chooses the SQL type from the value's Java class.
   */
  @Override
  public void setObject(String parameterName, Object value) throws SQLException {
    delegate.setObject(parameterName, value);
  }

  @Override
  public void setRowId(String parameterName, RowId value) throws SQLException {
    delegate.setRowId(parameterName, value);
  }

  @Override
  public void setSQLXML(String parameterName, SQLXML value) throws SQLException {
    delegate.setSQLXML(parameterName, value);
  }

  @Override
  public void setShort(String parameterName, short value) throws SQLException {
    delegate.setShort(parameterName, value);
  }

  @Override
  public void setString(String parameterName, String value) throws SQLException {
    delegate.setString(parameterName, value);
  }

  @Override
  public void setTime(String parameterName, Time value, Calendar calendar) throws SQLException {
    delegate.setTime(parameterName, value, calendar);
  }

  @Override
  public void setTime(String parameterName, Time value) throws SQLException {
    delegate.setTime(parameterName, value);
  }

  /**
   * As with setDate, the Calendar chooses the time zone used to write the timestamp.
   */
  @Override
  public void setTimestamp(String parameterName, Timestamp value, Calendar calendar) throws SQLException {
    delegate.setTimestamp(parameterName, value, calendar);
  }

  @Override
  public void setTimestamp(String parameterName, Timestamp value) throws SQLException {
    delegate.setTimestamp(parameterName, value);
  }

  /**
   * The URL is handed to the driver as is, for DATALINK-style parameters.
   */
  @Override
  public void setURL(String parameterName, URL value) throws SQLException {
    delegate.setURL(parameterName, value);
  }

  /**
   * Answers for the last OUT parameter read, and all reads here go to the same delegate, so the
   * answer stays consistent. It must follow a getter call. For example, getLong("total") returns
   * 0, then wasNull() is true when total was SQL NULL.
   */
  @Override
  public boolean wasNull() throws SQLException {
    return delegate.wasNull();
  }
}
