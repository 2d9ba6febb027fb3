/*
 * Gives a Jackson-copied builder value-based equality once it is frozen: buildCopy and build mark
 * the copy frozen, and toBuilder marks it mutable. On a frozen instance, equals and hashCode use a
 * snapshot of getter results taken on first use. The getters are the non-void, no-argument,
 * non-static methods of the first BuilderSource interface declared directly on the runtime class.
 * While either side is still mutable, both methods fall back to the inherited identity-based
 * versions.
 */
package com.hubspot.content;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EqualityBuilderBase<T extends BuilderSource<V>, V extends Buildable<? super V>> extends ImmutableBuilderBase<T, V> {

  /**
   * Starts true, so an instance compares by identity until buildCopy freezes it.
   */
  private volatile boolean notFrozen = true;
  /**
   * Filled lazily by ensureCached, in the order the getters are listed; for example, getters
   * returning "a" and 3 give ["a", 3]. equals compares snapshots with deepEquals, so nested arrays
   * match by content.
   */
  private volatile Object[] cachedValues = null;

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null || !getClass().equals(obj.getClass())) {
      return false;
    }
    EqualityBuilderBase that = (EqualityBuilderBase) obj;
    // first try the caching variant
    if (ensureCached() && that.ensureCached()) {
      return Arrays.deepEquals(cachedValues, that.cachedValues);
    }
    // we will always want to fall back to "slow" mode if this notFrozen is true
    // as well as to handle any unforeseen errors
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    if(ensureCached()) {
      return Arrays.hashCode(cachedValues);
    }
    return super.hashCode();
  }

  // Once frozen, caches the getter values; returns false while still mutable.
  private boolean ensureCached() {
    if (notFrozen) {
      return false;
    }
    if (cachedValues != null) {
      return true;
    }
    List<Object> values = new ArrayList<Object>();
    try {
      for (Method m : getHasBuilderGetters()) {
        values.add(m.invoke(this));
      }
    } catch (RuntimeException t) {
      // A getter's checked exception arrives wrapped in InvocationTargetException, which is
      // rethrown here as an unchecked exception.
      throw t;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    cachedValues = values.toArray();
    return true;
  }

  private List<Method> getHasBuilderGetters() {
    for (Class<?> iface : getClass().getInterfaces()) {
      if (BuilderSource.class.isAssignableFrom(iface)) {
        Method[] methods = iface.getDeclaredMethods();
        List<Method> results = new ArrayList<>(methods.length);
        // cheap filter
        for (Method m : methods) {
          if (!void.class.equals(m.getReturnType()) &&
              m.getParameterTypes().length == 0 &&
              !Modifier.isStatic(m.getModifiers())) {
            results.add(m);
          }
        }
        return results;
      }
    }

    return Collections.emptyList();
  }

  private void markMutable() {
    notFrozen = true;
  }

  private void markFrozen() {
    notFrozen = false;
    // Clearing the snapshot forces the next equals or hashCode call to re-read the getters in the
    // frozen state.
    cachedValues = null;
  }

  @Override
  public T buildCopy() {
    @SuppressWarnings("unchecked")
    EqualityBuilderBase<T, V> result = (EqualityBuilderBase<T, V>) super.buildCopy();
    result.markFrozen();
    return (T) result;
  }

  @Override
  public V toBuilder() {
    @SuppressWarnings("unchecked")
    EqualityBuilderBase<T, V> result = (EqualityBuilderBase<T, V>) super.toBuilder();
    result.markMutable();
    return (V) result;
  }

  @Override
  public T build() {
    return buildCopy();
  }

}
