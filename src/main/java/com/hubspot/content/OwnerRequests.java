/*
 * Builds HttpRequest2 objects for the owners resource, version 2, using ApiRequestBase2's
 * portal-scoped builders and base path. Private helpers assemble URL paths by appending segments
 * to newUriBuilder. Each public method pairs one of those paths with an HTTP method, query
 * parameters or a JSON body. Create and update requests run OwnerValidator first, so an invalid
 * Mailbox throws before any request is built.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.Remote.RemoteType;

import java.util.Set;

/**
 * Creates HTTP(s) requests for the Owner API
 */
public class OwnerRequests extends ApiRequestBase2 {

  public static final String PATH = "owners";
  public static final int VERSION = 2;

  @Inject
  public OwnerRequests(@Named("hubspot.owners.api.base.url.no.version") Value2<String> baseUrl) {
    super(VERSION, baseUrl, PATH);
  }

  /**
   * Adds the owner id as a single segment after whatever newUriBuilder starts with.
   */
  private String ownerPath(int ownerId) {
    return newUriBuilder()
        .segment(Integer.toString(ownerId))
        .build().toString();
  }

  private String emailPath(String email) {
    return newUriBuilder()
        .segment("email", email)
        .build().toString();
  }

  private String remotePath(RemoteType remoteType) {
    return newUriBuilder()
        .segment("remote", remoteType.toString())
        .build().toString();
  }

  /**
   * Produces remote/<type>/remoteId/<id> beneath the base, using the enum's toString as the type
   * segment.
   */
  private String remoteIdPath(RemoteType remoteType, String remoteId) {
    return newUriBuilder()
        .segment("remote", remoteType.toString(), "remoteId", remoteId)
        .build().toString();
  }

  private String migratePath() {
    return newUriBuilder().segment("migrate").build().toString();
  }

  /**
   * The owner ids travel as "from" and "to" query parameters on a POST to the migrate path.
   */
  public HttpRequest2 migrateRequest(int portalId, int fromOwnerId, int toOwnerId) {
    return portalRequest(portalId)
        .setUrl(migratePath())
        .addParam("from", fromOwnerId)
        .addParam("to", toOwnerId)
        .setMethod(HttpRequest2.Method.POST)
        .build();
  }

  /**
   * validateForCreate throws before anything is built if required fields or remotes are invalid;
   * the owner's own portalId scopes the request.
   */
  public HttpRequest2 createRequest(Mailbox owner) {
    OwnerValidator.validateForCreate(owner);
    return jsonPortalRequest(owner.getPortalId())
        .setUrl(basePath)
        .setMethod(HttpRequest2.Method.POST)
        .setBody(owner)
        .build();
  }

  /**
   * Addresses the owner by its ownerId, which validateForUpdate has just required to be nonzero.
   */
  public HttpRequest2 updateRequest(Mailbox owner) {
    OwnerValidator.validateForUpdate(owner);
    return jsonPortalRequest(owner.getPortalId())
        .setUrl(ownerPath(owner.getOwnerId()))
        .setMethod(HttpRequest2.Method.PUT)
        .setBody(owner)
        .build();
  }

  /**
   * The active filter passed to filteredPortalRequest is always absent. The caller's choice is
   * sent instead as the includeInactive parameter, e.g. Optional.of(true) adds
   * includeInactive=true and absent adds nothing.
   */
  public HttpRequest2 listRequest(long portalId, Optional<Boolean> includeInactive) {
    HttpRequestBuilder builder = filteredPortalRequest(portalId, Optional.<Boolean>absent())
        .setUrl(basePath);
    if (includeInactive.isPresent()) {
      builder.addParam("includeInactive", Boolean.toString(includeInactive.get()));
    }
    return builder.build();
  }

  /**
   * Adds one ownerId parameter per set element, so ids {3, 7} give two repeated ownerId parameters
   * on basePath/batch; an empty set sends none.
   */
  public HttpRequest2 batchRequest(long portalId, Set<Integer> ownerIds) {
    HttpRequestBuilder requestBuilder = portalRequest(portalId)
        .setUrl(String.format("%s/batch", basePath));
    for (Integer ownerId : ownerIds) {
      requestBuilder.addParam("ownerId", ownerId);
    }
    return requestBuilder.build();
  }


  public HttpRequest2 emailRequest(long portalId, String email, Optional<Boolean> activeFilter) {
    return filteredPortalRequest(portalId, activeFilter)
        .setUrl(emailPath(email))
        .build();
  }

  public HttpRequest2 remoteTypeRequest(long portalId, RemoteType remoteType, Optional<Boolean> activeFilter) {
    return filteredPortalRequest(portalId, activeFilter)
        .setUrl(remotePath(remoteType))
        .build();
  }

  public HttpRequest2 getRequest(long portalId, int ownerId) {
    return portalRequest(portalId)
        .setUrl(ownerPath(ownerId))
        .build();
  }

  public HttpRequest2 remoteRequest(long portalId, RemoteType remoteType, String remoteId) {
    return portalRequest(portalId)
        .setUrl(remoteIdPath(remoteType, remoteId))
        .build();
  }
}
