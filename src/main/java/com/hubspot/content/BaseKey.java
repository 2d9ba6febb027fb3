package com.hubspot.content;

/**
 * A cache key made of a plain string; two keys with the same string are equal.
 */
public class BaseKey implements CacheKey {
  private final String key;

  public BaseKey(String key) {
    this.key = key;
  }

  @Override
  public String getKeyString() {
    return key;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BaseKey && key.equals(((BaseKey) obj).key);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return key;
  }
}
