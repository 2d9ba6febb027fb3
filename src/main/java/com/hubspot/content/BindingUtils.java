package com.hubspot.content;

import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.Optional;

/**
 * Helpers for looking at what an injector has bound.
 */
public final class BindingUtils {
  private BindingUtils() {}

  /**
   * The instance of an explicitly bound type, or empty when the injector (or a parent) holds no
   * binding for it. No just-in-time binding is created.
   */
  public static <T> Optional<T> getOptionalInstance(Class<T> type, Injector injector) {
    Binding<T> binding = injector.getExistingBinding(Key.get(type));
    if (binding == null) {
      return Optional.empty();
    }
    return Optional.ofNullable(binding.getProvider().get());
  }
}
