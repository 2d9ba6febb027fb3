/*
 * Adds a hapikey entry, taken from the injected named value, to requests that don't already have
 * one. A request that carries it in its URI query or in the builder's query-param list is returned
 * unchanged. Otherwise a URI without '?' gets the key through the builder's query-param list, and
 * a URI with a query gets it appended to the URL string itself.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.net.URISyntaxException;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;

@Singleton
public class HapikeyQueryInjector implements RequestModifier {

  private static final String HAPIKEY_PARAM = "hapikey";
  /**
   * Read each time a request needs the key, not once at construction.
   */
  private final Value2<String> apiKey;

  @Inject
  public HapikeyQueryInjector(@Named(HAPIKEY_PARAM) Value2<String> apiKey) {
    this.apiKey = apiKey;
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    // Both checks compare names ignoring case, so "HAPIKEY=x" counts as already present.
    if (hasHapikeyParam(httpRequestBuilder.getUri()) ||
        hasHapikeyHeader(httpRequestBuilder.getQueryParams())) {
      return httpRequestBuilder;
    } else if (!hasQuery(httpRequestBuilder.getUri())) {
      return addHeader(httpRequestBuilder);
    } else {
      return addQueryParam(httpRequestBuilder);
    }
  }

  private boolean hasHapikeyParam(String rawUri) {
    // A URI that fails to parse throws an unchecked exception from parseUri instead of returning
    // false.
    for (NameValuePair pair : parseUri(rawUri).getQueryParams()) {
      if (pair.getName().equalsIgnoreCase(HAPIKEY_PARAM)) {
        return true;
      }
    }
    return false;
  }

  private boolean hasHapikeyHeader(List<RequestHeader> headers) {
    // A null list counts as having no existing entry.
    if (headers == null) {
      return false;
    }

    for (RequestHeader header : headers) {
      if (header.getName().equalsIgnoreCase(HAPIKEY_PARAM)) {
        return true;
      }
    }
    return false;
  }

  private boolean hasQuery(String rawUri) {
    return rawUri != null && rawUri.contains("?");
  }

  private HttpRequestBuilder addHeader(HttpRequestBuilder httpRequestBuilder) {
    return httpRequestBuilder.addQueryParam(HAPIKEY_PARAM, apiKey.get());
  }

  private HttpRequestBuilder addQueryParam(HttpRequestBuilder httpRequestBuilder) {
    URIBuilder uriBuilder = parseUri(httpRequestBuilder.getUri());
    uriBuilder.addParameter(HAPIKEY_PARAM, apiKey.get());
    try {
      return httpRequestBuilder.setUrl(uriBuilder.build().toString());
    } catch (URISyntaxException e) {
      throw Throwables.propagate(e);
    }
  }

  private URIBuilder parseUri(String uri) {
    try {
      return new URIBuilder(uri);
    } catch (URISyntaxException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
