/*
 * Base for failures aimed at JDBC data sources, keyed by host. failOnMatch runs the time-gated
 * failure only on Hikari pools whose serverName data source property equals the configured host.
 */
package com.hubspot.content;

import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.sql.SQLException;

import javax.sql.DataSource;

public abstract class JdbcFailure extends TimedFailure {
  static String HOST_PROPERTY_KEY = "serverName";
  private String host;

  public JdbcFailure(String host, long startMillis, long endMillis) {
    super(startMillis, endMillis);
    this.host = host;
  }

  public void failOnMatch(DataSource source) {
    try {
      // Sources that are not Hikari pools are skipped. Checked errors from unwrap or fail become
      // RuntimeExceptions with fixed messages.
      if (source.isWrapperFor(HikariDataSource.class) && hostMatches(source.unwrap(HikariDataSource.class))) {
        maybeFail();
      }
    } catch (SQLException e) {
      throw new RuntimeException("Unexpected DataSource");
    } catch (IOException e) {
      throw new RuntimeException("Unexpected IO Exception");
    }
  }

  private boolean hostMatches(HikariDataSource source) {
    String serverName = source.getDataSourceProperties().getProperty(HOST_PROPERTY_KEY);
    // A pool with no serverName property never matches, and the comparison is exact.
    return serverName != null && serverName.equals(host);
  }

  @Override
  public FailureKind getKind() {
    return FailureKind.JDBC;
  }

  public String getHost() {
    return host;
  }
}
