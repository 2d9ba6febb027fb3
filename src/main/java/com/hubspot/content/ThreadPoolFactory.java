package com.hubspot.content;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds named thread pools. Threads are named after the pool with a counter ("pool-0",
 * "pool-1", ...; a name that ends in '-' gets the counter right after it).
 *
 * With no thread count set, the pool grows as needed and idle threads die after a minute. With
 * a core or a max count (or both), the pool keeps at most that many threads and queues the rest;
 * a missing core count takes the max one and the other way round.
 */
public final class ThreadPoolFactory {

  private ThreadPoolFactory() {
  }

  public static Builder newBuilder(String name) {
    return new Builder(name);
  }

  public static final class Builder {
    private final String name;
    private boolean daemon = false;
    private Integer coreThreads;
    private Integer maxThreads;

    private Builder(String name) {
      this.name = name;
    }

    public Builder setDaemon(boolean daemon) {
      this.daemon = daemon;
      return this;
    }

    public Builder setCorePoolSize(int coreThreads) {
      this.coreThreads = coreThreads;
      return this;
    }

    public Builder setMaxPoolSize(int maxThreads) {
      this.maxThreads = maxThreads;
      return this;
    }

    /**
     * A fixed pool of this many threads.
     */
    public Builder setThreadCount(int threads) {
      this.coreThreads = threads;
      this.maxThreads = threads;
      return this;
    }

    public ExecutorService build() {
      ThreadFactory threadFactory = new ThreadFactoryBuilder()
          .setNameFormat((name.endsWith("-") ? name : name + "-") + "%d")
          .setDaemon(daemon)
          .build();

      if (coreThreads == null && maxThreads == null) {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), threadFactory);
      }

      int max = maxThreads != null ? maxThreads : coreThreads;
      int core = coreThreads != null ? Math.min(coreThreads, max) : max;
      // The queue is unbounded, so the pool never grows past its core size: core threads are
      // allowed to time out instead, so an idle pool of core == max threads shrinks.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(max, max, 60L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(), threadFactory);
      if (core < max) {
        executor.allowCoreThreadTimeOut(true);
      }
      return executor;
    }
  }
}
