/*
 * Presents Kafka producer settings as a Properties object whose values are looked up on each call
 * instead of being stored. getProperty checks fixed defaults first, then locally set overrides,
 * then per-cluster keys in the config source, and finally a list of keys specific to namespace,
 * producer type and origin. setProperty writes only to the overrides, and propertyNames lists only
 * those.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ClusterProperties extends Properties {
  /**
   * Checked before the overrides, so producer.type always reads as "sync", even after setProperty.
   */
  private final static ImmutableMap<String, String> DEFAULTS = ImmutableMap.of(
          "producer.type", "sync"
  );
  private final static Set<String> CLUSTER_KEYS = ImmutableSet.of(
          "metadata.broker.list",
          "secondary.topic",
          "server.properties",
          "zookeeper.quorum"
  );
  private final static Joiner DOT_JOINER = Joiner.on('.').skipNulls();

  private final Properties overrides = new Properties();
  private final ConfigSource clusterConfig;
  private final String namespace;
  private final ProducerType clusterType;
  private final String clusterName;
  private final ProducerOrigin origin;
  
  public ClusterProperties(ConfigSource clusterConfig, String namespace, ProducerType clusterType, String clusterName) {
    this.clusterConfig = clusterConfig;
    this.namespace = namespace;
    this.clusterType = clusterType;
    this.clusterName = clusterName;
    this.origin = ProducerOrigin.detect();
  }

  @Override
  public String getProperty(String key) {
    String prop;
    if (DEFAULTS.containsKey(key)) {
      prop = DEFAULTS.get(key);
    } else if (overrides.containsKey(key)) {
      prop =  overrides.getProperty(key);
    } else if (CLUSTER_KEYS.contains(key)) {
      // For clusterName "main" and key "zookeeper.quorum" this reads
      // "kafka.cluster.main.zookeeper.quorum"; the joiner skips a null cluster name.
      prop = clusterConfig.getOptional(DOT_JOINER.join("kafka.cluster", clusterName, key)).orNull();
    } else {
      prop = clusterConfig.getOptional(candidateKeys(key)).orNull();
    }
    
    // Applies whichever source supplied the value: a stored "2" is reported as "-1", and other
    // values pass through unchanged.
    if (key.endsWith("request.required.acks")) {
      if (prop != null && prop.equals("2")) {
        return "-1";
      }
    }
    return prop;
  }

  @Override
  public Enumeration<?> propertyNames() {
    // Defaults and config-source values are not listed here, although containsKey reports them.
    return overrides.propertyNames();
  }

  @Override
  public synchronized boolean containsKey(Object key) {
    return key instanceof String && getProperty((String) key) != null;
  }

  @Override
  public String getProperty(String key, String defaultValue) {
    String property = getProperty(key);
    return property == null ? defaultValue : property;
  }

  @Override
  public synchronized Object setProperty(String key, String value) {
    return overrides.setProperty(key, value);
  }

  // Most specific key first; each key is preceded by its origin-suffixed variant, if any.
  @VisibleForTesting
  String[] candidateKeys(String key) {
    Optional<String> secondaryKey = Optional.empty();
    if (clusterType == ProducerType.SECONDARY) {
      secondaryKey = Optional.of(DOT_JOINER.join("kafka", namespace, "secondary", "producer", key));
    }
    Optional<String> primaryKey = Optional.of(DOT_JOINER.join("kafka", namespace, "producer", key));
    Optional<String> genericKey = Optional.of(DOT_JOINER.join("kafka", "producer", key));
    // For namespace "ns", type SECONDARY, origin API and key "acks", the result is
    // kafka.ns.secondary.producer.acks.api, kafka.ns.secondary.producer.acks,
    // kafka.ns.producer.acks.api, kafka.ns.producer.acks, kafka.producer.acks.api and
    // kafka.producer.acks; PRIMARY under GLOBAL gives only kafka.ns.producer.acks and
    // kafka.producer.acks.
    List<String> keys = Stream.of(secondaryKey, primaryKey, genericKey)
        .flatMap((candidate) -> Stream.of(withOriginSuffix(candidate), candidate))
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(Collectors.toList());

    return keys.toArray(new String[keys.size()]);
  }

  public ProducerOrigin getOrigin() {
    return origin;
  }

  private Optional<String> withOriginSuffix(Optional<String> key) {
    if (key.isPresent() && getOrigin().getPrefix().isPresent()) {
      return Optional.of(DOT_JOINER.join(key.get(), getOrigin().getPrefix().get()));
    }
    return Optional.empty();
  }
}
