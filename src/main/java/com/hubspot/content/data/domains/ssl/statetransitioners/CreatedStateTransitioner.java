/*
 * Acts on a newly created SSL request only when its objective is DEPROVISIONING. In that case it
 * queues a check-and-submit task for the secure edge hostname of the request's certificate; any
 * other objective leaves the request untouched.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.hubspot.content.OptionalConverter;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;

import java.util.Optional;

import javax.inject.Inject;

public class CreatedStateTransitioner extends BaseStateTransitioner {

  private final CertificateDAO certificateDAO;

  @Inject
  public CreatedStateTransitioner(
    CertificateDAO certificateDAO,
    DomainsApiRepository domainsApiRepository,
    SslProvisioningQueueService sslProvisioningQueueService
  ) {
    super(domainsApiRepository, sslProvisioningQueueService);
    this.certificateDAO = certificateDAO;
  }

  @Override
  public void transition(SslRequest sslRequest) {
    if (sslRequest.getObjective() == SslRequestObjective.DEPROVISIONING) {
      // A null certificate id skips the lookup and yields an empty Optional, so a missing id and
      // an unknown id both reach the check below as empty.
      final Optional<Certificate> cert = sslRequest.getCertificateId() == null ? Optional.empty() : certificateDAO.getById(
        sslRequest.getCertificateId()
      );

      // cert.get() below needs a present value; this call receives a message naming the request id
      // for the case where no certificate was found.
      OptionalConverter.getOrThrowFormatted(
        cert,
        "Can't process deprovisioning request id {} without associated cert.",
        sslRequest.getId()
      );

      getSslTaskQueueService()
        .enqueuePapiCheckAndSubmit(cert.get().getSecureEdgeHostnameIdx());
    }
  }
}
