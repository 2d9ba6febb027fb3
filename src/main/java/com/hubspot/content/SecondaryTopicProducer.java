/*
 * Rewrites every message of a batch for a secondary topic before passing the batch on through
 * DelegatingProducer. Each message gets the topic read from
 * "kafka.cluster.<clusterName>.secondary.topic", a new random key from the id generator, and a
 * value re-encoded by the converter for the SECONDARY_KAFKA target, so the original topic and key
 * are not kept.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;

import kafka.producer.KeyedMessage;

public class SecondaryTopicProducer extends DelegatingProducer<String, byte[]> {
  private final BatchProducer<String, byte[]> delegate;
  private final UuidGenerator2 keyProvider;
  private final MessageConverter translator;
  private final String secondaryTopic;

  public static class SecondaryTopicProducerFactory {
    private final MessageConverter translator;
    private final UuidGenerator2 keyProvider;
    private final ConfigSource clusterConfig;

    @Inject
    public SecondaryTopicProducerFactory(MessageConverter translator, UuidGenerator2 keyProvider, ConfigSource clusterConfig) {
      this.translator = translator;
      this.keyProvider = keyProvider;
      this.clusterConfig = clusterConfig;
    }

    public SecondaryTopicProducer create(BatchProducer<String, byte[]> delegate, String clusterName) {
      return new SecondaryTopicProducer(clusterConfig, keyProvider, translator, delegate, clusterName);
    }
  }

  private SecondaryTopicProducer(ConfigSource clusterConfig, UuidGenerator2 keyProvider, MessageConverter translator, BatchProducer<String, byte[]> delegate, String clusterName) {
    this.keyProvider = keyProvider;
    this.translator = translator;
    this.delegate = delegate;
    // Read once into a final field, so a later change in the config source does not affect a
    // producer that already exists.
    this.secondaryTopic = clusterConfig.getString(String.format("kafka.cluster.%s.secondary.topic", clusterName));
  }

  @Override
  public void send(List<KeyedMessage<String, byte[]>> keyedMessages) {
    // An empty batch is not forwarded, so the delegate is never called with an empty list.
    if (!keyedMessages.isEmpty()) {
      super.send(keyedMessages.stream().map(this::toSecondaryMessage).collect(Collectors.toList()));
    }
  }

  @Override
  protected BatchProducer<String, byte[]> getDelegate() {
    return delegate;
  }

  public String getSecondaryTopic() {
    return secondaryTopic;
  }

  private KeyedMessage<String, byte[]> toSecondaryMessage(KeyedMessage<String, byte[]> message) {
    return new KeyedMessage<>(secondaryTopic, keyProvider.randomId(), translator.buildMessage(message, KafkaMessageProtos.EncodingTargets.EncodingTarget.SECONDARY_KAFKA).toByteArray());
  }
}
