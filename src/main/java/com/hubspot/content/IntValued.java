package com.hubspot.content;

/**
 * A Measurable that also exposes an int value.
 */
public interface IntValued extends Measurable {
  int getValue();
}
