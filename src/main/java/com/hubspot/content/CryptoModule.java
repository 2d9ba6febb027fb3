/*
 * Guice module wiring content bindings and the keyczar provider factory.
 */
package com.hubspot.content;

import com.google.inject.assistedinject.FactoryModuleBuilder;

public class CryptoModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new ContentModule3());
    // Generates the factory implementation, passing each key name as the assisted argument.
    install(new FactoryModuleBuilder().build(KeyczarProviderFactory.class));
  }
}
