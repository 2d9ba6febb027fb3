/*
 * Plain holder tying a placement guid to a CTA guid and portal. Names map to snake_case, and
 * portalId is boxed, so it stays null when unset instead of becoming 0.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CtaRef {
  private String placementGuid;
  private String guid;
  private Integer portalId;

  public String getPlacementGuid() {
    return placementGuid;
  }

  public void setPlacementGuid(String placementGuid) {
    this.placementGuid = placementGuid;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }
}
