package com.hubspot.content;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Gives access to a {@link ByteString}.
 */
public interface ContentProvider extends MessageOrBuilder {
  /**
   * Implementations also have to satisfy the inherited TestClassInfo members.
   */
  public ByteString getPrimary();
}
