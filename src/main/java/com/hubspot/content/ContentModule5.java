/*
 * Guice module whose only configuration is installing ContentBaseModule.
 */
package com.hubspot.content;

public class ContentModule5 extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new ContentBaseModule());
  }

}
