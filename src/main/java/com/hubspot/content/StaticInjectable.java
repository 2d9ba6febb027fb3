package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.Set;

/**
 * Holds what Guice injects statically ({@link HttpClientModule} requests static injection of this
 * class): the bound {@link ClientOptionsModifier}s, which the client builders apply to each client
 * they build. Without an injector the set is empty.
 */
public class StaticInjectable {

  @SuppressWarnings("rawtypes")
  @Inject(optional = true)
  private static Set<ClientOptionsModifier> optionsModifiers = Collections.emptySet();

  protected StaticInjectable() {
  }

  @SuppressWarnings("rawtypes")
  public static Set<ClientOptionsModifier> getOptionsModifiers() {
    return optionsModifiers;
  }
}
