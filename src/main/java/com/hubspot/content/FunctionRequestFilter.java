/*
 * Adapts a Guava function on request builders into a RequestModifier; filter, transform and apply
 * all hand the builder to that one wrapped function.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import javax.annotation.Nullable;

public class FunctionRequestFilter implements RequestModifier {

  private final Function<HttpRequestBuilder, HttpRequestBuilder> function;

  public FunctionRequestFilter(Function<HttpRequestBuilder, HttpRequestBuilder> function) {
    this.function = function;
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return function.apply(httpRequestBuilder);
  }

  public HttpRequestBuilder transform(HttpRequestBuilder httpRequestBuilder) {
    return function.apply(httpRequestBuilder);
  }

  public HttpRequest2 filterRequest(HttpRequest2 request) {
    // Turns a built request back into a builder, runs the function on it and builds a new request
    // from the builder it returns.
    return transform(request.toBuilder()).build();
  }

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
