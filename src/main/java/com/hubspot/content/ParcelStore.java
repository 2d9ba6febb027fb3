/*
 * Singleton store for parcels on the product/v2 API. It uses the inherited all-getter over the
 * parcels endpoint.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ParcelStore extends DelegatingAllGetter<Parcel2, ParcelEgg> {
  @Inject
  public ParcelStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "parcels"), Parcel2.class);
  }
}
