/*
 * Two-valued enum, SINGLE or MULTIPLE, with no behavior attached.
 */
package com.hubspot.content;

public enum Cardinality {

  SINGLE,
  MULTIPLE;
}
