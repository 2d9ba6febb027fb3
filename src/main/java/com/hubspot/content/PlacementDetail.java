/*
 * Extends Placement with a placementGuid kept apart from the inherited guid field, so a detail can
 * carry both identifiers.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.yammer.dropwizard.json.JsonSnakeCase;

@JsonSnakeCase
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class PlacementDetail extends Placement {
  private String placementGuid;

  public String getPlacementGuid() {
    return placementGuid;
  }

  public void setPlacementGuid(String placementGuid) {
    this.placementGuid = placementGuid;
  }
}
