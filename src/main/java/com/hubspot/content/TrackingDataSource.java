/*
 * Wraps another DataSource so that each connection handed out is wrapped in a TrackingConnection
 * tagged with a database name, while other DataSource calls are forwarded unchanged. unwrap and
 * isWrapperFor check the wrapped source itself before asking it to look further. close closes the
 * wrapped source only when it reports a Closeable.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class TrackingDataSource implements Closeable, DataSource {

  private final DataSource wrappedSource;
  private final String databaseName;

  public TrackingDataSource(DataSource wrappedSource, String databaseName) {
    this.wrappedSource = wrappedSource;
    this.databaseName = databaseName;
  }

  @Override
  public Connection getConnection() throws SQLException {
    return wrapConnection(wrappedSource.getConnection());
  }

  @Override
  public Connection getConnection(String username, String password) throws SQLException {
    return wrapConnection(wrappedSource.getConnection(username, password));
  }

  @Override
  public PrintWriter getLogWriter() throws SQLException {
    return wrappedSource.getLogWriter();
  }

  @Override
  public void setLogWriter(PrintWriter out) throws SQLException {
    wrappedSource.setLogWriter(out);

  }

  @Override
  public void setLoginTimeout(int seconds) throws SQLException {
    wrappedSource.setLoginTimeout(seconds);
  }

  @Override
  public int getLoginTimeout() throws SQLException {
    return wrappedSource.getLoginTimeout();
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    return wrappedSource.getParentLogger();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Returns the wrapped source directly when it already has the requested type; otherwise the
    // wrapped source's own unwrap decides and may throw SQLException.
    if (iface.isInstance(wrappedSource)) {
      return iface.cast(wrappedSource);
    }
    return wrappedSource.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    if (iface.isInstance(wrappedSource)) {
      return true;
    }

    // Implementations built against older JDBC versions may lack isWrapperFor, and the resulting
    // AbstractMethodError is treated as not a wrapper.
    try {
      return wrappedSource.isWrapperFor(iface);
    } catch (AbstractMethodError e) {
      // the wrapped source may not implement isWrapperFor
      return false;
    }
  }

  private Connection wrapConnection(Connection connection) {
    return new TrackingConnection(connection, databaseName);
  }

  @Override
  public void close() throws IOException {
    try {
      // Closing is skipped when the wrapped source does not report Closeable, and an SQLException
      // is rethrown as an IOException carrying only its message.
      if (wrappedSource.isWrapperFor(Closeable.class)) {
        wrappedSource.unwrap(Closeable.class).close();
      }
    } catch (SQLException e) {
      throw new IOException(e.getMessage());
    }
  }
}
