/*
 * Supplies the full faction list as a value source. Each get performs a fresh GET of factions,
 * checks the reply, parses its body and closes it, and nothing is kept between calls.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class FactionFetcher extends AbstractValueSource {
  private final ProductApiClient apiClient;

  @Inject
  public FactionFetcher(ProductApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public FactionMessages.FactionList fetchFactions() {
    HttpResponse2 response = apiClient.checkResponse(apiClient.get("factions"), "API error on factions fetch!");

    try {
      return FactionMessages.FactionList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public FactionMessages.FactionList get() {
    return fetchFactions();
  }
}
