/*
 * Singleton store for scopes on the product/v2 API. It uses the inherited all-getter over the
 * scopes endpoint.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ScopeStore2 extends DelegatingAllGetter<Scope2, ScopeEgg2> {
  @Inject
  public ScopeStore2(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "scopes"), Scope2.class);
  }
}
