/*
 * Pairs a portal id with a broadcast id string, bound from JSON by the annotated constructor;
 * equals and hashCode both use the two fields, so it can serve as a hash key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class BroadcastIdentifier {
  private final int portalId;
  private final String originalBroadcastId;

  public BroadcastIdentifier(@JsonProperty("portalId") int portalId, @JsonProperty("originalBroadcastId") String originalBroadcastId) {
    this.portalId = portalId;
    this.originalBroadcastId = originalBroadcastId;
  }

  public int getPortalId() {
    return portalId;
  }

  public String getOriginalBroadcastId() {
    return originalBroadcastId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(portalId, originalBroadcastId);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Exact class comparison, so a subclass instance never equals a plain one.
    if (getClass() != obj.getClass()) {
      return false;
    }
    BroadcastIdentifier other = (BroadcastIdentifier) obj;

    // Two null broadcast ids count as equal, consistent with Objects.hash accepting null.
    if (originalBroadcastId == null) {
      if (other.originalBroadcastId != null) {
        return false;
      }
    } else if (!originalBroadcastId.equals(other.originalBroadcastId)) {
      return false;
    }
    if (portalId != other.portalId) {
      return false;
    }
    return true;
  }
}
