/*
 * Models a property record stored in the "akamai_properties" table. Its JSON property names are
 * lower case with underscores, as set by the naming-strategy annotation. The class is a plain
 * holder: a full constructor and accessors for each column, with equals and hashCode over every
 * data field except the potentiallyStale flag. The table name, id class and stale flag are kept
 * out of JSON through @JsonIgnore on their accessors.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Model;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;

import java.util.Objects;

@NamingStrategy(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class AkamaiProperty implements Model<Long> {

  /**
   * An object built by the no-arg constructor reports an id of -1, not null, until setId is
   * called.
   */
  private long id = -1;
  private int secureEdgeHostnameIdx;
  private String akamaiId;
  private String name;
  private int latestVersion;
  /**
   * The staging, production and latest-deployable versions may be null. latestVersion is a
   * primitive and defaults to 0.
   */
  private Integer stagingVersion;
  private Integer productionVersion;
  private Integer latestDeployableVersion;
  private String note;

  @Tracked
  private boolean potentiallyStale;

  public AkamaiProperty() { }

  /**
   * Sets every data field except potentiallyStale, which stays false.
   */
  public AkamaiProperty(long id, int secureEdgeHostnameIdx, String akamaiId, String name, int latestVersion, Integer stagingVersion, Integer productionVersion, Integer latestDeployableVersion, String note) {
    this.id = id;
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    this.akamaiId = akamaiId;
    this.name = name;
    this.latestVersion = latestVersion;
    this.stagingVersion = stagingVersion;
    this.productionVersion = productionVersion;
    this.latestDeployableVersion = latestDeployableVersion;
    this.note = note;
  }

  @Override
  @JsonIgnore
  public String getTableName() {
    // Fixed table name, kept out of JSON by @JsonIgnore.
    return "akamai_properties";
  }

  @Override
  public Long getId() {
    // Autoboxes the primitive field, so the result is never null.
    return id;
  }

  @Override
  @JsonIgnore
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public void setId(Long id) {
    // Unboxes into the primitive field, so passing null throws a NullPointerException.
    this.id = id;
  }

  public int getSecureEdgeHostnameIdx() {
    return secureEdgeHostnameIdx;
  }

  public void setSecureEdgeHostnameIdx(int secureEdgeHostnameIdx) {
    this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
  }

  public String getAkamaiId() {
    return akamaiId;
  }

  public void setAkamaiId(String akamaiId) {
    this.akamaiId = akamaiId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getLatestVersion() {
    return latestVersion;
  }

  public void setLatestVersion(int latestVersion) {
    this.latestVersion = latestVersion;
  }

  public Integer getStagingVersion() {
    return stagingVersion;
  }

  public void setStagingVersion(Integer stagingVersion) {
    this.stagingVersion = stagingVersion;
  }

  public Integer getProductionVersion() {
    return productionVersion;
  }

  public void setProductionVersion(Integer productionVersion) {
    this.productionVersion = productionVersion;
  }

  public Integer getLatestDeployableVersion() { return latestDeployableVersion; }

  public void setLatestDeployableVersion(Integer latestDeployableVersion) { this.latestDeployableVersion = latestDeployableVersion; }

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AkamaiProperty property = (AkamaiProperty) o;
    // Objects.equals boxes the primitive fields, which still compares them by value.
    return Objects.equals(id, property.id) &&
           Objects.equals(secureEdgeHostnameIdx, property.secureEdgeHostnameIdx) &&
           Objects.equals(latestVersion, property.latestVersion) &&
           Objects.equals(akamaiId, property.akamaiId) &&
           Objects.equals(name, property.name) &&
           Objects.equals(stagingVersion, property.stagingVersion) &&
           Objects.equals(productionVersion, property.productionVersion) &&
           Objects.equals(latestDeployableVersion, property.latestDeployableVersion) &&
           Objects.equals(note, property.note);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal properties hash alike.
    return Objects.hash(id, secureEdgeHostnameIdx, akamaiId, name, latestVersion, stagingVersion, productionVersion, latestDeployableVersion, note);
  }
}
