/*
 * Keeps one executor per pool name and suffix, creating it on the first request and returning the
 * same instance afterwards. getPool uses a shared default suffix and getPoolForClass uses the
 * class's simple name, so one pool name can back several pools. Each executor is a fixed-size
 * daemon pool wrapped as a Guava listening executor. close shuts all of them down.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.Closeable;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

@Singleton
public class ThreadPoolRegistry implements Closeable {


  private static final String DEFAULT_POOL_NAME = "step-framework-threadpool";

  /**
   * Two keys are equal when both fields match; the comparison tolerates nulls.
   */
  static class PoolKey {
    private final String poolName;
    private final String suffix;

    public PoolKey(String poolName, String suffix) {
      this.poolName = poolName;
      this.suffix = suffix;
    }

    public String getPoolName() {
      return poolName;
    }

    public String getSuffix() {
      return suffix;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if (obj instanceof PoolKey) {
        PoolKey other = (PoolKey) obj;
        return Objects.equals(poolName, other.poolName) && Objects.equals(suffix, other.suffix);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      return Objects.hash(poolName, suffix);
    }
  }

  private final ConcurrentMap<PoolKey, ExecutorService> pools;
  private final ConfigSource config;

  @Inject
  public ThreadPoolRegistry(ConfigSource config) {
    this.config = config;
    this.pools = new ConcurrentHashMap<>();
  }

  public ExecutorService getPool(String poolName, Value<Integer> poolSize) {
    return getOrCreatePool(new PoolKey(poolName, DEFAULT_POOL_NAME), poolSize);
  }

  public ExecutorService getPoolForClass(String poolName, Class<?> cls, Value<Integer> poolSize) {
    return getOrCreatePool(new PoolKey(poolName, cls.getSimpleName()), poolSize);
  }

  private ExecutorService getOrCreatePool(PoolKey key, Value<Integer> poolSize) {
    // computeIfAbsent creates at most one pool per key. The size is read only at creation, so a
    // later call with a different size gets the existing pool. For example, getPool("x", size)
    // builds "x-step-framework-threadpool".
    return pools.computeIfAbsent(key, (k) -> MoreExecutors.listeningDecorator(
        ThreadPoolFactory.newBuilder(String.format("%s-%s", k.getPoolName(), k.getSuffix()))
            .setCorePoolSize(poolSize.get())
            .setMaxPoolSize(poolSize.get())
            .setDaemon(true)
            .build()
    ));
  }

  @Override
  public void close() throws IOException {
    // shutdown stops new tasks but lets queued ones finish without waiting for them, and the pools
    // stay in the map.
    this.pools.values().forEach(ExecutorService::shutdown);
  }
}
