package com.hubspot.content;

import com.google.inject.Provider;

import java.io.Closeable;

/**
 * Keeps the value of a provider and loads it again once it is older than the refresh duration
 * (read on each call, so a live setting takes effect at once). The load runs on the calling
 * thread; callers that come while a load is running wait for it. After close the value is dropped
 * and the next call loads again.
 */
public class RefreshingProvider<T> implements Provider<T>, Closeable {
  private final Provider<T> loader;
  private final LongDuration refresh;

  private T value;
  private long loadedAt;
  private boolean loaded = false;

  public RefreshingProvider(Provider<T> loader, LongDuration refresh) {
    this.loader = loader;
    this.refresh = refresh;
  }

  @Override
  public synchronized T get() {
    long now = System.currentTimeMillis();
    if (!loaded || now - loadedAt >= refresh.getMillis()) {
      value = loader.get();
      loadedAt = now;
      loaded = true;
    }
    return value;
  }

  @Override
  public synchronized void close() {
    value = null;
    loaded = false;
  }
}
