/*
 * Builds the settings map for a Kafka client of one cluster from a ConfigSource. Each setting is
 * looked up under a prefix, optionally narrowed by a namespace, using property names that each
 * subclass supplies. getPropertyMap gathers the present values, adds bootstrap.servers from a
 * per-cluster broker-list key, then layers the subclass's extra properties on top. The cluster
 * name is either passed in or resolved from config once at construction, and is fixed after that.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public abstract class KafkaClusterConfig {
  /**
   * skipNulls drops null parts instead of failing, so a null namespace joins "kafka.producer",
   * null, "acks" into "kafka.producer.acks".
   */
  protected static final Joiner DOT_JOINER = Joiner.on(".").skipNulls();
  /**
   * Filled with the cluster name, e.g. "main" gives "kafka.cluster.main.metadata.broker.list".
   */
  private static final String BROKER_LIST_FORMAT = "kafka.cluster.%s.metadata.broker.list";

  private static final String BOOTSTRAP_SERVERS_KEY = "bootstrap.servers";
  protected static final String CLUSTER_NAME_KEY = "clusterName";

  protected final ConfigSource config;
  protected final String prefix;
  protected final String namespace;
  protected final String clusterName;


  public KafkaClusterConfig(ConfigSource config, String prefix, String namespace, String clusterName) {
    this.config = config;
    this.prefix = prefix;
    this.namespace = namespace;
    this.clusterName = clusterName;
  }

  public KafkaClusterConfig(ConfigSource config, String prefix, String namespace) {
    // resolveClusterName must be static, because it runs inside this(...) before the instance
    // exists.
    this(config, prefix, namespace, resolveClusterName(config, prefix, namespace));
  }

  protected abstract Set<String> getPropertyNames();

  /**
   * Later puts overwrite earlier ones. A configured "bootstrap.servers" property is replaced by
   * the broker list, and getExtraProperties wins over both. Names with no configured value are
   * left out of the map rather than mapped to null.
   */
  public Map<String, Object> getPropertyMap() {
    Map<String, Object> props = new HashMap<>();

    for (String name : getPropertyNames()) {
      getProperty(name).ifPresent(v -> props.put(name, v));
    }

    props.put(BOOTSTRAP_SERVERS_KEY, getBrokerList());
    props.putAll(getExtraProperties());

    return props;
  }

  /**
   * Empty by default; subclasses override this to add entries that take precedence over everything
   * else in getPropertyMap.
   */
  protected Map<String, Object> getExtraProperties() {
    return Collections.emptyMap();
  }

  public Optional<String> getProperty(String name) {
    return OptionalConverter.toJavaOptional(this.config.getOptional(getPropertyKeys(name)));
  }


  public boolean hasProperty(String propertyName) {
    return this.config.containsAny(getPropertyKeys(propertyName));
  }


  /**
   * The namespaced key comes first. For example, prefix "kafka.consumer", namespace "search" and
   * name "group.id" give "kafka.consumer.search.group.id" and then "kafka.consumer.group.id".
   */
  public String[] getPropertyKeys(String name) {
    return new String[] {
        DOT_JOINER.join(getPrefix(), namespace, name),
        DOT_JOINER.join(getPrefix(), name)
    };
  }

  protected String getBrokerList() {
    return this.config.getString(String.format(BROKER_LIST_FORMAT, clusterName));
  }

  public String getNamespace() {
    return namespace;
  }

  public final String getPrefix() {
    return prefix;
  }

  public final String getClusterName() {
    return clusterName;
  }

  public static String resolveClusterName(ConfigSource config, String prefix, String namespace) {
    // Three candidate keys go from most to least specific. For prefix "kafka.consumer" and
    // namespace "search" they are "kafka.consumer.search.clusterName",
    // "kafka.consumer.clusterName" and "kafka.clusterName".
    return config.getString(
      DOT_JOINER.join(prefix, namespace, CLUSTER_NAME_KEY),
      DOT_JOINER.join(prefix, CLUSTER_NAME_KEY),
      DOT_JOINER.join("kafka", CLUSTER_NAME_KEY)
    );
  }
}
