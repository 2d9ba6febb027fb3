/*
 * Registers LifecycleHandlerRegistrar as a listener on every injected type and binds the
 * LifecycleHandlers constant to true.
 */
package com.hubspot.content;

import com.google.inject.matcher.Matchers;

public class ContentBindingsModule2 extends ClassEqualityModule {

  @Override
  protected void configure() {
    bindListener(Matchers.any(), new LifecycleHandlerRegistrar());
    bindConstant().annotatedWith(LifecycleHandlers.class).to(true);
  }

}
