/*
 * Holds a group's name, display name, display order and hubspotDefined flag, copied once from a
 * protobuf group at construction and exposed read-only. Jackson skips null values when writing,
 * ignores unknown keys when reading, and orders output by the listed names; this class has no
 * getter for portalId, and properties is supplied by the subclasses shown.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.hubspot.content.ContactProtos.ContactPropertyGroup;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"name", "displayName", "displayOrder", "portalId", "hubspotDefined", "properties"})
public class PropertyGroup3 {
  private final String name;
  private final String displayName;
  private final int displayOrder;
  private final boolean hubspotDefined;

  public PropertyGroup3(ContactPropertyGroup wrapped) {
    this.name = wrapped.getName();
    this.displayName = wrapped.getDisplayName();
    this.displayOrder = wrapped.getDisplayOrder();
    this.hubspotDefined = wrapped.getHubspotDefined();
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public int getDisplayOrder() {
    return displayOrder;
  }

  public boolean isHubspotDefined() {
    return hubspotDefined;
  }
}
