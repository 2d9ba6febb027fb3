/*
 * Describes how to reach one database. Namespace and optional role are fixed at construction;
 * host, database, user, password and port are filled through chained setters. DatabaseSettingsImpl
 * is its own builder: build and buildCopy both go through buildSettings, which requires the four
 * strings to be set before the base class copies the object. It also derives the data source name
 * that both pool factories use as pool name and metric scope, and it can be created from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.thirteen.common.base.Objects;

import javax.annotation.Nonnull;

public interface DatabaseSettings extends BuilderSource<DatabaseSettings.DatabaseSettingsImpl> {

  public String getNamespace();

  public Optional<DatabaseRole> getDatabaseType();

  public String getHost();

  public String getDatabase();

  public String getUser();

  public String getPassword();

  public String getDataSourceName();

  public String getDatabaseTypeSuffix();

  public int getPort();

  class DatabaseSettingsImpl extends ImmutableBuilderBase<DatabaseSettings, DatabaseSettingsImpl> implements DatabaseSettings {

    private final String namespace;
    private final Optional<DatabaseRole> databaseType;

    private String host;
    private String database;
    private String user;
    private String password;
    private int port;

    @JsonCreator
    public DatabaseSettingsImpl(@Nonnull @JsonProperty("namespace") String namespace, @Nonnull @JsonProperty("databaseType") Optional<DatabaseRole> databaseType) {
      this.namespace = Preconditions.checkNotNull(namespace);
      this.databaseType = Preconditions.checkNotNull(databaseType);
    }

    public DatabaseSettings buildSettings() {
      Preconditions.checkNotNull(host);
      Preconditions.checkNotNull(database);
      Preconditions.checkNotNull(user);
      Preconditions.checkNotNull(password);

      // Calls the base buildCopy directly, because this class's own buildCopy leads back into
      // buildSettings and would recurse forever.
      return super.buildCopy();
    }

    @Override
    @JsonIgnore
    public String getDataSourceName() { return getHost().replace('.', '-') + "-" +  getDatabase() + getDatabaseTypeSuffix().replace('.', '-');}

    @Override
    @JsonIgnore
    public String getDatabaseTypeSuffix() {
      // Absent role gives an empty suffix, so the name has no trailing part.
      return getDatabaseType().isPresent() ? "." + getDatabaseType().get().toString() : "";
    }

    @Override
    public String getNamespace() {
      return namespace;
    }

    @Override
    public Optional<DatabaseRole> getDatabaseType() {
      return databaseType;
    }

    @Override
    public String getHost() {
      return host;
    }

    public DatabaseSettingsImpl setHost(@Nonnull String host) {
      this.host = Preconditions.checkNotNull(host);
      return this;
    }

    @Override
    public String getDatabase() {
      return database;
    }

    public DatabaseSettingsImpl setDatabase(@Nonnull String database) {
      this.database = Preconditions.checkNotNull(database);
      return this;
    }

    @Override
    public String getUser() {
      return user;
    }

    public DatabaseSettingsImpl setUser(@Nonnull String user) {
      this.user = Preconditions.checkNotNull(user);
      return this;
    }

    @Override
    public String getPassword() {
      return password;
    }

    public DatabaseSettingsImpl setPassword(@Nonnull String password) {
      this.password = Preconditions.checkNotNull(password);
      return this;
    }

    @Override
    public int getPort() {
      return port;
    }

    public DatabaseSettingsImpl setPort(int port) {
      // Not validated; stays 0 if never set.
      this.port = port;
      return this;
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
          .add("namespace", getNamespace())
          .add("databaseType", getDatabaseType())
          .add("host", getHost())
          .add("database", getDatabase())
          .add("user", getUser())
          .add("password", "********")
          .add("port", getPort())
          .toString();
    }

    @Override
    public DatabaseSettings buildCopy() {
      return buildSettings();
    }

    @Override
    public DatabaseSettings build() {
      return buildSettings();
    }
  }
}
