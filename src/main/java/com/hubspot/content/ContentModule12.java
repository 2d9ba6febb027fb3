/*
 * Registers PostalCodePatterns as an eager singleton binding when this module is configured.
 */
package com.hubspot.content;

public class ContentModule12 extends ClassEqualityModule {

  @Override
  protected void configure() {
    bind(PostalCodePatterns.class).asEagerSingleton();
  }
}
