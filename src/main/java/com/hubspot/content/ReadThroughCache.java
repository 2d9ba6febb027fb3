/*
 * Serves cached values with a soft expiry. Each value is wrapped in an ExpiringValue that carries
 * its own expiry and is stored in ContentRenderingCache for 30 days. getWithReadThrough returns a
 * cached value at once, even a stale one, and starts a background reload when it is stale. On a
 * miss it waits for the load. loadAsync runs the loader on a daemon executor inside the caller's
 * request scope and writes non-null results back under the same key.
 */
package com.hubspot.content;

import com.getsentry.raven.servlet.RavenServletRequestListener;
import com.google.seventeen.common.annotations.VisibleForTesting;
import com.google.seventeen.common.base.Throwables;
import com.google.seventeen.common.util.concurrent.Futures;

import java.io.Serializable;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.servlet.ServletRequestEvent;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ReadThroughCache {

  private static final Logger LOG = LoggerFactory.getLogger(ReadThroughCache.class);

  private final ContentRenderingCache contentCache;
  private final RequestScopePropagator requestScopes;

  /**
   * These are not final so the test setters can swap in a fixed clock or an inline executor.
   */
  private Clock clock;
  private ExecutorService executorService;

  @Inject
  public ReadThroughCache(ContentRenderingCache contentCache, RequestScopePropagator requestScopes) {
    this.contentCache = contentCache;
    this.requestScopes = requestScopes;

    clock = Clock.systemUTC();
    executorService = ThreadPoolFactory.newBuilder("readthru-cache-update-")
        .setDaemon(true)
        .build();
  }

  public <V> V getWithReadThrough(
      Integer portalId,
      String resource,
      String key,
      long ttlSeconds,
      Callable<V> valueLoader) {
    // read-through entries are stored under their own key suffix
    final String rtcKey = key + ":rtc";
    // getCached returns null when the resource is not cacheable or skipping is on, so those calls
    // always wait for a fresh load.
    final ExpiringValue<V> fromCache = contentCache.getCached(portalId, resource, rtcKey);

    final Future<V> f;
    if (fromCache != null) {
      f = Futures.<V>immediateFuture(fromCache.getValue());

      // kick off an async "it's not *really* expired" load if it is
      if (fromCache.isExpired(clock)) {
        // The stale value is still returned now; the refresh's future is dropped, so its result
        // only shows up on later reads.
        loadAsync(portalId, resource, rtcKey, ttlSeconds, valueLoader);
      }
    } else {
      f = loadAsync(portalId, resource, rtcKey, ttlSeconds, valueLoader);
    }

    try {
      // On timeout the background task keeps running and may still fill the cache. Loader failures
      // are logged and turned into null inside the task, so they rarely show up here as
      // ExecutionException.
      return f.get(
          10,
          TimeUnit.SECONDS);
    } catch (InterruptedException| ExecutionException | TimeoutException e) {
      throw Throwables.propagate(e);
    }
  }

  public <V> V getOrDefault(Integer portalId, String resource, String key, long ttl, Callable<V> lookup, V defaultResult) {
    V result = null;
    try {
      result = getWithReadThrough(portalId, resource, key, ttl, lookup);
    } catch (Exception e) {
      // fall back to the default result
    }

    // A null result, whether the loader returned null or failed, falls back to defaultResult, and
    // nothing is cached in that case.
    return Optional.ofNullable(result).orElse(defaultResult);
  }

  /**
  * Asynchronously fetches the value from the backing store and stores the result in the ContentRenderingCache.
  */
  protected <V> Future<V> loadAsync(Integer portalId, String resource, String key, long ttlSeconds, Callable<V> valueLoader) {
    final HttpServletRequest servletRequest = RavenServletRequestListener.getServletRequest();

    // Request-scoped values are snapshotted here, on the caller's thread, when loadAsync is
    // called, not when the task runs.
    final Callable<V> loader = requestScopes.<V>propagateRequestScope(
        () -> {
          try {
            if (servletRequest != null && servletRequest.getServletContext() != null) {
              new RavenServletRequestListener().requestInitialized(new ServletRequestEvent(
                  servletRequest.getServletContext(),
                  servletRequest));
            }

            final V fromCaller = valueLoader.call();

            if (fromCaller != null) {
              // With ttlSeconds = 300 and a load at time t, expiresAt is t+300s. The entry stays
              // in memcached for 30 days, so reads after t+300s get the stale value and start a
              // refresh.
              final ExpiringValue<V> wrapped = new ExpiringValue<V>(
                  fromCaller,
                  Instant.now(clock).plus(Duration.ofSeconds(ttlSeconds)));

              contentCache.setCached(
                  portalId,
                  resource,
                  key,
                  TimeUnit.DAYS.toSeconds(30),
                  wrapped);
            }
            return fromCaller;
          } catch (Exception e) {
            LOG.error("Error retrieving value asynchronously from backing store", e);
            return null;
          }
        });

    return executorService.submit(loader);
  }

  /**
  * Wraps a value together with the instant after which it counts as expired.
  * The expiration is checked when the value is read.
  */
  public static class ExpiringValue<V> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Instant expiresAt;
    private final V value;

    public ExpiringValue(V value, Instant expiresAt) {
      this.expiresAt = expiresAt;
      this.value = value;
    }

    public boolean isExpired(Clock clock) {
      // isBefore is strict, so at exactly expiresAt the value still counts as fresh.
      return expiresAt.isBefore(Instant.now(clock));
    }

    public Instant getExpiresAt() {
      return expiresAt;
    }

    public V getValue() {
      return value;
    }
  }

  @VisibleForTesting
  protected void setClock(Clock clock) {
    this.clock = clock;
  }

  @VisibleForTesting
  protected void setExecutorService(ExecutorService executorService) {
    this.executorService = executorService;
  }
}
