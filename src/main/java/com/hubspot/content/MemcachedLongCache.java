/*
 * Stores Long values in memcached as decimal strings, converting on the way in and out through the
 * TransformingCache hooks. For example 42L is written as "42" and read back with Long.parseLong.
 */
package com.hubspot.content;

import net.spy.memcached.MemcachedClientIF;

public class MemcachedLongCache  extends TransformingCache {

  /**
   * Hmm we have to keep a direct reference to this MCClient for performing
   * increment.
   */
  MemcachedClientIF memcachedClient;

  public MemcachedLongCache(MemcachedClientIF mcif) {
    super(new MemcachedCacheStore<String>(mcif, BytesTranscoders.STRING_TRANSCODER));
    memcachedClient = mcif;
  }

  protected Long parseLong(String s) {
    return Long.parseLong(s);
  }

  protected String formatLong(Long v) {
    return String.valueOf(v);
  }


  /**
   * A missing key is set to def, otherwise its counter grows by by.
   */
  public long incr(String key, int by, long def) {
    return memcachedClient.incr(key, by, def);
  }

  @Override
  protected Object toIntermediate(Object v) {
    return formatLong((Long) v);
  }

  @Override
  protected Object fromIntermediate(Object b) {
    return parseLong((String) b);
  }

}
