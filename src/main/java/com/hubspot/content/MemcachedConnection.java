package com.hubspot.content;

import net.spy.memcached.MemcachedClientIF;

/**
 * A handle on the memcached connection: each call gives the client to build keys and caches with.
 */
public interface MemcachedConnection {
  MemcachedClientIF getClient();
}
