/*
 * Singleton store for limits on the product/v2 API. It uses the inherited all-getter over the
 * limits endpoint.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class LimitStore extends DelegatingAllGetter<Limit, LimitEgg> {
  @Inject
  public LimitStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "limits"), Limit.class);
  }
}
