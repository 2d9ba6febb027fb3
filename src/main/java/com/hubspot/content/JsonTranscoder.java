/*
 * Memcached transcoder that stores values as compressed JSON. encode serializes with the Jackson
 * mapper and then compresses with XzCompression; decode decompresses and then reads into the
 * generic type held by the TypeReference.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;

import java.io.IOException;

import net.spy.memcached.CachedData;
import net.spy.memcached.transcoders.Transcoder;

public class JsonTranscoder<T> implements Transcoder<T> {
  private final ObjectMapper mapper;
  private final TypeReference<T> typeReference;

  public JsonTranscoder(ObjectMapper mapper, TypeReference<T> typeReference) {
    this.mapper = mapper;
    this.typeReference = typeReference;
  }

  @Override
  public boolean asyncDecode(CachedData data) {
    return false;
  }

  @Override
  public CachedData encode(T value) {
    try {
      // Flags are always 0, and the size limit is the shared BytesTranscoders maximum. An
      // IOException is rethrown unchecked through Throwables.propagate.
      return new CachedData(0, XzCompression.compress(mapper.writeValueAsBytes(value)), BytesTranscoders.MAX_SIZE);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public T decode(CachedData data) {
    try {
      return mapper.readValue(XzCompression.decompress(data.getData()), typeReference);
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public int getMaxSize() {
    return BytesTranscoders.MAX_SIZE;
  }
}
