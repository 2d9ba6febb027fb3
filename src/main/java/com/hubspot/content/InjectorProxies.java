package com.hubspot.content;

import com.google.inject.Injector;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.Supplier;

/**
 * Proxies that build their target lazily.
 */
public final class InjectorProxies {

  private InjectorProxies() {
  }

  /**
   * A proxy of the interface that builds its target with the supplier on the first call, has the
   * injector fill the target's injected members, and hands every call to it. The target is built
   * once; an exception of the target's method reaches the caller as it was thrown.
   */
  @SuppressWarnings("unchecked")
  public static <T> T wrap(Class<T> type, Injector injector, Supplier<? extends T> supplier) {
    Supplier<T> target = new Supplier<T>() {
      private volatile T instance;

      @Override
      public T get() {
        if (instance == null) {
          synchronized (this) {
            if (instance == null) {
              T built = supplier.get();
              injector.injectMembers(built);
              instance = built;
            }
          }
        }
        return instance;
      }
    };
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
      try {
        return method.invoke(target.get(), args);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    });
  }
}
