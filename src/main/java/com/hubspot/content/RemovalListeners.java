/*
 * Turns a listener written for the repackaged Guava cache API into a Caffeine RemovalListener.
 * adapt returns a lambda that runs on each Caffeine removal. The lambda maps Caffeine's cause to
 * the Guava cause with the same constant name, builds a Guava RemovalNotification through a
 * constructor looked up by reflection, and passes it to the wrapped listener.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.RemovalListener;
import com.google.common.base.Enums;
import com.google.seventeen.common.cache.RemovalNotification;

import java.lang.reflect.Constructor;

public class RemovalListeners {
  private RemovalListeners() { }

  /**
   * The notification's constructor is package-private in this Guava version, so it is reached
   * reflectively; it is looked up once, not on every removal.
   */
  private static final Constructor<?> NOTIFICATION_CONSTRUCTOR = notificationConstructor();

  /**
   * Runs during class initialization. If the lookup fails, the IllegalStateException stops
   * RemovalListeners from initializing, and every adapt call then fails.
   */
  private static Constructor<?> notificationConstructor() {
    try {
      Constructor<?> constructor = RemovalNotification.class.getDeclaredConstructor(Object.class, Object.class, com.google.seventeen.common.cache.RemovalCause.class);
      constructor.setAccessible(true);
      return constructor;
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create a removal notification", e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <K, V> RemovalNotification<K, V> notification(K key, V value, com.google.seventeen.common.cache.RemovalCause cause) {
    try {
      // The key, value and cause go straight into the constructor. Any reflective failure at
      // removal time is rethrown as IllegalStateException inside the Caffeine callback.
      return (RemovalNotification<K, V>) NOTIFICATION_CONSTRUCTOR.newInstance(key, value, cause);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create a removal notification", e);
    }
  }

  // causes without a matching constant are reported as EXPIRED
  public static <K, V> RemovalListener<K, V> adapt(final com.google.seventeen.common.cache.RemovalListener<K, V> listener) {
    // The cause is matched by its enum constant name through Enums.getIfPresent. A new
    // notification is built and handed to the wrapped listener within each callback.
    return (key, value, cause) -> listener.onRemoval(RemovalListeners.<K, V>notification(
        key,
        value,
        Enums.getIfPresent(com.google.seventeen.common.cache.RemovalCause.class, cause.name()).or(com.google.seventeen.common.cache.RemovalCause.EXPIRED)
    ));
  }
}
