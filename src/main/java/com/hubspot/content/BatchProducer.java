/*
 * Adapts the Kafka javaapi Producer into an abstract batching producer. Single-message sends go
 * through the list form, and subclasses supply list sending, closing and a cluster name. The
 * inherited producer is built from a fixed broker setting and closed right away.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

public abstract class BatchProducer<K, V> extends Producer<K, V> implements Closeable {

    public BatchProducer() {
        super(createConfig());
        try {
          // The inherited producer is closed at once and any exception is ignored, so all real
          // sending runs through subclass overrides.
          super.close();
        } catch (Exception e) {

        }
    }

    @Override
    public final void send(KeyedMessage<K, V> message) {
      // Wraps the one message in an immutable single-element list.
      send(Collections.singletonList(message));
    }

    @Override
    public abstract void send(List<KeyedMessage<K, V>> messages);

    @Override
    public abstract void close();

    public ProducerConfig getProducerConfig() {
      // Builds a new config on each call; subclasses override this to return the config they
      // actually use.
      return createConfig();
    }

    public abstract String getClusterName();

    private static ProducerConfig createConfig() {
      Properties props = new Properties();
      props.setProperty("metadata.broker.list", "localhost:2181");

      return new ProducerConfig(props);

    }

}
