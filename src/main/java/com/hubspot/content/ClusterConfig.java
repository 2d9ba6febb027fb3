/*
 * Holds cluster connection settings in final fields: environment, group, quorum, auth key,
 * timeouts, meta URL, optional S3Credentials, two Properties sets and a mixin list, all set
 * through the nested Builder. builder() starts from defaults, build() passes the builder's field
 * references to the private constructor, and toBuilder() goes the other way so a config can be
 * changed and rebuilt. The Properties and List objects are handed over by reference rather than
 * copied, so a config and any builder made from it share them.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

/**
 * Store connection and configuration information needed to start a cluster instance.
 *
 */
public class ClusterConfig {
  /**
   * These are the Builder's values when no timeout is set: ten seconds to connect and sixty
   * seconds for the session.
   */
  public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 10_000;
  public static final int DEFAULT_SESSION_TIMEOUT_MILLIS = 60_000;
  private final Environment2 environment;
  private final String group;
  private final String quorum;
  private final String authKey;
  private final int connectTimeoutMillis;
  private final int sessionTimeoutMillis;
  private final String metaUrl;
  /**
   * Empty unless setOptionalSetting was called on the builder.
   */
  private final Optional<S3Credentials> optionalSetting;
  private final Properties properties;
  private final Properties defaultProperties;
  private final List<String> mixins;

  /**
   * A mutable builder whose setters each return this so calls can be chained. Its defaults and
   * null-rejecting setters mean properties, defaultProperties and mixins are never null in a built
   * config.
   */
  public static class Builder {
    private Environment2 environment;
    private String group;
    private String quorum;
    private String authKey;
    private int connectTimeoutMillis = DEFAULT_CONNECT_TIMEOUT_MILLIS;
    private int sessionTimeoutMillis = DEFAULT_SESSION_TIMEOUT_MILLIS;
    private String metaUrl;
    private Optional<S3Credentials> optionalSetting = Optional.empty();
    private Properties properties = new Properties();
    private Properties defaultProperties = new Properties();
    private List<String> mixins = Collections.emptyList();

    /**
     * Private, so builders come only from builder() or toBuilder().
     */
    private Builder() {}

    @Deprecated
    public Environment2 getEnvironmentDeprecated() {
      return getEnvironment();
    }

    @Deprecated
    public Builder setEnvironmentDeprecated(Environment2 environment) {
      return setEnvironment(environment);
    }

    public Environment2 getEnvironment()
    {
      return environment;
    }

    public Builder setEnvironment(Environment2 environment)
    {
      this.environment = environment;
      return this;
    }

    public String getGroup() {
      return group;
    }

    public Builder setGroup(String group) {
      this.group = group;
      return this;
    }

    public String getQuorum() {
      return quorum;
    }

    public Builder setQuorum(String quorum) {
      this.quorum = quorum;
      return this;
    }

    public String getAuthKey() {
      return authKey;
    }

    public Builder setAuthKey(String authKey) {
      this.authKey = authKey;
      return this;
    }

    public int getConnectTimeoutMillis() {
      return connectTimeoutMillis;
    }

    public Builder setConnectTimeoutMillis(int connectTimeoutMillis) {
      this.connectTimeoutMillis = connectTimeoutMillis;
      return this;
    }

    public int getSessionTimeoutMillis() {
      return sessionTimeoutMillis;
    }

    public Builder setSessionTimeoutMillis(int sessionTimeoutMillis) {
      this.sessionTimeoutMillis = sessionTimeoutMillis;
      return this;
    }

    public String getMetaUrl() {
      return metaUrl;
    }

    public Builder setMetaUrl(String metaUrl) {
      this.metaUrl = metaUrl;
      return this;
    }

    /**
     * Wraps the value with Optional.of, which throws NullPointerException on null. No setter
     * returns the field to empty once it has been set.
     */
    public Builder setOptionalSetting(S3Credentials setting) {
      this.optionalSetting = Optional.of(setting);
      return this;
    }

    public Properties getProperties() {
      return properties;
    }

    public Builder setProperties(Properties properties) {
      // Rejecting null keeps the built config's properties non-null, and toBuilder relies on that
      // when it passes them back through this setter.
      Preconditions.checkNotNull(properties);
      this.properties = properties;
      return this;
    }

    public Properties getDefaultProperties() {
      return defaultProperties;
    }

    public Builder setDefaultProperties(Properties defaultProperties) {
      Preconditions.checkNotNull(defaultProperties);
      this.defaultProperties = defaultProperties;
      return this;
    }

    public List<String> getMixins() {
      return mixins;
    }

    public Builder setMixins(List<String> mixins) {
      Preconditions.checkNotNull(mixins);
      this.mixins = mixins;
      return this;
    }

    /**
     * Builds with whatever has been set. Environment, group, quorum, authKey and metaUrl are not
     * checked and may be null.
     */
    public ClusterConfig build() {
      return new ClusterConfig(environment, group, quorum, properties, defaultProperties, connectTimeoutMillis, sessionTimeoutMillis, authKey, metaUrl, optionalSetting, mixins);
    }
  }

  private ClusterConfig(Environment2 environment,
                        String group,
                        String quorum,
                        Properties properties,
                        Properties defaultProperties,
                        int connectTimeoutMillis,
                        int sessionTimeoutMillis,
                        String authKey,
                        String metaUrl,
                        Optional<S3Credentials> optionalSetting,
                        List<String> mixins) {
    this.environment = environment;
    this.group = group;
    this.quorum = quorum;
    this.properties = properties;
    this.defaultProperties = defaultProperties;
    this.connectTimeoutMillis = connectTimeoutMillis;
    this.sessionTimeoutMillis = sessionTimeoutMillis;
    this.authKey = authKey;
    this.metaUrl = metaUrl;
    this.optionalSetting = optionalSetting;
    this.mixins = mixins;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a fresh builder preloaded with this config's values. The same Properties and mixin
   * list instances are handed over, so changes made to them through the builder also show in this
   * config.
   */
  public Builder toBuilder() {
    Builder builder =
        new Builder().setEnvironment(environment)
            .setGroup(group)
            .setQuorum(quorum)
            .setProperties(properties)
            .setDefaultProperties(defaultProperties)
            .setConnectTimeoutMillis(connectTimeoutMillis)
            .setSessionTimeoutMillis(sessionTimeoutMillis)
            .setAuthKey(authKey).setMetaUrl(metaUrl)
            .setMixins(mixins);

    // Copied only when present, because setOptionalSetting takes a bare value and would reject
    // null.
    if (optionalSetting.isPresent()) {
      builder.setOptionalSetting(optionalSetting.get());
    }

    return builder;
  }

  public Properties getDefaultProperties() {
    return defaultProperties;
  }

  public Properties getProperties() {
    return properties;
  }

  @Deprecated
  public Environment2 getEnvironmentDeprecated() {
    return environment;
  }

  public Environment2 getEnvironment() {
    return environment;
  }

  public String getGroup() {
    return group;
  }

  @Deprecated
  public String getQuorum() {
    return quorum;
  }

  public String getAuthKey() {
    return authKey;
  }

  @Deprecated
  public int getConnectTimeoutMillisDeprecated() {
    return connectTimeoutMillis;
  }

  @Deprecated
  public int getConnectTimeoutMillis() {
    return connectTimeoutMillis;
  }

  @Deprecated
  public int getSessionTimeoutMillis() {
    return sessionTimeoutMillis;
  }

  @Deprecated
  public String getQuorumDeprecated() {
    return quorum;
  }

  /**
   * Falls back to the local address only when quorum is null and the environment type is LOCAL;
   * otherwise returns quorum as is, possibly null. When quorum is null the environment is
   * dereferenced, so it must have been set.
   */
  @Deprecated
  public String getQuorumOrDefault() {
    if (quorum == null && environment.getType() == Environment2.EnvironmentType.LOCAL) {
      return "localhost:2181";
    }
    return quorum;
  }

  public String getMetaUrl() {
    return metaUrl;
  }

  /**
   * Appends the auth key as a query parameter, so metaUrl "m" with authKey "k" gives
   * "m?authkey=k". A null metaUrl gives null.
   */
  public String getAuthenticatedMetaUrl() {
    return getMetaUrl() == null ? null : getMetaUrl() + "?authkey=" + getAuthKey();
  }

  public Optional<S3Credentials> getOptionalSetting() {
    return optionalSetting;
  }


  public List<String> getMixins() {
    return mixins;
  }

  /**
   * Masks the auth key as "****" when it is set, and leaves out the timeouts, properties and
   * optional setting.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
    .add("environment", environment)
    .add("group", group)
    .add("mixins", mixins)
    .add("quorum", quorum)
    .add("metaUrl", metaUrl)
    .add("authKey", authKey == null ? null : "****")
    .toString();
  }

}
