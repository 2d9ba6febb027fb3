/*
 * Protobuf message view that exposes a long through getValue.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface LongValue extends MessageOrBuilder {
  public long getValue();
}
