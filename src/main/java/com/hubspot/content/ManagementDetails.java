/*
 * Getters shared by a protobuf message and its builder: two strings, two byte fields.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface ManagementDetails extends MessageOrBuilder {
  String getName();

  ByteString getPrimary();

  String getSlug();

  ByteString getSecondary();
}
