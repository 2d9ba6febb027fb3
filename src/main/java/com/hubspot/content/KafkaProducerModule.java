/*
 * Guice module providing the single asynchronous Kafka producer that the log shipper injects under
 * ASYNC_PRODUCER_KEY.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Properties;

import kafka.javaapi.producer.Producer;
import kafka.producer.ProducerConfig;

public class KafkaProducerModule extends AbstractGuiceModule {
  public static final String ASYNC_PRODUCER_KEY = "async.kafka.producer";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  @Named(ASYNC_PRODUCER_KEY)
  public Producer<String, byte[]> createProducer(KafkaConfigSource kafkaConfigSource, ConfigSource configSource) {
    // Starts from the producer properties of the cluster named by config; the lines after override
    // them with leader-only acknowledgement, string-encoded keys, async sending and the configured
    // compression codec.
    Properties props = kafkaConfigSource.producerProperties(configSource.getString("hubspot.hbase.logshipper.kafka.cluster"));
    props.setProperty("request.required.acks", "1");
    props.setProperty("key.serializer.class", "kafka.serializer.StringEncoder");
    props.setProperty("producer.type", "async");
    props.setProperty("compression.codec", configSource.getString("hubspot.hbase.logshipper.kafka.compression.codec"));
    return new Producer<>(new ProducerConfig(props));
  }
}
