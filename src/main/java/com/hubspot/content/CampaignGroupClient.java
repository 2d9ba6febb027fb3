package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Client for campaign group endpoints. Most calls check success with Guava's checkState, so a
 * failed response surfaces as IllegalStateException with the status and body.
 */
public class CampaignGroupClient {

  /**
   * Shared type token for the find-groups response, a multimap where one key can carry several
   * values.
   */
  private static final TypeReference<Multimap<Long, Long>> GROUP_MAP_TYPE = new TypeReference<Multimap<Long, Long>>() {};

  private final EmailApiClient emailApiClient;
  private final Value2<Integer> putCutoff;

  @Inject
  public CampaignGroupClient(EmailApiClient emailApiClient,
                             @Named("email.api.client.put.cutoff") Value2<Integer> putCutoff) {
    this.emailApiClient = emailApiClient;
    this.putCutoff = putCutoff;
  }

  /**
   * Creates a campaign group with initial existing members
   * @param portalId target portal for the group
   * @param emailCampaignIds to add to the group
   * @return the new {@link EventProtos.CampaignGroup}
   * @throws IOException
   */
  public EventProtos.CampaignGroup createGroup(int portalId, List<Long> emailCampaignIds) throws IOException {
    // A null or empty list is rejected before any request is built.
    Preconditions2.checkArgument(emailCampaignIds != null && !emailCampaignIds.isEmpty(),
        "Requires at least one initial emailCampaignId to add to the new group");
    HttpRequest2.HttpRequestBuilder bldr =
        emailApiClient.buildFormRequest(HttpRequest2.HttpMethod.POST, portalId, "emailcampaigngroups", Collections.emptyMap()).toBuilder();
    // Each id becomes a repeated campaignIds form parameter, in list order. For example, ids 4 and
    // 9 give campaignIds=4 and campaignIds=9. Duplicates are sent as given.
    for (Long id : emailCampaignIds) {
      bldr.addParam("campaignIds", id.toString());
    }
    HttpRequest2 request = bldr.build();
    HttpResponse2 response = emailApiClient.execute(request);
    Preconditions.checkState(response.isSuccess(),
        "Email API returned unknown response: [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(EventProtos.CampaignGroup.class);
  }

  /**
   * Creates a campaign group of {@code initialGroupSize} members with a new groupId
   * @param portalId target portal for the group
   * @param initialGroupSize The group size. Must be >= 1
   * @return the new {@link EventProtos.CampaignGroup}
   * @throws IOException
   */
  public EventProtos.CampaignGroup createGroupWithSize(int portalId, int initialGroupSize) throws IOException {
    // Zero or negative sizes fail here, before any request.
    Preconditions2.checkArgument(initialGroupSize > 0, "Requires at least one initial group member");
    // Only the requested size is sent; the server assigns the new group id.
    HttpRequest2 request = emailApiClient.buildFormRequest(HttpRequest2.HttpMethod.POST, portalId, "emailcampaigngroups/id",
                                                           ImmutableMap.of("campaignsInGroup", initialGroupSize));

    HttpResponse2 response = emailApiClient.execute(request);
    Preconditions.checkState(response.isSuccess(),
        "Email API returned unknown response: [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(EventProtos.CampaignGroup.class);
  }

  /**
   * Submits campaigns to be added to a campaign group
   * @param portalId target portal for the group
   * @param groupId target groupId for new member campaigns
   * @param campaignIds new member campaigns to add to the group
   * @throws IOException
   */
  public void addCampaignsToGroup(int portalId, Long groupId, List<Long> campaignIds) throws IOException {
    // campaignIds is not checked here. An empty list posts a form with no campaignIds parameters.
    HttpRequest2.HttpRequestBuilder bldr =
        emailApiClient.buildFormRequest(HttpRequest2.HttpMethod.POST, portalId, String.format("emailcampaigngroups/%d", groupId), Collections.emptyMap()).toBuilder();
    for (Long campaignId : campaignIds) {
      bldr.addParam("campaignIds", campaignId.toString());
    }
    HttpRequest2 request = bldr.build();
    HttpResponse2 response = emailApiClient.execute(request);
    // This failure is a plain RuntimeException, not the IllegalStateException that checkState
    // throws in the other methods of this class.
    if (!response.isSuccess()) {
      throw new RuntimeException(String.format("Request Failed: %d: %s", response.getStatusCode(), response.getAsString()));
    }
  }

  /**
   * Returns metadata about campaign and campaign group membership
   * @param portalId target portal for the query
   * @param campaignIds campaigns to be queried
   * @return list of group metadata
   * @throws IOException
   */
  public List<EventProtos.CampaignGroup> getGroupsBatch(int portalId, List<Long> campaignIds) throws IOException {
    // The ids always go in a JSON POST body, so the put cutoff does not apply to this call.
    HttpRequest2 request  = emailApiClient.buildJsonRequest(HttpRequest2.HttpMethod.POST, Optional.<Integer>of(portalId), "emailcampaigngroups/batch", Collections.emptyMap(), campaignIds);
    HttpResponse2 response = emailApiClient.execute(request);
    Preconditions.checkState(response.isSuccess(),
        "Email API returned unknown response: [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(new TypeReference<List<EventProtos.CampaignGroup>>() {});
  }

  /**
   * Returns the campaign group for a given id and portal
   */
  public EventProtos.CampaignGroup getGroup(int portalId, Long groupId) throws IOException {
    HttpRequest2 request  = emailApiClient.buildGetRequest(Optional.<Integer>of(portalId),
                                                          String.format("emailcampaigngroups/%s", groupId),
                                                          Collections.emptyMap());
    HttpResponse2 response = emailApiClient.execute(request);
    Preconditions.checkState(response.isSuccess(),
        "Email API returned unknown response: [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(EventProtos.CampaignGroup.class);
  }

  /**
   * Finds campaign groups for the supplied campaign Ids
   * @param portalId target portal for the group search
   * @param campaignIds to find groups for
   */
  public Multimap<Long, Long> findGroups(int portalId, Collection<Long> campaignIds) throws IOException {
    HttpRequest2 request;
    // Same split as CampaignStatsClient. More ids than the cutoff go as a JSON PUT body; otherwise
    // a GET carries them as the campaignIds query parameter. A count equal to the cutoff stays on
    // GET.
    if (campaignIds.size() > putCutoff.get()) {
      request = emailApiClient.buildJsonRequest(HttpRequest2.HttpMethod.PUT, Optional.<Integer>of(portalId), "emailcampaigngroups/find-groups", Collections.emptyMap(), campaignIds);
    } else {
      request = emailApiClient.buildGetRequest(Optional.<Integer>of(portalId), "emailcampaigngroups/find-groups", ImmutableMap.<String, Object>of("campaignIds", campaignIds));
    }
    HttpResponse2 findResponse = emailApiClient.execute(request);
    Preconditions.checkState(findResponse.isSuccess(),
        "Email API returned unknown response: [%s] %s",
        findResponse.getStatusCode(), findResponse.getAsString());
    return findResponse.getAs(GROUP_MAP_TYPE);
  }
}
