/*
 * Builds version-2 HttpRequest2 objects for the remotes resource, all as JSON portal-scoped
 * requests from ApiRequestBase2. Get, update and delete address a single remote at basePath/<id>.
 * List and create use basePath itself, with query parameters or a body.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.Remote.RemoteType;

import java.util.Optional;

public class RemoteRequests extends ApiRequestBase2 {

  public static final String PATH = "remotes";
  public static final int V2 = 2;

  @Inject
  public RemoteRequests(@Named("hubspot.owners.api.base.url.no.version") Value2<String> baseUrl) {
    super(V2, baseUrl, PATH);
  }

  /**
   * %d formats the long id in decimal, e.g. remote 9 gives basePath + "/9".
   */
  public HttpRequest2 getRemoteRequest(int portalId, long remoteId) {
    return jsonPortalRequest(portalId)
        .setUrl(String.format("%s/%d", basePath, remoteId))
        .setMethod(HttpRequest2.Method.GET)
        .build();
  }

  /**
   * Each present filter becomes one query parameter: remoteType as the enum name, and active as
   * "true" or "false". For example, SALESFORCE with active false adds remoteType=SALESFORCE and
   * active=false; all-empty filters add none.
   */
  public HttpRequest2 listRemotesRequest(int portalId, Optional<RemoteType> remoteType,
                                         Optional<String> remoteId,
                                         Optional<Integer> ownerId,
                                         Optional<Boolean> activeFilter) {
    HttpRequestBuilder builder = jsonPortalRequest(portalId)
        .setUrl(String.format(basePath))
        .setMethod(HttpRequest2.Method.GET);
    if (remoteType.isPresent()) {
      builder.addParam("remoteType", remoteType.get().name());
    }
    if (remoteId.isPresent()) {
      builder.addParam("remoteId", remoteId.get());
    }
    if (ownerId.isPresent()) {
      builder.addParam("ownerId", ownerId.get());
    }
    if (activeFilter.isPresent()) {
      builder.addParam("active", Boolean.toString(activeFilter.get()));
    }
    return builder.build();
  }

  public HttpRequest2 createRemoteRequest(Remote remote) {
    return jsonPortalRequest(remote.getPortalId())
        .setUrl(basePath)
        .setMethod(HttpRequest2.Method.POST)
        .setBody(remote)
        .build();
  }

  /**
   * The target id is read from the remote itself rather than passed separately.
   */
  public HttpRequest2 updateRemoteRequest(Remote remote) {
    return jsonPortalRequest(remote.getPortalId())
        .setUrl(String.format("%s/%d", basePath, remote.getId()))
        .setMethod(HttpRequest2.Method.PUT)
        .setBody(remote)
        .build();
  }

  public HttpRequest2 deleteRemoteRequest(int portalId, long remoteId) {
    return jsonPortalRequest(portalId)
        .setUrl(String.format("%s/%d", basePath, remoteId))
        .setMethod(HttpRequest2.Method.DELETE)
        .build();
  }
}
