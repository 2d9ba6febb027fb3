/*
 * Protobuf message view exposing a text label and two raw byte-string region fields.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface SubdivisionRecord2 extends MessageOrBuilder {
  String getLabel();

  ByteString getPrimaryRegion();

  ByteString getAlternateRegion();
}
