/*
 * Handles an SSL request that has just been cancelled, choosing between two ways of detaching its
 * domain. When the request got past its CREATED state, a cancellation cleanup request is created,
 * the domain is linked to it, and the certificate's domain count drops by one. When only CREATED
 * preceded the cancellation, the domain's SSL settings are cleared in place instead.
 * hasOnlyCreatedState makes that choice from the status history, and an email goes out only when
 * the cancellation was requested.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.guava.shaded.collect.ImmutableMap;
import com.google.inject.name.Named;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.Value2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.SslRequestRepository;
import com.hubspot.content.data.domains.ssl.SslRequestStatusDAO;
import com.hubspot.content.data.email.ProductNotificationEmailSendClient;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;
import com.hubspot.content.model.SslRequestStatus;

import java.util.List;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CancelledStateTransitioner extends EmailingBaseStateTransitioner {

  private static final Logger LOG = LoggerFactory.getLogger(
    CancelledStateTransitioner.class
  );

  private final CertificateDAO certificateDAO;
  private final Provider<SslRequestRepository> sslRequestRepositoryProvider;
  private final SslRequestStatusDAO sslRequestStatusDAO;

  @Inject
  public CancelledStateTransitioner(
    CertificateDAO certificateDao,
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService,
    SslRequestStatusDAO sslRequestStatusDAO,
    Provider<SslRequestRepository> sslRequestRepository,
    @Named("sslProvisioning") ProductNotificationEmailSendClient emailSendClient,
    @Named("sslProvisioning.email.cancelled.campaignId") Value2<Long> emailCampaignId
  ) {
    super(
      domainsApiRepository,
      sslProvisioningQueueService,
      emailSendClient,
      "cosapiemailui.sps.cancelled.template.json",
      emailCampaignId
    );
    this.certificateDAO = certificateDao;
    this.sslRequestStatusDAO = sslRequestStatusDAO;
    this.sslRequestRepositoryProvider = sslRequestRepository;
  }

  /**
   * Throws IllegalStateException naming the request id when no domain in the portal matches the
   * request's domain, before any change is made.
   */
  @Override
  public void transition(SslRequest sslRequest) {
    Domain domain = getDomainsRepository()
      .findFirst(
        sslRequest.getPortalId(),
        ModelQuery
          .builder()
          .addCondition(
            DSL.field(DSL.name("portal_id"), Integer.class).eq(sslRequest.getPortalId())
          )
          .addCondition(
            DSL.field(DSL.name("domain"), String.class).eq(sslRequest.getDomain())
          )
          .asQuery()
      )
      .orElseThrow(
        () ->
          new IllegalStateException(
            String.format(
              "Could not find domain for SSL request id %d",
              sslRequest.getId()
            )
          )
      );

    // A history with nothing before the cancellation also takes this branch, because
    // hasOnlyCreatedState needs exactly one entry before it.
    if (!hasOnlyCreatedState(sslRequest)) {
      // The cleanup request is built from the cancelled one and then takes over the domain link,
      // so the domain is tied to it rather than to the cancelled request.
      SslRequest cleanupRequest = sslRequestRepositoryProvider
        .get()
        .createCancellationCleanupRequest(sslRequest);

      // The logged id is the domain's request id before linkSslRequest replaces it.
      LOG.info(
        "Disassociating domain {} from ssl request id {}",
        domain.getDomain(),
        domain.getSslRequestId()
      );
      getDomainsRepository().linkSslRequest(domain, cleanupRequest);

      LOG.info(
        "Decreasing number of domains on certificate id {} by {}",
        sslRequest.getCertificateId(),
        1
      );
      // Exactly one domain is taken off the certificate's count, matching the single domain this
      // method looked up.
      certificateDAO.removeDomainsFromCount(sslRequest.getCertificateId(), 1);
    } else {
      // This path creates no cleanup request and leaves the certificate count unchanged.
      domain.clearSslSettings();
      getDomainsRepository().clearModel(domain);
    }

    // A cancellation not flagged as requested still detaches the domain above, but sends no email.
    if (sslRequest.getCancellationRequested()) {
      // No recipients are passed, so sendEmail receives an empty recipients array.
      sendEmail(
        sslRequest.getPortalId(),
        ImmutableMap.of(
          "domain",
          domain.getDomain(),
          "portalId",
          sslRequest.getPortalId()
        )
      );
    }
  }

  /**
   * True only when the history before the cancellation has exactly one entry and that entry is
   * CREATED. The newest row, first in the list, is the REQUEST_CANCELLED row written before this
   * transition ran.
   */
  public boolean hasOnlyCreatedState(SslRequest sslRequest) {
    List<SslRequestStatus> statusHistory = sslRequestStatusDAO.findAllStatusesForRequest(
      sslRequest.getId()
    );

    // For example, [REQUEST_CANCELLED, CREATED] gives true, while a three-entry history such as
    // [REQUEST_CANCELLED, another state, CREATED] gives false, as does a one-entry history.
    return (
      statusHistory.size() == 2 &&
      statusHistory.get(1).getState() == SslRequestState.CREATED
    );
  }
}
