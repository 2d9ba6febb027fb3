/*
 * Fluent builder: optionally supply an NioHttpClient, then build an ApiClient.
 */
package com.hubspot.content;

public interface ApiBuilder {
  ApiBuilder withOptions(NioHttpClient options);
  ApiClient build();
}
