/*
 * Integer-valued cache store over a memcached client that uses IntegerTranscoder for value
 * encoding.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.transcoders.IntegerTranscoder;

public class IntegerCache extends MemcachedCacheStore<Integer> {

  @Inject
  public IntegerCache(
      MemcachedClientIF connection
  ) {
    super(connection, new IntegerTranscoder());
  }
}
