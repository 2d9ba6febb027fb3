package com.hubspot.content;

import java.sql.Connection;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Runs SQL against one database. The forms without a Connection take one from the database's own
 * pool; the forms with one use the connection given. Values are bound as statement parameters.
 */
public interface Database {
  <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh, Object... params);

  <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh);

  <T> T query(String sql, ResultSetHandler<T> rsh, Object... params);

  <T> T query(String sql, ResultSetHandler<T> rsh);

  int update(Connection conn, String sql);

  int update(Connection conn, String sql, Object param);

  int update(Connection conn, String sql, Object... params);

  int update(String sql);

  int update(String sql, Object param);

  int update(String sql, Object... params);

  int[] batch(Connection conn, String sql, Object[][] params);

  int[] batch(String sql, Object[][] params);

  RowIdResult insert(Connection connection, String sql);

  RowIdResult insert(Connection connection, String sql, Object param);

  RowIdResult insert(Connection connection, String sql, Object... params);

  RowIdResult insert(String sql);

  RowIdResult insert(String sql, Object param);

  RowIdResult insert(String sql, Object... params);

  /**
   * The same database, with statements reported under the given name.
   */
  Database withStatementName(String statementName);
}
