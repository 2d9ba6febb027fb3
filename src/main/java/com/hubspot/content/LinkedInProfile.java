/*
 * Holds a profile's id, display name, url and headline, each filled by the constructor from the
 * JSON property of that name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LinkedInProfile {
  private final long id;
  private final String displayName;
  private final String url;
  private final String headLine;

  public LinkedInProfile(@JsonProperty("id") long id,
                         @JsonProperty("displayName") String displayName,
                         @JsonProperty("url") String url,
                         @JsonProperty("headLine") String headLine) {
    this.id = id;
    this.displayName = displayName;
    this.url = url;
    this.headLine = headLine;
  }

  public long getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Returns the value bound from the JSON key headLine, whose spelling differs from this getter's
   * name.
   */
  public String getHeadline() {
    return headLine;
  }
}
