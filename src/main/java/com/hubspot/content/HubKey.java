package com.hubspot.content;

/**
 * Cache key for one hub; the key string is the hub id itself, which HubSettingsLoader puts into
 * the request path.
 */
public class HubKey implements CacheKey {
  private final int hubId;

  public HubKey(int hubId) {
    this.hubId = hubId;
  }

  public int getHubId() {
    return hubId;
  }

  @Override
  public String getKeyString() {
    return String.valueOf(hubId);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof HubKey && hubId == ((HubKey) obj).hubId;
  }

  @Override
  public int hashCode() {
    return hubId;
  }

  @Override
  public String toString() {
    return getKeyString();
  }
}
