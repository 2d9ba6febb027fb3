/*
 * Lists the domains of a portal that are marked as primary email and resolving, through the
 * domains API repository, and maps each one to a ContentDomain carrying its name and SSL flags.
 * Any exception is logged and produces an empty set, so to callers an error looks the same as a
 * portal with no such domains.
 */
package com.hubspot.content.data.domains;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.Cacheable;
import com.hubspot.content.ContentDomain;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.PortalDomainSource;
import com.hubspot.content.model.Domain;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LocalPrimaryEmailDomainsProvider implements PortalDomainSource {
  /**
   * The logger takes its category from the interface, so these messages appear under
   * PortalDomainSource.
   */
  private static final Logger LOG = LoggerFactory.getLogger(PortalDomainSource.class);
  private final DomainsApiRepository domainsApi;

  @Inject
  public LocalPrimaryEmailDomainsProvider(final DomainsApiRepository domainsApiRepository) {
    domainsApi = domainsApiRepository;
  }

  @Override
  @Cacheable
  public Set<ContentDomain> get(final int portalId) {
    try {
      return domainsApi.listFor(
          portalId,
          ModelQuery
              .builder()
              .addCondition(DSL.field("primary_email", Boolean.class).isTrue())
              .addCondition(DSL.field("is_resolving", Boolean.class).isTrue())
              .asQuery()
      )
      .stream()
      .map(domain -> ContentDomain.builder()
          .setDomain2(domain.getDomain())
          .setSslEnabled(domain.getIsSslEnabled())
          .setSslOnly(domain.getIsSslOnly())
          .build())
      .collect(Collectors.toSet());
    } catch (Exception e) {
      // The exception is the last argument with no placeholder of its own, so SLF4J logs it with
      // its stack trace.
      LOG.error("{} - Error fetching primary email domains.", portalId, e);
      return Collections.emptySet();
    }
  }
}
