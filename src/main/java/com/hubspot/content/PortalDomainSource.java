/*
 * Returns the set of content domains for a portal id; Guice binds EmailDomainCache unless another
 * binding is given.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.util.Set;

@ImplementedBy(EmailDomainCache.class)
public interface PortalDomainSource {
  Set<ContentDomain> get(int portalId);
}
