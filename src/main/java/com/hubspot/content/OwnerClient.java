/*
 * Calls the owner HTTP API and turns its responses into Mailbox objects, lists and maps. Each
 * public method gets a request from the injected OwnerRequests, executes it on the shared
 * HttpClient2, checks the status and then deserializes the body. Reads other than the batch lookup
 * turn 404 into an empty result or an absent Optional. Writes go through checkResponse, which
 * singles out 409. Any other non-success status throws IllegalStateException from Guava
 * Preconditions.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.Remote.RemoteType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Singleton
public class OwnerClient {

  private final HttpClient2 client;
  /**
   * Builds every request; this class only executes requests and inspects the responses.
   */
  private final OwnerRequests request;

  /**
   * Guice supplies the HttpClient2 bound under this name.
   */
  @Inject
  public OwnerClient(@Named("owners.default.http.client") HttpClient2 client,
                     OwnerRequests request) {
    this.client = client;
    this.request = request;
  }

  public Mailbox createOwner(Mailbox owner) throws IOException {
    HttpResponse2 response = client.execute(request.createRequest(owner));
    checkResponse(response);
    return response.getAs(Mailbox.class);
  }

  /**
   * checkResponse already throws on any non-success status, so the returned value is true whenever
   * this method returns normally.
   */
  public boolean updateOwner(Mailbox owner) throws IOException {
    HttpResponse2 response = client.execute(request.updateRequest(owner));
    checkResponse(response);
    return response.isSuccess();
  }

  /**
   * Returns nothing; a failed migration shows up only as the exception thrown by checkResponse.
   */
  public void migrateOwners(int portalId, int fromOwnerId, int toOwnerId) throws IOException {
    checkResponse(client.execute(request.migrateRequest(portalId, fromOwnerId, toOwnerId)));
  }

  /**
   * A conflict (409) is raised as HttpException carrying the body, which keeps it distinct from
   * other failures. Any other non-success status fails checkState with a message of the code and
   * body, e.g. "500 <body>".
   */
  private void checkResponse(HttpResponse2 response) {
    if (response.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
      throw new HttpException(HttpURLConnection.HTTP_CONFLICT, response.getAsString());
    }
    Preconditions.checkState(response.isSuccess(), response.getStatusCode() + " " + response.getAsString());
  }

  /**
   * Leaves the filter absent, so listRequest adds no includeInactive parameter.
   */
  public List<Mailbox> getOwners(long portalId) throws IOException {
    return getOwnersFiltered(portalId, Optional.<Boolean>absent());
  }

  /**
   * A 404 means no owners and yields an immutable empty list rather than an exception.
   */
  public List<Mailbox> getOwnersFiltered(long portalId, Optional<Boolean> includeInactive) throws IOException {
    HttpResponse2 response = client.execute(request.listRequest(portalId, includeInactive));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Collections.emptyList();
    }
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(OWNER_LIST_TYPE);
  }
  
  /**
   * Unlike the other reads, 404 is not special-cased here and fails checkState. The anonymous
   * TypeReference subclass keeps the Map<Integer,Mailbox> type for Jackson at runtime.
   */
  public Map<Integer,Mailbox> getOwnersByIds(long portalId, Set<Integer> ownerIds) throws IOException {
    HttpResponse2 response = client.execute(request.batchRequest(portalId, ownerIds));
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(new TypeReference<Map<Integer,Mailbox>>() {});
  }

  public List<Mailbox> getOwnersByEmail(long portalId, String email) throws IOException {
    return getOwnersByEmailFiltered(portalId, email, Optional.<Boolean>absent());
  }

  public List<Mailbox> getOwnersByEmailFiltered(long portalId, String email, Optional<Boolean> activeFilter) throws IOException {
    HttpResponse2 response = client.execute(request.emailRequest(portalId, email, activeFilter));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Collections.emptyList();
    }
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(OWNER_LIST_TYPE);
  }

  public Map<String, Mailbox> getOwnersByRemoteType(long portalId, RemoteType remoteType) throws IOException {
    return getOwnersByRemoteTypeFiltered(portalId, remoteType, Optional.<Boolean>absent());
  }
  
  /**
   * The 404 case returns a new, mutable concurrent map, unlike the immutable empty lists returned
   * by the list methods.
   */
  public Map<String, Mailbox> getOwnersByRemoteTypeFiltered(long portalId, RemoteType remoteType, Optional<Boolean> activeFilter) throws IOException {
    HttpResponse2 response = client.execute(request.remoteTypeRequest(portalId, remoteType, activeFilter));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Maps.newConcurrentMap();
    }
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return response.getAs(OWNER_MAP_TYPE);
  }

  /**
   * Optional here is Guava's. A 404 becomes absent; a success is deserialized as a single Mailbox.
   */
  public Optional<Mailbox> getOwner(long portalId, int ownerId) throws IOException {
    HttpResponse2 response = client.execute(request.getRequest(portalId, ownerId));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Optional.absent();
    }
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return Optional.of(response.getAs(Mailbox.class));
  }

  public Optional<Mailbox> getOwnerByRemote(long portalId, RemoteType remoteType, String remoteId) throws IOException {
    HttpResponse2 response = client.execute(request.remoteRequest(portalId, remoteType, remoteId));
    if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
      return Optional.absent();
    }
    Preconditions.checkState(response.isSuccess(), "GET failed. [%s] %s",
        response.getStatusCode(), response.getAsString());
    return Optional.of(response.getAs(Mailbox.class));
  }

  /**
   * Shared type tokens let list and map bodies deserialize with their full generic types; they are
   * protected, so subclasses can reuse them.
   */
  protected static final TypeReference<List<Mailbox>>
      OWNER_LIST_TYPE = new TypeReference<List<Mailbox>>() {};
  protected static final TypeReference<Map<String, Mailbox>>
      OWNER_MAP_TYPE = new TypeReference<Map<String, Mailbox>>() {};
}
