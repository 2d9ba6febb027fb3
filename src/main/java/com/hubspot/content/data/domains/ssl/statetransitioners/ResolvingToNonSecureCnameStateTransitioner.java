/*
 * Handles an SSL request whose state is resolving to a non-secure CNAME. A request never tied to a
 * certificate is marked CANCELLATION_CLEANUP_COMPLETE at once. Otherwise the certificate is looked
 * up, and for the deprovisioning and cancelled-request-cleanup objectives a PAPI check-and-submit
 * is queued for its secure edge hostname index. Any other objective leaves the request unchanged.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Provider;
import com.hubspot.content.Preconditions2;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestState;

import java.util.Optional;

import javax.inject.Inject;

public class ResolvingToNonSecureCnameStateTransitioner extends BaseStateTransitioner {

  private final CertificateDAO certificateDAO;
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public ResolvingToNonSecureCnameStateTransitioner(CertificateDAO certificateDAO,
                                                    DomainsApiRepository domainsApiRepository,
                                                    SslProvisioningQueueService sslQueueService,
                                                    Provider<SslRequestStatusUpdater> statusUpdaterProvider) {
    super(domainsApiRepository, sslQueueService);
    this.certificateDAO = certificateDAO;
    this.statusUpdaterProvider = statusUpdaterProvider;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    // With no certificate id there is nothing to clean up, so the status is set and the
    // certificate lookup is never made.
    if (sslRequest.getCertificateId() == null) {
      statusUpdaterProvider.get().updateStatus(sslRequest,
          SslRequestState.CANCELLATION_CLEANUP_COMPLETE,
          "Original request never assigned to cert: property hostname cleanup unnecessary.", null);
      return;
    }
    Optional<Certificate> certificate = certificateDAO.getById(sslRequest.getCertificateId());

    // The result is unused; this call serves only as a presence check on the certificate before
    // get() is called below. It takes {}-style placeholders, unlike the %d formats used with
    // OptionalConverter elsewhere.
    Preconditions2.getOptionalOrNotFoundFormatted(
        certificate,
        "Unable to find certificate id {} for SSL request id {}.",
        sslRequest.getCertificateId(), sslRequest.getId());

    // Only these two objectives queue work. Any other objective returns with no status change and
    // no task.
    if (sslRequest.getObjective() == SslRequestObjective.DEPROVISIONING
        || sslRequest.getObjective() == SslRequestObjective.CANCELLED_REQUEST_CLEANUP) {
      // Property hostname cleanup
      getSslTaskQueueService().enqueuePapiCheckAndSubmit(certificate.get().getSecureEdgeHostnameIdx());
    }
  }

}
