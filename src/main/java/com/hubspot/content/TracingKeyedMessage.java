/*
 * A KeyedMessage copy whose partition key is a TracedPartitionKey wrapping the original's. Key,
 * payload, topic, equality, hashing, string form and the Scala product members all answer from the
 * wrapped original. Only partKey and partitionKey come from this object's own fields.
 */
package com.hubspot.content;

import kafka.producer.KeyedMessage;

import scala.collection.Iterator;

class TracingKeyedMessage<K, V> extends KeyedMessage<K, V> {

  private KeyedMessage<K, V> wrapped;

  /**
   * Always throws, so the two- and three-argument constructors that chain here cannot build an
   * instance; only the wrapping constructor works.
   */
  private TracingKeyedMessage(String topic, K key, Object partKey, V message) {
    super(topic, key, partKey, message);
    throw new UnsupportedOperationException("Not supported");
  }

  private TracingKeyedMessage(String topic, V message) {
    this(null, null, null, null);
  }

  private TracingKeyedMessage(String topic, K key, V message) {
    this(null, null, null, null);
  }

  /**
   * Reads each field of the original and wraps its partition key, which may be null;
   * TracedPartitionKey replaces a null key with a random UUID.
   */
  TracingKeyedMessage(KeyedMessage<K, V> wrapped) {
    super(wrapped.topic(), wrapped.key(),
            new TracedPartitionKey(wrapped.partitionKey()), wrapped.message());
    this.wrapped = wrapped;
  }

  @Override
  public K key() {
    return wrapped.key();
  }

  @Override
  public V message() {
    return wrapped.message();
  }

  @Override
  public Object partKey() {
    return super.partKey();
  }

  @Override
  public String topic() {
    return wrapped.topic();
  }

  @Override
  public Iterator<Object> productIterator() {
    return wrapped.productIterator();
  }

  @Override
  public Object partitionKey() {
    // Returns the TracedPartitionKey, which TraceViewPartitioner unwraps and TraceViewProducer
    // checks for.
    return super.partitionKey();
  }

  @Override
  public boolean hasKey() {
    return wrapped.hasKey();
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }

  @Override
  public String toString() {
    return wrapped.toString();
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is delegated to the original, so a wrapper equals whatever its original equals.
    return wrapped.equals(obj);
  }

  @Override
  public String productPrefix() {
    return wrapped.productPrefix();
  }

  @Override
  public int productArity() {
    return wrapped.productArity();
  }

  @Override
  public Object productElement(int n$) {
    return wrapped.productElement(n$);
  }

  @Override
  public boolean canEqual(Object that$) {
    return wrapped.canEqual(that$);
  }

}
