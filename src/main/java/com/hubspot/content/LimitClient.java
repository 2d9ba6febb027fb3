/*
 * Reads and writes limit entries through the product API. Reads are served by a LimitSetProvider
 * that yields the raw limit list and a derived limit set. A save sends PUT to limits/{id} when the
 * entry has an id (for example limits/4) and POST to limits otherwise; the reply is checked,
 * parsed from its bytes and closed. Each successful save or delete, and each reload, invalidates
 * the provider.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.FeatureSchema.LimitList;

import java.io.IOException;

public class LimitClient implements LimitService {
  private final ProductApiClient apiClient;
  private final LimitSetProvider cache;

  @Inject
  public LimitClient(ProductApiClient apiClient, LimitSetProvider cache) {
    this.apiClient = apiClient;
    this.cache = cache;
  }

  @Override
  public LimitList getSpec() {
    return cache.get();
  }

  @Override
  public LimitSet getLimitSet() {
    return cache.getDerived();
  }

  /**
   * The response is closed in finally even when parsing fails, and any IOException is wrapped
   * together with that response.
   */
  private FeatureSchema.Entry parseLimit(HttpResponse2 response) {
    try  {
      return FeatureSchema.Entry.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public FeatureSchema.Entry save(FeatureSchema.Entry limit) {
    FeatureSchema.Entry newLimit;
    if (limit.hasId()) {
      newLimit = parseLimit(apiClient.checkResponse(
          apiClient.putMessage(String.format("limits/%d", limit.getId()), limit),
          String.format("API error while attempting to update limit!  limit=%s", limit)));
    } else {
      newLimit = parseLimit(apiClient.checkResponse(
          apiClient.postMessage("limits", limit),
          String.format("API error while attempting to upsert limit!  limit=%s", limit)));
    }
    cache.invalidate();
    return newLimit;
  }

  @Override
  public void delete(int id) {
    apiClient.checkResponse(
        apiClient.delete(String.format("limits/%d", id)),
        String.format("API error while attempting to deactivate limit!  limitId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public void reload() {
    apiClient.post("limits/bust").close();
    cache.invalidate();
  }
}
