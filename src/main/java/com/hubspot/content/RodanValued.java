package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

/**
 * A single float value reported for the implementing test class.
 */
public interface RodanValued extends MessageOrBuilder {
  /**
   * The value this instance reports.
   */
  float getValue();
}
