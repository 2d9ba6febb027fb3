/*
 * Reads contact statistics from the contacts api, either as a raw JSON tree or bound to
 * ContactStatistics, with flags that choose which figures to request. Both methods issue a GET
 * through apiClient on "contacts/statistics" and check isError before reading the body.
 * ContactStatistics starts with both fields absent, and only a setter call makes a field present.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.IOException;

public class ContactStatisticsClient {
  private static final String CONTACTS_PATH = "contacts";

  private final ContactsApiClient apiClient;

  @Inject
  public ContactStatisticsClient(ContactsApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * The shared GET, check and parse path used by getStatisticsJson.
   */
  private JsonNode fetchJson(String path, Integer portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = apiClient.get(path, portalId);
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
    return response.getAsJsonNode();
  }

  /**
   * Retrieve some contact statistics as json
   *
   * @param portalId the hub id
   * @return a JsonNode representation of the statistics
   */
  public JsonNode getStatisticsJson(Integer portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    // The path resolves to "contacts/statistics".
    String path = String.format("%s/statistics", CONTACTS_PATH);
    return fetchJson(path, portalId);
  }

  /**
   * Retrieve some contact statistics
   *
   * @param portalId the hub id
   * @return a Statistics object
   */
  public ContactStatistics getStatistics(
    Integer portalId,
    boolean includeTotalContacts,
    boolean includeLastNewContactAt
  ) throws IOException, UnauthorizedApiException, ApiFailureException {
    String path = String.format("%s/statistics", CONTACTS_PATH);
    // The extra arguments alternate between names and values: passing true and false sends
    // includeTotalContacts "true" and includeLastNewContactAt "false".
    HttpResponse2 response = apiClient.get(
      path,
      portalId,
      "includeTotalContacts",
      Boolean.toString(includeTotalContacts),
      "includeLastNewContactAt",
      Boolean.toString(includeLastNewContactAt)
    );
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
    // Binds the body to ContactStatistics; fields it doesn't know are ignored, as its annotation
    // directs.
    return response.getAs(ContactStatistics.class);
  }

  @JsonInclude(JsonInclude.Include.NON_NULL)
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class ContactStatistics {

    /**
     * Absent until setTotalContacts runs, so a response without this field leaves it absent.
     */
    Optional<Long> totalContacts = Optional.absent();
    Optional<Long> lastNewContactAt = Optional.absent();

    /**
     * Takes a primitive long and wraps it, making the value present.
     */
    public void setTotalContacts(long totalContactCount) {
      this.totalContacts = Optional.of(totalContactCount);
    }

    public Optional<Long> getTotalContacts() {
      return totalContacts;
    }

    /**
     * Same pattern: absent until this setter is called.
     */
    public void setLastNewContactAt(long lastNewContactAt) {
      this.lastNewContactAt = Optional.of(lastNewContactAt);
    }

    public Optional<Long> getLastNewContactAt() {
      return lastNewContactAt;
    }
  }
}
