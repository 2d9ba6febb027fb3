package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.hubspot.jersey.auth.common.http.IgnoreOriginHubIdTransform;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * A blocking HTTP client over Apache HttpClient. Settings come from {@link HttpClientConfig};
 * the {@link DefaultRetryPolicy} decides which failures and responses are retried, with a backoff
 * that doubles from the initial to the maximum backoff. Request filters change each request
 * before it is sent.
 */
public class HttpClient2 implements Closeable {
  private static final String DEFAULT_NAME = "default";

  protected final String name;
  private final String displayName;
  protected final HttpClientConfig config;
  private final DefaultRetryPolicy connectionManager;
  private final List<RequestModifier> requestFilters;
  private final CloseableHttpClient client;

  /** For clients that hand every request on to another client. */
  protected HttpClient2() {
    this.name = DEFAULT_NAME;
    this.displayName = DEFAULT_NAME;
    this.config = new HttpClientConfig.HttpClientConfigBuilder();
    this.connectionManager = new DefaultRetryPolicy();
    this.requestFilters = new ArrayList<>();
    this.client = null;
  }

  public HttpClient2(HttpClientConfig config, DefaultRetryPolicy connectionManager, RedirectStrategy redirectStrategy, Optional<SSLContext> sslContext) {
    this(config, connectionManager, redirectStrategy, sslContext, new ArrayList<>(), config.getNamespace());
  }

  private HttpClient2(HttpClientConfig config, DefaultRetryPolicy connectionManager, RedirectStrategy redirectStrategy,
                      Optional<SSLContext> sslContext, List<RequestModifier> requestFilters, String displayName) {
    this.config = Preconditions.checkNotNull(config, "config");
    this.name = config.getNamespace();
    this.displayName = displayName;
    this.connectionManager = Preconditions.checkNotNull(connectionManager, "connectionManager");
    this.requestFilters = requestFilters;

    // Every address a host resolves to is checked against the kinds the config allows, as
    // NioHttpClient's AddressRequestFilter does.
    Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
        .register("http", PlainConnectionSocketFactory.getSocketFactory())
        .register("https", sslContext.isPresent()
            ? new SSLConnectionSocketFactory(sslContext.get())
            : SSLConnectionSocketFactory.getSocketFactory())
        .build();
    PoolingHttpClientConnectionManager pool = new PoolingHttpClientConnectionManager(sockets,
        new AddressFilteringDnsResolver(config.isAllowLinkLocal(), config.isAllowSiteLocal(), config.isAllowLoopback()));
    pool.setMaxTotal(Math.max(1, config.getMaxTotalConnections()));
    pool.setDefaultMaxPerRoute(Math.max(1, config.getMaxConnectionsPerHost()));

    RequestConfig requestConfig = RequestConfig.custom()
        .setConnectTimeout(config.getConnectTimeoutMillis())
        .setSocketTimeout(config.getRequestTimeoutMillis())
        .setRedirectsEnabled(config.getFollowRedirects())
        .setMaxRedirects(config.getMaxRedirects())
        .setRelativeRedirectsAllowed(!config.isRejectRelativeRedirects())
        .build();

    HttpClientBuilder builder = HttpClients.custom()
        .setConnectionManager(pool)
        .setDefaultRequestConfig(requestConfig)
        .setRedirectStrategy(redirectStrategy)
        .setUserAgent(config.getUserAgent())
        // retries are this class's own
        .disableAutomaticRetries();
    if (config.isIgnoreCookies()) {
      builder.disableCookieManagement();
    }
    if (sslContext.isPresent()) {
      builder.setSSLContext(sslContext.get());
    }
    this.client = builder.build();
  }

  public static Builder builder() {
    return new Builder(DEFAULT_NAME);
  }

  public static Builder builder(String name) {
    return new Builder(name);
  }

  public HttpClientConfig getConfig() {
    return config;
  }

  public HttpResponse2 execute(@Nonnull HttpRequest2 request) throws IOException {
    return execute2(request);
  }

  /** As {@link #execute}, with a failure to send thrown unchecked. */
  public HttpResponse2 executeUnchecked(@Nonnull HttpRequest2 request) {
    try {
      return execute(request);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Sends the request, retrying as the connection manager allows. */
  public HttpResponse2 execute2(@Nonnull HttpRequest2 request) throws IOException {
    Preconditions.checkState(client != null, "HttpClient %s sends nothing itself", displayName);
    HttpRequest2 filtered = applyFilters(request);
    int retriesLeft = Math.max(0, config.getRetries());
    long backoffMillis = Math.max(0, config.getInitialBackoffMillis());
    while (true) {
      HttpRequestBase requestBase = new HttpRequestFactory2(filtered).getRequest();
      HttpClientContext context = HttpClientContext.create();
      HttpResponse2 response;
      try (CloseableHttpResponse apacheResponse = client.execute(requestBase, context)) {
        // The body is read now, so the pooled connection is free again when this returns; past the
        // size cap only one more byte is kept, enough for a read of it to fail as before.
        if (apacheResponse.getEntity() != null) {
          apacheResponse.setEntity(new ByteArrayEntity(readBody(apacheResponse.getEntity())));
        }
        response = new HttpResponseAdapter(filtered, requestBase, apacheResponse, context, config.getMaxBodySize());
      } catch (IOException e) {
        if (connectionManager.shouldRetryException(filtered, e) && retriesLeft > 0) {
          retriesLeft--;
          backoffMillis = backoff(backoffMillis);
          continue;
        }
        throw e;
      }
      if (connectionManager.shouldRetry(filtered, response) && retriesLeft > 0) {
        response.close();
        retriesLeft--;
        backoffMillis = backoff(backoffMillis);
        continue;
      }
      return response;
    }
  }

  private byte[] readBody(HttpEntity entity) throws IOException {
    InputStream content = entity.getContent();
    if (content == null) {
      return new byte[0];
    }
    Optional<Integer> maxBodySize = config.getMaxBodySize();
    return ByteStreams.toByteArray(maxBodySize.isPresent() ? ByteStreams.limit(content, maxBodySize.get() + 1L) : content);
  }

  private HttpRequest2 applyFilters(HttpRequest2 request) {
    if (requestFilters.isEmpty()) {
      return request;
    }
    HttpRequest2.HttpRequestBuilder builder = request.toBuilder();
    for (RequestModifier filter : requestFilters) {
      builder = filter.apply(builder);
    }
    return builder.build();
  }

  private long backoff(long backoffMillis) throws InterruptedIOException {
    try {
      Thread.sleep(backoffMillis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("Interrupted while waiting to retry");
    }
    return Math.min(Math.max(1, backoffMillis * 2), Math.max(backoffMillis, config.getMaxBackoffMillis()));
  }

  @Override
  public void close() {
    if (client != null) {
      try {
        client.close();
      } catch (IOException ignored) {
        // the pool is shut down either way
      }
    }
  }

  @Override
  public String toString() {
    return "HttpClient2{" + displayName + "}";
  }

  public static class Builder {
    private final HttpClientConfig.HttpClientConfigBuilder config;
    private DefaultRetryPolicy connectionManager = new DefaultRetryPolicy();
    private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();
    private Optional<SSLContext> sslContext = Optional.absent();
    private final List<RequestModifier> requestFilters = new ArrayList<>();
    private String displayName;

    protected Builder(String name) {
      this.config = new HttpClientConfig.HttpClientConfigBuilder(name);
      this.displayName = name;
    }

    public Builder setUserAgent(String userAgent) {
      config.setUserAgent(userAgent);
      return this;
    }

    public Builder setMaxRetries(int retries) {
      config.setRetries(retries);
      return this;
    }

    public Builder setRetryEnabled(boolean retryEnabled) {
      if (!retryEnabled) {
        config.setRetries(0);
      }
      return this;
    }

    public Builder setFollowRedirects(boolean followRedirects) {
      config.setFollowRedirects(followRedirects);
      return this;
    }

    public Builder setMaxRedirects(int maxRedirects) {
      config.setMaxRedirects(maxRedirects);
      return this;
    }

    public Builder setConnectTimeoutMillis(int connectTimeoutMillis) {
      config.setConnectTimeoutMillis(connectTimeoutMillis);
      return this;
    }

    public Builder setRequestTimeoutMillis(int requestTimeoutMillis) {
      config.setRequestTimeoutMillis(requestTimeoutMillis);
      return this;
    }

    public Builder setConnectionManager(DefaultRetryPolicy connectionManager) {
      this.connectionManager = Preconditions.checkNotNull(connectionManager, "connectionManager");
      return this;
    }

    public Builder setRedirectStrategy(RedirectStrategy redirectStrategy) {
      this.redirectStrategy = Preconditions.checkNotNull(redirectStrategy, "redirectStrategy");
      return this;
    }

    public Builder setSslContext(SSLContext sslContext) {
      this.sslContext = Optional.of(sslContext);
      return this;
    }

    public Builder addRequestFilter(RequestModifier filter) {
      requestFilters.add(Preconditions.checkNotNull(filter, "filter"));
      return this;
    }

    /** Sends the transform's headers with every request. */
    public Builder withTransform(IgnoreOriginHubIdTransform transform) {
      return addRequestFilter(builder -> {
        transform.apply(builder::setHeader);
        return builder;
      });
    }

    /**
     * A legacy-mode client is the blocking one that this builder always makes (the non-blocking one
     * is NioHttpClient), so the flag changes nothing here.
     */
    public Builder setLegacyMode(boolean legacyMode) {
      return this;
    }

    public Builder setCookiesEnabled(boolean cookiesEnabled) {
      config.setIgnoreCookies(!cookiesEnabled);
      return this;
    }

    public Builder setFollowRelativeRedirects(boolean followRelativeRedirects) {
      config.setRejectRelativeRedirects(!followRelativeRedirects);
      return this;
    }

    /** A client for outside hosts: link-local, site-local and loopback addresses are not allowed. */
    public Builder asPublicClient() {
      config.setAllowLinkLocal(false);
      config.setAllowSiteLocal(false);
      config.setAllowLoopback(false);
      return this;
    }

    /** A client for one request: a pool of one connection, not kept alive. */
    public Builder setSingleUse(boolean singleUse) {
      if (singleUse) {
        config.setMaxTotalConnections(1);
        config.setMaxConnectionsPerHost(1);
        config.setKeepAlive(false);
      }
      return this;
    }

    /** Keeps the settings read for this client's name. */
    public Builder withDefaults() {
      return this;
    }

    /** Takes the values of the given settings over the ones this builder holds so far. */
    public Builder withSettings(HttpClientConfig settings) {
      config.mergeFrom(settings);
      return this;
    }

    /** A name for people reading logs and dashboards. */
    public Builder setDisplayName(String displayName) {
      this.displayName = displayName;
      return this;
    }

    /**
     * Each bound options modifier (StaticInjectable) may return a client that wraps the one built
     * here, as NioHttpClient.Builder does.
     */
    public HttpClient2 build() {
      HttpClient2 client = new HttpClient2(config, connectionManager, redirectStrategy, sslContext, new ArrayList<>(requestFilters), displayName);
      for (ClientOptionsModifier modifier : StaticInjectable.getOptionsModifiers()) {
        client = modifier.configureClient(client);
      }
      return client;
    }
  }
}
