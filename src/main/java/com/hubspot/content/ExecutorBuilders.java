package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * Fluent builders for {@link ThreadPoolExecutor}.  Use
 * {@link ExecutorBuilders#builder(String)} to start
 */
public final class ExecutorBuilders {
  private ExecutorBuilders() {}

  private static final Logger LOG = LoggerFactory.getLogger(ExecutorBuilders.class);
  /**
   * Shared by every builder, so the unnamed-factory error is logged at most once per loaded class,
   * however many pools are built.
   */
  private static final AtomicBoolean nameWarned = new AtomicBoolean(false);

  /**
   * Returns a builder starting with a default configuration
   */
  public static Builder builder(String namePrefix) {
    return new BuilderImpl(namePrefix, false);
  }

  /**
   * Returns a builder starting with a default configuration that
   * does not name its threads.
   * use #builder(String) instead.
   */
  @Deprecated
  public static Builder builder() {
    return builder("");
  }

  /**
   * Returns a daemon builder starting with a default configuration
   */
  public static Builder daemonBuilder(String namePrefix) {
    return new BuilderImpl(namePrefix, true);
  }

  /**
   * Returns a daemon builder starting with a default configuration
   * with an unnamed thread factory.
   * use #daemonBuilder(String) instead
   */
  @Deprecated
  public static Builder daemonBuilder() {
    return daemonBuilder("");
  }

  /**
   * Provides a fluent interface that will transform into
   * one of the many variations of the ThreadPoolExecutor
   */
  public interface Builder {

    /**
     * Has no effect; use {@link #poolSize(int)} instead.
     */
    @Deprecated
    Builder threads(int threads);

    /**
     * Used to control whether or not the ThreadPoolExecutor decorator should be
     * used.
     */
    Builder decorate(boolean decorate);

    /**
     * Sets the number of threads in the pool, used as both the core and the
     * maximum pool size.
     */
    Builder poolSize(int poolSize);

    /**
     * Specifies how long excess idle threads will wait for new tasks before terminating
     */
    Builder keepAlive(long keepAliveTime, TimeUnit keepAliveUnit);

    /**
     * Specifies a custom backing queue
     */
    Builder queue(BlockingQueue<Runnable> queue);

    /**
     * Specifies whether to keep core threads around or to always let them time out.
     * The default is to keep them around.
     */
    Builder keepCoreThreads(boolean keepCoreThreads);

    /**
     * Marks the backing queue as bounded (with a capacity of 0) or unbounded.
     *
     * @deprecated Use #queueCapacity(int capacity) instead to be explict
     */
    @Deprecated
    Builder boundedQueue(boolean bounded);

    /**
     * Explicitly specify a finite queue capacity.  This should be the default
     * way for users to handle a bounded queue.
     */
    Builder queueCapacity(int capacity);

    /**
     * Explicitly specify an infinite queue capacity.  This should be the default
     * way for users to handle an unbound queue.
     */
    Builder unboundedQueue();

    /**
     * If the backing queue is of a fixed-size style, specify whether its fair
     */
    Builder fairQueue(boolean fair);

    /**
     * Whether to use a synchronous queue
     */
    Builder synchronous(boolean synchronous);

    /**
     * Creates the executor per specification
     */
    ExecutorService buildExecutorService();

    /**
     * Creates the listening executor per specification
     */
    ListeningExecutorService buildListeningExecutorService();

    /**
     * Creates the service executor per specification
     */
    ServiceExecutor buildServiceExecutor();
  }

  /**
   * Fields are plain and unsynchronized, so a builder is meant to be configured and built on one
   * thread. Each build call creates a new pool from the current settings.
   */
  static class BuilderImpl implements Builder {
    private final String namePrefix;
    private final boolean daemon;

    private boolean fair = false;
    /**
     * Records whether a capacity was set. It picks the rejection policy regardless of which queue
     * getQueue returns.
     */
    private boolean bounded = false;
    private boolean keepCoreThreads = true;
    private boolean synchronous = false;

    /**
     * Defaults are 20 threads as both core and max, a 60 second keep-alive, an unbounded
     * LinkedBlockingQueue and AbortPolicy.
     */
    private int poolSize = 20;
    private long keepAliveTime = 60;
    private Optional<Integer> queueCapacity = Optional.absent();
    private TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private BlockingQueue<Runnable> queue = null;
    private boolean decorate = true;

    private BuilderImpl(String namePrefix, boolean daemon) {
      this.namePrefix = namePrefix;
      this.daemon = daemon;
    }

    @Deprecated
    @Override
    public Builder threads(int threads) {
      return this;
    }

    @Override
    public Builder decorate(boolean decorate) {
      this.decorate = decorate;
      return this;
    }

    @Override
    public Builder poolSize(int poolSize) {
      this.poolSize = poolSize;
      return this;
    }

    @Override
    public Builder keepAlive(long keepAliveTime, TimeUnit keepAliveUnit) {
      this.keepAliveTime = keepAliveTime;
      this.keepAliveUnit = keepAliveUnit;
      return this;
    }

    @Override
    public Builder queue(BlockingQueue<Runnable> queue) {
      this.queue = queue;
      return this;
    }

    @Override
    public Builder synchronous(boolean synchronous) {
      this.synchronous = synchronous;
      return this;
    }

    @Deprecated
    @Override
    public Builder boundedQueue(boolean bounded) {
      if (bounded) {
        // Capacity 0 becomes a SynchronousQueue in getQueue, paired with CallerBlocksPolicy, so
        // submitters wait for a free thread.
        return queueCapacity(0);
      } else {
        return unboundedQueue();
      }
    }

    @Override
    public Builder keepCoreThreads(boolean keepCoreThreads) {
      this.keepCoreThreads = keepCoreThreads;
      return this;
    }

    @Override
    public Builder queueCapacity(int capacity) {
      this.bounded = true;
      this.queueCapacity = Optional.of(capacity);
      return this;
    }

    @Override
    public Builder unboundedQueue() {
      this.bounded = false;
      this.queueCapacity = Optional.absent();
      return this;
    }

    @Override
    public Builder fairQueue(boolean fair) {
      this.fair = fair;
      return this;
    }

    @Override
    public java.util.concurrent.ExecutorService buildExecutorService() {
      // Synchronous mode ignores poolSize: there are no core threads and no upper bound, so each
      // task that finds no idle thread starts a new one. Otherwise core and max are both poolSize,
      // so the pool never grows past it and excess tasks only queue.
      ThreadPoolExecutor exec = new ThreadPoolExecutor(
          synchronous ? 0 : poolSize,
          synchronous ? Integer.MAX_VALUE : poolSize,
          keepAliveTime,
          keepAliveUnit,
          getQueue(),
          threadFactory(),
          rejectionHandler());
      // ThreadPoolExecutor throws IllegalArgumentException here if keepAliveTime is not positive.
      if (!keepCoreThreads) {
        exec.allowCoreThreadTimeOut(true);
      }
      if (decorate) {
        return new NamedExecutorService(exec, namePrefix);
      }
      return exec;
    }

    private ThreadFactory threadFactory() {
      if (Strings.isNullOrEmpty(namePrefix)) {
        // compareAndSet lets only the first unnamed factory log. The exception is attached only to
        // capture the caller's stack.
        if (nameWarned.compareAndSet(false, true)) {
          LOG.error("(づ｡◕‿‿◕｡)づ  Your newborn ThreadFactory needs a name!", new RuntimeException("unnamed ThreadFactory"));
        }
        return (new ThreadFactoryBuilder()).setDaemon(daemon).build();
      } else {
        // Threads are named "<prefix>-<n>" and get a LoggingUncaughtHandler.
        return ThreadFactories.threadFactoryBuilder(namePrefix)
            .setDaemon(daemon)
            .build();
      }
    }

    @Override
    public ListeningExecutorService buildListeningExecutorService() {
      // Builds a fresh pool on each call, so repeated calls never share threads.
      ListeningExecutorService exec = MoreExecutors.listeningDecorator(buildExecutorService());
      if (decorate) {
        return new NamedListeningExecutorService(exec, namePrefix);
      } else {
        return exec;
      }
    }

    @Override
    public ServiceExecutor buildServiceExecutor() {
      return new ServiceExecutor(buildListeningExecutorService());
    }

    private BlockingQueue<Runnable> getQueue() {
      // A custom queue is used as is, and the capacity, fairness and synchronous settings are then
      // ignored. A set capacity still selects CallerBlocksPolicy.
      if (queue != null) {
        return queue;
      }

      if (synchronous) {
        return new SynchronousQueue<>();
      }

      // ArrayBlockingQueue rejects capacity 0, so zero maps to a SynchronousQueue, which holds no
      // tasks at all. A negative capacity reaches the ArrayBlockingQueue constructor and throws.
      if (queueCapacity.isPresent() && queueCapacity.get() == 0) {
        return new SynchronousQueue<>();
      } else if (queueCapacity.isPresent()) {
        // fair only matters here. It makes blocked producers and consumers proceed in FIFO order.
        return new ArrayBlockingQueue<>(queueCapacity.get(), fair);
      } else {
        return new LinkedBlockingQueue<>();
      }
    }

    private RejectedExecutionHandler rejectionHandler() {
      // A bounded setup blocks the caller instead of rejecting. An unbounded one uses AbortPolicy,
      // which throws RejectedExecutionException on any rejection, such as submitting after
      // shutdown.
      if (bounded) {
        return new CallerBlocksPolicy();
      } else {
        return new ThreadPoolExecutor.AbortPolicy();
      }
    }

  }

  /**
   * Simple rejection policy that waits on the queue space to be available.  This will
   * block indefinitely on {@link #rejectedExecution}
   */
  static class CallerBlocksPolicy implements RejectedExecutionHandler {
    private CallerBlocksPolicy() {

    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
      if (executor.isShutdown()) {
        throw new RejectedExecutionException("Executor has been shut down");
      }
      try {
        // put waits for space with no timeout, pushing back on the submitting thread. On a
        // SynchronousQueue it waits until a worker takes the task.
        executor.getQueue().put(task);
      } catch (InterruptedException interruption) {
        // An interrupt while waiting turns into a rejection, so the task does not run.
        throw new RejectedExecutionException("Unexpected InterruptedException", interruption);
      }
    }
  }

}
