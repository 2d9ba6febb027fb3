/*
 * Turns any protobuf message into a string and decodes it back.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

public interface Codec {
  public abstract <T extends Message> String encode(T message);
  public abstract <T extends Message> T decode(String encoded, Class<T> messageClass);
}
