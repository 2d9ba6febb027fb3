/*
 * Enum of three success metrics, each named as one count by another.
 */
package com.hubspot.content.model;

public enum AbSuccessMetric {
  CLICKS_BY_OPENS,
  CLICKS_BY_DELIVERED,
  OPENS_BY_DELIVERED;
}
