/*
 * Holds a protobuf message set by subclasses, which must report the client-type and property-name
 * pairs they reference.
 */
package com.hubspot.content;

import com.google.protobuf.GeneratedMessageV3;

import java.util.Set;

public abstract class AbstractProtoHolder<T extends GeneratedMessageV3> {
  T message;

  public abstract Set<Pair2<CrmObjectProtos.ClientType, String>> getPropertyReferences();

  public T getMessage() {
    return message;
  }
}
