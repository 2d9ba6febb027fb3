/*
 * Supplies the full family list as a value source. Each get performs a fresh GET of families,
 * checks the reply, parses its body and closes it, and no result is kept between calls.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class FamilyFetcher extends AbstractValueSource {
  private final ProductApiClient apiClient;

  @Inject
  public FamilyFetcher(ProductApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public FamilyMessages.FamilyList fetchFamilies() {
    HttpResponse2 response = apiClient.checkResponse(apiClient.get("families"), "API error on families fetch!");

    try {
      return FamilyMessages.FamilyList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
   }

  @Override
  public FamilyMessages.FamilyList get() {
    return fetchFamilies();
  }
}
