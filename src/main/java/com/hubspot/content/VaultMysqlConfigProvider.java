/*
 * Builds MySQL connection settings from VaultClient secrets read under one key prefix per database
 * and optional role.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

public class VaultMysqlConfigProvider implements DatabaseSettingsFactory {
  public static final int DEFAULT_PORT = 3306;

  private final VaultClient secretStore;

  @Inject
  public VaultMysqlConfigProvider(VaultClient secretStore) {
    this.secretStore = secretStore;
  }

  @Override
  public DatabaseSettings createSettings(String mysqlDatabaseName, Optional<DatabaseRole> role) {
    // Database "orders" with role R gives "mysql/orders/database/R/", and with no role
    // "mysql/orders/database/".
    String keyTemplate = String.format(
      "mysql/%s/database%s/",
      mysqlDatabaseName,
      role.isPresent() ? "/" + role.get().toString() : ""
    );
    // Host, db, userName and password are required and fail when absent. Port is optional, is
    // parsed as an int, and defaults to 3306.
    return new DatabaseSettings.DatabaseSettingsImpl(mysqlDatabaseName, role)
      .setHost(getProperty(keyTemplate + "host"))
      .setDatabase(getProperty(keyTemplate + "db"))
      .setUser(getProperty(keyTemplate + "userName"))
      .setPassword(getProperty(keyTemplate + "password"))
      .setPort(getSecret(keyTemplate + "port").transform(ValueParsers.INT_PARSER).or(DEFAULT_PORT))
      .buildSettings();
  }

  private String getProperty(String propertyKey) {
    Optional<String> returnVal = getSecret(propertyKey);
    OptionalConverter.getOrThrowFormatted(returnVal, "Could not find a value for key: %s", propertyKey);
    return returnVal.get();
  }

  private Optional<String> getSecret(String key) {
    return secretStore.getSecret(key);
  }
}
