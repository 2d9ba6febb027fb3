package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

/**
 * Reads a database's connection settings from the configuration. Each setting is looked up
 * through DatabaseSettings2's key candidates, most specific first: for namespace "blog", role
 * MASTER and setting "host", "hubspot.blog.database.master.host", "hubspot.connect.db.master.host",
 * "hubspot.blog.database.host", then "hubspot.connect.db.host". The settings are host, database,
 * user, password and port.
 */
public class DefaultSettingsFactory implements DatabaseSettingsFactory {
  private final ConfigSource config;

  @Inject
  public DefaultSettingsFactory(ConfigSource config) {
    this.config = config;
  }

  @Override
  public DatabaseSettings createSettings(String namespace, Optional<DatabaseRole> databaseType) {
    DatabaseSettings2 properties = new DatabaseSettings2(config, namespace, databaseType);
    return new DatabaseSettings.DatabaseSettingsImpl(namespace, databaseType)
        .setHost(properties.getString("host"))
        .setDatabase(properties.getString("database"))
        .setUser(properties.getString("user"))
        .setPassword(properties.getString("password"))
        .setPort(properties.getInteger("port"))
        .buildSettings();
  }
}
