package com.hubspot.content.data.domains.ssl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.CpsClient;
import com.hubspot.content.Enrollment;
import com.hubspot.content.model.Certificate;

import java.util.Optional;

/**
 * The factory is a singleton, but each requestor holds mutable enrollment state. That is why a new
 * one is built per call.
 */
@Singleton
public class CpsEnrollmentChangeRequestorFactory {
  private final CpsClient cpsApiClient;
  private final CpsChangeRequestRepository changeRequestRepository;
  private final SslRequestDAO sslRequestDao;
  private final SslRequestStatusUpdater statusUpdater;

  @Inject
  public CpsEnrollmentChangeRequestorFactory(
    CpsClient cpsApiClient,
    CpsChangeRequestRepository cpsChangeRequestRepository,
    SslRequestDAO sslRequestDAO,
    SslRequestStatusUpdater sslRequestStatusUpdater
  ) {
    this.cpsApiClient = cpsApiClient;
    this.changeRequestRepository = cpsChangeRequestRepository;
    this.sslRequestDao = sslRequestDAO;
    this.statusUpdater = sslRequestStatusUpdater;
  }

  /**
   * Given a certificate, fetches its enrollment and creates the enrollment change requestor for it
   * @param certificate the certificate whose enrollment is used
   * @return either an optional containing the enrollment change requestor or an empty optional if the enrollment could not be fetched
   */
  public Optional<CpsEnrollmentChangeRequestor> create(Certificate certificate) {
    // One CPS fetch per call, and the requestor starts from this snapshot.
    Optional<Enrollment> enrollment = cpsApiClient.getEnrollment(
      certificate.getEnrollmentId()
    );
    if (enrollment.isPresent()) {
      return Optional.of(
        new CpsEnrollmentChangeRequestor(
          cpsApiClient,
          changeRequestRepository,
          certificate.getSecureEdgeHostnameIdx(),
          certificate.getEnrollmentId(),
          enrollment.get(),
          sslRequestDao,
          statusUpdater
        )
      );
    }
    // An enrollment that could not be fetched gives an empty result rather than an exception.
    return Optional.empty();
  }
}
