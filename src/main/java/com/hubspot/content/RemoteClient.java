/*
 * Runs create, read, update, delete and list calls for remotes. Each method gets an HttpRequest2
 * from RemoteRequests, executes it on the injected HttpClient2, checks the status with Guava
 * Preconditions and deserializes the body into Remote objects. Only getRemote treats 404 as a
 * normal result; any other non-success status throws IllegalStateException with the code and body.
 * Optional here is java.util's, unlike the Guava Optional in OwnerClient.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Remote.RemoteType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Optional;
import java.util.Set;

public class RemoteClient {

  private final HttpClient2 client;
  private final RemoteRequests request;

  @Inject
  public RemoteClient(@Named("owners.default.http.client") HttpClient2 client,
                     RemoteRequests request) {
    this.client = client;
    this.request = request;
  }

  /**
   * A 404 maps to Optional.empty(); a success is deserialized as a single Remote.
   */
  public Optional<Remote> getRemote(int portalId, long remoteId) throws IOException {
    HttpResponse2 response = client.execute(request.getRemoteRequest(portalId, remoteId));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Optional.empty();
    }

    Preconditions.checkState(response.isSuccess(),
        "Failed to get remote. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return Optional.of(response.getAs(Remote.class));
  }

  /**
   * Each filter is forwarded as given, and empty ones add no query parameter. A 404 is not
   * special-cased here and throws.
   */
  public Set<Remote> listRemotes(int portalId, Optional<RemoteType> remoteType, Optional<String> remoteId, Optional<Integer> ownerId,
                                 Optional<Boolean> activeFilter) throws IOException {
    HttpResponse2 response = client.execute(request.listRemotesRequest(portalId, remoteType, remoteId, ownerId, activeFilter));
    Preconditions.checkState(response.isSuccess(),
        "Failed to query remotes. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(REMOTE_SET_TYPE);
  }

  public Remote createRemote(Remote remote) throws IOException {
    HttpResponse2 response = client.execute(request.createRemoteRequest(remote));

    // 409 is checked before the general success check, so a uniqueness conflict gets its own
    // message instead of the generic insert failure.
    Preconditions.checkState(response.getStatusCode() != 409, "Remote was not unique.  (%s)", response.getAsString());

    Preconditions.checkState(response.isSuccess(),
        "Failed to insert remote. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(Remote.class);
  }

  public Remote updateRemote(Remote remote) throws IOException {
    HttpResponse2 response = client.execute(request.updateRemoteRequest(remote));
    Preconditions.checkState(response.isSuccess(),
        "Failed to update remote. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(Remote.class);
  }

  /**
   * No body is read on success; the method only confirms the status.
   */
  public void deleteRemote(int portalId, long remoteId) throws IOException {
    HttpResponse2 response = client.execute(request.deleteRemoteRequest(portalId, remoteId));
    Preconditions.checkState(response.isSuccess(),
        "Failed to delete remote. [%s] %s",
        response.getStatusCode(), response.getAsString());
  }

  /**
   * Type token that keeps the Set<Remote> element type for deserialization.
   */
  private static final TypeReference<Set<Remote>>
      REMOTE_SET_TYPE = new TypeReference<Set<Remote>>() {};
}
