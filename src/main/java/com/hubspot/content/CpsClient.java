/*
 * Issues the CPS enrollment, deployment and change calls on top of AkamaiContractGroupClient,
 * which receives the credentials, host, signer and HTTP pieces from the injected constructor.
 * Every public call passes the same kinds of arguments to executeWithErrorMessage: an HTTP method,
 * a path starting with enrollments, Accept (and sometimes Content-Type) headers, an empty map, an
 * optional body, the response class and a message. getEnrollments unwraps the Optional this
 * returns; the other calls pass it through as is.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.google.api.client.http.HttpRequestFactory;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Client implementation for the Akamai CPS API
 */
public class CpsClient extends AkamaiContractGroupClient {
  /**
   * Version segment handed to the superclass through getApiVersionPath.
   */
  private static final String API_VERSION_PATH = "cps/v2";
  private static final String ROOT_PATH = "";
  private static final String SUFFIX_PATH = "";


  /**
   * Each CPS resource is requested with its own versioned vendor media type; the enrollment
   * request and update types share the enrollment value.
   */
  private static final String CHANGE_ID_MEDIA_TYPE = "application/vnd.akamai.cps.change-id.v1+json";
  private static final String ENROLLMENT_STATUS_MEDIA_TYPE = "application/vnd.akamai.cps.enrollment-status.v1+json";
  private static final String ENROLLMENT_MEDIA_TYPE = "application/vnd.akamai.cps.enrollment.v1+json";
  private static final String DEPLOYMENT_MEDIA_TYPE = "application/vnd.akamai.cps.deployment.v1+json";
  private static final String CHANGE_MEDIA_TYPE = "application/vnd.akamai.cps.change.v1+json";
  private static final String ENROLLMENT_REQUEST_TYPE = "application/vnd.akamai.cps.enrollment.v1+json";
  private static final String ENROLLMENT_UPDATE_TYPE = "application/vnd.akamai.cps.enrollment.v1+json";
  private static final String ENROLLMENTS_MEDIA_TYPE = "application/vnd.akamai.cps.enrollments.v1+json";

  @Inject
  public CpsClient(@Named("sslProvisioning.akamai.cps.accessToken") Value<String> accessToken,
                   @Named("sslProvisioning.akamai.clientToken") Value<String> clientToken,
                   @Named("sslProvisioning.akamai.clientSecret") Value<String> clientSecret,
                   @Named("sslProvisioning.akamai.cpsapi.host") Value<String> host,
                   @Named("sslProvisioning.default.HttpTransport") HttpRequestFactory requestFactory,
                   @Named("sslProvisioning.default.requestSigner") EdgeGridV1Signer requestSigner,
                   @Named("sslProvisioning.default.http.client") HttpClient2 httpClient,
                   @Named("sslProvisioning.akamai.contractId") Value<String> contractId,
                   @Named("sslProvisioning.akamai.groupId") Value<String> groupId) {
    // All nine injected values go straight to the superclass; this class keeps no state beyond its
    // constants.
    super(accessToken, clientToken, clientSecret, host, requestFactory, requestSigner, httpClient, contractId, groupId);
  }

  public Optional<Enrollment> getEnrollment(long enrollmentId) {
    // A GET with no body. The id is formatted into both the path and the message, so enrollment 42
    // reads enrollments/42.
    return executeWithErrorMessage(HttpRequest2.HttpMethod.GET, String.format("enrollments/%d", enrollmentId),
        ImmutableMap.of("Accept", ENROLLMENT_MEDIA_TYPE, "Content-Type", ENROLLMENT_MEDIA_TYPE), Collections.emptyMap(), null,
        Enrollment.class, String.format("Failed to fetch enrollment id=%d from CPS.", enrollmentId));
  }

  /**
   * Fetches the list of current enrollments from CPS, or an empty list when the request fails.
   */
  public List<Enrollment> getEnrollments() {
    Optional<EnrollmentList> response = executeWithErrorMessage(HttpRequest2.HttpMethod.GET, "enrollments",
        ImmutableMap.of("Accept", ENROLLMENTS_MEDIA_TYPE), Collections.emptyMap(), null,
        EnrollmentList.class, "Failed to fetch current enrollments from CPS.");

    // An absent result maps to an empty list. A present response returns its enrollments list as
    // is, which is null if the JSON lacked that key.
    if (response.isPresent()) {
      return response.get().getEnrollments();
    } else {
      return Collections.emptyList();
    }
  }

  public Optional<Deployment> getDeployment(long enrollmentId) {
    // Always reads the production deployment of the enrollment; the bound Deployment carries the
    // certificate and trust chain strings.
    return executeWithErrorMessage(HttpRequest2.HttpMethod.GET, String.format("enrollments/%d/deployments/production", enrollmentId),
        ImmutableMap.of("Accept", DEPLOYMENT_MEDIA_TYPE), Collections.emptyMap(), null,
        Deployment.class, String.format("Failed to fetch certificate for enrollment id=%d from CPS.", enrollmentId));
  }

  public Optional<ChangeStatus> getChange(long enrollmentId, long changeId) {
    // The path puts the enrollment id before the change id, while the message lists changeId
    // first; enrollment 7 with change 9 gives enrollments/7/changes/9.
    return executeWithErrorMessage(HttpRequest2.HttpMethod.GET, String.format("enrollments/%d/changes/%d",
        enrollmentId, changeId), ImmutableMap.of("Accept", CHANGE_MEDIA_TYPE), Collections.emptyMap(), null,
        ChangeStatus.class, String.format("Failed to fetch enrollment change (changeId=%d, enrollmentId=%d) from CPS.",
            changeId, enrollmentId));
  }

  public Optional<ChangeReference> cancelChange(long enrollmentId, long changeId) {
    // Uses the same path as getChange but with DELETE, and binds the response to ChangeReference
    // instead of ChangeStatus.
    return executeWithErrorMessage(HttpRequest2.HttpMethod.DELETE, String.format("enrollments/%d/changes/%d",
        enrollmentId, changeId), ImmutableMap.of("Accept", CHANGE_ID_MEDIA_TYPE), Collections.emptyMap(), null,
        ChangeReference.class, String.format("Failed to cancel enrollment change (changeId=%d, enrollmentId=%d)",
            changeId, enrollmentId));
  }

  // PUT /cps/v2/enrollments/{enrollmentId}
  public Optional<EnrollmentChanges> modifyEnrollment(long enrollmentId, Enrollment modification) {
    // The only call that sends a body. The Enrollment is serialized under the enrollment update
    // content type, and the reply, accepted as enrollment status, is bound to EnrollmentChanges.
    return executeWithErrorMessage(HttpRequest2.HttpMethod.PUT,  String.format("enrollments/%d",
            enrollmentId), ImmutableMap.of("Accept", ENROLLMENT_STATUS_MEDIA_TYPE, "Content-Type", ENROLLMENT_UPDATE_TYPE), Collections.emptyMap(), modification,
        EnrollmentChanges.class, String.format("Failed to modify enrollment id %d", enrollmentId));
  }

  @Override
  public String getApiVersionPath() {
    return API_VERSION_PATH;
  }

  /**
   * The group prefix comes from ROOT_PATH and the contract prefix from SUFFIX_PATH; both constants
   * hold the same value.
   */
  @Override
  public String getGroupPrefix() {
    return ROOT_PATH;
  }

  @Override
  public String getContractPrefix() {
    return SUFFIX_PATH;
  }
}
