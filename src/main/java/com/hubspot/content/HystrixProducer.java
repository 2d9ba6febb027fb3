/*
 * Wraps a batch producer so that each send runs as a synchronous Hystrix command, with a timeout
 * derived from the Kafka producer config, and falls back to a second producer when the command
 * fails. The factory holds the injected collaborators and builds a new instance on each create
 * call. A failure whose causal chain contains an unknown or invalid topic counts as non-retryable.
 * Inside the command it becomes a HystrixBadRequestException, and send rethrows it instead of
 * using the fallback. Fallback warnings are throttled through a limiter obtained per cluster name.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multiset;
import com.google.common.collect.Multisets;
import com.google.inject.Inject;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;
import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.netflix.hystrix.exception.HystrixBadRequestException;
import com.tracelytics.api.ext.LogMethod;
import com.yammer.metrics.core.Meter;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kafka.common.InvalidTopicException;
import kafka.common.UnknownTopicOrPartitionException;
import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HystrixProducer<K, V> extends DelegatingProducer<K, V> {
  private static final Logger LOG = LoggerFactory.getLogger(HystrixProducer.class);

  private static final String HYSTRIX_GROUP = "KafkaHystrixQueueing";
  /**
   * Extra milliseconds that executionTimeout adds to the computed Kafka send time.
   */
  public static final int EXECUTION_TIMEOUT_PADDING_MS = 50;

  private final BatchProducer<K, V> delegate;
  private final Optional<Producer<K, V>> fallback;
  private final HystrixCommand.Setter commandSetter;
  private final Value2<Limiter> limiterProvider;
  private final ProducerType clusterType;
  private final Meter failedMessagesMeter;
  private static final String PRODUCER_GROUP_KEY = "kafka.producer";

  public static class HystrixProducerFactory {
    private final HubMetricsRegistry metrics;
    private final ConfigSource clusterConfig;
    private final HystrixSetterFactory commandSetterFactory;
    private final RateLimitProvider limiterFactory;

    @Inject
    public HystrixProducerFactory(HubMetricsRegistry metrics, ConfigSource clusterConfig, HystrixSetterFactory commandSetterFactory, RateLimitProvider limiterFactory) {
      this.metrics = metrics;
      this.clusterConfig = clusterConfig;
      this.commandSetterFactory = commandSetterFactory;
      this.limiterFactory = limiterFactory;
    }
    
    public <K, V> BatchProducer<K, V> create(BatchProducer<K, V> delegate, ProducerType clusterType, String clusterName, Optional<Producer<K, V>> fallback) {
      return new HystrixProducer<>(clusterConfig, metrics, commandSetterFactory, limiterFactory, clusterType, fallback, delegate, clusterName);
    }
  }

  private HystrixProducer(ConfigSource configSource, HubMetricsRegistry metrics, HystrixSetterFactory setterFactory, RateLimitProvider rateLimitProvider, ProducerType clusterType, Optional<Producer<K, V>> fallback, BatchProducer<K, V> delegate, String clusterName) {
    this.delegate = delegate;
    this.fallback = fallback;
    this.clusterType = clusterType;
    // The group key is built from the clusterName argument, while the command and thread pool keys
    // come from the delegate's own cluster name.
    this.commandSetter = buildCommandSetter(configSource, setterFactory, delegate.getProducerConfig(), clusterType, delegate.getClusterName(), clusterName);
    // Marked once per failed send call, not once per message.
    this.failedMessagesMeter = metrics.meter("kafka " + clusterType.name().toLowerCase() + " producer failed messages", "messages");
    this.limiterProvider = rateLimitProvider.getRateLimiter(clusterName);
  }

  @Override
  @LogMethod(layer = HYSTRIX_GROUP)
  public void send(List<KeyedMessage<K, V>> messages) {
    try {
      // execute blocks until the command ends and throws on timeout, rejection, an open circuit or
      // a failure from sendMessages; a HystrixBadRequestException propagates as itself, and the
      // other failures arrive wrapped in HystrixRuntimeException.
      new SendCommand(messages).execute();
    } catch (Exception e) {
      failedMessagesMeter.mark();
      // Without a fallback every failure propagates; with one, only failures whose causal chain
      // matches NON_RETRYABLE_EXCEPTIONS propagate, and all others are resent to the fallback.
      if (!fallback.isPresent() || isNonRetryable(e)) {
        throw e;
      }
      logRateLimited(e);
      fallback.get().send(messages);
    }
  }

  private void logRateLimited(Exception e) {
    Limiter limiter = limiterProvider.get();
    // A zero wait means this never blocks: when no permit is free the warning is skipped, and a
    // permit that is granted is released right after logging.
    if (limiter.tryAcquire(0, TimeUnit.MILLISECONDS)) {
      try {
        LOG.warn("Error producing to kafka, but fallback is available. [RATE LIMITED MESSAGE]", e);
      } finally {
        limiter.release();
      }
    }
  }

  @Override
  protected BatchProducer<K, V> getDelegate() {
    return delegate;
  }

  class SendCommand extends ContextCommand {
    private final List<KeyedMessage<K, V>> messages;

    SendCommand(List<KeyedMessage<K, V>> messages) {
      super(commandSetter);
      this.messages = messages;
    }

    protected Void sendMessages() throws Exception {
      try {
        delegate.send(messages);
        return null;
      } catch (Exception e) {
        // Checked before logging so the log line can be tagged BAD_REQUEST.
        boolean nonRetryable = isNonRetryable(e);
        LOG.warn("Error producing {} messages to kafka. {} cluster={}, clusterType={}, topics={}, hasFallback={}",
                messages.size(),
                nonRetryable ? "BAD_REQUEST" : "",
                HystrixProducer.this.getClusterName(),
                clusterType,
                topicCounts(),
                fallback.isPresent(),
                e);

        if (nonRetryable) {
          // Hystrix does not count a bad request toward its circuit breaker and skips its own
          // fallback for it; send then classes it as non-retryable, because
          // HystrixBadRequestException is in NON_RETRYABLE_EXCEPTIONS.
          throw new HystrixBadRequestException(e.getMessage(), e);
        }
        throw e;
      }
    }

    private List<String> topicCounts() {
      // For topics a, b and a the result is ["a*2", "b*1"], highest count first.
      final Multiset<String> topicMultiset = messages.stream().map(KeyedMessage::topic).collect(GuavaCollectors.toHashMultiset());
      return
              Multisets.copyHighestCountFirst(topicMultiset)
              .stream()
              .map((topic) -> String.format("%s*%s", topic, topicMultiset.count(topic)))
              .collect(Collectors.toList());
    }

    @Override
    protected Object runInContext() throws Exception {
      return sendMessages();
    }
  }

  @Override
  public void close() {
    int failCount = 0;
    try {
      // Failures of the inherited close and of the fallback close are counted separately, so both
      // closes are attempted before a single exception is thrown.
      super.close();
    } catch (Exception e) {
      failCount++;
      LOG.error("Error closing primary.", e);
    }

    if (fallback.isPresent()) {
      try {
        fallback.get().close();
      } catch (Exception e) {
        failCount++;
        LOG.error("Error closing secondary.", e);
      }
    }
    if (failCount > 0) {
      throw new RuntimeException("An error occured trying to close the delegate producer(s).");
    }
  }

  private static final Joiner DOT_JOINER = Joiner.on('.').skipNulls();

  @VisibleForTesting
  static HystrixCommand.Setter buildCommandSetter(ConfigSource configSource, HystrixSetterFactory setterFactory, ProducerConfig producerConfig, ProducerType clusterType, String delegateClusterName, String clusterName) {

    HystrixCommandGroupKey kafkaGroup = HystrixCommandGroupKey.Factory.asKey(PRODUCER_GROUP_KEY);
    HystrixCommandGroupKey primaryGroup = HystrixCommandGroupKey.Factory.asKey(DOT_JOINER.join("kafka", clusterName, "producer"));
    HystrixCommandGroupKey secondaryGroup = HystrixCommandGroupKey.Factory.asKey(DOT_JOINER.join("kafka", clusterName, "secondary", "producer"));
    HystrixCommandGroupKey groupKey;
    HystrixCommandProperties.Setter commandProperties;
    HystrixThreadPoolProperties.Setter threadPoolProperties;
    switch (clusterType) {
      case PRIMARY:
        groupKey = primaryGroup;
        // PRIMARY commands take their command and thread pool settings from the shared
        // "kafka.producer" group.
        commandProperties = new CommandPropertiesBuilder(configSource, kafkaGroup).applyProperties(HystrixCommandProperties.Setter());
        threadPoolProperties = new ThreadPoolPropertiesBuilder(configSource, kafkaGroup).applyProperties(HystrixThreadPoolProperties.Setter());
        break;
      case SECONDARY:
        groupKey = secondaryGroup;
        // SECONDARY starts from the same shared group settings and passes that result through the
        // builder for the primary cluster group, while running under its own secondary group key.
        commandProperties = new CommandPropertiesBuilder(configSource, primaryGroup)
                .applyProperties(new CommandPropertiesBuilder(configSource, kafkaGroup).applyProperties(HystrixCommandProperties.Setter()));
        threadPoolProperties = new ThreadPoolPropertiesBuilder(configSource, primaryGroup)
                .applyProperties(new ThreadPoolPropertiesBuilder(configSource, kafkaGroup).applyProperties(HystrixThreadPoolProperties.Setter()));
        break;
      default:
        throw new IllegalArgumentException("Unsupported producer type: " + clusterType);
    }

    // Set after the property builders run, so this config-based value replaces any execution
    // timeout they applied.
    int timeout = executionTimeout(producerConfig);
    commandProperties.withExecutionTimeoutInMilliseconds(timeout);

    return setterFactory.buildSetter(groupKey, commandProperties, threadPoolProperties)
                    .andCommandKey(HystrixCommandKey.Factory.asKey("kafka-" + delegateClusterName + "-producer"))
                    .andThreadPoolKey(HystrixThreadPoolKey.Factory.asKey("kafka" + delegateClusterName + "-producer"));
  }

  private static int executionTimeout(ProducerConfig config) {
    // Covers the first request plus one backoff and one more request per retry, plus padding; with
    // a 10000 ms request timeout, a 100 ms backoff and 3 retries this is 10000 + 10100 * 3 + 50 =
    // 40350 ms.
    return config.requestTimeoutMs()
            + ((config.requestTimeoutMs() + config.retryBackoffMs()) * config.messageSendMaxRetries())
            + EXECUTION_TIMEOUT_PADDING_MS;
  }

  /**
   * Lists both the kafka.common and the org.apache.kafka.common.errors variants of the topic
   * exceptions.
   */
  private static final Collection<Class<? extends Exception>> NON_RETRYABLE_EXCEPTIONS = ImmutableList.of(HystrixBadRequestException.class,
          UnknownTopicOrPartitionException.class,
          org.apache.kafka.common.errors.UnknownTopicOrPartitionException.class,
          InvalidTopicException.class,
          org.apache.kafka.common.errors.InvalidTopicException.class
  );

  private boolean isNonRetryable(Exception e) {
    // Walks the whole cause chain, so a wrapper whose cause is, for example, an
    // UnknownTopicOrPartitionException still matches.
    return Throwables.getCausalChain(e).stream().anyMatch((e1) -> NON_RETRYABLE_EXCEPTIONS.stream().anyMatch((c) -> c.isInstance(e1)));
  }
}
