/*
 * Immutable record of one activation as returned by the API. Jackson binds it through the
 * annotated constructor and ignores unknown fields. Apart from plain getters, the record offers
 * one derived check, isPending, which is kept out of JSON output. AkamaiPropertyClient orders
 * activations by submitDate, and the stub client builds an instance directly with the status
 * PENDING.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyActivation {
  private static final String statusActive = "ACTIVE";
  private static final String statusFailed = "FAILED";
  private final String activationId;
  private final String propertyName;
  private final String propertyId;
  private final int propertyVersion;
  private final String network;
  private final String activationType;
  private final String status;
  /**
   * getLatestActivation compares this date across entries to choose the most recent activation.
   */
  private final Date submitDate;
  private final Date updateDate;
  private final String note;
  private final List<String> notifyEmails;

  public PropertyActivation(@JsonProperty("activationId") String activationId,
                            @JsonProperty("propertyName") String propertyName,
                            @JsonProperty("propertyId") String propertyId,
                            @JsonProperty("propertyVersion") int propertyVersion,
                            @JsonProperty("network") String network,
                            @JsonProperty("activationType") String activationType,
                            @JsonProperty("status") String status,
                            @JsonProperty("submitDate") Date submitDate,
                            @JsonProperty("updateDate") Date updateDate,
                            @JsonProperty("note") String note,
                            @JsonProperty("notifyEmails") List<String> notifyEmails) {
    this.activationId = activationId;
    this.propertyName = propertyName;
    this.propertyId = propertyId;
    this.propertyVersion = propertyVersion;
    this.network = network;
    this.activationType = activationType;
    this.status = status;
    this.submitDate = submitDate;
    this.updateDate = updateDate;
    this.note = note;
    this.notifyEmails = notifyEmails;
  }

  public String getActivationId() {
    return activationId;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public String getPropertyId() {
    return propertyId;
  }

  public int getPropertyVersion() {
    return propertyVersion;
  }

  public String getNetwork() {
    return network;
  }

  public String getActivationType() {
    return activationType;
  }

  public String getStatus() {
    return status;
  }

  public Date getSubmitDate() {
    return submitDate;
  }

  public Date getUpdateDate() {
    return updateDate;
  }

  public String getNote() {
    return note;
  }

  public List<String> getNotifyEmails() {
    return notifyEmails;
  }

  @JsonIgnore
  public boolean isPending() {
    return !(statusActive.equalsIgnoreCase(status) || statusFailed.equalsIgnoreCase(status));
  }
}
