/*
 * Supplies the full limit list as a value source. Each get performs a fresh GET of limits, checks
 * the reply, parses its body and closes it, and nothing is kept between calls.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.FeatureSchema.LimitList;

import java.io.IOException;

public class LimitFetcher extends AbstractValueSource {
  private final ProductApiClient apiClient;

  @Inject
  public LimitFetcher(ProductApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public LimitList fetchLimits() {
    HttpResponse2 response = apiClient.checkResponse(apiClient.get("limits"), "API error on limits fetch!");

    try {
      return LimitList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public LimitList get() {
    return fetchLimits();
  }
}
