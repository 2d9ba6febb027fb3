/*
 * Decorates a batch producer with Yammer timers. Each non-empty send is timed under a name built
 * from the cluster, the environment type and the batch's first topic, and close times shutdown
 * once for each topic seen. Constructing an instance starts a named reporter that pushes the
 * default registry to OpenTSDB every 60 seconds.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.MetricName;
import com.yammer.metrics.core.TimerContext;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimedProducer<K, V> extends DelegatingProducer<K,V> {

  @Singleton
  public static class TimedProducerFactory {

    private final Environment2 config;
    private final OpenTsdbClient reporter;

    @Inject
    public TimedProducerFactory(Environment2 config, OpenTsdbClient reporter) {
      this.config = config;
      this.reporter = reporter;
    }

    public <K,V> TimedProducer<K, V> create(BatchProducer<K, V> delegate, Optional<String> ns) {
      return new TimedProducer<>(delegate, config, reporter, ns);
    }

  }

  private static final Logger LOG = LoggerFactory.getLogger(TimedProducer.class);

  private final String name;
  private final BatchProducer<K, V> delegate;
  /**
   * Concurrent set of every topic sent to, used later to create one close timer per topic.
   */
  private final Set<String> topics = ConcurrentHashMap.newKeySet();
  private final String metricPrefix;

  private TimedProducer(BatchProducer<K, V> delegate, Environment2 config,
                        OpenTsdbClient reporter, Optional<String> ns) {
    this.delegate = delegate;
    this.name = ns.orElse("timedproducer");
    // getClusterName goes through getDelegate, so delegate must be assigned before this line. For
    // example, cluster "main" and a type named QA give the prefix "main.qa.".
    this.metricPrefix = getClusterName() + "." + config.getType().name().toLowerCase() + ".";

    TsdbReporter.startNamed(name, Metrics.defaultRegistry(), 60L, TimeUnit.SECONDS, reporter);
  }

  @Override
  public void send(List<KeyedMessage<K, V>> messages) {
    // Empty batches are neither timed nor forwarded.
    if (messages.isEmpty()) {
      return;
    }

    // Only the first message's topic names the timer, so a mixed-topic batch is timed under that
    // one topic.
    final String topic = messages.get(0).topic();

    topics.add(topic);

    // Metrics.newTimer returns the existing timer when the name is already registered, so repeated
    // sends to a topic accumulate in one timer.
    final TimerContext timerContext = Metrics.newTimer(new MetricName(metricPrefix + topic, name,
                                  "messageSend"), TimeUnit.MILLISECONDS, TimeUnit.SECONDS)
                                  .time();

    super.send(messages);
    // This is not in a finally block, so a send that throws leaves its timing unrecorded.
    timerContext.stop();
  }

  @Override
  protected BatchProducer<K, V> getDelegate() {
    return delegate;
  }

  @Override
  public void close() {
    // All close timers start before the delegate closes and stop together afterwards, so each
    // topic's timer records the same full close duration.
    List<TimerContext> timers = topics.stream().map(topic -> Metrics.newTimer(new MetricName
                                                  (metricPrefix + topic, name, "close"), TimeUnit.MILLISECONDS, TimeUnit.SECONDS).time())
                                                      .collect(Collectors.toList());
    super.close();
    timers.forEach(TimerContext::stop);
  }

}
