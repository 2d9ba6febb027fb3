/*
 * Pairs a Vert.x HTTP response with its fully read body buffer and exposes the status and the body
 * bytes.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpClientResponse;

import java.nio.charset.StandardCharsets;

public class S3Response {
  private final HttpClientResponse httpResponse;
  private final Buffer content;

  public S3Response(HttpClientResponse httpResponse, Buffer content) {
    this.httpResponse = httpResponse;
    this.content = content;
  }

  public HttpClientResponse getHttpResponse() {
    return httpResponse;
  }

  /**
   * Status code and message are read straight from the wrapped response on each call.
   */
  public int getStatusCode() {
    return httpResponse.statusCode();
  }

  public String getStatusMessage() {
    return httpResponse.statusMessage();
  }

  public byte[] getContent() {
    return content.getBytes();
  }

  /**
   * Decodes the whole body as UTF-8, so S3ClientImpl's debug log prints large bodies in full and
   * binary bodies with replacement characters.
   */
  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("httpStatusCode", getStatusCode())
        .add("httpStatusMessage", getStatusMessage())
        .add("responseContent", new String(getContent(), StandardCharsets.UTF_8))
        .toString();
  }
}
