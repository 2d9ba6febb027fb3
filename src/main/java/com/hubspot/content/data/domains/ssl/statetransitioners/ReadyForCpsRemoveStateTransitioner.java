/*
 * Moves an SSL request toward removing its domain from a certificate on the CPS side. It loads the
 * first domain on the portal whose ssl_request_id matches the request, along with the certificate
 * named by the request, and fails through OptionalConverter if either is absent. If the domain has
 * no certificate id, the request moves to CPS_REMOVAL_PENDING and a CPS check-and-submit is
 * enqueued. Otherwise, the task enqueued depends on whether the domain is still on the
 * certificate's last SPS request. Every queued task is keyed by the certificate's secure edge
 * hostname index.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.google.inject.Provider;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.OptionalConverter;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.SslProvisioningQueueService;
import com.hubspot.content.data.domains.ssl.CertificateDAO;
import com.hubspot.content.data.domains.ssl.SslRequestStatusUpdater;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SpsRequest;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

import java.util.Optional;

import javax.inject.Inject;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadyForCpsRemoveStateTransitioner extends BaseStateTransitioner {
  private static final Logger LOG = LoggerFactory.getLogger(ReadyForCpsRemoveStateTransitioner.class);
  private final CertificateDAO certificateDAO;
  /**
   * This is a Provider, so the updater instance is obtained through get() only when a status
   * change is made, not at construction.
   */
  private final Provider<SslRequestStatusUpdater> sslRequestStatusUpdater;

  @Inject
  public ReadyForCpsRemoveStateTransitioner(DomainsApiRepository domainsRepository,
                                            CertificateDAO certificateDAO,
                                            SslProvisioningQueueService sslQueueService,
                                            Provider<SslRequestStatusUpdater> sslRequestStatusUpdater) {
    super(domainsRepository, sslQueueService);
    this.certificateDAO = certificateDAO;
    this.sslRequestStatusUpdater = sslRequestStatusUpdater;
  }

  @Override
  public void transition(SslRequest request) {
    Optional<Domain> domain = getDomainsRepository().findFirst(request.getPortalId().intValue(),
                                                                    ModelQuery.builder()
                                                                        .addCondition(DSL.field(
                                                                            "ssl_request_id",
                                                                            Long.class)
                                                                                          .eq(request.getId()))
                                                                        .asQuery());

    // The return value is ignored. The call matters only because it throws when the domain is
    // missing, which lets the later domain.get() calls assume a value.
    OptionalConverter.getOrThrowFormatted(domain, "Could not find domain for SSL request id %d", request.getId());

    Optional<Certificate> certificate = certificateDAO.getById(request.getCertificateId());

    // The certificate is checked the same way, before the domain's certificate id is examined, so
    // a missing certificate fails even for a never-connected domain.
    OptionalConverter.getOrThrowFormatted(certificate,
        "Could not find certificate id %d", request.getCertificateId());

    // A null certificate id on the domain ends the transition in this block, before the
    // on-certificate check below.
    if (domain.get().getCertificateId() == null) {
      // The domain was never connected to the certificate: move to CPS_REMOVAL_PENDING and enqueue a CPS check
      String msg = String.format(
          "Domain %s was probably never added to cert id %d. " +
              "Advancing to next state to verify.",
          domain.get().getDomain(), request.getId());
      LOG.info(msg);
      // The request moves to CPS_REMOVAL_PENDING before the CPS task is queued, and the same
      // message text that was logged is recorded with the status.
      sslRequestStatusUpdater.get().updateStatus(request, SslRequestState.CPS_REMOVAL_PENDING, msg, null);
      getSslTaskQueueService().enqueueCpsCheckAndSubmit(certificate.get().getSecureEdgeHostnameIdx());
      return;
    }

    // When the domain is on the certificate, the SPS/CPS cancel task is queued. Otherwise, the
    // same CPS check-and-submit used by the null-certificate branch is queued.
    if (isDomainOnCertificate(domain.get(), certificate.get())) {
      getSslTaskQueueService().enqueueSpsCpsCancelTask(certificate.get().getSecureEdgeHostnameIdx());
    } else {
      // Domain is not on the certificate
      getSslTaskQueueService().enqueueCpsCheckAndSubmit(certificate.get().getSecureEdgeHostnameIdx());
    }
  }

  /**
   * Returns true only when three things hold: the certificate status is not a complete SPS status,
   * the domain has an SPS request id, and that id equals the certificate's last SPS id. Example: a
   * domain SPS id of 42 and a certificate last SPS id of 42 with an incomplete status give true,
   * while the same ids with a complete status give false. A null domain id short-circuits before
   * equals is called.
   */
  private boolean isDomainOnCertificate(Domain domain, Certificate certificate) {
    return !SpsRequest.isCompleteStatus(certificate.getStatus())
        && domain.getSpsRequestId() != null
        && domain.getSpsRequestId().equals(certificate.getLastSpsId());
  }

}
