package com.hubspot.content.data;

import com.google.common.io.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.junit.rules.ExternalResource;
import org.skife.jdbi.v2.DBI;

/**
 * A fresh database on the tests' MariaDB/MySQL server (127.0.0.1:3306, user and password
 * {@code content}) with the shipped schema {@value #SCHEMA} loaded, dropped again at the end. Use
 * it as a JUnit {@code @Rule}/{@code @ClassRule}, or call {@link #open()} and {@link #close()}.
 */
public class TestDatabase extends ExternalResource implements AutoCloseable {
  public static final String SCHEMA = "db/content-schema.sql";
  public static final String SERVER_URL = "jdbc:mysql://127.0.0.1:3306/";
  public static final String USER = "content";
  public static final String PASSWORD = "content";
  private static final String OPTIONS = "?useSSL=false";

  private final String name = "content_test_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);

  /**
   * Creates the database and runs the schema in it, one statement at a time.
   */
  public TestDatabase open() {
    try {
      String schema = Resources.toString(Resources.getResource(SCHEMA), StandardCharsets.UTF_8);
      try (Connection server = DriverManager.getConnection(SERVER_URL + OPTIONS, USER, PASSWORD);
           Statement statement = server.createStatement()) {
        statement.execute("CREATE DATABASE " + name);
      }
      try (Connection connection = DriverManager.getConnection(getUrl(), USER, PASSWORD);
           Statement statement = connection.createStatement()) {
        for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
          if (!sql.trim().isEmpty()) {
            statement.execute(sql);
          }
        }
      }
      return this;
    } catch (IOException | SQLException e) {
      throw new IllegalStateException("Can't make test database " + name, e);
    }
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return SERVER_URL + name + OPTIONS;
  }

  public DBI getDbi() {
    return new DBI(getUrl(), USER, PASSWORD);
  }

  @Override
  public void close() {
    try (Connection server = DriverManager.getConnection(SERVER_URL + OPTIONS, USER, PASSWORD);
         Statement statement = server.createStatement()) {
      statement.execute("DROP DATABASE IF EXISTS " + name);
    } catch (SQLException e) {
      throw new IllegalStateException("Can't drop test database " + name, e);
    }
  }

  @Override
  protected void before() {
    open();
  }

  @Override
  protected void after() {
    close();
  }
}
