/*
 * Points a request's domain at a secure CNAME built from the portal and certificate, then tells
 * the initiating user. The domain is found by the request's id, and the certificate by the
 * request's certificate id. The CNAME is set on the domain, its DNS-correct flag is reset, and the
 * domain is saved through clearModel. The email carries the domain, the CNAME, the portal, whether
 * the domain already resolves, and whether the scheme is LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.ErrorChecks;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestValidationScheme;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CNAMEUpdateToSecureRequiredTransitioner extends EmailingBaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    CNAMEUpdateToSecureRequiredTransitioner.class
  );
  /**
   * Number of buckets for portal ids in the CNAME: the bucket is portalId % 50, so portal 1234
   * falls in bucket 34.
   */
  private static final int CNAME_BUCKET_COUNT = 50;
  private final CertificateDAO certificateDao;
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;
  /**
   * Format string read at each build; it receives the portal id, the bucket and the common name in
   * that order, so its placeholders must accept two ints and then a string.
   */
  private final Value2<String> secureCnamePattern;

  @Inject
  public CNAMEUpdateToSecureRequiredTransitioner(
    DomainsApiRepository domainsApiRepository,
    CertificateDAO certificateDao,
    SslProvisioningQueueService sslProvisioningQueueService,
    Provider<SslRequestStatusUpdater> statusUpdaterProvider,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named("sslProvisioning.email.cnameupdaterequired.campaignId") Value2<Long> emailCampaignId,
    @Named("sslProvisioning.secureCnamePattern") Value2<String> secureCnamePattern
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sslprovisioning.cnameupdaterequired.template.json",
      emailCampaignId
    );
    this.certificateDao = certificateDao;
    this.statusUpdaterProvider = statusUpdaterProvider;
    this.secureCnamePattern = secureCnamePattern;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // findFirst returns one domain even if several share this request id; only that one is
    // updated.
    Optional<Domain> domainOptional = getDomainsRepository()
      .findFirst(
        sslRequest.getPortalId().intValue(),
        ModelQuery
          .builder()
          .addCondition(
            DSL.field(DSL.name("ssl_request_id"), Long.class).eq(sslRequest.getId())
          )
          .asQuery()
      );
    // The missing-domain case records the exception state itself and returns normally, so the
    // updater that invoked this transition does not also catch and log it.
    if (!domainOptional.isPresent()) {
      String message = String.format(
        "No domains associated with ssl request id=%d! Nothing to mark complete.",
        sslRequest.getId()
      );
      LOG.error(message, sslRequest.getId());
      statusUpdaterProvider
        .get()
        .updateStatus(
          sslRequest,
          SslRequestState.EXCEPTION_DURING_STATE_TRANSITION,
          message,
          null
        );
      return;
    }
    Domain domain = domainOptional.get();
    Optional<Certificate> certificateOptional = certificateDao.getById(
      sslRequest.getCertificateId()
    );
    ErrorChecks.requirePresentMessage(
      certificateOptional,
      "Certificate id %d not found.",
      sslRequest.getCertificateId()
    );
    String cname = buildSecureCname(
      sslRequest.getPortalId().intValue(),
      certificateOptional.get()
    );
    domain.setSslCname(cname);
    domain.setIsDnsCorrect(false);
    getDomainsRepository().clearModel(domain);
    LOG.debug(
      "Set CNAME for domain {} to {}",
      domain.getDomain(),
      domain.getSslCname()
    );
    // isDomainConnected reports the domain's resolving flag as loaded; the edits above do not
    // change it.
    sendEmail(
      sslRequest.getPortalId().intValue(),
      ImmutableMap
        .<String, Object>builder()
        .put("domain", domain.getDomain())
        .put("cname", cname)
        .put("portalId", sslRequest.getPortalId())
        .put("isDomainConnected", Boolean.valueOf(domain.getIsResolving()))
        .put(
          "isDvByCname",
          Boolean.valueOf(
            SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE ==
            sslRequest.getValidationScheme()
          )
        )
        .build(),
      sslRequest.getInitiatingUser()
    );
  }

  // Fills the secure CNAME pattern with the portal id, its bucket and the cert's common name on .net.
  private String buildSecureCname(int portalId, Certificate certificate) {
    String commonName = certificate.getCsrCommonName().replaceAll("\\.com$", ".net");
    return String.format(
      secureCnamePattern.get(),
      Integer.valueOf(portalId),
      Integer.valueOf(portalId % CNAME_BUCKET_COUNT),
      commonName
    );
  }
}
