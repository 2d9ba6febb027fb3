/*
 * Base for Hystrix commands whose work must see the request context of the thread that submitted
 * them. queue() captures that context into contextRef on the caller's thread. run() is final and
 * executes later on the Hystrix side: it enters the captured context, calls the subclass's
 * runInContext(), then restores what was there before. Subclasses put their work in runInContext()
 * and reach the carried-over context by going through queue().
 */
package com.hubspot.content;

import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixThreadPoolKey;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ContextCommand<R> extends HystrixCommand<R> {
  /**
   * Written on the caller's thread and read on the executing thread, so the AtomicReference makes
   * the hand-off visible across threads.
   */
  private final AtomicReference<ContextPropagator.RequestContext> contextRef = new AtomicReference<>();

  protected ContextCommand(HystrixCommandGroupKey group) {
    super(group);
  }

  protected ContextCommand(HystrixCommandGroupKey group, HystrixThreadPoolKey threadPool) {
    super(group, threadPool);
  }

  protected ContextCommand(HystrixCommandGroupKey group, int executionIsolationThreadTimeoutInMilliseconds) {
    super(group, executionIsolationThreadTimeoutInMilliseconds);
  }

  protected ContextCommand(HystrixCommandGroupKey group, HystrixThreadPoolKey threadPool, int executionIsolationThreadTimeoutInMilliseconds) {
    super(group, threadPool, executionIsolationThreadTimeoutInMilliseconds);
  }

  protected ContextCommand(Setter setter) {
    super(setter);
  }

  // Captures the caller's context so that run() can apply it on the Hystrix thread.
  @Override
  public Future<R> queue() {
    contextRef.set(ContextPropagator.INSTANCE.captureContext());
    return super.queue();
  }

  @Override
  protected final R run() throws Exception {
    // enter returns the context that was in place before, and the finally block puts it back even
    // when runInContext throws, so the thread is left as it was found.
    ContextPropagator.RequestContext context = ContextPropagator.INSTANCE.enter(contextRef.get());
    try {
      return runInContext();
    } finally {
      ContextPropagator.INSTANCE.restore(context);
    }
  }

  protected abstract R runInContext() throws Exception;
}
