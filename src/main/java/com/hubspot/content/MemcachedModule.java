package com.hubspot.content;

import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import net.spy.memcached.MemcachedClientIF;

/**
 * Installed by the modules whose caches use memcached. The memcached client (MemcachedClientIF)
 * comes from the application's own module, as in LocalDevModule; this module provides the
 * connection, the client provider and the base cache over it.
 */
public class MemcachedModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    bind(MemcachedConnection.class).to(MemcachedClientProvider.class);
    bind(MemcachedClientProvider.class).annotatedWith(AbusableBinding.class).to(MemcachedClientProvider.class);
  }

  @Provides
  @Singleton
  MemcachedClientProvider provideClientProvider(Provider<MemcachedClientIF> client) {
    return client::get;
  }

  /**
   * Values are kept under their own keys (no root generation); without the size setting no size
   * is checked.
   */
  @Provides
  @Singleton
  BaseMemcachedCache provideBaseMemcachedCache(MemcachedClientIF client, ConfigSource config) {
    return new BaseMemcachedCache(client, FixedValue.of(""), config.getIntValue("memcached.max.object.size.bytes", 0).get());
  }
}
