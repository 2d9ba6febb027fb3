/*
 * Deprecated Guice module whose configure method installs no bindings.
 */
package com.hubspot.content;

import com.google.inject.AbstractModule;

@Deprecated
public class ContentModule7 extends AbstractModule {

  @Override
  protected void configure() {}

}
