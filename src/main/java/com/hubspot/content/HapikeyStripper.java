/*
 * Removes hapikey entries and the shh header from a request builder, changing it in place. filter
 * first drops hapikey entries from the builder's query-param list and from the URI query string.
 * It then drops every header named by ShhKeys.SHH_HEADER_NAME and returns the same builder it
 * received.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Strips hapikey query parameters and the shhkey header from a request.
 */
public class HapikeyStripper implements RequestModifier {

  private static final Logger LOG = LoggerFactory.getLogger(HapikeyStripper.class);

  private static final String HAPIKEY_PARAM = "hapikey";

  private static final String SHH_HEADER_NAME = ShhKeys.SHH_HEADER_NAME;

  /**
   * Starts true and is static, so getAndSet(false) lets only the first removal in the whole
   * process log the notice.
   */
  private static final AtomicBoolean warned = new AtomicBoolean(true);


  public HttpRequestBuilder filter(HttpRequestBuilder httpRequestBuilder) {
    HttpRequestBuilder result = stripHapikey(httpRequestBuilder);
    return removeShhHeader(result);
  }

  private static HttpRequestBuilder stripHapikey(HttpRequestBuilder httpRequestBuilder) {
    removeHapikeyHeaders(httpRequestBuilder);
    removeHapikeyQueryParam(httpRequestBuilder);
    return httpRequestBuilder;
  }

  private static void removeHapikeyHeaders(HttpRequestBuilder httpRequestBuilder) {
    // Removing through the iterator needs the builder to return a mutable list; names are compared
    // ignoring case.
    Iterator<RequestHeader> iter = httpRequestBuilder.getQueryParams().iterator();
    while (iter.hasNext()) {
      RequestHeader next = iter.next();
      if (next.getName().equalsIgnoreCase(HAPIKEY_PARAM)) {
        if (warned.getAndSet(false)) {
          // The exception is only passed so the log shows the caller's stack trace; nothing is
          // thrown.
          LOG.info("No need to add 'hapikey' query param anymore!  Shhkeys are the new hapikey, " +
              "and they are automagically added as a header to every HttpRequest going to a Northwind service. " +
              " A few services still only accept hapikeys (python for instance), and in that case we are automagically " +
              "adding the hapikey to those HttpRequests, so there's still no need for you to add it yourself.  Ask " +
              "App Systems if you have any questions.", new Exception("just for a stack trace"));
        }
        iter.remove();
      }
    }
  }

  private static void removeHapikeyQueryParam(HttpRequestBuilder httpRequestBuilder) {
    String uri = httpRequestBuilder.getUri();
    // Splits at the last '?', and everything after it is treated as the query string.
    int queryIndex = uri.lastIndexOf("?");
    if (queryIndex >= 0) {
      StringBuilder newUri = new StringBuilder(uri.substring(0, queryIndex));
      Collection<String> newQueryParams = Collections2.filter(Arrays.asList(uri.substring(queryIndex + 1).split("&")),
          new Predicate<String>() {
            @Override
            public boolean apply(String queryParameter) {
              // Any parameter whose lowercased text begins with "hapikey" is dropped, whether or
              // not '=' follows.
              return !queryParameter.toLowerCase().startsWith(HAPIKEY_PARAM);
            }
          });
      if (newQueryParams.size() > 0) {
        newUri.append("?");
        newUri.append(Joiner.on("&").join(newQueryParams));
      }
      httpRequestBuilder.setUrl(newUri.toString());
    }
  }

  private static HttpRequestBuilder removeShhHeader(HttpRequestBuilder httpRequestBuilder) {
    Iterator<RequestHeader> iter = httpRequestBuilder.getHeaders().iterator();
    while (iter.hasNext()) {
      RequestHeader next = iter.next();
      // Names are compared ignoring case, and every matching header is removed, not just the
      // first.
      if (next.getName().equalsIgnoreCase(SHH_HEADER_NAME)) {
        iter.remove();
      }
    }
    return httpRequestBuilder;
  }

  @Override
  public HttpRequestBuilder apply(HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
