package com.hubspot.content;

/**
 * The operators of a field filter in Facebook Graph API queries; in JSON each is its name, such
 * as "EQUAL" or "IN".
 */
public enum FacebookFieldOperator {
  EQUAL,
  NOT_EQUAL,
  GREATER_THAN,
  GREATER_THAN_OR_EQUAL,
  LESS_THAN,
  LESS_THAN_OR_EQUAL,
  IN_RANGE,
  NOT_IN_RANGE,
  CONTAIN,
  NOT_CONTAIN,
  IN,
  NOT_IN,
  ANY,
  ALL,
  NONE
}
