/*
 * Looks up a portal's domain by id through the hub service and converts the Guava Optional to a
 * Java Optional.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Optional;

public class PortalDomainLookup {

  private final HubLimitsService portalService;

  @Inject
  public PortalDomainLookup(HubLimitsService portalService) {
    this.portalService = portalService;
  }

  public Optional<String> getPortalDomain(int portalId) {
    com.google.common.base.Optional<DomainRecord> hub = portalService.findById(portalId);
    if (hub.isPresent()) {
      // A found hub whose domain is null also yields an empty result.
      return Optional.ofNullable(hub.get().getDomain());
    }
    return Optional.empty();
  }
}
