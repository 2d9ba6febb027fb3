/*
 * Installs HttpClientModule and AutoAuthModule together as one Guice module.
 */
package com.hubspot.content;

public class ApiModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new AutoAuthModule());
  }
}
