/*
 * Plain snake_case holder tying a numeric id and portal to a CTA guid and placement guid. Its int
 * fields read 0 when never set, so a 0 id cannot be told apart from a missing one.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

@JsonSnakeCase
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class CtaReference {
  private int id;
  private int portalId;
  private String guid;
  private String placementGuid;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public String getPlacementGuid() {
    return placementGuid;
  }

  public void setPlacementGuid(String placementGuid) {
    this.placementGuid = placementGuid;
  }
}
