/*
 * Wraps email API calls for campaign statistics, the next free campaign id and a portal's
 * last-touched campaign data, handing request building and execution to the injected
 * EmailApiClient. Stats lookups pass through buildStatsRequest, which picks the HTTP method from
 * the size of the query's id list. getSingleCampaignStats adds a one-id check and a first-element
 * pick on top of getCampaignStats. Several methods turn an absent fetch result into an error
 * through Preconditions2.getOptionalOrNotFound, while the deprecated getEmailCampaignStats hands
 * the absent result back to the caller.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CampaignStatsClient {
  private final EmailApiClient emailApiClient;
  /**
   * Id count above which stats requests switch from GET to PUT with a body; it is read through
   * get() on each request rather than stored as a plain number.
   */
  private final Value2<Integer> putCutoff;

  @Inject
  public CampaignStatsClient(EmailApiClient emailApiClient,
                             @Named("email.api.client.put.cutoff") Value2<Integer> putCutoff) {
    this.emailApiClient = emailApiClient;
    this.putCutoff = putCutoff;
  }

  /**
   * Inquires regarding the next email campaign id available to be used
   */
  @SuppressWarnings("unused")
  public long getNextCampaignId() throws IOException {
    // POSTs an empty string body with no portal; if fetch yields an absent result,
    // getOptionalOrNotFound raises an error with the given message instead of returning a value.
    return Preconditions2.getOptionalOrNotFound(
                         emailApiClient.fetch(emailApiClient.buildJsonRequest(HttpRequest2.HttpMethod.POST, Optional.absent(), "emailcampaigns/id", Collections.emptyMap(), ""), NextCampaignIdResponse.class),
                         "EmailAPI returned invalid 404")
                         .getNextEmailCampaignId();
  }

  static class NextCampaignIdResponse {
    private final long nextEmailCampaignId;

    @JsonCreator
    private NextCampaignIdResponse(@JsonProperty("nextEmailCampaignId") long nextEmailCampaignId) {
      this.nextEmailCampaignId = nextEmailCampaignId;
    }

    private long getNextEmailCampaignId() {
      return nextEmailCampaignId;
    }
  }

  public CampaignStatsResponse getCampaignStats(EventQuery eventQuery) throws IOException {
    return Preconditions2.getOptionalOrNotFound(
        emailApiClient.fetch(buildStatsRequest(eventQuery), CampaignStatsResponse.class),
        "Unexpected 404 from the Email API");
  }

  private HttpRequest2 buildStatsRequest(EventQuery eventQuery) {
    String path = "campaigns/stats";
    // With a cutoff of 50, a query of 51 ids is sent as a PUT carrying the whole EventQuery as
    // JSON, so a long id list goes in the body rather than the URL; 50 or fewer go as a GET.
    if (eventQuery.getIds().size() > putCutoff.get()) {
      return emailApiClient.buildJsonRequest(HttpRequest2.HttpMethod.PUT, Optional.of(eventQuery.getPortalId()), path, Collections.emptyMap(), eventQuery);
    } else {
      // The EventQuery is converted by Jackson into a map whose entries become the GET parameters;
      // the raw Map cast matches the buildGetRequest argument type.
      return emailApiClient.buildGetRequest(Optional.of(eventQuery.getPortalId()), "campaigns/stats", (Map) Json.mapper.convertValue(eventQuery, Json.objectMapType));
    }
  }

  public Optional<CampaignStats2> getSingleCampaignStats(EventQuery eventQuery) throws IOException {
    // Zero or several ids fail here with IllegalArgumentException naming the count, before any
    // request is made.
    Preconditions.checkArgument(eventQuery.getIds().size() == 1,
        "Expected one campaign id for single request. Received %s",
        eventQuery.getIds().size());
    CampaignStatsResponse campaignStatsResponse = getCampaignStats(eventQuery);
    // A successful response with no stats for the id gives absent rather than an error; otherwise
    // the first entry is taken as the single result.
    if (campaignStatsResponse.getStats().isEmpty()) {
      return Optional.absent();
    } else {
      return Optional.of(campaignStatsResponse.getStats().get(0));
    }
  }

  public List<CampaignLastTouched> getCampaignLastTouched(int portalId) throws IOException {
    HttpRequest2 request = emailApiClient.buildGetRequest(Optional.of(portalId), "campaignlasttouched/all", Collections.emptyMap());
    HttpResponse2 response = emailApiClient.execute(request);
    // A non-success status throws a RuntimeException holding the portal id and the response text
    // from toString(true).
    if (response.isSuccess()) {
      return response.getAs(new TypeReference<List<CampaignLastTouched>>() {});
    } else {
      throw new RuntimeException(
          String.format("Error retrieving campaign last touched info for portal %d. Response: %s", portalId, response.toString(true)));
    }
  }

  @Deprecated
  public Optional<CampaignStats2> getEmailCampaignStats(int portalId, long emailCampaignId) throws IOException {
    // fetch's Optional is returned unchanged, so an absent result reaches the caller instead of
    // raising an error.
    return emailApiClient.fetch(emailApiClient.buildGetRequest(Optional.of(portalId), "stats/emailcampaigns/" + emailCampaignId, Collections.emptyMap()), CampaignStats2.class);
  }

  @Deprecated
  public CampaignStatsResponse getBatchStats(int portalId, Collection<Long> emailCampaignIds, boolean resolveGroups) throws IOException {
    // Guava's Optional.get() throws IllegalStateException when fetch returns absent.
    return emailApiClient.fetch(emailApiClient.buildJsonRequest(HttpRequest2.HttpMethod.POST, Optional.of(portalId), "stats/batch", ImmutableMap.of("resolveGroups", resolveGroups), emailCampaignIds), CampaignStatsResponse.class).get();
  }


}
