/*
 * Guice module made by a static factory; configure registers no bindings.
 */
package com.hubspot.content;

public class MetaModule extends AbstractGuiceModule {
  public static MetaModule create(final String host)
  {
    return new MetaModule();
  }

  @Override
  public void configure()
  {
  }
}
