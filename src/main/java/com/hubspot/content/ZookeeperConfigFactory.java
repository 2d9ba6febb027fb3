/*
 * Builds ZkConfig objects from a ConfigSource, either with the plain hubspot.zookeeper keys or
 * with environment-specific variants. buildConfig reads the quorum, the timeouts and the retry
 * settings, then adds credentials and protected paths and nodes. Each key is passed as the
 * candidate array that prefixedKeys produces. newConfig builds a config directly from its
 * arguments without reading any settings.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.inject.Inject;

public class ZookeeperConfigFactory {
  private final ConfigSource config;

  @Inject
  public ZookeeperConfigFactory(ConfigSource config) {
    this.config = config;
  }

  public ZkConfig defaultConfig() {
    return buildConfig(Optional.absent());
  }

  public ZkConfig configFor(String env) {
    return buildConfig(Optional.of(env));
  }

  public ZkConfig buildConfig(Optional<String> env) {
    // With an environment, each lookup passes the environment key first and the generic key
    // second.
    String quorum = config.getString(prefixedKeys("hubspot.zookeeper.quorum", env));

    int connectionTimeout= config.getInt(prefixedKeys("hubspot.zookeeper.connect.timeout.millis", env));
    int sessionTimeout = config.getInt(prefixedKeys("hubspot.zookeeper.session.timeout.millis", env));
    int baseSleepTime = config.getInt(prefixedKeys("hubspot.zookeeper.retry.basesleep.millis", env));
    int maxRetries = config.getInt(prefixedKeys("hubspot.zookeeper.retry.max.retries", env));

    ZkConfig.Builder zkConfigBuilder = ZkConfig.builder().setQuorum(quorum)
        .setConnectionTimeoutMs(connectionTimeout)
        .setSessionTimeoutMs(sessionTimeout)
        .setBaseSleepMs(baseSleepTime)
        .setMaxRetries(maxRetries);

    String username = config.getOptionalString(prefixedKeys("hubspot.zookeeper.username", env)).orNull();
    String password = config.getOptionalString(prefixedKeys("hubspot.zookeeper.password", env)).orNull();
    // Credentials are set only when both the username and the password are non-empty, so a lone
    // username is ignored.
    if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
      zkConfigBuilder.setCredentials(username, password);
    }
    for (String protectedPath : config.getStringList(prefixedKeys("hubspot.zookeeper.protected.paths", env))) {
      zkConfigBuilder.addProtectedPath(protectedPath, 31);
    }
    for (String protectedNode : config.getStringList(prefixedKeys("hubspot.zookeeper.protected.nodes", env))) {
      zkConfigBuilder.addProtectedNode(protectedNode, 31);
    }
    return zkConfigBuilder.build();
  }

  public ZkConfig newConfig(String quorum, int connectionTimeout, int sessionTimeout, int baseSleepTime,
      int maxRetries) {
    // Takes no credentials or protected paths.
    return new ZkConfig(quorum, connectionTimeout, sessionTimeout, baseSleepTime, maxRetries);
  }

  private String[] prefixedKeys(String propertyName, Optional<String> environment) {
    if (environment.isPresent()) {
      return new String[] {
          String.format("hubspot.%s.zookeeper%s", environment.get(), propertyName.replace("hubspot.zookeeper", "")),
          propertyName };
    } else {
      return new String[] { propertyName };
    }
  }
}
