/*
 * Stores protobuf messages in memcached as their serialized bytes, writing with toByteArray and
 * reading back through the supplied ProtoParser. A payload that fails to parse surfaces as a
 * RuntimeException wrapping InvalidProtocolBufferException rather than a checked exception.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import net.spy.memcached.MemcachedClientIF;

public class MemcachedProtoCache<ValueType extends Message>
extends TransformingCache
{

  private ProtoParser<ValueType> parser;

  public MemcachedProtoCache(MemcachedClientIF mcif, ProtoParser<ValueType> parser) {
    super(new MemcachedCacheStore<byte[]>(mcif, BytesTranscoders.PROTO_TRANSCODER));
    this.parser = parser;
  }

  protected ValueType parseMessage(byte[] b) {
    try {
      return parser.parseFrom(b);
    } catch (InvalidProtocolBufferException e) {
      throw new RuntimeException(e);
    }
  }

  protected byte[] toBytes(ValueType v) {
    return v.toByteArray();
  }

  @Override
  protected Object toIntermediate(Object v) {
    // The cast is unchecked, so a value of another Message type fails only at this call.
    return toBytes((ValueType) v);
  }

  @Override
  protected Object fromIntermediate(Object b) {
    return parseMessage((byte[]) b);
  }
}
