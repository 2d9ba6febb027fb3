package com.hubspot.content;

/**
 * Installed by ContentModule17, whose only step it is. It binds nothing itself: nothing that
 * ContentModule17's injector holds injects a key that this module would have to supply.
 */
public class ConnectionModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
  }
}
