/*
 * Singleton client for parcel-limit links on the product/v2 API that adds lookups by parcel and by
 * limit to the inherited CRUD calls. Each lookup builds its path from the endpoint prefix and
 * suffix and returns a future set of ParcelLimit. Single lookups use GET and pass the reply
 * through requireSuccess before parsing. Bulk lookups send the id collection as the body of a PUT
 * to a bulk-get path.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

@Singleton
public class ParcelLimitStore extends CompositeCrudClient<ParcelLimit, ParcelLimitEgg> {
  @Inject
  public ParcelLimitStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "parcel-limits"), ParcelLimit.class);
  }

  public CompletableFuture<Set<ParcelLimit>> fetchByParcel(int parcelId) {
    // If the prefix is empty and the suffix is parcel-limits, parcel 5 gives the path
    // parcel-limits/parcels/5.
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/parcels/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), parcelId))
        .build();

    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelLimit>> bulkFetchByParcels(Collection<Integer> parcelIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/parcels/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(parcelIds)
        .build();

    // The ids travel as the request body, and the reply is parsed directly into a set of the
    // entity type.
    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelLimit>> fetchByLimit(int limitId) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/limits/%d",
            endpoints.getPrefix(), endpoints.getSuffix(), limitId))
        .build();

    // This mirrors fetchByParcel under /limits: limit 8 with the same paths gives
    // parcel-limits/limits/8.
    return client.sendRequest(HttpRequest2.HttpMethod.GET, request)
        .thenApply(client::requireSuccess)
        .thenApply(response -> response.parseAsSet(this.entityType));
  }

  public CompletableFuture<Set<ParcelLimit>> bulkFetchByLimits(Collection<Integer> limitIds) {
    ApiRequest request = ApiRequest.builder()
        .subPath(String.format("%s%s/limits/bulk-get", endpoints.getPrefix(), endpoints.getSuffix()))
        .body(limitIds)
        .build();

    return client.put(request).thenApply(response -> response.parseAsSet(this.entityType));
  }
}
