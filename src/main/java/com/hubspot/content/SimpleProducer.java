/*
 * Concrete batch producer that owns one Kafka producer built from the given config. It passes
 * sends and close straight to that producer and reports the config and cluster name it was given.
 */
package com.hubspot.content;

import java.util.List;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

public class SimpleProducer<K, V> extends BatchProducer<K,V> {

    private final ProducerConfig config;
    private final Producer<K, V> producer;
    private final String clusterName;

    public SimpleProducer(ProducerConfig config, String clusterName) {
        this.clusterName = clusterName;
        this.config = config;
        // A new Kafka producer is created for each instance; close must be called to release it.
        this.producer = new Producer<>(config);
    }

    @Override
    public void send(List<KeyedMessage<K,V>> messages) {
        producer.send(messages);
    }

    @Override
    public void close() {
        producer.close();
    }

    @Override
    public ProducerConfig getProducerConfig() {
      return config;
    }

    @Override
    public String getClusterName() {
      return clusterName;
    }
}
