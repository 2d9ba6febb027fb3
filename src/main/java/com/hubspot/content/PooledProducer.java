/*
 * Sends each batch of messages through a Kafka producer borrowed from a pool built from a copy of
 * the given ProducerBuilder, sized by maxTotal, maxIdle and minIdle. The producer is handed back
 * after the send even when sending throws, and close shuts the whole pool. The config and name
 * passed in are only stored and returned.
 */
package com.hubspot.content;

import java.util.List;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PooledProducer<K, V> extends BatchProducer<K, V> {

  private static final Logger LOG = LoggerFactory.getLogger(PooledProducer.class);
  private final ProducerPool2<K, V> pool;
  private final ProducerConfig producerConfig;
  private final String name;

  public PooledProducer(ProducerBuilder<K, V> producerBuilder, ProducerConfig producerConfig, String primaryTopic, String name,
                        int maxTotal, int maxIdle, int minIdle) {
    // Copying the builder means later changes to the caller's builder do not reach producers the
    // pool creates.
    this.pool = ProducerPool2.newPool(producerBuilder.copy().toFactory()::newProducer, primaryTopic, name, maxTotal, maxIdle, minIdle);
    this.producerConfig = producerConfig;
    this.name = name;
  }

  @Override
  public void send(List<KeyedMessage<K, V>> messages) {
    Producer<K, V> producer;
    try {
      producer = pool.borrowObject();
    } catch (Exception e) {
      // A failed borrow stops the send before any message goes out.
      throw new RuntimeException("Could not borrow a kafka producer from the pool.", e);
    }
    try {
      producer.send(messages);
    } finally {
      if (producer != null) {
        try {
          // Failures when returning are logged, not thrown, so they cannot replace an exception
          // from send.
          pool.returnObject(producer);
        } catch (Exception e) {
          LOG.error("Error returning the producer back to the pool.");
        }
      }
    }
  }

  @Override
  public ProducerConfig getProducerConfig() {
    return producerConfig;
  }

  @Override
  public String getClusterName() {
    return name;
  }

  @Override
  public void close() {
    try {
      pool.close();
    } catch (Exception e) {
      LOG.error("Error closing producer pool!", e);
    }
  }
}
