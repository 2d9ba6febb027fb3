/*
 * Builds and sends protobuf-typed HTTP requests to the pubsub API and checks their statuses.
 * Convenience methods turn alternating key/value strings into query parameters. Then they go
 * through sendWithBody, which serializes an optional message, builds the request and executes it,
 * wrapping any failure in ApiResponseException2. execute instead returns a base64-capable request
 * filtered by the encoder without sending it. The base URL and version are read from configuration
 * on each request.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.protobuf.Message;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.codec.binary.Base64;

public class PubsubRequester {
  /**
   * Base URL, API version, path: base B, version 1 and path "events" give "B/pubsub/v1/events".
   */
  private final static String urlFormat = "%s/pubsub/v%d/%s";

  public static final String API_URL_PROPERTY = "hubapi.url";
  public static final String API_VERSION_PROPERTY = "hubspot.pubsub.api.version";

  private final HttpClient2 client;
  private final FunctionRequestFilter encoder;
  private final ConfigSource properties;

  @Inject
  public PubsubRequester(@DeprecatedSecondaryBindingAnnotation HttpClient2 client,
                         @DeprecatedPrimaryBindingAnnotation FunctionRequestFilter encoder,
                         ConfigSource properties) {
    this.client = client;
    this.encoder = encoder;
    this.properties = properties;
  }

  /**
   * Uses form encoding, so a space becomes "+" and "/" becomes "%2F".
   */
  public String escape(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  // arguments alternate key, value, key, value...
  public Multimap<String, String> pairsToMultimap(String... args) {
    // An odd trailing argument is dropped: ("a", "1", "b") gives {a=[1]}, and repeated keys keep
    // every value.
    Multimap<String, String> hash = ArrayListMultimap.create();
    String key = null;
    boolean key_state = true;
    for (String arg : args) {
      if (key_state) {
        key = arg;
      } else {
        hash.put(key, arg);
      }
      key_state = !key_state;
    }
    return hash;
  }

  public HttpResponse2 getWithParams(String uri, String... params) {
    return get(uri, pairsToMultimap(params));
  }

  public HttpResponse2 postEmpty(String uri, String... params) {
    return sendWithBody(uri, HttpMethod.POST, pairsToMultimap(params), Optional.<Message>absent());
  }

  public HttpResponse2 postMessage(String uri, Message message, String... params) {
    return sendWithBody(uri, HttpMethod.POST, pairsToMultimap(params), Optional.<Message>of(message));
  }

  public HttpResponse2 deleteWithParams(String uri, String... params) {
    return delete(uri, pairsToMultimap(params));
  }

  public HttpResponse2 get(String uri, Multimap<String, String> params) {
    return send(uri, HttpMethod.GET, params);
  }

  public HttpResponse2 delete(String uri, Multimap<String, String> params) {
    return send(uri, HttpMethod.DELETE, params);
  }

  public HttpResponse2 send(String uri, HttpMethod method, Multimap<String, String> params) {
    return sendWithBody(uri, method, params, Optional.<Message>absent());
  }

  public HttpResponse2 sendWithBody(String uri, HttpMethod method, Multimap<String, String> params,
                                    Optional<Message> message) {
    Optional<byte[]> body = Optional.absent();
    if (message.isPresent())
      body = Optional.of(message.get().toByteArray());
    HttpRequest2 request = buildRequest(uri, method, params, body, false);
    try {
      return client.execute(request);
    } catch (Throwable t) {
      throw new ApiResponseException2(String.format("Issue attempting request: %s", request.toString()), t);
    }
  }

  public String buildUrl(String uri) {
    return String.format(urlFormat, properties.getString(API_URL_PROPERTY), properties.getInt(API_VERSION_PROPERTY), uri);
  }

  /**
   * Every request declares protobuf for both body and Accept and gets a fresh random x-unique
   * header.
   */
  private HttpRequest2 buildRequest(String uri, HttpMethod method, Multimap<String, String> params,
                                    Optional<byte[]> body, boolean base64encode) {
    HttpRequest2.HttpRequestBuilder msg = HttpRequest2.newBuilder();
    msg.setContentType(ContentType2.PROTOBUF);
    msg.setAccept(ContentType2.PROTOBUF);
    msg.setUrl(buildUrl(uri));
    msg.setMethod(method);

    msg.addHeader("x-unique", UUID.randomUUID().toString());

    msg.setQueryParams(params);
    if (body.isPresent()) {
      if (base64encode)
        msg.setBody(Base64.encodeBase64(body.get()));
      else
        msg.setBody(body.get());
    }

    return msg.build();
  }

  public HttpRequest2 execute(String uri, HttpMethod method, Multimap<String, String> params,
                              Optional<byte[]> body, boolean base64encode) {
    // Builds and filters the request without sending it, so the caller decides how it is
    // delivered.
    return encoder.filterRequest(buildRequest(uri, method, params, body, base64encode));
  }

  // failed responses pass only when their status code is among the allowed ones
  public HttpResponse2 checkResponse(HttpResponse2 response, String errorMessage, Integer... allowedResponseCodes) {
    if (!response.isSuccess() && (allowedResponseCodes.length == 0 || !Sets.newHashSet(allowedResponseCodes).contains(response.getStatusCode())))
      throw new ApiResponseException2(errorMessage, response.consume());
    return response;
  }
}
