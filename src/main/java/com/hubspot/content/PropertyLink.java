/*
 * Wraps a property link path read from JSON and extracts the property id from it on demand.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyLink {
  /**
   * Captures the "prp_" id after a single-digit API version, e.g.
   * "/papi/v1/properties/prp_173136/versions/3" yields "prp_173136"; find lets text appear before
   * and after the match.
   */
  private static final Pattern PROPERTY_PATTERN =
      Pattern.compile("/papi/v\\d/properties/(prp_\\d+)/?.*?");
  private final String propertyLink;

  @JsonCreator
  public PropertyLink(@JsonProperty("propertyLink") String propertyLink) {
    this.propertyLink = propertyLink;
  }

  public String getPropertyLink() {
    return propertyLink;
  }

  /**
   * Kept out of JSON output; returns empty when the link has no matching properties segment.
   */
  @JsonIgnore
  public Optional<String> getPropertyId() {
    Matcher matcher = PROPERTY_PATTERN.matcher(propertyLink);
    if (matcher.find()) {
      return Optional.of(matcher.group(1));
    }
    return Optional.empty();
  }
}
