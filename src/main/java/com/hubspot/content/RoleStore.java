/*
 * Singleton store for roles on the product/v2 API. It uses the inherited all-getter over the roles
 * endpoint.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class RoleStore extends DelegatingAllGetter<Role, RoleEgg> {
  @Inject
  public RoleStore(ApiFactory apiFactory) {
    super(apiFactory.forApi("product", "product/v2").build(),
        new EndpointPaths("", "roles"), Role.class);
  }
}
