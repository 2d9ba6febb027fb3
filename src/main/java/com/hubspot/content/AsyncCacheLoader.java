/*
 * Supplies a cache loader whose refresh runs `load` on its own daemon executor, so a refresh hands
 * back a future instead of blocking the caller. Subclasses only implement `load`; the first load
 * of a key is not moved onto this executor by anything shown here.
 */
package com.hubspot.content;

import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.util.concurrent.ListenableFuture;
import com.google.seventeen.common.util.concurrent.ListeningExecutorService;
import com.google.seventeen.common.util.concurrent.MoreExecutors;

import java.util.concurrent.TimeUnit;

public abstract class AsyncCacheLoader<K,V> extends CacheLoader<K, V> {

  private final ListeningExecutorService executor = MoreExecutors.listeningDecorator(
      ExecutorBuilders.daemonBuilder("async-cache-loader").buildExecutorService());

  public AsyncCacheLoader() {
    // The executor is shut down in a JVM shutdown hook that waits up to 120 seconds for pending
    // reloads.
    MoreExecutors.addDelayedShutdownHook(executor, 120, TimeUnit.SECONDS);
  }

  @Override
  public ListenableFuture<V> reload(K key, V oldValue) throws Exception {
    // `oldValue` is ignored; the key is loaded again from scratch.
    return executor.submit(() -> load(key));
  }
}
