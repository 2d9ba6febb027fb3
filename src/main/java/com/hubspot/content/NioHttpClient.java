/*
 * Asynchronous HTTP client built on AsyncHttpClient over Netty NIO. The Builder collects settings
 * into an HttpClientConfig and a RetryPolicy, constructs the client, then wraps it with each
 * globally registered options modifier and lastly with its own request modifiers. Every request
 * path ends in executeWithCallbackLimited, which adds configured headers, opens an async trace
 * entry, takes a limiter permit and sends through a Runnable that a RetryScheduler can run again.
 * The boss executor and wheel timer are static and shared by every instance, while each instance
 * builds its own worker pool and channel factory, which close shuts down.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.AsyncHttpClientConfig;
import com.ning.http.client.extra.ThrottleRequestFilter;
import com.ning.http.client.filter.FilterContext;
import com.ning.http.client.filter.FilterException;
import com.ning.http.client.providers.netty.NettyAsyncHttpProviderConfig;
import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceContext;
import com.tracelytics.api.ext.TraceEvent;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.net.ssl.SSLContext;

import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.ThreadNameDeterminer;
import org.jboss.netty.util.ThreadRenamingRunnable;

public class NioHttpClient extends StaticInjectable implements Closeable {

  /**
   * Shared by every client instance and built on daemon threads from newThreadFactory.
   */
  private static final ExecutorService bossExecutor = Executors.newCachedThreadPool(
      newThreadFactory("global-boss")
  );
  private static final HashedWheelTimer timer = new HashedWheelTimer(
      newThreadFactory("nio-http-timer")
  );

  /**
   * Suffix source that gives each client whose thread name resolves to "default" a distinct worker
   * thread name.
   */
  private static final AtomicInteger threadCounter = new AtomicInteger();

  private final AsyncHttpClient asyncClient;
  private final HttpClientConfig config;
  private final NioClientSocketChannelFactory socketChannelFactory;
  private final ExecutorService workerExecutor;
  private final RetryPolicy retryPolicy;
  /**
   * Counts requests currently inside the throttle filter, which is where a request waits for a
   * connection slot.
   */
  private final Counter queuedRequests;

  public static Builder newBuilder(){
    return new Builder();
  }

  public static Builder newBuilder(String namespace) {
    return new Builder(namespace);
  }

  public static class Builder {

    private final HttpClientConfig.HttpClientConfigBuilder delegate;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();
    /**
     * LinkedHashSet keeps insertion order for the modifier chain and drops a modifier that is
     * added a second time (by equals).
     */
    private final Set<RequestModifier> requestModifiers = new LinkedHashSet<>();

    private Builder() {
      this.delegate = new HttpClientConfig.HttpClientConfigBuilder();
    }

    private Builder(String namespace) {
      this.delegate = new HttpClientConfig.HttpClientConfigBuilder(namespace);
    }

    public Builder setRequestTimeout2(int requestTimeout) {
      delegate.setRequestTimeoutMillis(requestTimeout);
      return this;
    }

    public Builder setReadTimeout2(int readTimeout) {
      delegate.setRequestTimeoutMillis(readTimeout);
      return this;
    }

    public Builder setConnectTimeout2(int connectTimeout) {
      delegate.setConnectTimeoutMillis(connectTimeout);
      return this;
    }

    public Builder setMaxRetries(int maxRetries) {
      delegate.setRetries(maxRetries);
      return this;
    }

    public Builder setRetryBaseDelay(int retryBaseDelay) {
      delegate.setInitialBackoffMillis(retryBaseDelay);
      return this;
    }

    public Builder setMaxRetryDelay(int maxRetryDelay) {
      delegate.setMaxBackoffMillis(maxRetryDelay);
      return this;
    }

    public Builder setMaxConnections(int maxConnections) {
      delegate.setMaxTotalConnections(maxConnections);
      return this;
    }

    public Builder setNamespace(@Nonnull String namespace) {
      delegate.setUserAgent(namespace);
      return this;
    }

    public Builder setUserAgent(@Nonnull String userAgent) {
      delegate.setUserAgent(userAgent);
      return this;
    }

    public Builder setConnectTimeoutMillis(int connectTimeoutMillis) {
      delegate.setConnectTimeoutMillis(connectTimeoutMillis);
      return this;
    }

    public Builder setRequestTimeoutMillis(int requestTimeoutMillis) {
      delegate.setRequestTimeoutMillis(requestTimeoutMillis);
      return this;
    }

    public Builder withRetryPolicy(@Nonnull RetryPolicy retryPolicy) {
      this.retryPolicy = Preconditions.checkNotNull(retryPolicy);
      return this;
    }

    public Builder setFollowRedirects(boolean followRedirects) {
      delegate.setFollowRedirects(followRedirects);
      return this;
    }

    public Builder disableKeepAlive() {
      delegate.setKeepAlive(false);
      return this;
    }

    public Builder disableOptionalFeatures() {
      return setCompression(false)
          .setGzip(false)
          .setCookies(false);
    }


    public Builder setCompression(boolean compression) {
      delegate.setAllowLinkLocal(compression);
      return this;
    }

    public Builder setGzip(boolean gzip) {
      delegate.setAllowSiteLocal(gzip);
      return this;
    }

    public Builder setCookies(boolean cookies) {
      // Inverted: enabling cookies means the config does not ignore them.
      delegate.setIgnoreCookies(!cookies);
      return this;
    }

    public Builder addRequestModifier(@Nonnull RequestModifier modifier) {
      this.requestModifiers.add(Preconditions.checkNotNull(modifier));
      return this;
    }

    public NioHttpClient build() {
      NioHttpClient client = new NioHttpClient(delegate.buildCopy(), retryPolicy);

      // Global modifiers wrap first, so the builder's own request modifiers end up as the
      // outermost wrapper and see each request before the global wrappers do.
      for (ClientOptionsModifier modifier: StaticInjectable.getOptionsModifiers()) {
        client = modifier.configureRequest(client);
      }

      // An empty set is skipped here; configureRequest would also return the client unchanged in
      // that case.
      if (!requestModifiers.isEmpty()) {
        client = new ModifierChain(requestModifiers).configureRequest(client);
      }

      return client;
    }
  }

  /**
   * Order matters: createChannelFactory reads the workerExecutor field, so the worker executor has
   * to be created first.
   */
  protected NioHttpClient(HttpClientConfig config, RetryPolicy retryPolicy) {
    final NettyAsyncHttpProviderConfig providerConfig = new NettyAsyncHttpProviderConfig();

    this.workerExecutor = createWorkerExecutor(config);
    this.socketChannelFactory = createChannelFactory(config);

    providerConfig.setSocketChannelFactory(socketChannelFactory);
    providerConfig.setNettyTimer(timer);
    // The metric name embeds the namespace, e.g. queued-requests-search for the namespace
    // "search".
    queuedRequests = Metrics.newCounter(NioHttpClient.class, String.format("queued-requests-%s", config.getNamespace()));

    // The request timeout also serves as the read timeout and as the idle timeout of pooled
    // connections. Two request filters run in order: the throttle, which bounds in-flight requests
    // to the configured maximum total connections, then the address filter built from the config's
    // allow flags.
    AsyncHttpClientConfig.Builder clientConfig = new AsyncHttpClientConfig.Builder()
        .setRequestTimeout(config.getRequestTimeoutMillis())
        .setReadTimeout(config.getRequestTimeoutMillis())
        .setConnectTimeout(config.getConnectTimeoutMillis())
        .setPooledConnectionIdleTimeout(config.getRequestTimeoutMillis())
        .setAllowPoolingConnections(config.getKeepAlive())
        .setFollowRedirect(config.getFollowRedirects())
        .setMaxRedirects(config.getMaxRedirects())
        .setSSLContext(createSslContext())
        .setCompressionEnforced(true)
        .setIOThreadMultiplier(1)
        .setAsyncHttpClientProviderConfig(providerConfig)
        .addRequestFilter(new ThrottledRequestFilter(config.getMaxTotalConnections()))
        .addRequestFilter(createAddressFilter(config));

    this.asyncClient = new AsyncHttpClient(clientConfig.build());
    this.config = config;
    this.retryPolicy = retryPolicy;
  }

  private AddressRequestFilter createAddressFilter(HttpClientConfig config) {
    return new AddressRequestFilter(
        config.isAllowLinkLocal(),
        config.isAllowSiteLocal(),
        config.isAllowLoopback()
    );
  }

  private static ThreadFactory newThreadFactory(String name) {
    return ThreadFactories.newDaemonThreadFactory("niohttp-" + name);
  }

  /**
   * The thread name comes from the thread key, else the namespace; "default" gets a counter
   * suffix, so two such clients get threads named niohttp-default-0 and niohttp-default-1.
   */
  private ExecutorService createWorkerExecutor(HttpClientConfig config) {
    String name = Objects.firstNonNull(config.getThreadKey(), config.getNamespace());
    if ("default".equals(name)) {
      name += "-" + threadCounter.getAndIncrement();
    }

    // keep the names given by our thread factory instead of netty's
    ThreadRenamingRunnable.setThreadNameDeterminer(ThreadNameDeterminer.CURRENT);

    // Core and maximum sizes are equal and a SynchronousQueue holds no tasks, so no task waits in
    // a queue; with allowCoreThreadTimeOut, every idle thread, core ones included, exits after 60
    // seconds.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        config.getNumWorkerThreads(),
        config.getNumWorkerThreads(),
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<>(),
        newThreadFactory(name)
    );

    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  private NioClientSocketChannelFactory createChannelFactory(HttpClientConfig config) {
    // Combines the shared boss pool with this client's worker pool, using as many NIO workers as
    // configured worker threads.
    return new NioClientSocketChannelFactory(
        bossExecutor,
        workerExecutor,
        config.getNumWorkerThreads()
    );
  }

  private SSLContext createSslContext() {
    try {
      SSLContext ctx = SSLContext.getInstance("TLS");
      // Null key managers, trust managers and random source make the context use the platform
      // defaults for each.
      ctx.init(null, null, null);
      return ctx;
    } catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }

  public HttpClientConfig getConfig() {
    return config;
  }

  public RetryPolicy getRetryPolicy() {
    return retryPolicy;
  }

  /**
   * The convenience overloads all end in executeWithCallbackLimited, filling in the unlimited
   * limiter or the no-op callback for whichever parameter they leave out.
   */
  public ListenableFuture<HttpResponse2> executeListenable(HttpRequest2 request) {
    return executeListenableLimited(request, Limiters2.unlimited());
  }

  public ListenableFuture<HttpResponse2> executeListenableLimited(HttpRequest2 request, Limiter limiter) {
    return executeWithCallbackLimited(request, NOOP_CALLBACK, limiter);
  }

  public ListenableFuture<HttpResponse2> executeWithCallback(HttpRequest2 request, ResponseCallback2 callback) {
    return executeWithCallbackLimited(request, callback, Limiters2.unlimited());
  }

  public CompletableFuture<HttpResponse2> executeCompletable(HttpRequest2 request) {
    return executeCompletableLimited(request, Limiters2.unlimited());
  }

  /**
   * Bridges the callback API to a CompletableFuture; a cancelled request completes it
   * exceptionally with CancellationException instead of cancelling it.
   */
  public CompletableFuture<HttpResponse2> executeCompletableLimited(HttpRequest2 request, Limiter limiter) {
    final CompletableFuture<HttpResponse2> future = new CompletableFuture<>();
    executeWithCallbackLimited(request, new ResponseCallback2() {
      @Override
      public void onResponse(HttpResponse2 response) {
        future.complete(response);
      }

      @Override
      public void failed(Exception ex) {
        future.completeExceptionally(ex);
      }

      @Override
      public void cancelled() {
        failed(new CancellationException());
      }
    }, limiter);

    return future;
  }

  /**
   * The first attempt is started on the calling thread before this returns; the response arrives
   * later through the handler's future and the callback.
   */
  public ListenableFuture<HttpResponse2> executeWithCallbackLimited(HttpRequest2 httpRequest, ResponseCallback2 callback, Limiter limiter) {
    Preconditions.checkNotNull(callback, "callback must not be null");

    NingRequestFactory nrf = new NingRequestFactory(httpRequest);

    for (RequestHeader header: getRequestHeaders(httpRequest, config)) {
      nrf.getBuilder().addHeader(header.getName(), header.getValue());
    }

    // The parent context is saved before the entry event is created because creating the entry
    // makes a new context the thread default.
    final TraceContext parentContext = TraceContext.getDefault();
    final String traceName = "NioHttpClient-" + config.getNamespace();

    // Trace async - created on main thread, reported in the callback
    TraceEvent entry = Trace.createEntryEvent(traceName);
    entry.setAsync();
    entry.report();

    // Capture the context that holds the entry event for TracedCallback's exit event, then restore
    // the caller's context so the calling thread's tracing is left as it was.
    TraceContext childContext = TraceContext.getDefault();
    parentContext.setAsDefault();

    // The permit is taken before the handler is built, and the same limiter is passed to the
    // handler.
    limiter.acquire();

    AsyncResponseHandler responseHandler = new AsyncResponseHandler(
        config.getNamespace(),
        httpRequest,
        limiter,
        new TracedCallback(childContext, traceName, callback),
        config.getMaxBodySize(),
        NOOP_CALLBACK
    );

    // This Runnable is both the first attempt and every retry, and nrf.build() runs on each
    // attempt. A synchronous RuntimeException from executeRequest is routed into the handler like
    // an asynchronous failure instead of being thrown to the caller.
    Runnable request = () -> {
      try {
        asyncClient.executeRequest(nrf.build(), responseHandler);
      } catch (RuntimeException e) {
        responseHandler.onThrowable(e);
      }
    };

    // The retry scheduler must be attached before request.run(), because the first attempt can
    // fail synchronously into the handler.
    responseHandler.setRetryPolicy(new RetryScheduler(request, config, retryPolicy));
    request.run();

    return responseHandler.getFuture();
  }

  /**
   * The headers the client adds to each request from its configuration: the User-Agent, and Basic
   * authorization when credentials are set. A header the request sets itself is not added again.
   */
  private static List<RequestHeader> getRequestHeaders(HttpRequest2 request, HttpClientConfig config) {
    List<RequestHeader> headers = new ArrayList<>();
    if (config.getUserAgent() != null && !HttpRequest2.hasHeader(request.getHeaders(), "User-Agent")) {
      headers.add(new RequestHeader("User-Agent", config.getUserAgent()));
    }
    HttpCredentials credentials = config.getHttpCredentials();
    if (credentials != null && !HttpRequest2.hasHeader(request.getHeaders(), "Authorization")) {
      // For user "a" and password "b", the token "a:b" is encoded as UTF-8 and then Base64, giving
      // the header value "Basic YTpi".
      String token = credentials.getUser() + ":" + credentials.getPassword();
      headers.add(new RequestHeader("Authorization",
          "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8))));
    }
    return headers;
  }

  @Deprecated
  public void shutdown() {
    close();
  }

  @Override
  public void close() {
    // The nested finally blocks keep shutting down later resources when an earlier close throws;
    // the order is async client, channel factory, worker pool.
    try {
      asyncClient.close();
    } finally {
      try {
        socketChannelFactory.shutdown();
      } finally {
        workerExecutor.shutdown();
      }
    }
  }

  /**
   * Shared callback that ignores every outcome; besides filling the default callback, it is also
   * passed as the response handler's last argument.
   */
  private static final ResponseCallback2 NOOP_CALLBACK = new ResponseCallback2() {
    @Override
    public void onResponse(HttpResponse2 response) {}

    @Override
    public void failed(Exception ex) {}

    @Override
    public void cancelled() {}
  };

  /**
   * Non-static inner class so it can update this client's queuedRequests counter.
   */
  final class ThrottledRequestFilter extends ThrottleRequestFilter {
    public ThrottledRequestFilter(int maxConnections) {
      super(maxConnections);
    }

    @Override
    public FilterContext filter(FilterContext ctx) throws FilterException {
      // Incremented before the throttle may hold the request, and decremented in finally once the
      // throttle lets it through or throws.
      queuedRequests.inc();
      try {
        return super.filter(ctx);
      } finally {
        queuedRequests.dec();
      }
    }
  }
}
