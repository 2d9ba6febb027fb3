package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;
import net.spy.memcached.MemcachedClientIF;

/**
 * Provides the shared memcached client. The servers come from "memcached.servers", a list of
 * host:port separated by spaces or commas.
 */
public class MemcachedModule extends AbstractGuiceModule {
  public static final String SERVERS_PROPERTY = "memcached.servers";

  @Override
  protected void configure() {
  }

  @Provides
  @Singleton
  public MemcachedClientIF provideMemcachedClient(ConfigSource config) {
    try {
      return new MemcachedClient(AddrUtil.getAddresses(config.getString(SERVERS_PROPERTY)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
