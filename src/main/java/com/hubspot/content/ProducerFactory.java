/*
 * Assembles the producer stack for a namespace from cluster configuration. A batch producer is
 * built for each cluster role through ProducerBuilder and may be wrapped for trace partitioning
 * and tracing. The primary producer is then wrapped by Hystrix, which may take a secondary-cluster
 * producer, and may add a fallback, a buffering layer for async mode and, always last, a timing
 * wrapper. Cluster names and per-role properties come from ConfigSource keys built from the
 * namespace. The task request id, if present, is appended to the client id.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.inject.Inject;
import com.google.twenty.common.base.Joiner;
import com.hubspot.content.HystrixProducer.HystrixProducerFactory;
import com.hubspot.content.FallbackProducer.FallbackProducerFactory;
import com.hubspot.content.SecondaryTopicProducer.SecondaryTopicProducerFactory;
import com.hubspot.content.TimedProducer.TimedProducerFactory;

import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import kafka.javaapi.producer.Producer;
import kafka.serializer.DefaultEncoder;
import kafka.serializer.StringEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerFactory {

  private final static Logger LOG = LoggerFactory.getLogger(ProducerFactory.class);
  private static final Joiner underscoreJoiner = Joiner.on("_");

  private final ConfigSource configSource;
  private final KafkaConfigSource kafkaConfigSource;
  private final TimedProducerFactory timedFactory;
  private final HystrixProducerFactory primaryFactory;
  private final SecondaryTopicProducerFactory secondaryFactory;
  private final FallbackProducerFactory fallbackFactory;
  private final Optional<String> taskRequestId;

  @Inject
  public ProducerFactory(ConfigSource configSource,
      KafkaConfigSource kafkaConfigSource,
      TimedProducerFactory timedFactory,
      HystrixProducerFactory primaryFactory,
      SecondaryTopicProducerFactory secondaryFactory,
      FallbackProducerFactory fallbackFactory,
      @ConfigValueKey(ConfigKey.TASK_REQUEST_ID) Optional<String> taskRequestId) {
    this.configSource = configSource;
    this.kafkaConfigSource = kafkaConfigSource;

    this.timedFactory = timedFactory;
    this.primaryFactory = primaryFactory;
    this.secondaryFactory = secondaryFactory;
    this.fallbackFactory = fallbackFactory;
    this.taskRequestId = taskRequestId;
  }

  public Producer<String, byte[]> createProducer(String namespace) {
    return buildProducer(namespace, Optional.empty());
  }

  public Producer<String, byte[]> createProducer(String namespace, com.google.common.base.Optional<String> producerName) {
    // Converts the Guava Optional name to java.util.Optional before building.
    return buildProducer(namespace, OptionalConverter.toJavaOptional(producerName));
  }

  public Producer<String, byte[]> buildProducer(final String namespace, final Optional<String> producerName) {
    // The primary cluster's properties decide the async and secondary switches for the whole
    // stack.
    final Properties properties = clusterProperties(namespace, ProducerType.PRIMARY);

    BatchProducer<String, byte[]> producer = buildBatchProducer(namespace, ProducerType.PRIMARY);

    final boolean async = isTrue(properties, "buffered.producer.async.enabled");

    final Optional<Producer<String, byte[]>> fallback;
    final Optional<Producer<String, byte[]>> secondary;
    // When this flag is true, the primary Hystrix wrapper gets no secondary, and no fallback
    // exists, for async buffering either.
    if (isTrue(properties, "secondary.cluster.disabled")) {
      LOG.warn("Since {} is true, there is NO secondary or fallback producing.", "secondary.cluster.disabled");
      secondary = Optional.empty();
      fallback = Optional.empty();
    } else {
      // The secondary producer is given the primary producer's cluster name.
      SecondaryTopicProducer secondaryProducer = secondaryFactory.create(buildBatchProducer(namespace, ProducerType.SECONDARY), producer.getClusterName());
      if (fallbackEnabled(namespace)) {
        fallback = Optional.of(this.fallbackFactory.create(secondaryProducer));
      } else {
        fallback = Optional.empty();
      }

      // In async mode the fallback goes to the BufferedProducer instead of the secondary wrapper,
      // so it is attached in exactly one place.
      secondary = Optional.of(primaryFactory.create(secondaryProducer, ProducerType.SECONDARY, namespace, async ? Optional.empty() : fallback));
    }

    // From inside out, the wrapping order is batch producer, Hystrix, an optional
    // BufferedProducer, then the timed wrapper.
    producer = primaryFactory.create(producer, ProducerType.PRIMARY, namespace, secondary);
    if (async) {
      producer = new BufferedProducer(producer, fallback, BufferedProducerConfig.fromProperties(properties));
    }

    return timedFactory.create(producer, timedProducerName(producerName));
  }

  private Optional<String> timedProducerName(Optional<String> producerName) {
    // Without a given name it defaults to timedproducer.<DEPLOY_PROJECT_NAME>.<PROCFILE_CMD>, and
    // an unset variable shows up as "null".
    return Optional.of(
        producerName.orElse(
            String.format("timedproducer.%s.%s", System.getenv("DEPLOY_PROJECT_NAME"), System.getenv("PROCFILE_CMD"))));
  }

  private BatchProducer<String, byte[]> buildBatchProducer(String namespace, ProducerType role) {
    final String clusterName = clusterName(namespace, role);
    // Used as client.id. Namespace "orders" with task id "t1" gives "orders_t1", and "orders" on
    // its own without one.
    final String producerName = topicName(namespace, this.taskRequestId);
    final Properties properties = clusterProperties(namespace, role);

    // properties() comes after clientId(), so the client id is copied into the adopted Properties,
    // and the serializer settings then write into that same object. pool.size, pool.core.size and
    // pool.idle.timeout.seconds must be present and numeric, or Integer.valueOf throws
    // NumberFormatException.
    final ProducerBuilder builder = ProducerBuilder.newBuilder()
        .namespace(namespace)
        .clusterName(clusterName)
        .clientId(producerName)
        .kafkaConfig(kafkaConfigSource)
        .properties(properties)
        .property("key.serializer.class", StringEncoder.class.getName())
        .property("serializer.class", DefaultEncoder.class.getName())
        .poolSize(Integer.valueOf(properties.getProperty("pool.size")))
        .poolCoreSize(Integer.valueOf(properties.getProperty("pool.core.size")))
        .poolIdleTimeout(Integer.valueOf(properties.getProperty("pool.idle.timeout.seconds")), TimeUnit.SECONDS);

    final BatchProducer<String, byte[]> traceviewWrappedProducer;
    if ("true".equals(properties.getProperty("traceview.enabled"))) {
      // The partitioner must be set before build, because build turns the properties into the
      // config.
      builder.property("partitioner.class", TraceViewPartitioner.class.getName());
      traceviewWrappedProducer = new TraceViewProducer<String, byte[]>(builder.build());
    } else {
      traceviewWrappedProducer = builder.build();
    }

    // When peano.enabled is set, the result, including any trace wrapper, is wrapped in a
    // TracingProducer for this cluster.
    if ("true".equals(properties.getProperty("peano.enabled"))) {
      return new TracingProducer<String, byte[]>(clusterName, traceviewWrappedProducer);
    } else {
      return traceviewWrappedProducer;
    }
  }

  private boolean fallbackEnabled(String namespace) {
    final Properties properties = clusterProperties(namespace, ProducerType.PRIMARY);

    // All three must hold: a deployed deployer, a positive PORT (an unset PORT counts as 0) and
    // fallback.enabled set to "true" for the primary cluster. A non-numeric PORT throws
    // NumberFormatException.
    return configSource.getDeployment().getDeployer().isDeployed()
        && Integer.valueOf(Objects.firstNonNull(System.getenv("PORT"), "0")) > 0
        && "true".equals(properties.getProperty("fallback.enabled"));
  }

  @VisibleForTesting
  String clusterName(String namespace, ProducerType clusterRole) {
    // For namespace "orders", PRIMARY gives the keys kafka.orders.clusterName and
    // kafka.clusterName, and any other role gives kafka.orders.secondary.clusterName and
    // kafka.secondary.clusterName. Both keys are passed to getString.
    final String key = clusterRole == ProducerType.PRIMARY ? "kafka%s.clusterName" : "kafka%s.secondary.clusterName";
    final String namespaceKey = String.format(key, "." + namespace);
    final String fallbackKey = String.format(key, "");

    return configSource.getString(namespaceKey, fallbackKey);
  }

  public String topicName(String namespace, Optional<String> taskRequestId) {
    return underscoreJoiner.skipNulls().join(namespace, taskRequestId.orElse(null));
  }

  private static boolean isTrue(Properties properties, String key) {
    // Only the exact lowercase string "true" counts, and a missing key is false.
    return "true".equals(properties.getProperty(key));
  }

  private Properties clusterProperties(String namespace, ProducerType role) {
    // Rebuilt on each call, so the properties and the cluster name are read from configuration
    // again every time.
    return new ProducerProperties(configSource, namespace, role, clusterName(namespace, role));
  }
}
