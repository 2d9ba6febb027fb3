/*
 * Holds an update key and the pointedAtHubSpotPage flag, which Jackson fills from matching JSON
 * properties and the two getters read back unchanged.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PageUpdateInfo {

  private final String updateKey;
  private final boolean pointedAtHubSpotPage;

  /**
   * By default, Jackson passes null for a missing updateKey and false for a missing flag.
   */
  @JsonCreator
  public PageUpdateInfo(@JsonProperty("updateKey") String updateKey,
                        @JsonProperty("pointedAtHubSpotPage") boolean pointedAtHubSpotPage) {
    this.updateKey = updateKey;
    this.pointedAtHubSpotPage = pointedAtHubSpotPage;
  }

  public String getUpdateKey() {
    return updateKey;
  }

  public boolean isPointedAtHubSpotPage() {
    return pointedAtHubSpotPage;
  }
}
