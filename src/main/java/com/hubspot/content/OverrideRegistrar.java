/*
 * Adds each ConfigOverride in the injected multibound set as a listener on the registry, at
 * construction.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Set;

/**
 * Registers a set of ConfigOverride listeners.
 */
public class OverrideRegistrar {
  @Inject
  public OverrideRegistrar(ConfigListenerRegistry registry,
                           Set<ConfigOverride> overrides) {
    for (ConfigOverride override : overrides) {
      registry.addListener(override);
    }
  }
}
