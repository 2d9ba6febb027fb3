package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One named setting of a hub, with its value as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HubSetting {
  private final int hubId;
  private final String name;
  private final String value;

  /**
   * With default Jackson settings, a missing hubId arrives as 0 and a missing name or value as
   * null.
   */
  @JsonCreator
  public HubSetting(@JsonProperty("hubId") int hubId,
                    @JsonProperty("name") String name,
                    @JsonProperty("value") String value) {
    this.hubId = hubId;
    this.name = name;
    this.value = value;
  }

  public int getHubId() {
    return hubId;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HubSetting)) {
      return false;
    }
    HubSetting that = (HubSetting) o;
    // Objects.equals makes two null names, or two null values, compare equal.
    return hubId == that.hubId && Objects.equals(name, that.name) && Objects.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hubId, name, value);
  }

  @Override
  public String toString() {
    return "HubSetting{hubId=" + hubId + ", name=" + name + ", value=" + value + "}";
  }
}
