/*
 * Builds, on first request, one CompositeLifecycleHandler from handler classes instantiated
 * through a Guice injector plus fixed handler instances, then returns that same composite on every
 * later call.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provider;

import java.util.Collections;
import java.util.Set;

/**
 * Provide an instance of a composite lifecycle handler
 */
public class LifecycleHandlerProvider implements Provider<CompositeLifecycleHandler> {

  private final Set<Class<? extends LifecycleHandler<?, ?>>> handlerTypes;
  private final Set<LifecycleHandler<?, ?>> handlerInstances;
  private final Injector injector;
  /**
   * Volatile so that the double-checked locking in getLifecycleHandler publishes a fully built
   * composite to other threads.
   */
  private volatile CompositeLifecycleHandler handler = null;


  public LifecycleHandlerProvider(
    Set<Class<? extends LifecycleHandler<?, ?>>> handlerTypes,
    Injector injector
  ) {
    this(handlerTypes, Collections.emptySet(), injector);
  }

  public LifecycleHandlerProvider(
    Set<Class<? extends LifecycleHandler<?, ?>>> handlerTypes,
    Set<LifecycleHandler<?, ?>> handlerInstances,
    Injector injector
  ) {
    this.handlerTypes = handlerTypes;
    this.handlerInstances = handlerInstances;
    this.injector = injector;
  }

  public CompositeLifecycleHandler getLifecycleHandler() {
    if (handler == null) {
      synchronized (this) {
        // Checked again under the lock so that two racing threads build only once.
        if (handler == null) {
          handler = buildHandler();
        }
      }
    }
    return handler;
  }

  private CompositeLifecycleHandler buildHandler() {
    CompositeLifecycleHandler lifecycleHandler = new CompositeLifecycleHandler();

    // Injector-created handlers are added first, in the set's iteration order, then the fixed
    // instances.
    handlerTypes.stream()
        .map(handlerType -> injector.getInstance(handlerType))
        .forEach(handler -> lifecycleHandler.add(handler));
    handlerInstances.forEach(handler -> lifecycleHandler.add(handler));
    return lifecycleHandler;
  }

  @Override
  public CompositeLifecycleHandler get() {
    return getLifecycleHandler();
  }
}
