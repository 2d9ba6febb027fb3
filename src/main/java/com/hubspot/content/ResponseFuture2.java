/*
 * Guava future for one HTTP response that releases a limiter permit and notifies a callback on its
 * first completion only. Whichever of setResponse, setException or cancel first succeeds in
 * AbstractFuture performs the release and the callback; later calls return false and do nothing.
 * The callback is wrapped in CallbackDispatcher, which runs it on a shared daemon pool, under a
 * thread name carrying the namespace and with the request context captured at construction
 * restored.
 */
package com.hubspot.content;

import com.google.common.util.concurrent.AbstractFuture;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A future response from an http call. Tries to wire in a RequestContext if one is
 * currently set.
 */
public final class ResponseFuture2 extends AbstractFuture<HttpResponse2> {

  private final Limiter limiter;
  private final ResponseCallback2 callback;

  public ResponseFuture2(String namespace, Limiter limiter, ResponseCallback2 callback) {
    this.limiter = limiter;
    // The request context is captured here, on the thread that constructs the future, not on the
    // thread that completes it.
    this.callback = new CallbackDispatcher(namespace, callback);
  }

  @Deprecated
  public ResponseFuture2(Limiter limiter, ResponseCallback2 callback) {
    this("", limiter, callback);
  }

  public boolean setResponse(@Nullable HttpResponse2 response) {
    if (super.set(response)) {
      limiter.release();
      callback.onResponse(response);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean setException(Throwable t) {
    if (super.setException(t)) {
      // Errors and other non-Exception throwables are wrapped to fit the callback's type; the
      // future itself keeps the original throwable.
      Exception e = (t instanceof Exception)
                    ? (Exception) t
                    : new RuntimeException(t);

      limiter.release();
      callback.failed(e);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Guava calls this only for cancel(true). cancel(false) releases the permit and calls cancelled
   * in cancel below.
   */
  @Override
  protected void interruptTask() {
    limiter.release();
    callback.cancelled();
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // For cancel(true), AbstractFuture calls interruptTask, which does the release and the
    // cancelled callback, so each runs once on either path.
    if (super.cancel(mayInterruptIfRunning)) {
      if (!mayInterruptIfRunning) {
        limiter.release();
        callback.cancelled();
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Routes the plain set through setResponse so the permit and callback handling are not skipped.
   */
  @Override
  public boolean set(@Nullable HttpResponse2 value) {
    return setResponse(value);
  }

  static final class CallbackDispatcher implements ResponseCallback2 {

    private static final Logger LOG = LoggerFactory.getLogger(CallbackDispatcher.class);

    /**
     * Daemon threads shared by every dispatcher; each callback is submitted here instead of
     * running on the thread that completed the future.
     */
    private static final ExecutorService executor =
        ThreadPoolFactory.newBuilder("NioHttpClient-Callback").setDaemon(true).build();
    private final ResponseCallback2 delegate;
    private final String threadName;
    private final String namespace;
    private final RequestContextHolder.RequestContext holder;

    private CallbackDispatcher(String namespace, ResponseCallback2 delegate) {
      this.delegate = delegate;
      this.namespace = namespace;
      this.threadName = "NioHttpClient-" + namespace;
      // Captured under threadName, and restored and cleared under the same key in each callback
      // task.
      this.holder = RequestContextHolder.INSTANCE.capture(threadName);
    }

    @Override
    public void onResponse(final HttpResponse2 response) {
      // Throwables from the delegate are logged rather than propagated, since the submitted task's
      // result is never read.
      executor.submit(wrapWithThreadName(() -> {
        try {
          delegate.onResponse(response);
        } catch (Throwable e) {
          LOG.error("Exception in callback", e);
        }
      }));
    }

    @Override
    public void failed(final Exception ex) {
      executor.submit(wrapWithThreadName(() -> {
        try {
          delegate.failed(ex);
        } catch (Throwable e) {
          LOG.error("Exception in callback", e);
        }
      }));
    }

    @Override
    public void cancelled() {
      executor.submit(wrapWithThreadName(() -> {
        try {
          delegate.cancelled();
        } catch (Throwable e) {
          LOG.error("Exception in callback", e);
        }
      }));
    }

    private Runnable wrapWithThreadName(final Runnable runnable) {
      return () -> {
        RequestContextHolder.RequestContext context = null;
        // The original name is saved and restored in finally because pool threads are reused; a
        // thread named "X" runs as "X-ns" during a callback for namespace "ns".
        String threadStart = Thread.currentThread().getName();
        Thread.currentThread().setName(threadStart + "-" + namespace);
        try {
          context = RequestContextHolder.INSTANCE.restore(threadName, holder);
          runnable.run();
        } finally {
          Thread.currentThread().setName(threadStart);
          // Clear only when restore returned a context, so a restore that throws or returns null
          // leads to no clear.
          if (context != null) {
            RequestContextHolder.INSTANCE.clear(threadName, holder);
          }
        }
      };
    }
  }
}
