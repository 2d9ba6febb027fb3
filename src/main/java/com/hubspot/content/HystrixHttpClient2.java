/*
 * HTTP client that runs each request inside a Hystrix command, so calls made under one client name
 * share a circuit breaker and a semaphore-based concurrency limit. execute2 wraps the request in
 * ExecuteCommand. Its run() calls the parent client's execute2 and turns server-error responses
 * into IOExceptions, so Hystrix counts them as failures. On the way out, execute2 turns Hystrix's
 * runtime exceptions back into IOException for callers.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandProperties;

import java.io.IOException;

import javax.annotation.Nonnull;

import org.apache.http.impl.client.DefaultRedirectStrategy;

public class HystrixHttpClient2 extends HttpClient2 {

  private final String name;
  private final HttpClientConfig config;

  public HystrixHttpClient2(String name) {
    // The public constructor fixes a 10-second request timeout, one retry and a 250 ms initial
    // backoff. The same config also supplies the per-host connection limit that becomes the
    // semaphore size.
    this(name, new HttpClientConfig.HttpClientConfigBuilder(name)
      .setRequestTimeoutMillis(10 * 1000)
      .setInitialBackoffMillis(250)
      .setRetries(1)
      .buildCopy());
  }

  private HystrixHttpClient2(String name, HttpClientConfig config) {
    super(config, new DefaultRetryPolicy(), new DefaultRedirectStrategy(), Optional.absent());
    this.name = name;
    this.config = config;
  }

  @Override
  public HttpResponse2 execute2(@Nonnull HttpRequest2 request) throws IOException {
    try {
      return new ExecuteCommand(request).execute();
    } catch (RuntimeException exception) {
      // When run() threw an IOException, Hystrix hands it back as the cause of a RuntimeException,
      // and it is rethrown unwrapped. Any other failure, such as an open circuit or a semaphore
      // rejection, is wrapped in a new IOException.
      if (exception.getCause() instanceof IOException) {
        throw (IOException) exception.getCause();
      } else {
        throw new IOException(exception);
      }
    }
  }

  class ExecuteCommand extends HystrixCommand<HttpResponse2> {
    private final HttpRequest2 request;

    private ExecuteCommand(HttpRequest2 request) {
      // The group and command key are both "http-" plus the client name, so name hubshotv2 gives
      // http-hubshotv2. SEMAPHORE isolation runs the request on the calling thread. The circuit
      // considers tripping only after 5 requests in its window. With fallback disabled, failures
      // surface as exceptions.
      super(HystrixCommand.Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey("http-" + HystrixHttpClient2.this.name))
        .andCommandKey(HystrixCommandKey.Factory.asKey("http-" + HystrixHttpClient2.this.name))
        .andCommandPropertiesDefaults(HystrixCommandProperties.Setter()
          .withExecutionIsolationStrategy(HystrixCommandProperties.ExecutionIsolationStrategy.SEMAPHORE)
          .withExecutionIsolationSemaphoreMaxConcurrentRequests(HystrixHttpClient2.this.config.getMaxConnectionsPerHost())
          .withCircuitBreakerRequestVolumeThreshold(5)
          .withFallbackEnabled(false)));
      this.request = request;
    }

    protected HttpResponse2 executeRequest() throws Exception {
      HttpResponse2 response = HystrixHttpClient2.super.execute2(request);
      if (response.isServerError()) {
        // Failing the command lets execute2 unwrap this IOException and rethrow it to the caller.
        throw new IOException("Server error: " + response.toString(true));
      } else {
        return response;
      }
    }

    @Override
    protected HttpResponse2 run() throws Exception {
      return executeRequest();
    }
  }
}
