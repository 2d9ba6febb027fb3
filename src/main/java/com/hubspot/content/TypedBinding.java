package com.hubspot.content;

import com.google.inject.Binder;
import com.google.inject.Module;

/**
 * A module that binds one type to the given instance.
 */
public class TypedBinding<T> implements Module {
  private final Class<T> type;
  private final T instance;

  public TypedBinding(Class<T> type, T instance) {
    this.type = type;
    this.instance = instance;
  }

  @Override
  public void configure(Binder binder) {
    binder.bind(type).toInstance(instance);
  }
}
