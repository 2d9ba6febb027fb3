/*
 * Finishes a successful SSL provisioning request for a portal. It first processes the portal's url
 * mappings named auto-dv-validation-mapping. Then, for each domain tied to the request with a
 * non-null domain name, it passes the portal's non-regex, not-yet-protocol-agnostic mappings
 * through the protocol-agnostic update and sets the domain SSL-enabled before the repository call
 * on it. Last, it sends the completion email through the inherited sendEmail, with the list and
 * count of those domains, for the request's initiating user. Only per-mapping update failures are
 * caught, so an exception from any other repository call stops the run before the email is sent.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.UrlMapping;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProvisioningCompleteStateTransitioner extends EmailingBaseStateTransitioner {
  private static final Logger LOG = LoggerFactory.getLogger(ProvisioningCompleteStateTransitioner.class);

  private final UrlMappingRepository urlMappingRepository;

  @Inject
  public ProvisioningCompleteStateTransitioner(DomainsApiRepository domainsApiRepository,
                                               SslProvisioningQueueService sslProvisioningQueueService,
                                               UrlMappingRepository urlMappingRepository,
                                               @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
                                               @Named("sslProvisioning.email.complete.campaignId") Value<Long> emailCampaignId) {
    // The fixed template key and the injected campaign id select the completion email that
    // sendEmail later sends.
    super(domainsApiRepository,
          sslProvisioningQueueService,
          emailSendClient,
          "cosapiemailui.sslprovisioning.complete.template.json",
          emailCampaignId);
    this.urlMappingRepository = urlMappingRepository;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // The query matches the exact mapping name and is scoped by the request's portal id narrowed
    // to int. The raw list result is cast to List<UrlMapping>.
    for (UrlMapping urlMapping : (List<UrlMapping>) urlMappingRepository.listFor(sslRequest.getPortalId().intValue(), ModelQuery.builder().addCondition(DSL.field("name", String.class).eq("auto-dv-validation-mapping")).asQuery())) {
      LOG.info("Deleting validation url mapping id={} for portalId={}.", urlMapping.getId(), urlMapping.getPortalId());
      urlMappingRepository.afterStore(urlMapping);
    }

    // Domains with a null domain name are dropped here, so they are neither updated nor listed or
    // counted in the email.
    List<Domain> domains = getDomainsRepository().findBySslRequestId(sslRequest.getPortalId().intValue(), sslRequest.getId()).stream().filter(domain -> domain.getDomain() != null).collect(Collectors.toList());

    for (Domain domain : domains) {
      // The mapping updates for a domain run before its SSL flag is set and before the repository
      // call on the domain.
      updateMappingsToProtocolAgnostic(domain);
      domain.setIsSslEnabled(true);
      getDomainsRepository().clearModel(domain);
    }

    List<String> succeededDomainNames = toDomainNames(domains);

    Map<String, Object> context = ImmutableMap.of("domainsList",
                                                  succeededDomainNames,
                                                  "domainsCount", domains.size());

    sendEmail(sslRequest.getPortalId(),
              context,
              sslRequest.getInitiatingUser());
  }

  /**
   * The domain supplies only its portal id and host name. The query itself covers the whole
   * portal, so the filter below is what narrows the mappings to this domain.
   */
  private void updateMappingsToProtocolAgnostic(Domain domain) {
    // Look up this portal's non-regex url mappings that are not yet protocol agnostic.
    List<UrlMapping> urlMappings = urlMappingRepository.listFor(domain.getPortalId().intValue(),
                                                                             ModelQuery.builder()
                                                                                       .addCondition(DSL.field(DSL.name("is_regex"), Boolean.class).isFalse())
                                                                                       .addCondition(DSL.field(DSL.name("is_protocol_agnostic"), Boolean.class).isFalse())
                                                                                       .asQuery());

    LOG.info("Found {} url mappings on this portal.", urlMappings.size());

    // Only relative route prefixes and ones on this domain's http:// host are made protocol agnostic.
    urlMappings.stream().filter(urlMapping -> urlMapping.getRoutePrefix().startsWith("/") || urlMapping.getRoutePrefix().startsWith("http://" + domain.getDomain())).forEach(urlMapping -> {
      // Each mapping has its own try block, so one failure is logged as a warning and the
      // remaining mappings still run. The exception is not rethrown, so transition still goes on
      // to send the email.
      try {
        LOG.info("Updating url mapping id {} with route prefix {} to be protocol agnostic...", urlMapping.getId(), urlMapping.getRoutePrefix());
        urlMapping.setIsProtocolAgnostic(true);
        urlMappingRepository.deleteModel(urlMapping);
      } catch (Exception e) {
        LOG.warn("Unable to update mapping id {} because of error {}", urlMapping.getId(), e.getMessage());
      }
    });
  }
}
