package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable user value. userId is required and non-null, and userProperties is an unmodifiable map
 * with no null keys or values. deviceId and groups may be null.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class AmplitudeUser implements AmplitudeUserInfo {
  private final String userId;
  private final Map<String, Object> userProperties;
  private final @Nullable String deviceId;
  private final @Nullable String groups;

  private AmplitudeUser(
      String userId,
      Map<String, Object> userProperties,
      @Nullable String deviceId,
      @Nullable String groups) {
    this.userId = userId;
    this.userProperties = userProperties;
    this.deviceId = deviceId;
    this.groups = groups;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public String getUserId() {
    return userId;
  }

  /**
   * @return The value of the {@code userProperties} attribute
   */
  @JsonProperty
  @Override
  public Map<String, Object> getUserProperties() {
    return userProperties;
  }

  /**
   * @return The value of the {@code deviceId} attribute
   */
  @JsonProperty
  @Override
  public @Nullable String getDeviceId() {
    return deviceId;
  }

  /**
   * @return The value of the {@code groups} attribute
   */
  @JsonProperty
  @Override
  public @Nullable String getGroups() {
    return groups;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeUserInfo#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeUser withUserId(String value) {
    // A null value makes equals return false, and requireNonNull below then throws.
    if (this.userId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "userId");
    return new AmplitudeUser(newValue, this.userProperties, this.deviceId, this.groups);
  }

  /**
   * Copy the current immutable object by replacing the {@link AmplitudeUserInfo#getUserProperties() userProperties} map with the specified map.
   * Nulls are not permitted as keys or values.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The entries to be added to the userProperties map
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeUser withUserProperties(Map<String, ? extends Object> entries) {
    // Only a reference check, so an equal but distinct map is still copied. Null keys or values in
    // it are rejected.
    if (this.userProperties == entries) return this;
    Map<String, Object> newValue = createUnmodifiableMap(true, false, entries);
    return new AmplitudeUser(this.userId, newValue, this.deviceId, this.groups);
  }

  /**
   * Copy the current immutable object by setting a value for the nullable {@link AmplitudeUserInfo#getDeviceId() deviceId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for deviceId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeUser withDeviceId(@Nullable String value) {
    // Null is allowed here and clears deviceId.
    if (Objects.equals(this.deviceId, value)) return this;
    return new AmplitudeUser(this.userId, this.userProperties, value, this.groups);
  }

  /**
   * Copy the current immutable object by setting a value for the nullable {@link AmplitudeUserInfo#getGroups() groups} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for groups
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeUser withGroups(@Nullable String value) {
    if (Objects.equals(this.groups, value)) return this;
    return new AmplitudeUser(this.userId, this.userProperties, this.deviceId, value);
  }

  /**
   * This instance is equal to all instances of {@code AmplitudeUser} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AmplitudeUser
        && fieldsEqual((AmplitudeUser) another);
  }

  /**
   * deviceId and groups may be null, so they are compared through Objects.equals.
   */
  private boolean fieldsEqual(AmplitudeUser another) {
    return userId.equals(another.userId)
        && userProperties.equals(another.userProperties)
        && Objects.equals(deviceId, another.deviceId)
        && Objects.equals(groups, another.groups);
  }

  /**
   * Computes a hash code from attributes: {@code userId}, {@code userProperties}, {@code deviceId}, {@code groups}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Reordering these lines changes hash values. An absent deviceId or groups hashes to 0.
    int h = 31;
    h = h * 17 + userId.hashCode();
    h = h * 17 + userProperties.hashCode();
    h = h * 17 + Objects.hashCode(deviceId);
    h = h * 17 + Objects.hashCode(groups);
    return h;
  }

  /**
   * Prints the immutable value {@code AmplitudeUser} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AmplitudeUser{"
        + "userId=" + userId
        + ", userProperties=" + userProperties
        + ", deviceId=" + deviceId
        + ", groups=" + groups
        + "}";
  }

  /**
   * Mutable holder filled by Jackson during deserialization; not meant for direct use.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder implements AmplitudeUserInfo {

    /**
     * Null here means the field was absent or explicitly null in the JSON, and fromJson treats
     * both cases alike.
     */
    @Nullable
    String userId;
    @Nullable
    Map<String, Object> userProperties;
    @Nullable
    String deviceId;
    @Nullable
    String groups;

  @JsonProperty
  public void setUserId(String userId) {
    this.userId = userId;
  }

  @JsonProperty
  public void setUserProperties(Map<String, Object> userProperties) {
    this.userProperties = userProperties;
  }

  @JsonProperty
  public void setDeviceId(@Nullable String deviceId) {
    this.deviceId = deviceId;
  }

  @JsonProperty
  public void setGroups(@Nullable String groups) {
    this.groups = groups;
    }

    /**
     * These getters throw because fromJson reads this holder's fields directly.
     */
    @Override
    public String getUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, Object> getUserProperties() { throw new UnsupportedOperationException(); }

    @Override
    public String getDeviceId() { throw new UnsupportedOperationException(); }

    @Override
    public String getGroups() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This instance creation 'static factory method' is intended for the framework and should not be used otherwise.
   */
  @Deprecated
  @JsonCreator
  static AmplitudeUser fromJson(JsonBuilder json) {
    AmplitudeUser.Builder builder = AmplitudeUser.builder();
    // A missing userId is left unset, so build fails with a BuildException naming it.
    if (json.userId != null) {
      builder.setUserId(json.userId);
    }
    // A null-valued property in the JSON makes putAllUserProperties throw NullPointerException. An
    // absent map gives an empty one.
    if (json.userProperties != null) {
      builder.putAllUserProperties(json.userProperties);
    }
    if (json.deviceId != null) {
      builder.setDeviceId(json.deviceId);
    }
    if (json.groups != null) {
      builder.setGroups(json.groups);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AmplitudeUserInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AmplitudeUser instance
   */
  public static AmplitudeUser copyOf(AmplitudeUserInfo instance) {
    // The instance is already immutable, so it is returned as is.
    if (instance instanceof AmplitudeUser) {
      return (AmplitudeUser) instance;
    }
    return AmplitudeUser.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AmplitudeUser AmplitudeUser}.
   * @return A new AmplitudeUser builder
   */
  public static AmplitudeUser.Builder builder() {
    return new AmplitudeUser.Builder();
  }

  /**
   * Builds instances of type {@link AmplitudeUser AmplitudeUser}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long USER_ID_BIT = 0x1L;
    /**
     * Only userId is required. initBits starts with its bit set, and setUserId clears it.
     */
    private long initBits = 0x1L;

    private @Nullable String userId;
    /**
     * LinkedHashMap keeps insertion order, and putting an existing key overwrites its value.
     */
    private Map<String, Object> userProperties = new LinkedHashMap<String, Object>();
    private @Nullable String deviceId;
    private @Nullable String groups;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AmplitudeUserInfo} instance.
     * Regular attribute values will be replaced with those from the given instance,
     * userProperties entries are added.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AmplitudeUserInfo instance) {
      Objects.requireNonNull(instance, "instance");
      setUserId(instance.getUserId());
      // Entries are merged into what the builder already holds rather than replacing it.
      putAllUserProperties(instance.getUserProperties());
      String deviceIdValue = instance.getDeviceId();
      // A null deviceId or groups in the source leaves any value already in the builder rather
      // than clearing it.
      if (deviceIdValue != null) {
        setDeviceId(deviceIdValue);
      }
      String groupsValue = instance.getGroups();
      if (groupsValue != null) {
        setGroups(groupsValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeUserInfo#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(String userId) {
      this.userId = Objects.requireNonNull(userId, "userId");
      initBits &= ~USER_ID_BIT;
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeUserInfo#getUserProperties() userProperties} map.
     * @param key The key in the userProperties map
     * @param value The associated value in the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putUserProperty(String key, Object value) {
      this.userProperties.put(
          Objects.requireNonNull(key, "userProperties key"),
          Objects.requireNonNull(value, "userProperties value"));
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeUserInfo#getUserProperties() userProperties} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putUserProperty(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.userProperties.put(
          Objects.requireNonNull(k, "userProperties key"),
          Objects.requireNonNull(v, "userProperties value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AmplitudeUserInfo#getUserProperties() userProperties} map. Nulls are not permitted
     * @param entries The entries that will be used to replace the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceUserProperties(Map<String, ? extends Object> entries) {
      // The map is cleared first, so an empty entries map leaves no properties.
      this.userProperties.clear();
      return putAllUserProperties(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AmplitudeUserInfo#getUserProperties() userProperties} map. Nulls are not permitted
     * @param entries The entries that will be added to the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllUserProperties(Map<String, ? extends Object> entries) {
      // Entries before a null key or value are already stored when the exception is thrown.
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.userProperties.put(
            Objects.requireNonNull(k, "userProperties key"),
            Objects.requireNonNull(v, "userProperties value"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeUserInfo#getDeviceId() deviceId} to deviceId.
     * @param deviceId The value for deviceId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDeviceId(@Nullable String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeUserInfo#getGroups() groups} to groups.
     * @param groups The value for groups
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setGroups(@Nullable String groups) {
      this.groups = groups;
      return this;
    }

    /**
     * Builds a new {@link AmplitudeUser AmplitudeUser}.
     * @return An immutable instance of AmplitudeUser
     * @throws BuildException if any required attributes are missing
     */
    public AmplitudeUser build() throws BuildException {
      checkRequiredAttributes();
      // Nulls were rejected on every put, so this copy skips null checks. Copying also keeps later
      // builder changes out of the built instance.
      return new AmplitudeUser(userId, createUnmodifiableMap(false, false, userProperties), deviceId, groups);
    }

    private boolean isUserIdSet() {
      return (initBits & USER_ID_BIT) == 0;
    }

    /**
    * @throws BuildException if any required attributes are missing
    */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      final List<String> attributes = new ArrayList<>();
      if (!isUserIdSet()) attributes.add("userId");
      return "Cannot build AmplitudeUser, some of required attributes are not set " + attributes;
    }
  }

  // Unmodifiable copy of the map; either rejects null keys/values or drops such entries.
  private static <K, V> Map<K, V> createUnmodifiableMap(boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map) {
    // Example: no entries give the shared empty map, and one entry {a=1} gives a singletonMap.
    // Larger maps become a LinkedHashMap in source order, wrapped as unmodifiable.
    switch (map.size()) {
    case 0: return Collections.emptyMap();
    case 1: {
      final Map.Entry<? extends K, ? extends V> e = map.entrySet().iterator().next();
      final K k = e.getKey();
      final V v = e.getValue();
      if (checkNulls) {
        Objects.requireNonNull(k, "key");
        Objects.requireNonNull(v, "value");
      }
      // With checkNulls set, a null entry has already thrown above.
      if (skipNulls && (k == null || v == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(k, v);
      }
    default: {
      final Map<K, V> linkedMap = new LinkedHashMap<>(map.size());
      // Inside the loop skipNulls is tested first, so with both flags set, null entries are
      // dropped.
      if (skipNulls || checkNulls) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          if (skipNulls) {
            if (k == null || v == null) continue;
          } else if (checkNulls) {
            Objects.requireNonNull(k, "key");
            Objects.requireNonNull(v, "value");
          }
          linkedMap.put(k, v);
        }
      } else {
        linkedMap.putAll(map);
      }
      return Collections.unmodifiableMap(linkedMap);
    }
    }
  }
}
