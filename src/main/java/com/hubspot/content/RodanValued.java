package com.hubspot.content;

/**
 * A single float value reported for the implementing test class.
 */
public interface RodanValued extends TestClassInfo {
  /**
   * The value this instance reports.
   */
  float getValue();
}
