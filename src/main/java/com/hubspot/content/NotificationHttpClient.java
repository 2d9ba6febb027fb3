/*
 * Sends GET and POST requests to the notifications API. Each URL is built from a domain and an API
 * version read from config on every request. GET asks for JSON through both the content type and
 * the Accept header. POST attaches a protobuf message and takes its query params as alternating
 * strings. IOExceptions from the HTTP client are wrapped in PeanoException.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.protobuf.GeneratedMessageV3;

import java.io.IOException;

public class NotificationHttpClient {
  private static final String baseUrlFormat = "https://%s/prodnotify/v%d/%s";
  private static final String appDomainKey = "app.domain.hubspot";
  private static final String apiVersionKey = "hubspot.notifications.api.version";

  private final HttpClient2 client;
  private final ConfigSource config;

  @Inject
  public NotificationHttpClient(
      HttpClient2 client,
      ConfigSource config
  ) {
    this.client = client;
    this.config = config;
  }

  // Arguments alternate between keys and values
  private Multimap<String, String> toMultimap(String... params) {
    Multimap<String, String> map = ArrayListMultimap.create();
    String key = null;
    boolean isKey = true;

    for(String param : params) {
      if(isKey) {
        key = param;
      } else {
        map.put(key, param);
      }

      isKey = !isKey;
    }

    return map;
  }

  public HttpResponse2 get(String uri, Multimap<String, String> params) {
    return execute(
        this.buildRequest(uri, HttpRequest2.HttpMethod.GET, params)
            .setContentType(HttpRequest2.ContentType2.JSON)
            .addHeader("Accept", HttpRequest2.ContentType2.JSON.getMimeType())
    );
  }

  public HttpResponse2 post(String uri, GeneratedMessageV3 body, String... params) {
    return execute(this.buildRequest(uri, HttpRequest2.HttpMethod.POST, toMultimap(params))
        .setBody(body));
  }

  private HttpRequest2.HttpRequestBuilder buildRequest(String uri, HttpRequest2.HttpMethod method, Multimap<String, String> params) {
    // Read on each call rather than stored in a field, so each request uses the current config
    // values.
    String domain = config.getString(appDomainKey);
    int version = config.getInt(apiVersionKey);

    String url = String.format(baseUrlFormat, domain, version, uri);

    return HttpRequest2.newBuilder()
        .setUrl(url)
        .setMethod(method)
        .addQueryParams(params);
  }

  private HttpResponse2 execute(HttpRequest2.HttpRequestBuilder requestBuilder) {
    HttpRequest2 request = requestBuilder.build();

    try {
      return client.execute(request);
    } catch (IOException e) {
      // execute declares no checked exceptions, so the wrapper lets IOException reach callers
      // unchecked.
      throw new PeanoException(e);
    }
  }

}
