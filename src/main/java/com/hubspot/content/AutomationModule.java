/*
 * Guice configuration whose only step is installing TaskServiceModule's bindings.
 */
package com.hubspot.content;

public class AutomationModule  extends AbstractGuiceModule {
  @Override
  protected void configure() {
    install(new TaskServiceModule());
  }
}
