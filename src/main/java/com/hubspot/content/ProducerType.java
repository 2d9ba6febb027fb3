package com.hubspot.content;

/**
 * The role of a Kafka cluster that a producer writes to.
 */
public enum ProducerType {
  PRIMARY,
  SECONDARY
}
