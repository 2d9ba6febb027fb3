/*
 * Immutable name reference that Jackson builds from name, guid and deleted_at; the JSON "guid"
 * lands in placementGuid. getName marks deleted entries, so "Promo" with a deletedAt set reads
 * "[DELETED] Promo".
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.util.Date;

/**
 * Holds only the guid, the name and the deletion date of a CTA
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CtaNameRef {
  private final String name;
  private final String placementGuid;
  private final Date deletedAt;

  @JsonCreator
  public CtaNameRef(@JsonProperty("name") String name,
                    @JsonProperty("guid") String placementGuid,
                    @JsonProperty("deleted_at") Date deletedAt) {
    this.name = name;
    this.placementGuid = placementGuid;
    this.deletedAt = deletedAt;
  }

  public String getName() {
    if (deletedAt != null) {
      return "[DELETED] " + name;
    }
    return name;
  }

  public String getPlacementGuid() {
    return placementGuid;
  }

  public Date getDeletedAt() {
    return deletedAt;
  }
}
