/*
 * Stores protobuf messages in memcached by turning them into their binary form with toByteArray
 * and passing the bytes to an inner byte-array transcoder. Decoding reverses this by calling the
 * type's static parseFrom(byte[]), which is found through reflection when the transcoder is
 * constructed.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.protobuf.Message;

import java.lang.reflect.Method;

import net.spy.memcached.CachedData;
import net.spy.memcached.transcoders.Transcoder;

/**
 * This class is a simple memcached transcoder that converts Protobufs into a marshalled byte array.
 * 
 * @param <T> the protobuf type
 */
public class ProtoMemcachedTranscoder<T extends Message> implements Transcoder<T> {
  private final Method              parseMethod;
  private final Transcoder<byte[]>  transcoder;

  public ProtoMemcachedTranscoder(Class<T> protoType) {
    this(protoType, BytesTranscoders.DEFAULT);
  }

  public ProtoMemcachedTranscoder(Class<T> protoType, Transcoder<byte[]> transcoder) {
    try {
      // Looked up once here, so a type without a static parseFrom(byte[]) fails at construction
      // rather than on its first decode.
      this.parseMethod = protoType.getMethod("parseFrom", byte[].class);
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
    this.transcoder = transcoder;
  }

  @Override
  public boolean asyncDecode(CachedData d) {
    return transcoder.asyncDecode(d);
  }

  public T parseCachedData(CachedData data) {
    byte[] cachedByteData = transcoder.decode(data);
    // A null from the inner transcoder is returned as null instead of being parsed.
    if (cachedByteData == null) {
      return null;
    }
    try {
      return (T) parseMethod.invoke(null, cachedByteData);
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  public CachedData toCachedData(T o) {
    return transcoder.encode(o.toByteArray());
  }

  @Override
  public int getMaxSize() {
    return transcoder.getMaxSize();
  }

  @Override
  public T decode(CachedData d) {
    return parseCachedData(d);
  }

  @Override
  public CachedData encode(T o) {
    return toCachedData(o);
  }

}
