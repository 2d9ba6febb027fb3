package com.hubspot.content;

import com.google.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A provider that stores previously created values using a state object to determine if
 * it should use cached values.
 * @param <T> the type of value created.
 */
public abstract class CachingProvider<T> implements Provider<T> {
  private static final Logger LOG = LoggerFactory.getLogger(CachingProvider.class);

  /**
   * Both stay null until the first successful createValue.
   */
  private String lastState = null;
  private T cachedValue;

  abstract protected String getStateKey();
  abstract protected T createValue() throws Exception;

  @Override
  public T get() {
    final String keyPath;
    try {
      // A failing state lookup falls back to the last value, if one exists.
      keyPath = getStateKey();
    } catch (Throwable t) {
      return fallbackOrThrow(t, "Unable to get current state information.");
    }

    // If we have a cached value, and the state hasn't changed just
    // return it
    synchronized (this) {
      if (cachedValue != null && keyPath.equals(lastState)) {
        return cachedValue;
      }
    }

    return refreshIfNeeded(keyPath);
  }

  /**
   * Synchronized so only one thread rebuilds the value per state change.
   */
  synchronized private T refreshIfNeeded(String keyPath) {
    // Check again under the lock: another thread may already have
    // refreshed the value for this state
    if (cachedValue != null && keyPath.equals(this.lastState)) {
      return cachedValue;
    }

    try {
      cachedValue = createValue();
    } catch (Throwable t) {
      return fallbackOrThrow(t, "Problem creating value");
    }

    // Set only after a successful create, so after a failure the next get tries again.
    this.lastState = keyPath;
    return cachedValue;
  }

  private T fallbackOrThrow(Throwable t, String detail) {
    // With no earlier value the error is thrown as a RuntimeException; otherwise the last value is
    // logged and returned.
    if (cachedValue == null) {
      String message =
          String.format("%s and we have no previously created value to fallback to.", detail);
      throw new RuntimeException(message, t);
    } else {
      String message = String.format("%s!  Falling back to last known good value.", detail);
      LOG.error(message, t);
      return cachedValue;
    }
  }
}
