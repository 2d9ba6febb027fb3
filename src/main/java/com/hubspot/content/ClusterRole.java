/*
 * Three cluster roles, PRIMARY, SECONDARY and TERTIARY, in declaration order.
 */
package com.hubspot.content;

public enum ClusterRole {
  PRIMARY,
  SECONDARY,
  TERTIARY
}
