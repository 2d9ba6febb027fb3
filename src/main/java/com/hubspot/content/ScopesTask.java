package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

/**
 * Fetches the scope (feature flag) list from the product API. Each get() makes a fresh request;
 * nothing is kept here between calls.
 */
public class ScopesTask extends AbstractValueSource<ScopeProtos.FeatureFlagRef> {
  private final ProductApiClient apiClient;

  @Inject
  public ScopesTask(ProductApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public ScopeProtos.FeatureFlagRef fetchScopes() {
    HttpResponse2 response = apiClient.checkResponse(apiClient.get("scopes"), "API error on scopes fetch!");

    try {
      return ScopeProtos.FeatureFlagRef.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public ScopeProtos.FeatureFlagRef get() {
    return fetchScopes();
  }
}
