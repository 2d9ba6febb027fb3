/*
 * Advances an SSL request that is ready for SPS. A customer-interruptible request with a pending
 * cancellation goes to REQUEST_CANCELLED and stops there. Otherwise, the request's certificate is
 * loaded and an SPS check-and-submit is queued for its secure edge hostname index.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Provider;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

import java.util.Optional;

import javax.inject.Inject;

public class ReadyForSPSStateTransitioner extends BaseStateTransitioner {
  private final CertificateDAO certificateDao;
  private final Provider<SslRequestStatusUpdater> statusUpdaterProvider;

  @Inject
  public ReadyForSPSStateTransitioner(CertificateDAO certificateDao, DomainsApiRepository domainsApiRepository, SslProvisioningQueueService sslQueueService, Provider<SslRequestStatusUpdater> statusUpdaterProvider) {
    super(domainsApiRepository, sslQueueService);
    this.certificateDao = certificateDao;
    this.statusUpdaterProvider = statusUpdaterProvider;
  }
  
  @Override
  public void transition(SslRequest request) {
    // Both flags must be true. A request that is not customer interruptible keeps moving forward
    // even when a cancellation was requested.
    if (request.getIsCustomerInterruptible() && request.getCancellationRequested()) {
      statusUpdaterProvider.get().updateStatus(request,
          SslRequestState.REQUEST_CANCELLED,
          "Cancellation requested; stopping forward progress and creating cleanup request.", null);
      return;
    }
    Optional<Certificate> certificate = certificateDao.getById(request.getCertificateId());
    // Throws through OptionalConverter when the certificate is missing, so nothing is queued for
    // an unknown certificate id.
    OptionalConverter.getOrThrowFormatted(certificate,
        "Could not find cert with id %d", request.getCertificateId());
    
    getSslTaskQueueService().enqueueSpsCheckAndSubmit(certificate.get().getSecureEdgeHostnameIdx());
  }
}
