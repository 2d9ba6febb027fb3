/*
 * When a request is enqueued, creates one pattern redirect per domain on the request, sending
 * paths under that domain's .well-known/acme-challenge folder to a fixed validation host.
 * buildRedirectMapping builds each mapping, and the URL mapping repository stores it. A domain
 * whose store call throws ApiException5 is logged and skipped.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.hubspot.content.ApiException5;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.urlmappings.UrlMappingRepository;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.UrlMapping;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnqueuedStateTransitioner extends BaseStateTransitioner {

  public static final String AUTO_DV_VALIDATION_MAPPING_NAME =
    "auto-dv-validation-mapping";
  private static final String REDIRECT_ROUTE_PREFIX_FORMAT =
    "http://%s/.well-known/acme-challenge/*rest-of-url";
  private static final String REDIRECT_DESTINATION =
    "http://validate.vendor.example/.well-known/acme-challenge/{rest-of-url}";

  private static final Logger LOG = LoggerFactory.getLogger(
    EnqueuedStateTransitioner.class
  );
  private final UrlMappingRepository urlMappingRepository;

  @Inject
  public EnqueuedStateTransitioner(
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslTaskQueueService,
    UrlMappingRepository urlMappingRepository
  ) {
    super(domainsApiRepository, sslTaskQueueService);
    this.urlMappingRepository = urlMappingRepository;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    for (Domain domain : getDomainsRepository()
      .findBySslRequestId(sslRequest.getPortalId(), sslRequest.getId())) {
      UrlMapping autoRedirectMapping = buildRedirectMapping(sslRequest, domain);
      LOG.info(
        "Creating URL redirect from {} to {}",
        autoRedirectMapping.getRoutePrefix(),
        autoRedirectMapping.getDestination()
      );
      // Any ApiException5 from storing the mapping is caught, so one domain's failure does not
      // stop the loop from creating mappings for the remaining domains.
      try {
        urlMappingRepository.onTransitionStart(autoRedirectMapping);
      } catch (ApiException5 e) {
        LOG.info(
          "Didn't create url redirect due to existing DV url redirect."
        );
      } //If there is already a DV URL route, simply leave it in place.
    }
  }

  private UrlMapping buildRedirectMapping(SslRequest sslRequest, Domain domain) {
    UrlMapping mapping = new UrlMapping();
    mapping.setPortalId(sslRequest.getPortalId());
    mapping.setRoutePrefix(
      String.format(REDIRECT_ROUTE_PREFIX_FORMAT, domain.getDomain())
    );
    mapping.setDestination(REDIRECT_DESTINATION);
    // A 302 redirect, matched as a pattern with an optional trailing slash, at precedence 1.
    mapping.setRedirectStyle(302);
    mapping.setIsPattern(true);
    mapping.setIsTrailingSlashOptional(true);
    mapping.setName(AUTO_DV_VALIDATION_MAPPING_NAME);
    mapping.setPrecedence(1);
    return mapping;
  }
}
