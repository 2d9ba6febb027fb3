/*
 * Declares the Guice set binding so Set<RodanListener> can be injected, even when empty.
 */
package com.hubspot.content;

import com.google.inject.multibindings.Multibinder;

public class RodanModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    Multibinder.newSetBinder(binder(), RodanListener.class);
  }
}
