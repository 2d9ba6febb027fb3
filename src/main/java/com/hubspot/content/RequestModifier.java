package com.hubspot.content;

import com.google.common.base.Function;

/**
 * A {@link RequestModifier} is a map that can be chained to an {@link NioHttpClient}
 * and modify requests before they are sent.
 */
public interface RequestModifier extends Function<HttpRequest2.HttpRequestBuilder, HttpRequest2.HttpRequestBuilder> {
}
