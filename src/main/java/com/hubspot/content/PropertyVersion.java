/*
 * One version entry of a property as read from JSON: the version number, the user and date of its
 * last update, its production and staging statuses, an etag, a product id and a note.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyVersion {
  /**
   * Bound from the JSON field "propertyVersion", not "version", although the getter is named
   * getVersion.
   */
  private final int version;
  private final String updatedByUser;
  /**
   * Date is mutable and getUpdatedDate returns this same instance, so a caller that changes it
   * changes this object.
   */
  private final Date updatedDate;
  /**
   * Both statuses are kept as raw strings, with no check of their values.
   */
  private final String productionStatus;
  private final String stagingStatus;
  private final String etag;
  private final String productId;
  private final String note;

  /**
   * Every field is stored as deserialized; no value is validated or defaulted here.
   */
  @JsonCreator
  public PropertyVersion(@JsonProperty("propertyVersion") int version,
                         @JsonProperty("updatedByUser") String updatedByUser,
                         @JsonProperty("updatedDate") Date updatedDate,
                         @JsonProperty("productionStatus") String productionStatus,
                         @JsonProperty("stagingStatus") String stagingStatus,
                         @JsonProperty("etag") String etag,
                         @JsonProperty("productId") String productId,
                         @JsonProperty("note") String note) {
    this.version = version;
    this.updatedByUser = updatedByUser;
    this.updatedDate = updatedDate;
    this.productionStatus = productionStatus;
    this.stagingStatus = stagingStatus;
    this.etag = etag;
    this.productId = productId;
    this.note = note;
  }

  public int getVersion() {
    return version;
  }

  public String getUpdatedByUser() {
    return updatedByUser;
  }

  public Date getUpdatedDate() {
    return updatedDate;
  }

  public String getProductionStatus() {
    return productionStatus;
  }

  public String getStagingStatus() {
    return stagingStatus;
  }

  public String getEtag() {
    return etag;
  }

  public String getProductId() {
    return productId;
  }

  public String getNote() {
    return note;
  }
}
