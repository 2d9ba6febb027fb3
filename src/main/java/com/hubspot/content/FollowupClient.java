package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Blocking CRUD client for followups under the "followups" path.
 */
public class FollowupClient {

  private static final String FOLLOWUPS_PATH = "followups";

  private final PageSerializer converter;
  private final ContactsApiClient apiClient;

  @Inject
  public FollowupClient(PageSerializer converter, ContactsApiClient apiClient) {
    this.converter = converter;
    this.apiClient = apiClient;
  }

  /**
   * The guid is inserted unencoded into the path.
   */
  private String getFollowupPath(String followupGuid) {
    return String.format("%s/%s", FOLLOWUPS_PATH, followupGuid);
  }

  /**
   * Reads a followup, or returns absent if it doesn't exist
   *
   * @param portalId possible portal id
   * @param followupGuid the followup guid
   * @return the followup, if found
   * @throws IOException for connection issues
   * @throws UnauthorizedApiException if authorization failed
   */
  public com.google.common.base.Optional<ContactProtos.Followup> getFollowup(
    Integer portalId,
    String followupGuid
  ) throws IOException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response = apiClient.get(
      getFollowupPath(followupGuid),
      portalId
    );
    // A missing followup yields absent rather than an exception. Only this read method treats 404
    // that way.
    if (response.getStatusCode() == 404) {
      return com.google.common.base.Optional.absent();
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
    return com.google.common.base.Optional.of(
      converter.readPage(portalId, response.getAsBytes())
    );
  }

  /**
   * Fetches all followups for a portal
   * @param portalId the portal id
   * @return all followups for a portal
   * @throws IOException for connection issues
   * @throws UnauthorizedApiException for credential issues
   */
  public List<ContactProtos.Followup> getFollowups(Integer portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response = apiClient.get(FOLLOWUPS_PATH, portalId);
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
    return converter.readPages(portalId, response.getAsBytes());
  }

  /**
   * Creates a new followup
   * @param portalId the portal id
   * @param followup new followup
   * @return the created followup
   * @throws IOException for connection issues
   * @throws UnauthorizedApiException for credential issues
   */
  public ContactProtos.Followup createFollowup(Integer portalId, ContactProtos.Followup followup)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    converter.writePage(followup, output);

    final HttpResponse2 response = apiClient.post(
      FOLLOWUPS_PATH,
      portalId,
      output.toByteArray()
    );
    if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return converter.readPage(portalId, response.getAsBytes());
  }

  /**
   * Updates an existing followup
   * @param portalId the portal id
   * @param followup followup with the guid to be updated populated
   * @return the updated followup
   * @throws IOException for connection issues
   * @throws UnauthorizedApiException for credential issues
   */
  public ContactProtos.Followup updateFollowup(Integer portalId, ContactProtos.Followup followup)
    throws IOException, FollowUpNotFoundException, UnauthorizedApiException, ApiFailureException {
    // The guid on the followup chooses the path, so it must be set before calling update.
    final String followupId = followup.getGuid();
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    converter.writePage(followup, output);

    // Updates are POSTed as JSON to the followup's own path, while creates POST to the collection
    // path.
    final HttpResponse2 response = apiClient.postJson(
      getFollowupPath(followupId),
      portalId,
      output.toByteArray()
    );
    // A 404 means no followup has this guid, and it surfaces as the checked
    // FollowUpNotFoundException.
    if (response.getStatusCode() == 404) {
      throw new FollowUpNotFoundException(followupId);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }

    return converter.readPage(portalId, response.getAsBytes());
  }

  /**
   * Deletes a followup by guid
   * @param portalId the portal id
   * @param followupId the followup id
   * @throws IOException for connection issues
   * @throws UnauthorizedApiException for credentials
   */
  public void deleteFollowup(Integer portalId, String followupId)
    throws FollowUpNotFoundException, IOException, UnauthorizedApiException, ApiFailureException {
    final HttpResponse2 response = apiClient.delete(
      getFollowupPath(followupId),
      portalId
    );
    // A 404 surfaces as FollowUpNotFoundException, so deleting twice fails the second time.
    if (response.getStatusCode() == 404) {
      throw new FollowUpNotFoundException(followupId);
    } else if (response.isError()) {
      ContactsApiClient.unexpectedResponse(response);
    }
  }

  /**
   * Shuts down the ContactsApiClient passed to the constructor, not a private copy.
   */
  public void shutdown() {
    apiClient.shutdown();
  }
}
