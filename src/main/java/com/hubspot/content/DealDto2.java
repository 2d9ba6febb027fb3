/*
 * Moves a deal between its stored record form, DealAssociations.Value, and a mutable bean shape
 * used for JSON. The record constructor copies the scalar fields, the imports and any present
 * associations, and regroups property versions into a map of PropertyEntry. toRecord reverses this
 * by flattening each entry's versions back into a record builder. Equality and hashing use only
 * associations, dealId, portalId and properties, so archived, version and imports never affect
 * them.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON fields are skipped on read instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class DealDto2 {

  private int portalId;
  private long dealId;
  private boolean archived;
  private long version;
  private ContentModels.Associations associations;
  /**
   * Starts empty, so toRecord on a bean made with the no-argument constructor adds no property
   * versions.
   */
  private Map<String, PropertyEntry> properties = new HashMap<>();
  private List<ContentModels.ImportEntry> imports;

  public DealDto2(DealAssociations.Value source) {
    portalId = source.getPortalId();
    dealId = source.getDealId();
    archived = source.isArchived();
    version = source.getVersion();
    imports = source.getImports();
    // Associations are copied only when the record marks them present; otherwise the field stays
    // null and toRecord skips setting them.
    if (source.hasAssociations()) {
      associations = source.getAssociations();
    }

    // Replaces the initial empty map, with versions grouped through the helper for the DEALS
    // property group.
    properties = PropertyValueUtils.toPropertyMapFor(source.getPropertyVersions(), PropertyValueUtils.PropertyGroup.DEALS);
  }

  public DealDto2() {}

  @VisibleForTesting
  public DealAssociations.Value toRecord() {
    DealAssociations.Value.Builder builder =  DealAssociations.Value.builder()
        .setPortalId(portalId)
        .setDealId(dealId)
        .setArchived(archived)
        .setVersion(version);

    if (associations != null) {
      builder.setAssociations(associations);
    }

    // Map keys are dropped here: only each entry's version list is appended, in the map's
    // iteration order.
    for (PropertyEntry entry : properties.values()) {
      builder.addPropertyVersions(entry.getVersions());
    }

    if (imports != null) {
      builder.setImports(imports);
    }
    return builder.build();
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setDealId(long dealId) {
    this.dealId = dealId;
  }

  public long getDealId() {
    return dealId;
  }

  public void setArchived(boolean archived) {
    this.archived = archived;
  }

  public boolean isArchived() {
    return this.archived;
  }

  /**
   * Version is left out of JSON output even though it is part of the record.
   */
  @JsonIgnore
  public long getVersion() {
    return version;
  }

  public void setVersion(long version) {
    this.version = version;
  }

  public void setAssociations(ContentModels.Associations associations) {
    this.associations = associations;
  }

  public ContentModels.Associations getAssociations() {
    return associations;
  }

  public void setProperties(Map<String, PropertyEntry> properties) {
    this.properties = properties;
  }

  public Map<String, PropertyEntry> getProperties() {
    return properties;
  }

  public void setImports(List<ContentModels.ImportEntry> imports) {
    this.imports = imports;
  }

  public List<ContentModels.ImportEntry> getImports() {
    return imports;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so objects that are equal also hash alike.
    return Objects.hashCode(associations, dealId, portalId, properties);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    DealDto2 other = (DealDto2) obj;
    if (associations == null) {
      if (other.associations != null)
        return false;
    } else if (!associations.equals(other.associations))
      return false;
    if (dealId != other.dealId)
      return false;
    if (portalId != other.portalId)
      return false;
    if (properties == null) {
      if (other.properties != null)
        return false;
    } else if (!properties.equals(other.properties))
      return false;
    return true;
  }

  @Override
  public String toString() {
    // The string leaves out archived and version.
    return Objects.toStringHelper(DealDto2.class)
        .add("portalId", portalId)
        .add("dealId", dealId)
        .add("associations", associations)
        .add("properties", properties)
        .add("imports", imports)
        .toString();
  }
}
