/*
 * Wraps a version link path read from JSON and extracts its numeric version on demand.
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
public class VersionLink {
  /**
   * Requires a query string after the version: "/papi/v1/properties/prp_1/versions/3?contractId=x"
   * yields 3, but a link ending at "/versions/3" with no "?" does not match.
   */
  private static final Pattern VERSION_PATTERN =
      Pattern.compile("/papi/v\\d/properties/prp_\\d+/versions/(\\d+)\\?.*?");

  private final String versionLink;

  @JsonCreator
  public VersionLink(@JsonProperty("versionLink") String versionLink) {
    this.versionLink = versionLink;
  }

  public String getVersionLink() {
    return versionLink;
  }

  @JsonIgnore
  public Optional<Integer> getVersionNumber() {
    Matcher matcher = VERSION_PATTERN.matcher(versionLink);
    if (matcher.find()) {
      // A digit run too long for an int makes Integer.valueOf throw NumberFormatException instead
      // of returning empty.
      return Optional.of(Integer.valueOf(matcher.group(1)));
    }
    return Optional.empty();
  }
}
