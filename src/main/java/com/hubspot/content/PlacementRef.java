/*
 * Serializable pair of a CTA guid and a placement guid with snake_case JSON names. There is no
 * JsonCreator, so Jackson builds it through the no-argument constructor and the setters, while
 * code can use the two-argument constructor directly.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.io.Serializable;

@JsonSnakeCase
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PlacementRef implements Serializable {
  private String guid;
  private String placementGuid;

  public PlacementRef() {}

  public PlacementRef(String guid, String placementGuid) {
    this.guid = guid;
    this.placementGuid = placementGuid;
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
