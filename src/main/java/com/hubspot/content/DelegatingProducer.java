/*
 * Forwards list sends, close, producer config and cluster name to whatever getDelegate returns, so
 * decorators override only the calls they add behavior to.
 */
package com.hubspot.content;

import java.util.List;

import kafka.producer.KeyedMessage;
import kafka.producer.ProducerConfig;

public abstract class DelegatingProducer<K,V> extends BatchProducer<K,V> {

  @Override
  public void send(List<KeyedMessage<K,V>> messages) {
    getDelegate().send(messages);
  }

  @Override
  public void close() {
    getDelegate().close();
  }

  @Override
  public ProducerConfig getProducerConfig() {
    return getDelegate().getProducerConfig();
  }

  @Override
  public String getClusterName() {
    return getDelegate().getClusterName();
  }

  /**
   * Consulted on every forwarded call, so it must return a non-null producer.
   */
  protected abstract BatchProducer<K, V> getDelegate();

}
