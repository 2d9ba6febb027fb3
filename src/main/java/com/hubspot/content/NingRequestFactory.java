/*
 * Translates an HttpRequest2 into a Ning RequestBuilder at construction time, copying method, URI,
 * body, headers and an optional timeout. Callers can adjust the builder through getBuilder before
 * calling build.
 */
package com.hubspot.content;

import com.ning.http.client.Request;
import com.ning.http.client.RequestBuilder;

import java.util.EnumSet;
import java.util.Set;

public final class NingRequestFactory {
  /**
   * complementOf means every HttpMethod except GET and HEAD carries a body.
   */
  private static final Set<HttpRequest2.HttpMethod> bodyMethods = EnumSet.complementOf(EnumSet.of(HttpRequest2.HttpMethod.GET, HttpRequest2.HttpMethod.HEAD));

  private final RequestBuilder builder;
  
  public NingRequestFactory(HttpRequest2 request) {
    RequestBuilder builder = new RequestBuilder(request.getMethod().name());
    
    builder.setUrl(request.getUri());

    if (bodyMethods.contains(request.getMethod())) {
      builder.setBody(request.getBody());
    }

    for (RequestHeader header : request.getHeaders()) {
      // Matched case-insensitively and sent as the virtual host, not as an ordinary header.
      if ("Host".equalsIgnoreCase(header.getName())) {
        builder.setVirtualHost(header.getValue());
      } else {
        builder.addHeader(header.getName(), header.getValue());
      }
    }
    
    if (request.getTimeoutMillis().isPresent()) {
      builder.setRequestTimeout(request.getTimeoutMillis().get());
    }
    
    this.builder = builder;
  }

  public RequestBuilder getBuilder() {
    return builder;
  }
  
  public Request build() {
    return builder.build();
  }
}
