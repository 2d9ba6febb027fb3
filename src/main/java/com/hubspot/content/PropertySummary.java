/*
 * Read-only summary of a property as listed by the API. Jackson creates it through the annotated
 * constructor and ignores unknown fields. The constructor maps the JSON keys propertyId and
 * propertyName onto id and name; the other keys match the field names. AkamaiPropertyClient
 * returns these from getProperty and listProperties, and the stub client also builds them directly
 * with fixed values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertySummary {
  private final String id;
  private final String accountId;
  private final String contractId;
  private final String groupId;
  private final String name;
  /**
   * latestVersion is a primitive int, while the staging and production versions are boxed
   * Integers. A JSON null for either of those two stays null, so callers must check before
   * unboxing.
   */
  private final int latestVersion;
  private final Integer stagingVersion;
  private final Integer productionVersion;
  private final String note;

  @JsonCreator
  public PropertySummary(@JsonProperty("propertyId") String id,
                         @JsonProperty("accountId") String accountId,
                         @JsonProperty("contractId") String contractId,
                         @JsonProperty("groupId") String groupId,
                         @JsonProperty("propertyName") String name,
                         @JsonProperty("latestVersion") int latestVersion,
                         @JsonProperty("stagingVersion") Integer stagingVersion,
                         @JsonProperty("productionVersion") Integer productionVersion,
                         @JsonProperty("note") String note) {
    this.id = id;
    this.accountId = accountId;
    this.contractId = contractId;
    this.groupId = groupId;
    this.name = name;
    this.latestVersion = latestVersion;
    this.stagingVersion = stagingVersion;
    this.productionVersion = productionVersion;
    this.note = note;
  }

  public String getId() {
    return id;
  }

  public String getAccountId() {
    return accountId;
  }

  public String getContractId() {
    return contractId;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getName() {
    return name;
  }

  public int getLatestVersion() {
    return latestVersion;
  }

  public Integer getStagingVersion() {
    return stagingVersion;
  }

  public Integer getProductionVersion() {
    return productionVersion;
  }

  public String getNote() {
    return note;
  }
}
