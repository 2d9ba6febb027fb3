/*
 * Creates, updates and lists a portal's subscription definitions through the
 * subscriptions/definitions endpoint of the email API. Each method builds a request with the
 * injected EmailApiClient, fetches it and unwraps the result with
 * Preconditions2.getOptionalOrNotFound, whose messages mark an absent response as unexpected.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class SubscriptionDefinitionClient {
  private static final String subscriptionDefinitionsPath = "subscriptions/definitions";

  private final EmailApiClient apiClient;

  @Inject
  public SubscriptionDefinitionClient(EmailApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * New definitions are always sent as active; the method returns the definition the API sends
   * back, not the built message.
   */
  public ClickProtos.SubscriptionDefinition createDefinition(int portalId, String name, String description) throws IOException {
    ClickProtos.SubscriptionDefinition definition
      = ClickProtos.SubscriptionDefinition.newBuilder()
          .setActive( true)
          .setDescription( description)
          .setName( name)
          .setPortalId( portalId)
        .build();

    HttpRequest2 request = apiClient.buildJsonRequest(HttpRequest2.HttpMethod.POST, Optional.of(portalId), subscriptionDefinitionsPath, Collections.emptyMap(), definition);
    return Preconditions2.getOptionalOrNotFound(apiClient.fetch(request, ClickProtos.SubscriptionDefinition.class), "Subscription Definitions result is a 404, but it should always return a response.");
  }

  public ClickProtos.SubscriptionDefinition updateDefinition(ClickProtos.SubscriptionDefinition definition) throws IOException {
    // Math.toIntExact throws ArithmeticException when the stored portal id does not fit in an int.
    // The definition id is appended to the path, so id 7 targets "subscriptions/definitions/7".
    HttpRequest2 request = apiClient.buildJsonRequest(HttpRequest2.HttpMethod.PUT, Optional.of(Math.toIntExact(definition.getPortalId())), subscriptionDefinitionsPath + "/" + definition.getId(), Collections.emptyMap(), definition);
    return Preconditions2.getOptionalOrNotFound(apiClient.fetch(request, ClickProtos.SubscriptionDefinition.class), "Subscription Definitions result is a 404, but it should always return a response.");
  }

  public List<ClickProtos.SubscriptionDefinition> listDefinitions(int portalId) throws IOException {
    HttpRequest2 request = apiClient.buildGetRequest(Optional.of(portalId), subscriptionDefinitionsPath, Collections.emptyMap());
    // The API wraps the list in an object, so the response is read as SubscriptionDefinitionList
    // and then unwrapped.
    return Preconditions2.getOptionalOrNotFound(apiClient.fetch(request, SubscriptionDefinitionList.class), "Subscription Definitions result is a 404, but it should always return an empty array.").getSubscriptionDefinitions();
  }

  /**
   * Jackson target for the list response; the creator maps the subscriptionDefinitions property,
   * and a body without that property leaves the list null.
   */
  static class SubscriptionDefinitionList {
    private final List<ClickProtos.SubscriptionDefinition> subscriptionDefinitions;

    @JsonCreator
    private SubscriptionDefinitionList(@JsonProperty("subscriptionDefinitions") List<ClickProtos.SubscriptionDefinition> subscriptionDefinitions) {
      this.subscriptionDefinitions = subscriptionDefinitions;
    }

    private List<ClickProtos.SubscriptionDefinition> getSubscriptionDefinitions() {
      return subscriptionDefinitions;
    }
  }
}
