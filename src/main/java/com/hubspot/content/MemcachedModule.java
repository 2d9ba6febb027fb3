package com.hubspot.content;

/**
 * Installed by the modules whose caches use memcached. It binds nothing itself: the memcached
 * client (MemcachedClientIF) comes from the application's own module, as in LocalDevModule.
 */
public class MemcachedModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
  }
}
