/*
 * Signs S3 GET and PUT requests with the access and secret keys and sends them through one Vert.x
 * HTTP client over TLS on port 443. put and get both build their request in request, which sets
 * the Date and Authorization headers, then end it with or without a body. Responses and request
 * failures reach the caller's CompletableHandler. close shuts the client and then the Vert.x
 * instance that created it.
 */
package com.hubspot.content;

import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.http.HttpClient;
import io.vertx.core.http.HttpClientOptions;
import io.vertx.core.http.HttpClientRequest;
import io.vertx.core.http.HttpClientResponse;
import io.vertx.core.http.HttpMethod;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends signed object requests to the S3 endpoint over HTTPS, one Vert.x client per instance.
 * Objects are addressed path-style as /bucket/filename.
 */
public class S3HttpClient implements Closeable {
  private final String accessKey;
  private final String secretKey;
  private final Vertx vertx;
  private final HttpClient httpClient;

  public S3HttpClient(String accessKey, String secretKey, String endpoint) {
    this.accessKey = accessKey;
    this.secretKey = secretKey;
    // Each instance starts its own Vert.x instance, and only close releases it.
    this.vertx = Vertx.vertx();
    this.httpClient = vertx.createHttpClient(new HttpClientOptions()
        .setSsl(true)
        .setDefaultHost(endpoint)
        .setDefaultPort(443));
  }

  public void put(String bucket, String filename, Buffer content, CompletableHandler<HttpClientResponse> responseHandler) {
    request(HttpMethod.PUT, bucket, filename, responseHandler).end(content);
  }

  public void get(String bucket, String filename, CompletableHandler<HttpClientResponse> responseHandler) {
    request(HttpMethod.GET, bucket, filename, responseHandler).end();
  }

  /**
   * A failed request completes the handler exceptionally.
   */
  private HttpClientRequest request(HttpMethod method, String bucket, String filename, CompletableHandler<HttpClientResponse> responseHandler) {
    // Bucket and filename are joined without encoding, so the path and the signed resource carry
    // the same raw characters.
    String resource = "/" + bucket + "/" + filename;
    // The same UTC RFC 1123 value goes into the Date header and into the signed string, so both
    // describe one moment.
    String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    // The signed string is method, empty Content-MD5, empty Content-Type, date and resource,
    // joined by newlines. For example, a GET of log.gz in bucket b signs
    // "GET\n\n\n<date>\n/b/log.gz".
    return httpClient.request(method, resource, responseHandler)
        .exceptionHandler(responseHandler::completeExceptionally)
        .putHeader("Date", date)
        .putHeader("Authorization", "AWS " + accessKey + ":" + sign(method.name() + "\n\n\n" + date + "\n" + resource));
  }

  /**
   * Signature version 2: the base64 HMAC-SHA1 of the string to sign under the secret key.
   */
  private String sign(String stringToSign) {
    try {
      // A new Mac is built on each call, so concurrent requests share no Mac state.
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      // The checked failure is rethrown unchecked while the request is being built, so it surfaces
      // from put or get directly and never reaches the handler.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void close() {
    // The HTTP client is closed before the Vert.x instance that owns it.
    httpClient.close();
    vertx.close();
  }
}
