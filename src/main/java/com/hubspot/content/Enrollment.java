/*
 * Models a CPS enrollment in both directions. Jackson builds it from getEnrollment and
 * getEnrollments responses, and modifyEnrollment serializes it as the request body, so the JSON
 * key on each constructor parameter must match its getter. Beyond the stored fields, it derives
 * numeric ids from path-like strings: getEnrollmentId reads the enrollment number from location,
 * and the static parseChangeId reads a change number from one pendingChanges entry. These are the
 * two ids that CpsClient.getChange and cancelChange take.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an enrollment provided by CPS.
 *
 * Contains metadata about the enrollment, including information which will be provided to
 * a SSL certificate authority.
 *
 * <pre>
 * {
 *   "location": "...",
 *   "ra": "symantec",
 *   "validationType": "dv",
 *   "certificateType": "san",
 *   "networkConfiguration": {...},
 *   "signatureAlgorithm": "SHA-256",
 *   "changeManagement": true,
 *   "csr": {...},
 *    "org": {...},
 *    "adminContact": {...},
 *    "techContact": {...},
 *    "thirdParty": {...},
 *    "pendingChanges": [...]
 * }
 * </pre>
 */
public class Enrollment {
  /**
   * Captures the digits after changes/, so /cps/v2/enrollments/10/changes/25 yields 25. The
   * leading slash is optional, and the version must be a single digit.
   */
  private static final Pattern CHANGE_ID_PATTERN = Pattern.compile("/?cps/v\\d/enrollments/\\d+/changes/(\\d+)/?.*?");
  /**
   * Captures the digits after enrollments/, so both cps/v2/enrollments/10 and
   * /cps/v2/enrollments/10/changes/25 yield 10.
   */
  private static final Pattern ENROLLMENT_ID_PATTERN = Pattern.compile("/?cps/v\\d/enrollments/(\\d+)/?.*?");
  private final String location;
  /**
   * Read from and written under the JSON key ra, though its getter is named
   * getCertificateAuthority.
   */
  private final CertificateAuthority registrationAuthority;
  private final ValidationType validationType;
  private final CertificateType certificateType;
  private final NetworkConfiguration networkConfiguration;
  private final SignatureAlgorithm signatureAlgorithm;
  /**
   * A primitive, so an absent changeManagement value binds as false under Jackson's defaults.
   */
  private final boolean changeManagement;
  private final CertificateSubject csr;
  private final Organization org;
  private final Contact adminContact;
  private final Contact techContact;
  private final ThirdPartyConfig thirdParty;
  private final List<String> pendingChanges;


  public Enrollment(@JsonProperty("location") String location,
                    @JsonProperty("ra") CertificateAuthority registrationAuthority,
                    @JsonProperty("validationType") ValidationType validationType,
                    @JsonProperty("certificateType") CertificateType certificateType,
                    @JsonProperty("networkConfiguration") NetworkConfiguration networkConfiguration,
                    @JsonProperty("signatureAlgorithm") SignatureAlgorithm signatureAlgorithm,
                    @JsonProperty("changeManagement") boolean changeManagement,
                    @JsonProperty("csr") CertificateSubject csr,
                    @JsonProperty("org") Organization org,
                    @JsonProperty("adminContact") Contact adminContact,
                    @JsonProperty("techContact") Contact techContact,
                    @JsonProperty("thirdParty") ThirdPartyConfig thirdParty,
                    @JsonProperty("pendingChanges") List<String> pendingChanges) {
    this.location = location;
    this.registrationAuthority = registrationAuthority;
    this.validationType = validationType;
    this.certificateType = certificateType;
    this.networkConfiguration = networkConfiguration;
    this.signatureAlgorithm = signatureAlgorithm;
    this.changeManagement = changeManagement;
    this.csr = csr;
    this.org = org;
    this.adminContact = adminContact;
    this.techContact = techContact;
    this.thirdParty = thirdParty;
    this.pendingChanges = pendingChanges;
  }

  public String getLocation() {
    return location;
  }

  @JsonProperty("ra")
  public CertificateAuthority getCertificateAuthority() {
    return registrationAuthority;
  }

  public ValidationType getValidationType() {
    return validationType;
  }

  public CertificateType getCertificateType() {
    return certificateType;
  }

  public NetworkConfiguration getNetworkConfiguration() {
    return networkConfiguration;
  }

  public SignatureAlgorithm getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  public boolean isChangeManagement() {
    return changeManagement;
  }

  public CertificateSubject getCsr() {
    return csr;
  }

  public Organization getOrg() {
    return org;
  }

  public Contact getAdminContact() {
    return adminContact;
  }

  public Contact getTechContact() {
    return techContact;
  }

  public ThirdPartyConfig getThirdParty() {
    return thirdParty;
  }

  public List<String> getPendingChanges() {
    return pendingChanges;
  }

  @JsonIgnore
  public Optional<Long> getEnrollmentId() {
    // Uses find rather than matches, so the pattern may sit anywhere in location with text before
    // or after it; a location without it gives an empty Optional.
    Matcher matcher = ENROLLMENT_ID_PATTERN.matcher(location);

    if (matcher.find()) {
      // A digit run too long for a long makes Long.valueOf throw NumberFormatException instead of
      // returning empty.
      return Optional.of(Long.valueOf(matcher.group(1)));
    }

    return Optional.empty();
  }

  @JsonIgnore
  public static Optional<Long> parseChangeId(String pendingChange) {
    Matcher matcher = CHANGE_ID_PATTERN.matcher(pendingChange);

    if (matcher.find()) {
      return Optional.of(Long.valueOf(matcher.group(1)));
    }

    return Optional.empty();
  }
}
