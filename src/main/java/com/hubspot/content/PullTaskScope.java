package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.google.inject.Key;
import com.google.inject.OutOfScopeException;
import com.google.inject.Provider;
import com.google.inject.Scope;

import java.io.Closeable;
import java.util.Map;

/**
 * A scope whose values are seeded explicitly.
 * <p>
 * The scoped values are held in an inheritable thread local, so threads started
 * inside a scoping block share the values of the parent thread. Closeable values
 * are closed when the scope is exited.
 */
@Deprecated
public enum PullTaskScope implements Scope {
  INSTANCE;

  // provider for values that must be seeded
  private static final Provider<Object> missingProvider;

  static {
    // Shared by every unseeded binding. Since get never returns, the unchecked cast in unseeded
    // never hands out a wrongly typed value.
    missingProvider = new Provider<Object>() {
      @Override
      public Object get() {
        throw new IllegalStateException(
            "If you got here then it means that your code asked for scoped object which should have "
                + "been explicitly seeded in this scope by calling PullTaskScope.seed(), "
                + "but was not.");
      }
    };
  }

  // hold the in scope objects
  private final ThreadLocal<Map<Key<?>, Object>> scopedValues =
      new InheritableThreadLocal<Map<Key<?>, Object>>() {};

  public void enter() {
    // Blocks do not nest; exit must run before the next enter on this thread.
    Preconditions.checkState(scopedValues.get() == null, "A scoping block is already in progress");
    // A concurrent map, because threads started inside the block inherit this same map and may use
    // it at once. It rejects null, so a null seed or provided value throws NullPointerException.
    scopedValues.set(Maps.<Key<?>, Object>newConcurrentMap());
  }

  public void exit() {
    Preconditions.checkState(scopedValues.get() != null, "No scoping block in progress");
    
    // Close errors are swallowed, so every value is closed and the map is still removed.
    for (Object value : scopedValues.get().values()) {
      if (value instanceof Closeable) {
        Closeables.closeQuietly((Closeable) value);
      }
    }
    
    // Only this thread's reference is cleared; child threads keep the map they inherited.
    scopedValues.remove();
  }

  // google guice api
  public <T> Provider<T> scope(final Key<T> key, final Provider<T> unscoped) {
    return new Provider<T>() {
      public T get() {
        Map<Key<?>, Object> scopedObjects = getScopeMap(key);

        // A seeded or earlier created value wins. Otherwise the unscoped provider runs, and it
        // throws for unseeded bindings.
        if (scopedObjects.containsKey(key)) {
          // already in scope
          return (T) scopedObjects.get(key);
        } else {
          // not yet in scope: create and store it
          synchronized (scopedObjects) {
            if (scopedObjects.containsKey(key)) {
              return (T) scopedObjects.get(key);
            }
            T current = unscoped.get();
            scopedObjects.put(key, current);
            return current;
          }
        }
      }

      public String toString() {
        return String.format("%s[%s]", unscoped, PullTaskScope.this);
      }
    };
  }

  private <T> Map<Key<?>, Object> getScopeMap(Key<T> key) {
    Map<Key<?>, Object> scopedObjects = scopedValues.get();
    // Outside enter and exit, every scoped lookup and seed throws OutOfScopeException.
    if (scopedObjects == null) {
      throw new OutOfScopeException(String
          .format("Cannot access %s outside of a scoping block", key));
    }
    return scopedObjects;
  }

  public <T> void seed(Key<T> key, T value) {
    Map<Key<?>, Object> scopedObjects = getScopeMap(key);
    // A key may be seeded once per block, and not after the provider has already created a value
    // for it.
    Preconditions.checkState(!scopedObjects.containsKey(key),
        "A value for the key %s was already seeded in this scope. Old value: %s New value: %s",
        key, scopedObjects.get(key), value);
    scopedObjects.put(key, value);
  }

  public <T> void seedClass(Class<T> type, T value) {
    this.seed(Key.get(type), value);
  }

  /**
   * A provider which always throws an exception, so that a value has to be
   * seeded before it can be used.
   */
  public static <T> Provider<T> unseeded() {
    return (Provider<T>) missingProvider;
  }

  @Override
  public String toString() {
    return "PullTaskScope";
  }
}
