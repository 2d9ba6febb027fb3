/*
 * Counts the just-in-time bindings a Guice injector has created by reading the injector's internal
 * map while holding its state lock; an injector that is not an InjectorImpl fails the constructor
 * cast.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.internal.BindingImpl;
import com.google.inject.internal.InjectorImpl;
import com.google.inject.internal.State;

import java.util.Map;

public class JitBindingCounter {
  private final State state;
  private final Map<Key<?>, BindingImpl<?>> jitBindings;

  public JitBindingCounter(Injector injector) {
    InjectorImpl impl = (InjectorImpl) injector;
    this.state = impl.state;
    this.jitBindings = impl.jitBindings;
  }

  public int countJitBindings() {
    synchronized (state.lock()) {
      return jitBindings.size();
    }
  }
}
