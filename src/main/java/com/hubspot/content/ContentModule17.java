/*
 * Guice module whose configure step installs ConnectionModule.
 */
package com.hubspot.content;

public class ContentModule17 extends AbstractGuiceModule {
  @Override
  protected void configure() {
    install(new ConnectionModule());
  }
}
