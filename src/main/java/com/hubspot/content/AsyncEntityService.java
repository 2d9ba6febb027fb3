/*
 * Asynchronous facade over HubParcelClient: each method hands its requests straight to the client
 * and returns the client's future unchanged, adding no caching, error handling or threading of its
 * own.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

@Singleton
public class AsyncEntityService {

  private final HubParcelClient cacheService;


  @Inject
  public AsyncEntityService(HubParcelClient cacheService) {
    this.cacheService = cacheService;
  }

  public CompletableFuture<Parcel> fetchEntity(ParcelRequest entityRequest) {
    return cacheService.ensureParcel(entityRequest);
  }

  public CompletableFuture<Set<Parcel>> fetchAll(Collection<ParcelRequest> requests) {
    return cacheService.ensureParcels(requests);
  }

}
