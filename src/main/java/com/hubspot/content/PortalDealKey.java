/*
 * Immutable key pairing a portal id with a deal id, built by Jackson through the annotated
 * constructor; equality and hashing both use the two fields, so it works as a hash key.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class PortalDealKey {
  private final int portalId;
  private final long dealId;

  @JsonCreator
  public PortalDealKey(@JsonProperty("portalId") int portalId, @JsonProperty("dealId") long dealId) {
    super();
    this.portalId = portalId;
    this.dealId = dealId;
  }

  public int getPortalId() {
    return portalId;
  }

  public long getDealId() {
    return dealId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(dealId, portalId);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof PortalDealKey) {
      PortalDealKey other = (PortalDealKey) obj;
      // The primitives are boxed for Objects.equals; two keys match only when both ids are equal.
      return Objects.equals(dealId, other.dealId) && Objects.equals(portalId, other.portalId);
    } else {
      return false;
    }
  }
}
