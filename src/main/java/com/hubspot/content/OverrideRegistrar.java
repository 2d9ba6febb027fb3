package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Set;

/**
 * Registers a set of ConfigChangeListener listeners.
 */
public class OverrideRegistrar {
  @Inject
  public OverrideRegistrar(ConfigListenerRegistry registry,
                           Set<ConfigChangeListener> overrides) {
    // Each override in the set is registered once. An empty set registers nothing.
    for (ConfigChangeListener override : overrides) {
      registry.addListener(override);
    }
  }
}
