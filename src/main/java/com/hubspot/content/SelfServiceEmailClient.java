/*
 * Wraps two calls to the email API's self-service endpoints for one portal and recipient, each
 * returning a parsed SelfServeUnbounceResponse. Both go through the injected EmailApiClient and
 * fail with IllegalStateException when the client yields no response.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;

import java.io.IOException;

public class SelfServiceEmailClient {

  private static final String selfServicePath = "unbounce/self-service";
  private final EmailApiClient apiClient;

  @Inject
  public SelfServiceEmailClient(EmailApiClient apiClient) {this.apiClient = apiClient;}

  public SelfServeUnbounceResponse fetchCanUnbounce(Integer portalId, String email) throws IOException {
    // Sends a GET to "unbounce/self-service/can-unbounce", built by joining the base path and the
    // suffix with '/', with the recipient as a query parameter.
    Optional<SelfServeUnbounceResponse> optional = apiClient.fetch(apiClient.buildGetRequest(Optional.of(portalId),
        Joiner.on('/').join(selfServicePath, "can-unbounce"), ImmutableMap.of("recipient", email)), SelfServeUnbounceResponse.class);
    Preconditions.checkState(optional.isPresent(), "Email API returned no response");
    return optional.get();
  }

  public SelfServeUnbounceResponse postToSelfService(Integer portalId, String recipient) throws IOException {
    // Sends a POST to the base path with the recipient as a parameter and an empty string as the
    // body.
    HttpRequest2 request = apiClient.buildJsonRequest(HttpRequest2.HttpMethod.POST, Optional.of(portalId), selfServicePath, ImmutableMap.of("recipient", recipient),"");
    Optional<SelfServeUnbounceResponse> optional = apiClient.fetch(request, SelfServeUnbounceResponse.class);
    Preconditions.checkState(optional.isPresent(), "Email API returned no response");
    return optional.get();
  }
}
