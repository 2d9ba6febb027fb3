/*
 * Fetches predictive scoring data for a portal through ContactsApiClient GETs on paths under
 * predictive-scoring/. The current and per-version lookups treat 404 as no model, pass other error
 * responses to ContactsApiClient.unexpectedResponse, and read the body as a PortalModelConfig.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.IOException;

public class PredictiveScoringClient {

  private static final String SCORING_PATH = "predictive-scoring/";
  private static final String CURRENT_PATH = "current";
  private static final String CHECK_PATH = "check-for-scoring";

  private final ContactsApiClient apiClient;

  @Inject
  public PredictiveScoringClient(final ContactsApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public Optional<PortalModelConfig> getCurrentScoring(int portalId) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = apiClient.get(SCORING_PATH + CURRENT_PATH, portalId);

    if (response.getStatusCode() == 404) {
      return Optional.absent();
    }

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    // A null result from getAs also yields absent rather than an exception.
    return Optional.fromNullable(response.getAs(PortalModelConfig.class));
  }

  public Optional<PortalModelConfig> getScoringByVersion(int portalId, int dateInt) throws IOException, UnauthorizedApiException, ApiFailureException {
    // The version number is the last path segment, so dateInt 7 requests predictive-scoring/7.
    HttpResponse2 response = apiClient.get(SCORING_PATH + String.valueOf(dateInt), portalId);

    if (response.getStatusCode() == 404) {
      return Optional.absent();
    }

    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return Optional.fromNullable(response.getAs(PortalModelConfig.class));
  }

  public ModelSummary checkForScoring(int portalId) throws UnauthorizedApiException, ApiFailureException, IOException {
    HttpResponse2 response = apiClient.get(SCORING_PATH + CHECK_PATH, portalId);

    // Unlike the lookups above, a 404 is not read as absent here; it goes to unexpectedResponse
    // like any other error.
    if (response.getStatusCode() == 404 || response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return response.getAs(ModelSummary.class);
  }

}
