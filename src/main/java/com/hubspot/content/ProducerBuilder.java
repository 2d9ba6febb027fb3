/*
 * Fluent builder for Kafka batch producers. Setters record a namespace, a cluster name, a config
 * source, client properties and pool settings, and build() turns them into a single producer or a
 * pool. At build time the cluster's producer properties from the KafkaConfigSource are folded into
 * the accumulated Properties. Each setter returns this same builder cast to narrower key and value
 * types, so the types can be fixed along the chain without new objects.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;

import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerBuilder<K, V> {

  final private static Logger LOG = LoggerFactory.getLogger(ProducerBuilder.class);

  /**
   * Used only in build's log lines and passed on to the pool.
   */
  private String namespace = "";
  private String clusterName;
  private KafkaConfigSource kafkaConfigSource;
  private Properties properties = new Properties();
  /**
   * The default of 0, like 1, builds an unpooled producer.
   */
  private int poolSize = 0;
  private int poolCoreSize = 0;
  /**
   * Idle timeout in seconds, 1800 (30 minutes) unless poolIdleTimeout changes it.
   */
  private int poolIdleSeconds = 1800;

  public static ProducerBuilder<Object, Object> newBuilder() {
    return new ProducerBuilder<Object, Object>();
  }

  /**
   * Create a new producer builder with default settings.
   */
  private ProducerBuilder() {
  }

  /**
   * Private constructor
   */
  private ProducerBuilder(ProducerBuilder other) {
    namespace = other.namespace;
    clusterName = other.clusterName;
    kafkaConfigSource = other.kafkaConfigSource;
    properties = other.properties;
    poolSize = other.poolSize;
    poolCoreSize = other.poolCoreSize;
    poolIdleSeconds = other.poolIdleSeconds;
  }

  public ProducerBuilder<K, V> copy() {
    return new ProducerBuilder<K, V>(this);
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> namespace(String namespace) {
    this.namespace = namespace;
    return self();
  }

  /**
   * Stored as the Kafka client.id property instead of in a field.
   */
  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> clientId(String clientId) {
    this.property("client.id", clientId);
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> clusterName(String clusterName) {
    this.clusterName = clusterName;
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> kafkaConfig(KafkaConfigSource kafkaConfigSource) {
    this.kafkaConfigSource = kafkaConfigSource;
    return self();
  }

  /**
   * Copies every property already set on this builder into the given object and then adopts it.
   * Earlier settings such as client.id survive, but the caller's Properties is modified, and later
   * property calls write into it.
   */
  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> properties(Properties properties) {
    for (String key : this.properties.stringPropertyNames()) {
      properties.setProperty(key, this.properties.getProperty(key));
    }

    this.properties = properties;
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> property(String key, String value) {
    this.properties.setProperty(key, value);
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> poolSize(int size) {
    this.poolSize = size;
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> noPool() {
    this.poolSize = 0;
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> poolCoreSize(int size) {
    this.poolCoreSize = size;
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> poolCoreSize(Optional<Integer> size) {
    // An empty Optional resets the core size to 0.
    this.poolCoreSize = size.orElse(0);
    return self();
  }

  public <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> poolIdleTimeout(long time, TimeUnit unit) {
    // Converts to whole seconds and truncates, so 90000 ms gives 90 and 1500 ms gives 1. A value
    // beyond int range throws IllegalArgumentException.
    this.poolIdleSeconds = Ints.checkedCast(unit.toSeconds(time));
    return self();
  }

  public <K1 extends K, V1 extends V> BatchProducer<K1, V1> build() {
    // buildConfig throws NullPointerException if kafkaConfig or clusterName was never set.
    final ProducerConfig config = buildConfig();

    String clientId = config.clientId();

    // A poolSize of 0 or 1 gives one SimpleProducer. A poolSize of 4 with poolCoreSize 2 gives a
    // PooledProducer, which also receives this builder.
    if (poolSize <= 1) {
      LOG.info("producer(namespace={}, cluster={}, clientId={}) -> {}", namespace, clusterName, clientId, config.props().props());
      return new SimpleProducer<K1, V1>(
          config,
          this.clusterName);
    } else {
      LOG.info(
          "pooledProducerConfig(namespace={}, cluster={}, clientId={}, pool.size={}, pool.core.size={}, pool.idle.time={}) -> {}",
          namespace,
          clusterName,
          clientId,
          poolSize,
          poolCoreSize,
          poolIdleSeconds,
          config.props().props());

      return new PooledProducer<K1, V1>(
          this.<K1, V1>self(),
          config,
          this.namespace,
          this.clusterName,
          poolCoreSize,
          poolSize,
          poolIdleSeconds);
    }
  }

  /**
   * A factory of unpooled producers with this builder's settings, as the producer pool needs.
   */
  public Factory<K, V> toFactory() {
    // The lambda rebuilds the config on every call, so each producer gets the builder's settings
    // at that moment and buildConfig's checks run each time.
    return () -> new SimpleProducer<K, V>(buildConfig(), this.clusterName);
  }

  public interface Factory<K, V> {
    BatchProducer<K, V> newProducer();
  }

  /**
   * The cast is unchecked and only narrows the generic view of this same object.
   */
  private <K1 extends K, V1 extends V> ProducerBuilder<K1, V1> self() {
    return (ProducerBuilder<K1, V1>) this;
  }

  private ProducerConfig buildConfig() {
    // Both must be set before build or before a factory's producer is created.
    Preconditions.checkNotNull(kafkaConfigSource, "Null kafka configuration.");
    Preconditions.checkNotNull(clusterName, "Null cluster name.");

    // Cluster properties from the source overwrite any same-named keys set earlier. They are
    // written into this builder's own Properties, so later builds keep them.
    properties.putAll(kafkaConfigSource.producerProperties(clusterName));
    return new ProducerConfig(properties);
  }
}
