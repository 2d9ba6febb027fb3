package com.hubspot.content;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Client of the parcels a hub holds. Each request names a hub, a parcel and a quantity; the
 * futures complete with the parcels as the hub holds them.
 */
public interface HubParcelClient {

  CompletableFuture<Parcel> ensureParcel(ParcelRequest request);

  CompletableFuture<Set<Parcel>> ensureParcels(Collection<ParcelRequest> requests);
}
