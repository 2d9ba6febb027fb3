package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The device that sent an event, as its user agent describes it: operating system and browser,
 * each a family and a version. Either may be null when unknown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDevice {
  private final Agent operatingSystem;
  private final Agent browser;

  @JsonCreator
  public EventDevice(@JsonProperty("operatingSystem") Agent operatingSystem,
                     @JsonProperty("browser") Agent browser) {
    this.operatingSystem = operatingSystem;
    this.browser = browser;
  }

  @JsonProperty
  public Agent getOperatingSystem() {
    return operatingSystem;
  }

  @JsonProperty
  public Agent getBrowser() {
    return browser;
  }

  /**
   * A named piece of software and its version, e.g. family "Windows", version "10".
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Agent {
    private final String family;
    private final String version;

    @JsonCreator
    public Agent(@JsonProperty("family") String family, @JsonProperty("version") String version) {
      this.family = family;
      this.version = version;
    }

    @JsonProperty
    public String getFamily() {
      return family;
    }

    @JsonProperty
    public String getVersion() {
      return version;
    }
  }
}
