/*
 * A Guice module whose only configuration is to install ContentModule16.
 */
package com.hubspot.content;

public class ContentModule13 extends AbstractGuiceModule {
  @Override
  protected void configure() {
    install(new ContentModule16());
  }
}
