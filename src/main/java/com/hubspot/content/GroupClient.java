/*
 * CRUD for contact property groups under "groups", implementing PropertyClient2 with groups where
 * that interface names properties. Each method sends one request through ContactsApiClient and
 * maps 404 and 409 to group exceptions or RuntimeException. It reads the body through
 * PropertyGroupSerializer and closes the response in finally. createOrUpdateGroup chains create
 * and update so a group ends up written whether or not it already existed.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class GroupClient implements PropertyClient2 {

  private final PropertyGroupSerializer converter;
  private final ContactsApiClient apiClient;

  @Inject
  public GroupClient(
    PropertyGroupSerializer converter,
    ContactsApiClient apiClient
  ) {
    this.converter = converter;
    this.apiClient = apiClient;
  }

  private String getGroupPath(String groupName) {
    // The name is inserted without encoding: "contactinfo" gives "groups/contactinfo".
    return String.format("%s/%s", getBasePath(), groupName);
  }

  /**
   * final, so no subclass can move these requests to another path.
   */
  protected final String getBasePath() {
    return "groups";
  }

  @Override
  public Optional<ContactProtos.ContactPropertyGroup> getProperty(
    Integer portalId,
    String groupName
  ) throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = apiClient.get(
      getGroupPath(groupName),
      portalId
    );
    // Closes the response on every path, thrown exceptions included; the body has to be read
    // inside the try.
    try {
      if (response.getStatusCode() == 404) {
        // A missing group is reported as absent rather than as an exception.
        return Optional.absent();
      } else if (response.isError()) {
        ContactsApiClient.unexpectedResponse(response);
      }

      return Optional.of(converter.readGroup(portalId, response.getAsInputStream()));
    } finally {
      response.close();
    }
  }

  @Override
  public List<ContactProtos.ContactPropertyGroup> getProperties(Integer portalId)
    throws IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = apiClient.get(getBasePath(), portalId);
    try {
      if (response.isError()) {
        ContactsApiClient.unexpectedResponse(response);
      }
      return converter.readGroups(portalId, response.getAsInputStream());
    } finally {
      response.close();
    }
  }

  @Override
  public ContactProtos.ContactPropertyGroup createProperty(
    Integer portalId,
    ContactProtos.ContactPropertyGroup group
  ) throws IOException, DuplicateGroupException, UnauthorizedApiException, ApiFailureException {
    String name = group.getName();
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    converter.writeGroup(group, output);

    // Creation is a PUT to the group's own path.
    HttpResponse2 response = apiClient.put(
      getGroupPath(name),
      portalId,
      output.toByteArray()
    );
    try {
      // A 409 is split by its body text: "already exists" gives DuplicateGroupException, which
      // createOrUpdateGroup relies on, and any other conflict gives a RuntimeException that is not
      // retried.
      if (response.getStatusCode() == 409) {
        String msg = response.getAsString();
        if (msg.contains("already exists")) {
          throw new DuplicateGroupException(name);
        } else {
          throw new RuntimeException(
            String.format(
              "Unexpected conflict when creating Group \"%s\". Message: %s",
              name,
              msg
            )
          );
        }
      } else if (response.isError()) {
        ContactsApiClient.unexpectedResponse(response);
      }

      return converter.readGroup(portalId, response.getAsInputStream());
    } finally {
      response.close();
    }
  }

  /**
   * Creates first; on a duplicate it updates; if the update finds the group gone (404), it starts
   * over with another create. It ends only when a create or update succeeds or something other
   * than these two exceptions is thrown. The server's returned group is discarded.
   */
  public void createOrUpdateGroup(
    Integer portalId,
    ContactProtos.ContactPropertyGroup property
  ) throws IOException, UnauthorizedApiException, ApiFailureException {
    try {
      // If we successfully created it, we're good
      createProperty(portalId, property);
    } catch (DuplicateGroupException e) {
      try {
        // If we successfully updated it, we're good
        updateProperty(portalId, property);
      } catch (GroupNotFoundException e2) {
        // If it has since been deleted, start over
        createOrUpdateGroup(portalId, property);
      }
    }
  }

  @Override
  public ContactProtos.ContactPropertyGroup updateProperty(
    Integer portalId,
    ContactProtos.ContactPropertyGroup group
  ) throws IOException, GroupNotFoundException, UnauthorizedApiException, ApiFailureException {
    final String name = group.getName();
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    converter.writeGroup(group, output);
    // Update is a JSON POST to the group's path.
    HttpResponse2 response = apiClient.postJson(
      getGroupPath(name),
      portalId,
      output.toByteArray()
    );
    try {
      // GroupNotFoundException here is what createOrUpdateGroup catches to retry; a 409 is never
      // caught there.
      if (response.getStatusCode() == 404) {
        throw new GroupNotFoundException(name);
      } else if (response.getStatusCode() == 409) {
        String msg = response.getAsString();
        throw new RuntimeException(
          String.format(
            "Unexpected conflict when updating Group \"%s\". Message: %s",
            name,
            msg
          )
        );
      } else if (response.isError()) {
        ContactsApiClient.unexpectedResponse(response);
      }
      return converter.readGroup(portalId, response.getAsInputStream());
    } finally {
      response.close();
    }
  }

  @Override
  public void deleteProperty(Integer portalId, String groupName)
    throws GroupNotFoundException, IOException, UnauthorizedApiException, ApiFailureException {
    HttpResponse2 response = apiClient.delete(
      getGroupPath(groupName),
      portalId
    );
    try {
      // 404 and 409 get their own exceptions; the 409 message carries the response body.
      if (response.getStatusCode() == 404) {
        throw new GroupNotFoundException(groupName);
      } else if (response.getStatusCode() == 409) {
        String msg = response.getAsString();
        throw new RuntimeException(
          String.format(
            "Unexpected conflict when deleting Group \"%s\". Message: %s",
            groupName,
            msg
          )
        );
      } else if (response.isError()) {
        ContactsApiClient.unexpectedResponse(response);
      }
    } finally {
      response.close();
    }
  }

  /**
   * Shuts down the client passed in at construction.
   */
  public void shutdown() {
    this.apiClient.shutdown();
  }
}
