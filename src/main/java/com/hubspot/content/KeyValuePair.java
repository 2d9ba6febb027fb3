/*
 * Interface for a key-value pair that its nested builder also implements, so the mutable builder
 * serves as the value itself; equality behaviour comes from EqualityBuilderBase.
 */
package com.hubspot.content;

public interface KeyValuePair extends BuilderSource<KeyValuePair.KeyValuePairBuilder> {
  /**
   * Returns a new builder with key and value both null until set.
   */
  public static KeyValuePairBuilder newBuilder() {
    return new KeyValuePairBuilder();
  }

  public String getKey();
  public String getValue();

  public static class KeyValuePairBuilder extends EqualityBuilderBase<KeyValuePair, KeyValuePairBuilder> implements KeyValuePair {
    private String key;
    private String value;

    @Override
    public String getKey() {
      return key;
    }

    public KeyValuePairBuilder setKey(String key) {
      this.key = key;
      return this;
    }

    @Override
    public String getValue() {
      return value;
    }

    public KeyValuePairBuilder setValue(String value) {
      this.value = value;
      return this;
    }
  }
}
