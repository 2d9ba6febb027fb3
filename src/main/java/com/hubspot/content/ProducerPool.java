/*
 * Keeps a fixed number of producer slots and hands out a random one per call, creating producers
 * lazily from the factory. Slot reads take no lock. Creation is double-checked under the pool's
 * monitor, so each slot is filled at most once. The first prefillCount slots can be filled up
 * front. close closes every producer created so far and rethrows the last failure.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import kafka.javaapi.producer.Producer;

@Deprecated
public class ProducerPool<K, V> implements Closeable,
                                           Supplier {
  private final Supplier<Producer<K, V>>       producerFactory;
  private final List<Producer<K, V>>           producers;
  private final Random                         random = new Random();

  public ProducerPool(final Supplier<Producer<K, V>> producerFactory,
                      final int size,
                      final Optional<Integer> prefillCount) {
    // All size slots start as null. A size of 0 makes nextProducer throw, because
    // Random.nextInt(0) rejects a zero bound.
    this.producers = createProducerList(size);
    this.producerFactory = producerFactory;

    // A prefillCount larger than size makes get(idx) throw IndexOutOfBoundsException during
    // construction.
    prefillCount.ifPresent(this::prefillProducers);
  }

  private static <K, V> List<Producer<K, V>> createProducerList(final int size) {
    // CopyOnWriteArrayList lets nextProducer read slots without locking. Each set copies the
    // backing array, which is cheap only because slots fill once.
    return new CopyOnWriteArrayList<>(new Producer[size]);
  }

  private void prefillProducers(final int prefillCount) {
    for (int idx = 0; idx < prefillCount; ++idx) {
      synchronized (this) {
        if (producers.get(idx) == null) {
          final Producer<K, V> prod = producerFactory.get();
          producers.set(idx, prod);
        }
      }
    }
  }

  public Producer<K, V> nextProducer() {
    final int idx = random.nextInt(producers.size());
    Producer<K, V> result = producers.get(idx);

    if (result == null) {
      synchronized (this) {
        result = producers.get(idx);
        // The second check under the lock stops two threads that picked the same empty slot from
        // each creating a producer.
        if (result == null) {
          result = producerFactory.get();
          producers.set(idx, result);
        }
      }
    }

    return result;
  }

  @Override
  public void close() throws IOException {
    Exception err = null;
    // Keeps closing after a failure, so one bad producer doesn't leave the others open.
    for (final Producer<K, V> producer : producers) {
      try {
        if (producer != null) {
          producer.close();
        }
      } catch (final Exception e) {
        err = e;
      }
    }

    // An IOException is rethrown as is. Any other exception goes through Throwables.propagate,
    // which rethrows runtime exceptions and errors and wraps checked ones in a RuntimeException.
    if (err instanceof IOException) {
      throw (IOException) err;
    } else if (err != null) {
      throw Throwables.propagate(err);
    }
  }

  @Override
  public Object get() {
    return nextProducer();
  }
}
