package com.hubspot.content;

import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import javax.annotation.Nullable;

/**
 * Composes multiple filters into a single {@code RequestModifier} in the order they
 * are specified in the constructor.  The {@code first} function gets applied first,
 * then the {@code second} function.  If specified, the {@code rest} array is looped
 * and the functions get called in order.
 */
public class CompositeFilter implements RequestModifier {

  private final RequestModifier first;
  private final RequestModifier second;
  private final RequestModifier[] rest;

  public CompositeFilter(RequestModifier first, RequestModifier second, RequestModifier... rest) {
    this.first = first;
    this.second = second;
    this.rest = rest;
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    // Each modifier receives the previous one's output, so a modifier that returns a new builder
    // passes that builder on.
    HttpRequestBuilder result = second.apply(first.apply(httpRequestBuilder));
    for (RequestModifier next : rest) {
      result = next.apply(result);
    }
    return result;
  }

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
