/*
 * Singleton read client for parcel-scope links on the product/v2 API that adds lookups by parcel
 * and by scope to the inherited read calls. Each lookup joins the endpoint prefix and suffix with
 * a sub-path and returns a future set of ParcelScope. Single-id lookups use GET and run the reply
 * through requireSuccess before parsing. Bulk lookups PUT the id collection as the body to a
 * bulk-get path.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

@Singleton
public class ParcelScopeStore extends CompositeReadClient<ParcelScope, ParcelScopeEgg> {
  @Inject
  public ParcelScopeStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "parcel-scopes"), ParcelScope.class);
  }

  public CompletableFuture<Set<ParcelScope>> fetchByParcel(int parcelId) {
    // With an empty prefix and the suffix parcel-scopes, parcel 5 becomes parcel-scopes/parcels/5.
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/parcels/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), parcelId))
        .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelScope>> bulkFetchByParcels(Collection<Integer> parcelIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/parcels/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(parcelIds)
        .build();

    // The id collection is the request body, and the reply is parsed directly into a set.
    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelScope>> fetchByScope(int scopeId) {
    // Scope 9 with the same paths becomes parcel-scopes/scopes/9.
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/scopes/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), scopeId))
        .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelScope>> bulkFetchByScopes(Collection<Integer> scopeIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/scopes/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(scopeIds)
        .build();

    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }
}
