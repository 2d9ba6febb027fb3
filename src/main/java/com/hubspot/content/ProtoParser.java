/*
 * Turns serialized protobuf bytes into a value, throwing when the bytes are malformed.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;

public interface ProtoParser<ValueType> {
  ValueType parseFrom(byte[] asBytes) throws InvalidProtocolBufferException;
}
