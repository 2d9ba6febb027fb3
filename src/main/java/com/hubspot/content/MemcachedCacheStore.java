package com.hubspot.content;

import com.google.common.base.Optional;

import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.transcoders.Transcoder;

/**
 * A {@link ValueStore} in memcached: values are written and read with the given transcoder under
 * the key as given. Writes are not waited for. Both putValue and replaceValue overwrite whatever
 * the key holds, since the caching fetchers write a freshly fetched value with replaceValue after a
 * miss.
 */
public class MemcachedCacheStore<ValueType> implements ValueStore<ValueType> {
  private final MemcachedClientIF client;
  private final Transcoder<ValueType> transcoder;

  public MemcachedCacheStore(MemcachedClientIF client, Transcoder<ValueType> transcoder) {
    this.client = client;
    this.transcoder = transcoder;
  }

  @Override
  public Optional<ValueType> findValue(String key) {
    return Optional.fromNullable(client.get(key, transcoder));
  }

  @Override
  public ValueType putValue(String key, ValueType value, int expireSeconds) {
    client.set(key, expireSeconds, value, transcoder);
    return value;
  }

  @Override
  public ValueType replaceValue(String key, ValueType value, int expireSeconds) {
    return putValue(key, value, expireSeconds);
  }

  @Override
  public void delete(String key) {
    client.delete(key);
  }
}
