/*
 * Registers a named Clock backed by the system clock in UTC. Code injecting the clock under this
 * name reads UTC wall time.
 */
package com.hubspot.content;

import com.google.inject.name.Names;

import java.time.Clock;

public class CacheClockModule extends AbstractGuiceModule {
  public static final String clockName = "nucleus.cache.clock";

  @Override
  protected void configure() {
    bind(Clock.class)
        .annotatedWith(Names.named(clockName))
        .toInstance(Clock.systemUTC());
  }
}
