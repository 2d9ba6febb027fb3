package com.hubspot.content;

/**
 * Gives the memcached client that the caches built by MemcachedCacheBuilder read and write
 * through. It is a MemcachedConnection, so it can also build key builders (HubCacheConfig).
 */
public interface MemcachedClientProvider extends MemcachedConnection {
}
