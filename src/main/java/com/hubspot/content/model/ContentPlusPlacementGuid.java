/*
 * Extends Content with one extra placementGuid value, using the same lower-case underscore naming
 * strategy as the other models.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

@NamingStrategy(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ContentPlusPlacementGuid extends Content {

  private String placementGuid;

  public String getPlacementGuid() {
    return placementGuid;
  }

  public void setPlacementGuid(String placementGuid) {
    this.placementGuid = placementGuid;
  }
}
