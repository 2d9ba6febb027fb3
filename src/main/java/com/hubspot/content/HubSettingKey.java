/*
 * Value key of one setting of one hub, usable in hash maps and sets because equals and hashCode
 * both use exactly the hub id and the name. Jackson builds it through the constructor. Unknown
 * JSON properties follow the ObjectMapper's own settings, since the class does not ignore them.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Names one setting of one hub.
 */
public class HubSettingKey {
  private final int hubId;
  private final String name;

  @JsonCreator
  public HubSettingKey(@JsonProperty("hubId") int hubId, @JsonProperty("name") String name) {
    this.hubId = hubId;
    this.name = name;
  }

  public int getHubId() {
    return hubId;
  }

  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HubSettingKey)) {
      return false;
    }
    HubSettingKey that = (HubSettingKey) o;
    // Null names compare equal, as in HubSetting.
    return hubId == that.hubId && Objects.equals(name, that.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hubId, name);
  }

  @Override
  public String toString() {
    return "HubSettingKey{hubId=" + hubId + ", name=" + name + "}";
  }
}
