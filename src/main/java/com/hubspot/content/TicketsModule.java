/*
 * Guice module that installs the HTTP client, API and work-factory modules.
 */
package com.hubspot.content;

public class TicketsModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new ApiModule());
    install(new WorkFactoryModule());
  }
}
