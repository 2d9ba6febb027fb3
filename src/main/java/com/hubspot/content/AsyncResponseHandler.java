/*
 * Adapts the Ning client's callbacks into a ResponseFuture2. Each response is converted to
 * HttpResponse2 and handed to the listener. It then either completes the future or, if the retry
 * policy wants a retry, leaves the future unset. Non-streaming requests arrive whole through
 * onCompleted, while streaming ones are finished once headers arrive. setRetryPolicy must be
 * called before any callback reaches convert or onThrowable, since both read the policy without a
 * null check.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.Atomics;
import com.google.common.util.concurrent.ListenableFuture;
import com.ning.http.client.AsyncCompletionHandler;
import com.ning.http.client.AsyncHandler;
import com.ning.http.client.HttpResponseBodyPart;
import com.ning.http.client.HttpResponseHeaders;
import com.ning.http.client.HttpResponseStatus;
import com.ning.http.client.Response;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncResponseHandler extends AsyncCompletionHandler<HttpResponse2> {
  private final HttpRequest2 request;
  private final ResponseFuture2 future;
  /**
   * Held in an AtomicReference so a policy set on one thread is visible to the client's callback
   * threads.
   */
  private final AtomicReference<RetryScheduler> retryPolicy;
  private final AtomicInteger bodyBytesRead;
  private final Optional<Integer> maxBodySize;
  private final ResponseCallback2 listener;
  private final Response.ResponseBuilder responseBuilder;

  public AsyncResponseHandler(String url, HttpRequest2 request, Limiter limiter, ResponseCallback2 callback, Optional<Integer> maxBodySize, ResponseCallback2 listener) {
    this.request = request;
    this.future = new ResponseFuture2(url, limiter, callback);
    this.retryPolicy = Atomics.newReference();
    this.maxBodySize = maxBodySize;
    this.bodyBytesRead = new AtomicInteger();
    this.responseBuilder = new Response.ResponseBuilder();
    this.listener = listener;
  }

  public ListenableFuture<HttpResponse2> getFuture() {
    return future;
  }

  @Override
  public STATE onStatusReceived(HttpResponseStatus status) throws Exception {
    if (request.isStreaming()) {
      responseBuilder.accumulate(status);

      return STATE.CONTINUE;
    }

    return super.onStatusReceived(status);
  }

  @Override
  public STATE onHeadersReceived(HttpResponseHeaders headers) throws Exception {
    if (request.isStreaming()) {
      responseBuilder.accumulate(headers);

      // Built from status and headers only. Returning ABORT right after stops the client from
      // delivering the body to this handler.
      Response partialResponse = responseBuilder.build();

      convert(partialResponse);

      return STATE.ABORT;
    }

    return super.onHeadersReceived(headers);
  }

  @Override
  public AsyncHandler.STATE onBodyPartReceived(
    HttpResponseBodyPart content
  ) throws Exception {
    // The counter only advances when a cap is set. With a cap of 1000, parts of 600 and 500 bytes
    // total 1100 on the second part, which fails the future and aborts.
    if (maxBodySize.isPresent()
        && bodyBytesRead.addAndGet(content.getBodyPartBytes().length) > maxBodySize.get()) {
      future.setException(new BodyTooLargeException(request));

      return STATE.ABORT;
    }

    return super.onBodyPartReceived(content);
  }

  public HttpResponse2 complete(Response response) throws IOException {
    return convert(response);
  }

  @Override
  public void onThrowable(Throwable t) {
    // Non-IO failures are wrapped only for the retry check. If no retry follows, the future gets
    // the original throwable.
    IOException e = (t instanceof IOException) ? (IOException) t : new IOException(t);

    if (!retryPolicy.get().shouldRetryException(request, e)) {
      future.setException(t);
    }
  }

  private HttpResponse2 convert(Response response) throws IOException {
    HttpResponse2 result = new NingResponse(request, response).toResponse();

    // The listener sees every converted response, including ones that the retry policy then
    // retries.
    listener.onResponse(result);

    if (!retryPolicy.get().shouldRetryResponse(request, result)) {
      future.setResponse(result);
    }

    return result;
  }

  public void setRetryPolicy(RetryScheduler retryPolicy) {
    this.retryPolicy.set(retryPolicy);
  }

  @Override
  public HttpResponse2 onCompleted(Response response) throws Exception {
    return complete(response);
  }
}
