/*
 * Describes one certificate request for a portal's domain: who started it, its validation scheme
 * and objective, whether it was submitted or cancelled, and the latest SslRequestState. Fields are
 * split by annotation into versioned and tracked groups. The stored model's created, updated and
 * deleted timestamps are not kept here: their getters return null and their setters discard the
 * value. Null fields are still written during serialization because of the class-level ALWAYS
 * inclusion.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.TypeMarkers;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.PersistentModel;

@JsonInclude(JsonInclude.Include.ALWAYS)
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SslRequest implements PersistentModel<Long> {
  @Versioned
  private Long id = -1L;
  @Versioned
  private Integer portalId;
  private Long certificateId;
  private boolean submitted;
  private String initiatingUser;
  private Integer akamaiPropertyVersionDeployedOn;
  private SslRequestValidationScheme validationScheme;
  @Versioned
  private String domain;
  private boolean cancellationRequested;
  private SslRequestObjective objective;
  /**
   * Defaults to true, so a request starts as interruptible unless a value is supplied.
   */
  @Versioned
  private boolean isCustomerInterruptible = true;


  /**
   * These three tracked fields are set only through setters: neither constructor touches
   * akamaiPropertyId or mostRecentState, and the short constructor leaves numDomainsInRequest at
   * 0.
   */
  @Tracked
  private int numDomainsInRequest;
  @Tracked
  private String akamaiPropertyId;
  @Tracked
  private SslRequestState mostRecentState;

  // Used by Jackson
  public SslRequest() {
  }

  /**
   * For a new request, id stays -1, certificateId and the deployed version stay null, submitted
   * and cancellationRequested stay false, and isCustomerInterruptible stays true. The int portalId
   * is boxed into the Integer field.
   */
  public SslRequest(int portalId, String initiatingUser, SslRequestValidationScheme validationScheme, String domain,
                    SslRequestObjective objective) {
    this.portalId = portalId;
    this.initiatingUser = initiatingUser;
    this.validationScheme = validationScheme;
    this.domain = domain;
    this.objective = objective;
  }

  /**
   * Sets every field except akamaiPropertyId and mostRecentState; the primitive id is boxed into
   * the Long field.
   */
  public SslRequest(long id, int portalId, Long certificateId, boolean submitted, String initiatingUser,
                    Integer akamaiPropertyVersionDeployedOn, int numDomainsInRequest,
                    SslRequestValidationScheme validationScheme,
                    String domain, boolean cancellationRequested, SslRequestObjective objective, boolean isCustomerInterruptible) {
    this.id = id;
    this.portalId = portalId;
    this.certificateId = certificateId;
    this.submitted = submitted;
    this.initiatingUser = initiatingUser;
    this.akamaiPropertyVersionDeployedOn = akamaiPropertyVersionDeployedOn;
    this.numDomainsInRequest = numDomainsInRequest;
    this.validationScheme = validationScheme;
    this.domain = domain;
    this.cancellationRequested = cancellationRequested;
    this.objective = objective;
    this.isCustomerInterruptible = isCustomerInterruptible;
  }

  @Override
  @JsonIgnore
  public String getTableName() {
    return "ssl_requests";
  }

  @Override
  @JsonIgnore
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getCertificateId() {
    return certificateId;
  }

  public void setCertificateId(Long certificateId) {
    this.certificateId = certificateId;
  }

  /**
   * getSubmitted and isSubmitted read the same field, so both always agree.
   */
  public boolean getSubmitted() {
    return submitted;
  }

  public void setSubmitted(boolean submitted) {
    this.submitted = submitted;
  }

  public String getInitiatingUser() {
    return initiatingUser;
  }

  public void setInitiatingUser(String initiatingUser) {
    this.initiatingUser = initiatingUser;
  }

  public Integer getAkamaiPropertyVersionDeployedOn() {
    return akamaiPropertyVersionDeployedOn;
  }

  public void setAkamaiPropertyVersionDeployedOn(Integer akamaiPropertyVersionDeployedOn) {
    this.akamaiPropertyVersionDeployedOn = akamaiPropertyVersionDeployedOn;
  }

  public int getNumDomainsInRequest() {
    return numDomainsInRequest;
  }

  public void setNumDomainsInRequest(int numDomainsInRequest) {
    this.numDomainsInRequest = numDomainsInRequest;
  }

  public void setAkamaiPropertyId(String akamaiPropertyId) {
    this.akamaiPropertyId = akamaiPropertyId;
  }

  /**
   * When a Jackson view is active, this property is written only for SubTypeMarker or its
   * subtypes.
   */
  @JsonView(TypeMarkers.SubTypeMarker.class)
  public String getAkamaiPropertyId() {
    return akamaiPropertyId;
  }

  public SslRequestValidationScheme getValidationScheme() {
    return validationScheme;
  }

  public void setValidationScheme(SslRequestValidationScheme validationScheme) {
    this.validationScheme = validationScheme;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public boolean getCancellationRequested() {
    return cancellationRequested;
  }

  public void setCancellationRequested(boolean cancellationRequested) {
    this.cancellationRequested = cancellationRequested;
  }

  public SslRequestObjective getObjective() {
    return objective;
  }

  public void setObjective(SslRequestObjective objective) {
    this.objective = objective;
  }

  public SslRequestState getMostRecentState() { return mostRecentState; }

  public void setMostRecentState(SslRequestState mostRecentState) { this.mostRecentState = mostRecentState; }

  public boolean isSubmitted() {
    return submitted;
  }

  /**
   * The get prefix keeps the bean property name as isCustomerInterruptible, matching the field
   * name.
   */
  public boolean getIsCustomerInterruptible() {
    return isCustomerInterruptible;
  }

  public void setIsCustomerInterruptible(boolean customerInterruptible) { this.isCustomerInterruptible = customerInterruptible; }

  /**
   * Always null and hidden from JSON; setDeletedAt drops its argument, so this object cannot hold
   * a deletion time.
   */
  @JsonIgnore
  @Override
  public Long getDeletedAt() {
    return null;
  }

  @Override
  public void setDeletedAt(long deletedAt) {

  }

  /**
   * Same as getDeletedAt: null, hidden from JSON, and the setter ignores its value; getCreated
   * follows the same pattern.
   */
  @JsonIgnore
  @Override
  public Long getUpdated() {
    return null;
  }

  @Override
  public void setUpdated(long updated) {

  }

  @JsonIgnore
  @Override
  public Long getCreated() {
    return null;
  }

  @Override
  public void setCreated(long created) {

  }
}
