/*
 * Pools Kafka producers with commons-pool2 and records connection and disconnection rates,
 * connection lifetime, and active and idle counts in the default Yammer metrics registry. newPool
 * builds the meters and histogram and hands them to a factory that creates producers from a
 * supplier. It then links the factory back to the pool so destroy-time debug logs can read pool
 * counts. Idle producers beyond minIdle are evicted after evictionSeconds of idleness.
 */
package com.hubspot.content;

import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Histogram;
import com.yammer.metrics.core.Meter;
import com.yammer.metrics.core.MetricName;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kafka.javaapi.producer.Producer;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProducerPool2<K, V> extends GenericObjectPool<Producer<K, V>> {

  private static final Logger LOGGER = LoggerFactory.getLogger(ProducerPool2.class);

  /**
   * Factory whose create marks the connection meter before calling the supplier, and whose destroy
   * records the producer's lifetime before closing it.
   */
  static class PooledProducerFactory<K, V> extends BasePooledObjectFactory<Producer<K, V>> {

    private final Supplier<Producer<K, V>> supplier;
    private final String namespace;

    private final Meter connectionMeter;
    private final Meter disconnectionMeter;
    private final Histogram connectionTimeHistogram;

    /**
     * Set by newPool right after the pool is built, and read only in the debug log of
     * destroyObject.
     */
    private final AtomicReference<GenericObjectPool> pool = new AtomicReference<>();

    PooledProducerFactory(Supplier<Producer<K, V>> supplier, String namespace,
                          Meter connectionMeter, Meter disconnectionMeter,
                          Histogram connectionTimeHistogram) {
      this.supplier = supplier;
      this.namespace = namespace;
      this.connectionMeter = connectionMeter;
      this.disconnectionMeter = disconnectionMeter;
      this.connectionTimeHistogram = connectionTimeHistogram;
    }

    @Override
    public Producer<K, V> create() throws Exception {
      connectionMeter.mark();
      // If the supplier throws, the meter has already been marked, so the connection rate includes
      // failed attempts.
      return supplier.get();
    }

    @Override
    public PooledObject<Producer<K, V>> wrap(Producer<K, V> producer) {
      return new DefaultPooledObject<>(producer);
    }

    @Override
    public void destroyObject(PooledObject<Producer<K, V>> p) throws Exception {
      disconnectionMeter.mark();
      // Lifetime in milliseconds from the pooled object's creation time to now; for example,
      // created at 1000 and destroyed at 61000 gives 60000.
      connectionTimeHistogram.update(System.currentTimeMillis() - p.getCreateTime());
      if (LOGGER.isDebugEnabled()) {
        // The RuntimeException is never thrown; it is passed only so the debug log includes the
        // stack of the caller that triggered destruction.
        LOGGER.debug(String.format("Producer %s being destroyed. numIdle=%s, maxIdle=%s, " +
                                   "numActive=%s, maxActive=%s",
                                    namespace, pool.get().getNumIdle(), pool.get().getMaxIdle(),
                                    pool.get().getNumActive(), pool.get().getMaxTotal()),
                                    new RuntimeException("For a stacktrace"));
      }
      // Close runs after the metrics are updated, so a close that throws is still counted as a
      // disconnection.
      p.getObject().close();
    }
  }

  /**
   * Private so pools are built only by newPool, which wires the factory's back-reference.
   */
  private ProducerPool2(PooledObjectFactory<Producer<K, V>> factory) {
    super(factory);
  }

  /**
   *
   * @param evictionSeconds How long before we consider an idle connection to be expired.
   * @param <K> The key type
   * @param <V> The value type
   */
  public static <K, V> ProducerPool2<K, V> newPool(Supplier<Producer<K, V>> supplier, String namespace,
                                              String prefix, int minIdle, int maxTotal, int evictionSeconds) {

      // Names come from metricName; for example, prefix "kafka" gives the name
      // "kafka-connections", scoped to the namespace.
      final Meter connections = Metrics.defaultRegistry().newMeter(metricName
              ("connections", namespace, prefix), "connections", TimeUnit.MINUTES);

      final Meter disconnections = Metrics.defaultRegistry().newMeter(metricName(
              "disconnections", namespace, prefix),
              "disconnections", TimeUnit.MINUTES);

      final Histogram connectionTime = Metrics.defaultRegistry().newHistogram(metricName
              ("connectionTime", namespace, prefix), false);

      PooledProducerFactory<K, V> factory =
              new PooledProducerFactory<K, V>(supplier, namespace, connections, disconnections,
                                              connectionTime);

      final ProducerPool2<K, V> pool = new ProducerPool2<>(factory);

      // This must happen before any producer can be destroyed, because destroyObject's debug log
      // dereferences this reference.
      factory.pool.set(pool);

      pool.setMaxTotal(maxTotal);
      pool.setMinIdle(minIdle);
      // In commons-pool2, -1 allows any number of idle producers.
      pool.setMaxIdle(-1); // No max
      // The evictor runs every evictionSeconds and, with the soft limit below, closes producers
      // idle at least that long while keeping minIdle of them. For example, 300 gives 300000 ms
      // for both settings.
      pool.setTimeBetweenEvictionRunsMillis(TimeUnit.SECONDS.toMillis(evictionSeconds));
      pool.setSoftMinEvictableIdleTimeMillis(TimeUnit.SECONDS.toMillis(evictionSeconds));

      // Exceptions the pool would otherwise discard, such as those from destroying a producer, are
      // logged only at debug level.
      pool.setSwallowedExceptionListener(exception -> LOGGER.debug("Producer pool for " +
                                                          namespace + " on " + prefix +
                                                          "swallowed an exception!", exception));

      registerGauges(pool, namespace, prefix);
      return pool;
  }

  /**
   * The gauges read the live pool on each metrics poll rather than capturing a value once.
   */
  private static void registerGauges(ProducerPool2<?, ?> pool, String namespace, String prefix) {
    Metrics.defaultRegistry().newGauge(metricName("active", namespace, prefix), new Gauge<Integer>() {
      @Override
      public Integer value() {
        return pool.getNumActive();
      }
    });

    Metrics.defaultRegistry().newGauge(metricName("numIdle", namespace, prefix), new Gauge<Integer>() {
      @Override
      public Integer value() {
        return pool.getNumIdle();
      }
    });
  }

  /**
   * The group is this class's package, the type is its simple name, the name is prefix-metric, and
   * the scope is the namespace.
   */
  private static MetricName metricName(String metric, String scope, String prefix) {
    return new MetricName(ProducerPool2.class.getPackage().getName(),
            ProducerPool2.class.getSimpleName(), prefix + "-" + metric, scope);
  }

}
