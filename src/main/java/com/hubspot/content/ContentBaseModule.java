package com.hubspot.content;

/**
 * Installed by ContentModule5, whose only step it is. It binds nothing itself: nothing that
 * ContentModule5's injector holds injects a key that this module would have to supply.
 */
public class ContentBaseModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
  }
}
