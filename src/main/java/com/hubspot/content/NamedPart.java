/*
 * Protobuf message view that exposes a part's file name and its raw byte content.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface NamedPart extends MessageOrBuilder {
  String getFileName();
  ByteString getContent();
}
