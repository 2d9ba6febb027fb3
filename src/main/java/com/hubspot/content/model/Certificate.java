/*
 * Persistable certificate record for the "certificates" table. It holds the last job and SPS ids,
 * timestamps, status, edge hostname details, the domain count, the issuer and several flags. The
 * nested Issuer enum maps each issuer to an int (its JSON form) and to a CertIssuer, with a lookup
 * index for the reverse direction. getNumAvailableDomainSlots derives remaining capacity from a
 * maximum the caller supplies. equals and hashCode both cover all seventeen fields.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.seventeen.common.base.Preconditions;
import com.hubspot.content.CertIssuer;
import com.hubspot.content.EnumIndex;
import com.hubspot.content.Model;
import com.hubspot.content.NamingStrategy;

import java.util.Objects;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Certificate implements Model<Long> {
  /**
   * Each constant's int value equals its declaration position, which fromValue relies on.
   */
  public enum Issuer {
    SYMANTEC(0, CertIssuer.SYMANTEC),
    LETS_ENCRYPT(1, CertIssuer.LETS_ENCRYPT);

    private int value;
    private CertIssuer spsCertificateIssuer;

    /**
     * Declared after the constants, so the index is built once they exist; its find returns an
     * Optional that forSpsCertificateIssuer checks and then unwraps.
     */
    private static final EnumIndex<CertIssuer, Issuer> BY_SPS_CERTIFICATE_ISSUER = new EnumIndex<>(Issuer.class, Issuer::getSpsCertificateIssuer);

    Issuer(int value, CertIssuer spsCertificateIssuer) {
      this.value = value;
      this.spsCertificateIssuer = spsCertificateIssuer;
    }

    @JsonCreator
    public static Issuer fromValue(int value) {
      // Indexes values() by the int: 0 gives SYMANTEC and 1 gives LETS_ENCRYPT. Any other value
      // throws ArrayIndexOutOfBoundsException.
      return Issuer.values()[value];
    }

    @JsonValue
    public int getValue() {
      return value;
    }

    public CertIssuer getSpsCertificateIssuer() {
      return spsCertificateIssuer;
    }

    public static Issuer forSpsCertificateIssuer(CertIssuer spsCertificateIssuer) {
      // All the arguments, including getValue() for the message, are evaluated before the check
      // runs, so a null issuer throws NullPointerException and never reaches the check.
      Preconditions.checkArgument(
          BY_SPS_CERTIFICATE_ISSUER.find(spsCertificateIssuer).isPresent(),
          "Issuer for spsCertificateIssuer %s not found",
          spsCertificateIssuer.getValue()
      );
      // Looks up a second time, which is safe to unwrap because the check above passed.
      return BY_SPS_CERTIFICATE_ISSUER.find(spsCertificateIssuer).get();
    }
  }

  /**
   * A no-argument instance starts at -1 rather than 0; the full constructor overrides it.
   */
  private long id = -1L;

  private long created;

  private long updated;

  /**
   * Filled from the constructor's jobId parameter.
   */
  private long lastJobId;

  /**
   * Filled from the constructor's spsId parameter.
   */
  private long lastSpsId;

  private int secureEdgeHostnameIdx;

  private String status;

  private long lastStatusChange;

  private int numDomainsOnCert;

  private String csrCommonName;

  private String secureEdgeHostname;

  private String akamaiEdgeKey;

  private Issuer issuer;

  private boolean excludeFromPool;

  private boolean reservedForAutoValidationRequests;

  private boolean creationInProgress;

  private long enrollmentId;

  public Certificate() {
  }

  /**
   * Positional order differs from the field order: spsId comes before jobId, and excludeFromPool
   * before issuer, so callers must match this list exactly.
   */
  public Certificate(
long id,
long spsId,
long jobId,
long created,
long updated,
      int secureEdgeHostnameIdx,
      String status,
      long lastStatusChange,
      int numDomainsOnCert,
      String csrCommonName,
String secureEdgeHostname,
String akamaiEdgeKey,
boolean excludeFromPool,
Issuer issuer,
boolean reservedForAutoValidationRequests,
boolean creationInProgress,
      long enrollmentId
  ) {
    this.id = id;
    this.lastSpsId = spsId;
this.lastJobId = jobId;
    this.created = created;
    this.updated = updated;
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    this.status = status;
    this.lastStatusChange = lastStatusChange;
    this.numDomainsOnCert = numDomainsOnCert;
    this.csrCommonName = csrCommonName;
    this.secureEdgeHostname = secureEdgeHostname;
    this.akamaiEdgeKey = akamaiEdgeKey;
    this.excludeFromPool = excludeFromPool;
    this.issuer = issuer;
    this.reservedForAutoValidationRequests = reservedForAutoValidationRequests;
    this.creationInProgress = creationInProgress;
    this.enrollmentId = enrollmentId;
  }

  public long getLastJobId() {
    return lastJobId;
  }

  public void setLastJobId(long lastJobId) {
    this.lastJobId = lastJobId;
  }

  public long getLastSpsId() {
    return lastSpsId;
  }

  public void setLastSpsId(long lastSpsId) {
    this.lastSpsId = lastSpsId;
  }

  public int getSecureEdgeHostnameIdx() {
    return secureEdgeHostnameIdx;
  }

  public void setSecureEdgeHostnameIdx(int secureEdgeHostnameIdx) {
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public long getLastStatusChange() {
    return lastStatusChange;
  }

  public void setLastStatusChange(long lastStatusChange) {
    this.lastStatusChange = lastStatusChange;
  }

  /**
   * Computes max minus the current count. For example, a maximum of 100 with 97 domains gives 3.
   * The result is negative when the certificate already holds more than the maximum.
   */
  @JsonIgnore
  public int getNumAvailableDomainSlots(int maxDomainsOnCert) {
    return maxDomainsOnCert - numDomainsOnCert;
  }

  @Override
  @JsonIgnore
  public String getTableName() {
    return "certificates";
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  @JsonIgnore
  public Class<Long> getIdClass() {
    return Long.class;
  }

  /**
   * Unboxes into a primitive long, so passing null throws NullPointerException.
   */
  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public long getCreated() {
    return created;
  }

  public void setCreated(long created) {
    this.created = created;
  }

  public long getUpdated() {
    return updated;
  }

  public void setUpdated(long updated) {
    this.updated = updated;
  }

  public int getNumDomainsOnCert() {
    return numDomainsOnCert;
  }

  public void setNumDomainsOnCert(int numDomainsOnCert) {
    this.numDomainsOnCert = numDomainsOnCert;
  }

  public String getCsrCommonName() {
    return csrCommonName;
  }

  public void setCsrCommonName(String csrCommonName) {
    this.csrCommonName = csrCommonName;
  }

  public String getSecureEdgeHostname() {
    return secureEdgeHostname;
  }

  public void setSecureEdgeHostname(String secureEdgeHostname) {
    this.secureEdgeHostname = secureEdgeHostname;
  }

  public String getAkamaiEdgeKey() {
    return akamaiEdgeKey;
  }

  public void setAkamaiEdgeKey(String akamaiEdgeKey) {
    this.akamaiEdgeKey = akamaiEdgeKey;
  }

  /**
   * The boolean accessors use a get prefix rather than is, which sets the property names bean
   * tooling sees.
   */
  public boolean getExcludeFromPool() {
    return excludeFromPool;
  }

  public void setExcludeFromPool(boolean excludeFromPool) {
    this.excludeFromPool = excludeFromPool;
  }

  public Certificate.Issuer getIssuer() {
    return issuer;
  }

  public void setIssuer(Certificate.Issuer issuer) {
    this.issuer = issuer;
  }

  public boolean getReservedForAutoValidationRequests() {
    return reservedForAutoValidationRequests;
  }

  public void setReservedForAutoValidationRequests(boolean reservedForAutoValidationRequests) {
    this.reservedForAutoValidationRequests = reservedForAutoValidationRequests;
  }

  public boolean getCreationInProgress() {
    return creationInProgress;
  }

  public void setCreationInProgress(boolean creationInProgress) {
    this.creationInProgress = creationInProgress;
  }

  public long getEnrollmentId() {
    return enrollmentId;
  }

  public void setEnrollmentId(long enrollmentId) {
    this.enrollmentId = enrollmentId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires the exact same class, so a subclass instance never equals a Certificate.
    if (o == null || getClass() != o.getClass()) return false;
    Certificate certificate = (Certificate) o;
    // Compares every field, timestamps included, so two records for the same id differ once either
    // has been updated.
    return Objects.equals(id, certificate.id) &&
        Objects.equals(created, certificate.created) &&
        Objects.equals(updated, certificate.updated) &&
        Objects.equals(lastJobId, certificate.lastJobId) &&
        Objects.equals(lastSpsId, certificate.lastSpsId) &&
        Objects.equals(secureEdgeHostnameIdx, certificate.secureEdgeHostnameIdx) &&
        Objects.equals(lastStatusChange, certificate.lastStatusChange) &&
        Objects.equals(numDomainsOnCert, certificate.numDomainsOnCert) &&
        Objects.equals(excludeFromPool, certificate.excludeFromPool) &&
        Objects.equals(status, certificate.status) &&
        Objects.equals(csrCommonName, certificate.csrCommonName) &&
        Objects.equals(secureEdgeHostname, certificate.secureEdgeHostname) &&
        Objects.equals(akamaiEdgeKey, certificate.akamaiEdgeKey) &&
        Objects.equals(issuer, certificate.issuer) &&
        Objects.equals(reservedForAutoValidationRequests, certificate.reservedForAutoValidationRequests) &&
        Objects.equals(creationInProgress, certificate.creationInProgress) &&
        Objects.equals(enrollmentId, certificate.enrollmentId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, created, updated, lastJobId, lastSpsId, secureEdgeHostnameIdx, status, lastStatusChange, numDomainsOnCert, csrCommonName, secureEdgeHostname, akamaiEdgeKey, excludeFromPool, issuer, reservedForAutoValidationRequests, creationInProgress, enrollmentId);
  }
}
