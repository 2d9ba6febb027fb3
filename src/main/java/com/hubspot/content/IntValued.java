/*
 * Protobuf message view that exposes a single integer through getValue.
 */
package com.hubspot.content;

import com.google.protobuf.MessageOrBuilder;

public interface IntValued extends MessageOrBuilder {
  int getValue();
}
