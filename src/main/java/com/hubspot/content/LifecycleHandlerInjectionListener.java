/*
 * Hooks into Guice injection. After an object's members are injected, any
 * ModelLifecycleHandlerAware instance is given its own LifecycleHandlerProvider over the
 * configured handler types. When the object is also a LifecycleHandler, it is added to that
 * provider as an extra handler.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.spi.InjectionListener;

import java.util.Collections;
import java.util.Set;

public class LifecycleHandlerInjectionListener<I> implements InjectionListener<I> {
  private final Set<Class<? extends LifecycleHandler<?, ?>>> handlerTypes;
  private final Provider<Injector> injectorProvider;

  public LifecycleHandlerInjectionListener(
      final Set<Class<? extends LifecycleHandler<?, ?>>> handlerTypes,
      final Provider<Injector> injectorProvider
  ) {
    this.handlerTypes = handlerTypes;
    this.injectorProvider = injectorProvider;
  }

  @Override
  public void afterInjection(final I injectee) {
    // Other objects are left untouched.
    if (!(injectee instanceof ModelLifecycleHandlerAware)) {
      return;
    }
    final LifecycleHandlerProvider provider;
    if (injectee instanceof LifecycleHandler) {
      provider = new LifecycleHandlerProvider(handlerTypes,
          Collections.singleton((LifecycleHandler<?, ?>) injectee),
          injectorProvider.get()
      );
    } else {
      // The injector is fetched from its provider at each injection, not when the listener is
      // built.
      provider = new LifecycleHandlerProvider(handlerTypes, injectorProvider.get());
    }
    ((ModelLifecycleHandlerAware) injectee).setModelLifecycleHandlerProvider(provider);
  }
}
