package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import com.hubspot.content.ScopeProtos.FeatureFlagRef;

import java.io.IOException;

/**
 * Writes scopes straight to the product API; reads come from the cache adapter, which is dropped
 * after every successful write so the next read refetches.
 */
public class ScopeService implements ScopeStore3 {
  private final ProductApiClient apiClient;
  private final FlagCacheFactory cache;

  @Inject
  public ScopeService(ProductApiClient apiClient, FlagCacheFactory cache) {
    this.apiClient = apiClient;
    this.cache = cache;
  }

  private FeatureFlagRecord parseScope(HttpResponse2 response) {
    try {
      return FeatureFlagRecord.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  /**
   * A scope with an id is PUT to scopes/<id>; one without an id is POSTed to "scopes".
   */
  @Override
  public FeatureFlagRecord save(FeatureFlagRecord scope) {
    FeatureFlagRecord saved;
    if (scope.hasId()) {
      saved = parseScope(apiClient.checkResponse(
          apiClient.putMessage(String.format("scopes/%d", scope.getId()), scope),
          String.format("API error while attempting to update scope!  scope=%s", scope)));
    } else {
      saved = parseScope(apiClient.checkResponse(
          apiClient.postMessage("scopes", scope),
          String.format("API error while attempting to upsert scope!  scope=%s", scope)));
    }
    cache.invalidate();
    return saved;
  }

  @Override
  public void delete(int id) {
    apiClient.checkResponse(
        apiClient.delete(String.format("scopes/%d", id)),
        String.format("API error while attempting to deactivate scope!  scopeId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public FeatureFlagRef getProto() {
    return (FeatureFlagRef) cache.getValue();
  }

  @Override
  public ScopeRegistry getScopes() {
    return (ScopeRegistry) cache.getDerived();
  }

  @Override
  public void refresh() {
    cache.invalidate();
  }
}
