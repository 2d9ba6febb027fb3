/*
 * Guice module installing the HTTP client and memcached modules and the assisted-inject factory
 * that TicketClient uses to create TicketUsagePersistence.
 */
package com.hubspot.content;

import com.google.inject.assistedinject.FactoryModuleBuilder;

public class WorkFactoryModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new MemcachedModule());
    install(new FactoryModuleBuilder().build(TicketUsagePersistence.Factory.class));
  }
}
