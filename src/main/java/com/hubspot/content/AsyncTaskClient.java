/*
 * Sends task-service enqueue requests without blocking, returning futures, and limits how fast
 * each queue is hit. Every public method builds its request with a shared TaskRequestFactory and
 * passes it to submit. submit sends it through one non-blocking HTTP client, together with the
 * limiter cached for that queue name. A queue's limiter is created the first time that queue is
 * used and is then shared by all later calls for it.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

/**
 * Enqueues tasks asynchronously.
 * <p>
 * Requests are rate limited per queue; the max rate is bound by injection.
 */
@Singleton
public class AsyncTaskClient {

  /**
   * Upper bound for the injected per-queue rate; the constructor rejects any larger value.
   */
  private static final int MAX_RATE = 500;

  private final NioHttpClient asyncClient;
  private final TaskRequestFactory requests;
  /**
   * Keyed by queue name; no size bound or expiry is configured, so each queue's limiter is kept
   * once created.
   */
  private final LoadingCache<String, Limiter> rateLimiters;

  @Inject
  public AsyncTaskClient(@Named("hubspot.taskservice.api.base.url") Value2<String> baseUrl,
                         @Named("hubspot.taskservice.api.async.rate.limit") final int maxRate,
                         @Named("task.service.connect.timeout") final int connectTimeoutMillis,
                         @Named("task.service.request.timeout") final int requestTimeoutMillis) {
    // For example, a configured rate of 600 throws IllegalArgumentException here, so no client is
    // built.
    Preconditions.checkArgument(maxRate <= MAX_RATE,
                                "The maximum rate the task service api can be hit with is %s, " +
                                "you supplied %s.", MAX_RATE, maxRate);

    this.requests = new TaskRequestFactory(baseUrl);
    // One client serves all queues; the connect and request timeouts apply to every enqueue.
    this.asyncClient = NioHttpClient.newBuilder("tasks")
      .setConnectTimeoutMillis(connectTimeoutMillis)
      .setRequestTimeoutMillis(requestTimeoutMillis)
      .build();

    rateLimiters = CacheBuilder.newBuilder()
      .build(new CacheLoader<String, Limiter>() {

        public Limiter createRateLimiter(String queueName) throws Exception {
          // The second argument is a third of maxRate using integer division, so a rate of 500
          // gives 166.
          return Limiters2.windowed(maxRate, maxRate / 3);
        }

        // Called by the cache on the first lookup of a queue name; later lookups reuse the stored
        // limiter.
        public Limiter load(String queueName) throws Exception {
          return createRateLimiter(queueName);
        }
      });
  }

  public ListenableFuture<HttpResponse2> enqueueAsync(String queueName, HttpRequest2 request) {
    // A null uid means the factory sends no uid parameter.
    return enqueueAsyncWithUid(queueName, request, null);
  }


  public ListenableFuture<HttpResponse2> enqueueAsyncWithUid(String queueName, HttpRequest2 request, String uid) {
    // Uses the current wall-clock time as the execution time, so the task is due immediately.
    return enqueueAsyncAt(queueName, request, System.currentTimeMillis(), uid, false);
  }

  /**
   * Enqueue an http request for a future execution time.
   */
  @Deprecated
  public ListenableFuture<HttpResponse2> enqueueAsyncAt(String queueName, HttpRequest2 request,
                          long execTime, String uid, boolean isBase64) {
    // Copies the wrapped request's URI, method, Content-Type, Content-Encoding and body into form
    // parameters of one enqueue POST.
    return submit(queueName,
      requests.enqueueRequestBuilder(queueName, request, execTime, uid, isBase64).build());
  }


  /**
   * Enqueue a plain text execution request for immediate execution.
   */
  public ListenableFuture<HttpResponse2> enqueueAsyncText(String queueName, String uid, String body) {
    return submit(queueName, requests.enqueueTextRequest(queueName, uid, body).build());
  }

  /**
   * Enqueue a plain text execution request for future execution.
   */
  public ListenableFuture<HttpResponse2> enqueueAsyncTextAt(String queueName, String uid, String body,
      long execTime) {
    return submit(queueName,requests.enqueueTextAtRequest(queueName, uid, body, execTime).build());
  }

  /**
   * Enqueue a byte request for immediate execution.
   */
  public ListenableFuture<HttpResponse2> enqueueAsyncBytes(String queueName, String uid, byte[] bytes) {
    return submit(queueName, requests.enqueueBytesRequest(queueName, uid, bytes).build());
  }

  /**
   * Enqueue a byte request for future execution.
   */
  public ListenableFuture<HttpResponse2> enqueueAsyncBytesAt(String queueName, String uid, byte[] bytes, long execTime) {
    return submit(queueName, requests.enqueueBytesAtRequest(queueName, uid, bytes, execTime).build());
  }

  private ListenableFuture<HttpResponse2> submit(String queueName, HttpRequest2 request) {
    // The limiter is passed along with the request, so every enqueue path is throttled per queue.
    return asyncClient.executeListenableLimited(request, rateLimiterFor(queueName));
  }

  private Limiter rateLimiterFor(String queueName) {
    // Looks up the limiter for the queue, creating it through the loader on a cache miss.
    return rateLimiters.getUnchecked(queueName);
  }
}
