/*
 * Builds a parity report for one certificate, comparing the domains our database associates with
 * it against the SANs on its CPS enrollment and the domains found on the production certificate.
 * generate first narrows the certificate's domains to those whose SSL request sits in one of the
 * report states, then refreshes DNS resolution for each of them in parallel. Only after that does
 * it build the report. The enrollment SANs come from CpsClient, and a missing enrollment still
 * yields a report with an empty list flagged as not fetched.
 */
package com.hubspot.content.data.domains.ssl;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.hubspot.content.CpsClient;
import com.hubspot.content.Enrollment;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.domains.dns.DomainResolutionUpdateChecker;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.model.Certificate;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestState;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateParityReportGenerator {
  private static final Logger LOG = LoggerFactory.getLogger(
    CertificateParityReportGenerator.class
  );
  /**
   * A domain is reported only if its SSL request's most recent state is in this list, which spans
   * provisioning completion, property activation and the failure states.
   */
  private static final List<SslRequestState> reportStates = ImmutableList.of(
    SslRequestState.PROVISIONING_COMPLETE,
    SslRequestState.PROPERTY_VERSION_CREATED_ACTIVATION_PENDING,
    SslRequestState.PROPERTY_MODIFICATION_ACTIVATING,
    SslRequestState.PROPERTY_ACTIVATION_COMPLETE,
    SslRequestState.PROPERTY_MODIFICATION_FAILED,
    SslRequestState.PROPERTY_ACTIVATION_FAILED
  );

  private final CpsClient cpsClient;
  private final DomainsApiRepository domainsRepository;
  private final DomainResolutionUpdateChecker domainResolutionUpdateChecker;
  private final SslRequestDAO sslRequestDao;

  @Inject
  public CertificateParityReportGenerator(
    CpsClient cpsClient,
    DomainsApiRepository domainsRepository,
    SslRequestDAO sslRequestDAO,
    DomainResolutionUpdateChecker resolutionService
  ) {
    this.cpsClient = cpsClient;
    this.domainsRepository = domainsRepository;
    this.domainResolutionUpdateChecker = resolutionService;
    this.sslRequestDao = sslRequestDAO;
  }

  /**
   * Resolution checks run in parallel and must all finish before the report is built, because
   * forEach on a parallel stream returns only when every domain has been handled.
   */
  public CertificateParityReport generate(Certificate certificate) {
    List<Domain> reportableDomains = findReportableDomains(certificate);

    // For each reportable domain, let's ensure that we have the latest resolution
    reportableDomains
      .parallelStream()
      .forEach(domain ->
        domainResolutionUpdateChecker.checkResolution(domain, true)
      );
    return new CertificateParityReport(
      certificate,
      reportableDomains,
      listEnrollmentDomains(certificate),
      ProductionCertificateInformationFetcher.listProductionDomains(certificate)
    );
  }

  private ProductionCertificateDomainListResult listEnrollmentDomains(
    Certificate certificate
  ) {
    LOG.debug(
      "Listing domains on enrollment {}",
      certificate.getCsrCommonName()
    );
    // An absent enrollment is turned into an empty domain list with the flag set to false rather
    // than an exception, so the report can still be produced.
    Optional<Enrollment> optionalEnrollment = cpsClient.getEnrollment(
      certificate.getEnrollmentId()
    );
    if (!optionalEnrollment.isPresent()) {
      return new ProductionCertificateDomainListResult(
        Collections.emptyList(),
        false
      );
    }

    return new ProductionCertificateDomainListResult(
      optionalEnrollment.get().getCsr().getSans(),
      true
    );
  }

  /**
   * List all domains we have in our database for the given certificate
   * in a state where a report will be generated.
   */
  private List<Domain> findReportableDomains(Certificate certificate) {
    ModelQuery domainQuery = ModelQuery
      .builder()
      .addCondition(
        DSL.field("sps_request_id", Long.class).isNotNull()
          .or(DSL.field("is_ssl_enabled").isTrue())
      )
      .addCondition(
        DSL.field("certificate_id", Long.class).eq(certificate.getId())
      )
      .asQuery();
    List<Domain> domains = domainsRepository.listFor(
      -2,
      domainQuery
    );
    // Returning early skips the SSL request lookup when no domain matched.
    if (domains.isEmpty()) {
      return Collections.emptyList();
    }
    // Collectors.toMap throws IllegalStateException if the DAO returns two requests with the same
    // id.
    Map<Long, SslRequest> requestsById = sslRequestDao
      .findWithCurrentStateByIds(
        domains
          .stream()
          .map(Domain::getSslRequestId)
          .collect(Collectors.toList())
      )
      .stream()
      .collect(Collectors.toMap(SslRequest::getId, request -> request));
    // Domains whose request id has no match in the lookup are dropped rather than failing the
    // report.
    return domains
      .stream()
      .filter(
        domain ->
          requestsById.containsKey(domain.getSslRequestId()) &&
          reportStates.contains(
            requestsById.get(domain.getSslRequestId()).getMostRecentState()
          )
      )
      .collect(Collectors.toList());
  }
}
