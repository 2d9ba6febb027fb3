/*
 * Contract for writing a protobuf message through a JsonWriter and reading one back from a
 * JsonStreamReader.
 */
package com.hubspot.content;

import com.google.protobuf.Message;

public interface ProtoSerializer2<MESSAGE extends Message> {
  void write(MESSAGE message, JsonWriter writer);
  MESSAGE read(Class<MESSAGE> messageClass, JsonStreamReader reader);
}
