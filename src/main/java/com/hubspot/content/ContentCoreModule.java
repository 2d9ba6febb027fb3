/*
 * Groups two Guice modules, TicketsModule and ContentBindingsModule, for one install.
 */
package com.hubspot.content;

public class ContentCoreModule extends AbstractGuiceModule
{
  @Override
  protected void configure()
  {
    install(new TicketsModule());
    install(new ContentBindingsModule());
  }
}
