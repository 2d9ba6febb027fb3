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
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Amplitude Events
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AmplitudeEvent implements AmplitudeEvent2 {
  private final @Nullable String userId;
  private final @Nullable String deviceId;
  private final @Nullable Long sessionId;
  private final @Nullable Integer eventId;
  private final @Nullable String language;
  /**
   * This is set only by the constructor, from the interface's default getEventKey. No builder or
   * with* method sets it directly.
   */
  private final String insertId;
  private final String eventType;
  private final long time;
  private final Map<String, Object> eventProperties;
  private final Map<String, Object> userProperties;
  private final @Nullable String appVersion;
  private final @Nullable String osName;
  private final Map<String, Object> groups;

  /**
   * Every caller passes maps that are already unmodifiable copies, or this instance's own maps, so
   * the constructor stores them without copying. Nullable attributes stay null in the fields and
   * are wrapped in Optional only by the getters.
   */
  private AmplitudeEvent(
      @Nullable String userId,
      @Nullable String deviceId,
      @Nullable Long sessionId,
      @Nullable Integer eventId,
      @Nullable String language,
      String eventType,
      long time,
      Map<String, Object> eventProperties,
      Map<String, Object> userProperties,
      @Nullable String appVersion,
      @Nullable String osName,
      Map<String, Object> groups) {
    this.userId = userId;
    this.deviceId = deviceId;
    this.sessionId = sessionId;
    this.eventId = eventId;
    this.language = language;
    this.eventType = eventType;
    this.time = time;
    this.eventProperties = eventProperties;
    this.userProperties = userProperties;
    this.appVersion = appVersion;
    this.osName = osName;
    this.groups = groups;
    // This calls the interface's default method through super on purpose. The override of
    // getEventKey below returns insertId, which is still null at this point, so a plain call would
    // fail requireNonNull. It runs after every other field is assigned, so if the default reads
    // other attributes through this instance, it sees their final values. The key is derived here,
    // never passed in, and every with* copy recomputes it.
    this.insertId = Objects.requireNonNull(AmplitudeEvent2.super.getEventKey(), "insertId");
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getUserId() {
    return Optional.ofNullable(userId);
  }

  /**
   * @return The value of the {@code deviceId} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getDeviceId() {
    return Optional.ofNullable(deviceId);
  }

  /**
   * @return The value of the {@code sessionId} attribute
   */
  @Override
  @JsonProperty
  public Optional<Long> getSessionId() {
    return Optional.ofNullable(sessionId);
  }

  /**
   * @return The value of the {@code eventId} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getEventVersion() {
    // Backed by eventId. The with and builder methods for this value use the name eventId.
    return Optional.ofNullable(eventId);
  }

  /**
   * @return The value of the {@code language} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getLanguage() {
    return Optional.ofNullable(language);
  }

  /**
   * @return The value of the {@code insertId} attribute
   */
  @JsonProperty
  @Override
  public String getEventKey() {
    // Holds the key computed at construction, which is never null.
    return insertId;
  }

  /**
   * @return The value of the {@code eventType} attribute
   */
  @Override
  @JsonProperty
  public String getEventType() {
    return eventType;
  }

  /**
   * @return The value of the {@code time} attribute
   */
  @JsonProperty
  @Override
  public long getTime() {
    return time;
  }

  /**
   * @return The value of the {@code eventProperties} attribute
   */
  @JsonProperty
  @Override
  public Map<String, Object> getEventFields() {
    return eventProperties;
  }

  /**
   * @return The value of the {@code userProperties} attribute
   */
  @JsonProperty
  @Override
  public Map<String, Object> getUserFields() {
    return userProperties;
  }

  /**
   * @return The value of the {@code appVersion} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getAppVersion() {
    return Optional.ofNullable(appVersion);
  }

  /**
   * @return The value of the {@code osName} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getRegion() {
    // Backed by osName. The with and builder methods for this value use the name osName.
    return Optional.ofNullable(osName);
  }

  /**
   * @return The value of the {@code groups} attribute
   */
  @Override
  @JsonProperty
  public Map<String, Object> getEventProperties() {
    // Returns the groups map, not eventProperties. The eventProperties map is returned by
    // getEventFields.
    return groups;
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getUserId() userId} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for userId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withUserId(@Nullable String value) {
    @Nullable String newValue = value;
    // Two nulls count as equal, so passing null when userId is already absent returns this. The
    // other nullable with* methods follow the same rule.
    if (Objects.equals(this.userId, newValue)) return this;
    return new AmplitudeEvent(
        newValue,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getUserId() userId} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for userId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withUserId(Optional<String> optional) {
    // An empty Optional clears userId to null. Unlike in Builder.mergeFrom, absence is not ignored
    // here.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.userId, value)) return this;
    return new AmplitudeEvent(
        value,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getDeviceId() deviceId} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for deviceId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withDeviceId(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.deviceId, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        newValue,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getDeviceId() deviceId} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for deviceId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withDeviceId(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.deviceId, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        value,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getSessionId() sessionId} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for sessionId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withSessionId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.sessionId, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        newValue,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getSessionId() sessionId} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for sessionId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withSessionId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.sessionId, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        value,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getEventVersion() eventId} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for eventId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withEventId(@Nullable Integer value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.eventId, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        newValue,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getEventVersion() eventId} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for eventId
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withEventId(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.eventId, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        value,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getLanguage() language} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for language
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withLanguage(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.language, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        newValue,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getLanguage() language} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for language
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withLanguage(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.language, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        value,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with an {@link AmplitudeEvent2#getEventType() eventType} attribute. An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for eventType
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withEventType(String value) {
    // A null value fails the equals test and then requireNonNull, so null is rejected with a
    // NullPointerException naming eventType.
    if (this.eventType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "eventType");
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        newValue,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with an {@link AmplitudeEvent2#getTime() time} attribute. An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for time
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withTime(long value) {
    // time is compared as a primitive, so an unchanged value returns this without building a copy.
    if (this.time == value) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        value,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with an {@link AmplitudeEvent2#getEventFields() eventProperties} attribute. An identity check is used on the map to prevent copying of the same value by returning {@code this}.
   * @param entries The entries for the eventProperties map
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withEventProperties(Map<String, ? extends Object> entries) {
    // Only identity is tested. Passing this instance's own map returns this, but an equal yet
    // distinct map still produces a new instance.
    if (this.eventProperties == entries) return this;
    // A null key or value is rejected with NullPointerException, naming "key" or "value". The
    // stored map is the unmodifiable copy, never the caller's map.
    Map<String, Object> newValue = copyMap(true, false, entries);
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        newValue,
        this.userProperties,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with an {@link AmplitudeEvent2#getUserFields() userProperties} attribute. An identity check is used on the map to prevent copying of the same value by returning {@code this}.
   * @param entries The entries for the userProperties map
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withUserProperties(Map<String, ? extends Object> entries) {
    // Same identity-only test as for eventProperties: an equal but distinct map still yields a new
    // instance.
    if (this.userProperties == entries) return this;
    Map<String, Object> newValue = copyMap(true, false, entries);
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        newValue,
        this.appVersion,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getAppVersion() appVersion} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for appVersion
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withAppVersion(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.appVersion, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        newValue,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getAppVersion() appVersion} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for appVersion
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withAppVersion(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.appVersion, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        value,
        this.osName,
        this.groups);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AmplitudeEvent2#getRegion() osName} attribute.
   * An equality check is used on inner nullable value to prevent copying of the same value by returning {@code this}.
   * @param value The value for osName
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withOsName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.osName, newValue)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        newValue,
        this.groups);
  }

  /**
   * Copy the current immutable object with {@link AmplitudeEvent2#getRegion() osName} attribute. An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional The value for osName
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withOsName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.osName, value)) return this;
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        value,
        this.groups);
  }

  /**
   * Copy the current immutable object with an {@link AmplitudeEvent2#getEventProperties() groups} attribute. An identity check is used on the map to prevent copying of the same value by returning {@code this}.
   * @param entries The entries for the groups map
   * @return A modified copy of {@code this} object
   */
  public final AmplitudeEvent withGroups(Map<String, ? extends Object> entries) {
    // Same identity-only test. The copy rejects null keys and values with NullPointerException.
    if (this.groups == entries) return this;
    Map<String, Object> newValue = copyMap(true, false, entries);
    return new AmplitudeEvent(
        this.userId,
        this.deviceId,
        this.sessionId,
        this.eventId,
        this.language,
        this.eventType,
        this.time,
        this.eventProperties,
        this.userProperties,
        this.appVersion,
        this.osName,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code AmplitudeEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Because the class is final, instanceof matches only AmplitudeEvent itself, which keeps
    // equals symmetric. A MutableEvent, or any other AmplitudeEvent2, is never equal to this.
    if (this == another) return true;
    return another instanceof AmplitudeEvent
        && equalTo((AmplitudeEvent) another);
  }

  private boolean equalTo(AmplitudeEvent another) {
    // Compares every attribute, including the derived insertId. Maps are compared by their
    // entries, so two events whose maps hold the same entries in a different order are equal.
    return Objects.equals(userId, another.userId)
        && Objects.equals(deviceId, another.deviceId)
        && Objects.equals(sessionId, another.sessionId)
        && Objects.equals(eventId, another.eventId)
        && Objects.equals(language, another.language)
        && insertId.equals(another.insertId)
        && eventType.equals(another.eventType)
        && time == another.time
        && eventProperties.equals(another.eventProperties)
        && userProperties.equals(another.userProperties)
        && Objects.equals(appVersion, another.appVersion)
        && Objects.equals(osName, another.osName)
        && groups.equals(another.groups);
  }

  /**
   * Computes a hash code from attributes: {@code userId}, {@code deviceId}, {@code sessionId}, {@code eventId}, {@code language}, {@code insertId}, {@code eventType}, {@code time}, {@code eventProperties}, {@code userProperties}, {@code appVersion}, {@code osName}, {@code groups}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses exactly the attributes that equalTo compares, so equal instances have equal hashes.
    // Integer overflow wraps silently. For example, with userId absent, the first step gives 31 *
    // 17 + 0 = 527.
    int hash = 31;
    hash = hash * 17 + Objects.hashCode(userId);
    hash = hash * 17 + Objects.hashCode(deviceId);
    hash = hash * 17 + Objects.hashCode(sessionId);
    hash = hash * 17 + Objects.hashCode(eventId);
    hash = hash * 17 + Objects.hashCode(language);
    hash = hash * 17 + insertId.hashCode();
    hash = hash * 17 + eventType.hashCode();
    hash = hash * 17 + Long.hashCode(time);
    hash = hash * 17 + eventProperties.hashCode();
    hash = hash * 17 + userProperties.hashCode();
    hash = hash * 17 + Objects.hashCode(appVersion);
    hash = hash * 17 + Objects.hashCode(osName);
    hash = hash * 17 + groups.hashCode();
    return hash;
  }

  /**
   * Prints the immutable value {@code AmplitudeEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AmplitudeEvent{");
    if (userId != null) {
      builder.append("userId=").append(userId);
    }
    if (deviceId != null) {
      // "AmplitudeEvent{" is 15 characters long, so a length above 15 means an earlier attribute
      // was appended and a separator is needed. For example, with userId absent and deviceId "d",
      // no separator is added and the text starts "AmplitudeEvent{deviceId=d".
      if (builder.length() > 15) builder.append(", ");
      builder.append("deviceId=").append(deviceId);
    }
    if (sessionId != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("sessionId=").append(sessionId);
    }
    if (eventId != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("eventId=").append(eventId);
    }
    if (language != null) {
      if (builder.length() > 15) builder.append(", ");
      builder.append("language=").append(language);
    }
    // This is the same test before insertId, which is always printed. From here on something has
    // always been appended, so the later separators are unconditional. Absent optional attributes
    // are left out entirely rather than printed as null.
    if (builder.length() > 15) builder.append(", ");
    builder.append("insertId=").append(insertId);
    builder.append(", ");
    builder.append("eventType=").append(eventType);
    builder.append(", ");
    builder.append("time=").append(time);
    builder.append(", ");
    builder.append("eventProperties=").append(eventProperties);
    builder.append(", ");
    builder.append("userProperties=").append(userProperties);
    if (appVersion != null) {
      builder.append(", ");
      builder.append("appVersion=").append(appVersion);
    }
    if (osName != null) {
      builder.append(", ");
      builder.append("osName=").append(osName);
    }
    builder.append(", ");
    builder.append("groups=").append(groups);
    return builder.append("}").toString();
  }

  /**
   * Used to deserialize immutable objects with Jackson library
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableEvent implements AmplitudeEvent2 {
    /**
     * Jackson fills this holder only through the annotated setters, because field detection is
     * turned off. The Optional attributes start empty, so a property missing from the JSON reads
     * as absent.
     */
    Optional<String> userId = Optional.empty();
    Optional<String> deviceId = Optional.empty();
    Optional<Long> sessionId = Optional.empty();
    Optional<Integer> eventId = Optional.empty();
    Optional<String> language = Optional.empty();
    @Nullable String eventType;
    long time;
    /**
     * Stays false until setTime runs, which lets fromBuilder tell a missing time from a time of 0.
     */
    boolean timeSet;
    @Nullable Map<String, Object> eventProperties;
    @Nullable Map<String, Object> userProperties;
    Optional<String> appVersion = Optional.empty();
    Optional<String> osName = Optional.empty();
    /**
     * The maps stay null until a setter runs, and fromBuilder skips the maps that are still null.
     */
    @Nullable Map<String, Object> groups;

    MutableEvent() {}

    @JsonProperty
    public void setUserId(Optional<String> userId) {
      this.userId = userId;
    }

    @JsonProperty
    public void setDeviceId(Optional<String> deviceId) {
      this.deviceId = deviceId;
    }

    @JsonProperty
    public void setSessionId(Optional<Long> sessionId) {
      this.sessionId = sessionId;
    }

    @JsonProperty
    public void setEventId(Optional<Integer> eventId) {
      this.eventId = eventId;
    }

    @JsonProperty
    public void setLanguage(Optional<String> language) {
      this.language = language;
    }

    @JsonProperty
    public void setEventType(String eventType) {
      this.eventType = eventType;
    }

    @JsonProperty
    public void setTime(long time) {
      this.time = time;
      // Marks time as present, so fromBuilder passes it on even when the value is 0.
      this.timeSet = true;
    }

    @JsonProperty
    public void setEventProperties(Map<String, Object> eventProperties) {
      this.eventProperties = eventProperties;
    }

    @JsonProperty
    public void setUserProperties(Map<String, Object> userProperties) {
      this.userProperties = userProperties;
    }

    @JsonProperty
    public void setAppVersion(Optional<String> appVersion) {
      this.appVersion = appVersion;
    }

    @JsonProperty
    public void setOsName(Optional<String> osName) {
      this.osName = osName;
    }

    @JsonProperty
    public void setGroups(Map<String, Object> groups) {
      this.groups = groups;
    }

    /**
     * These getters exist only to satisfy AmplitudeEvent2, and they always throw. An instance must
     * never reach from() or Builder.mergeFrom, which read values through these getters.
     */
    @Override
    public Optional<String> getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDeviceId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getSessionId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Integer> getEventVersion() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public String getEventKey() { throw new UnsupportedOperationException(); }
    @Override
    public String getEventType() {
      throw new UnsupportedOperationException();
    }
    @Override
    public long getTime() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Map<String, Object> getEventFields() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Object> getUserFields() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAppVersion() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getRegion() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Object> getEventProperties() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AmplitudeEvent fromBuilder(MutableEvent json) {
    Builder builder = builder();
    // Each check skips a value that was never set or that a setter stored as null, so the builder
    // keeps its default. Optional attributes then stay absent and maps stay empty.
    if (json.userId != null) {
      builder.setUserId(json.userId);
    }
    if (json.deviceId != null) {
      builder.setDeviceId(json.deviceId);
    }
    if (json.sessionId != null) {
      builder.setSessionId(json.sessionId);
    }
    if (json.eventId != null) {
      builder.setEventId(json.eventId);
    }
    if (json.language != null) {
      builder.setLanguage(json.language);
    }
    // A missing eventType or time leaves its builder bit set, so build() throws BuildException.
    if (json.eventType != null) {
      builder.setEventType2(json.eventType);
    }
    // time is a primitive that defaults to 0, so timeSet is what tells an explicit 0 apart from a
    // missing value. Without this flag, a missing time would build with 0 instead of failing for
    // lack of a required attribute.
    if (json.timeSet) {
      builder.setTime3(json.time);
    }
    if (json.eventProperties != null) {
      // A null key or value in the incoming map makes putAll throw NullPointerException.
      builder.putAllEventProperties(json.eventProperties);
    }
    if (json.userProperties != null) {
      builder.putAllUserProperties(json.userProperties);
    }
    if (json.appVersion != null) {
      builder.setAppVersion(json.appVersion);
    }
    if (json.osName != null) {
      builder.setOsName(json.osName);
    }
    if (json.groups != null) {
      builder.putAllGroups(json.groups);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AmplitudeEvent2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AmplitudeEvent instance
   */
  public static AmplitudeEvent from(AmplitudeEvent2 instance) {
    // An AmplitudeEvent is already immutable, so the same instance is returned rather than a copy.
    if (instance instanceof AmplitudeEvent) {
      return (AmplitudeEvent) instance;
    }
    // Otherwise every value is read through the accessors. A null eventType, or a null key or
    // value in any of the maps, fails with NullPointerException.
    return AmplitudeEvent.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AmplitudeEvent AmplitudeEvent}.
   * <pre>
   * AmplitudeEvent.builder()
   *    .setUserId(Optional&lt;String&gt;) // optional {@link AmplitudeEvent2#getUserId() userId}
   *    .setDeviceId(Optional&lt;String&gt;) // optional {@link AmplitudeEvent2#getDeviceId() deviceId}
   *    .setSessionId(Optional&lt;Long&gt;) // optional {@link AmplitudeEvent2#getSessionId() sessionId}
   *    .setEventId(Optional&lt;Integer&gt;) // optional {@link AmplitudeEvent2#getEventVersion() eventId}
   *    .setLanguage(Optional&lt;String&gt;) // optional {@link AmplitudeEvent2#getLanguage() language}
   *    .setEventType2(String) // required {@link AmplitudeEvent2#getEventType() eventType}
   *    .setTime3(long) // required {@link AmplitudeEvent2#getTime() time}
   *    .putAllEventProperties(Map&lt;String, ? extends Object&gt; entries) // {@link AmplitudeEvent2#getEventFields() eventProperties} mappings
   *    .putAllUserProperties(Map&lt;String, ? extends Object&gt; entries) // {@link AmplitudeEvent2#getUserFields() userProperties} mappings
   *    .setAppVersion(Optional&lt;String&gt;) // optional {@link AmplitudeEvent2#getAppVersion() appVersion}
   *    .setOsName(Optional&lt;String&gt;) // optional {@link AmplitudeEvent2#getRegion() osName}
   *    .putAllGroups(Map&lt;String, ? extends Object&gt; entries) // {@link AmplitudeEvent2#getEventProperties() groups} mappings
   *    .build();
   * </pre>
   * @return A new AmplitudeEvent builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of {@link AmplitudeEvent AmplitudeEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long EVENT_TYPE_BIT = 0x1L;
    private static final long TIME_BIT = 0x2L;
    /**
     * Both required bits start set, since 0x3 is EVENT_TYPE_BIT | TIME_BIT. setEventType2 and
     * setTime3 each clear their own bit, and build succeeds only once the value is 0. For example,
     * after only setEventType2, initBits is 0x2 and the error message lists [time]. Setting an
     * attribute twice leaves its bit cleared.
     */
    private long initBits = 0x3L;

    private @Nullable String userId;
    private @Nullable String deviceId;
    private @Nullable Long sessionId;
    private @Nullable Integer eventId;
    private @Nullable String language;
    private @Nullable String eventType;
    private long time;
    /**
     * LinkedHashMap keeps insertion order, and copyMap preserves that order in the built instance.
     */
    private Map<String, Object> eventProperties = new LinkedHashMap<>();
    private Map<String, Object> userProperties = new LinkedHashMap<>();
    private @Nullable String appVersion;
    private @Nullable String osName;
    private Map<String, Object> groups = new LinkedHashMap<>();

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code AmplitudeEvent2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AmplitudeEvent2 instance) {
      // Optional attributes are copied only when present, so an absent value never clears a value
      // already in the builder.
      Objects.requireNonNull(instance, "instance");
      Optional<String> userIdOptional = instance.getUserId();
      if (userIdOptional.isPresent()) {
        setUserId(userIdOptional);
      }
      Optional<String> deviceIdOptional = instance.getDeviceId();
      if (deviceIdOptional.isPresent()) {
        setDeviceId(deviceIdOptional);
      }
      Optional<Long> sessionIdOptional = instance.getSessionId();
      if (sessionIdOptional.isPresent()) {
        setSessionId(sessionIdOptional);
      }
      Optional<Integer> eventIdOptional = instance.getEventVersion();
      if (eventIdOptional.isPresent()) {
        setEventId(eventIdOptional);
      }
      Optional<String> languageOptional = instance.getLanguage();
      if (languageOptional.isPresent()) {
        setLanguage(languageOptional);
      }
      // Required attributes are always overwritten and their bits cleared, so a builder filled by
      // mergeFrom can always build.
      setEventType2(instance.getEventType());
      setTime3(instance.getTime());
      // Maps are merged, not replaced. Existing entries stay, and keys from the instance overwrite
      // them. getEventFields feeds eventProperties and getEventProperties feeds groups, matching
      // what AmplitudeEvent's own getters return.
      putAllEventProperties(instance.getEventFields());
      putAllUserProperties(instance.getUserFields());
      Optional<String> appVersionOptional = instance.getAppVersion();
      if (appVersionOptional.isPresent()) {
        setAppVersion(appVersionOptional);
      }
      Optional<String> osNameOptional = instance.getRegion();
      if (osNameOptional.isPresent()) {
        setOsName(osNameOptional);
      }
      // Groups are filled from getEventProperties, which AmplitudeEvent backs with its groups map.
      putAllGroups(instance.getEventProperties());
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getUserId() userId} attribute.
     * @param userId The value for userId (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(@Nullable String userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getUserId() userId} to userId.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserId(Optional<String> userId) {
      // An empty Optional clears any value set earlier, unlike mergeFrom, which skips absent
      // values.
      this.userId = userId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getDeviceId() deviceId} attribute.
     * @param deviceId The value for deviceId (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDeviceId(@Nullable String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getDeviceId() deviceId} to deviceId.
     * @param deviceId The value for deviceId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDeviceId(Optional<String> deviceId) {
      this.deviceId = deviceId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getSessionId() sessionId} attribute.
     * @param sessionId The value for sessionId (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSessionId(@Nullable Long sessionId) {
      this.sessionId = sessionId;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getSessionId() sessionId} to sessionId.
     * @param sessionId The value for sessionId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setSessionId(Optional<Long> sessionId) {
      this.sessionId = sessionId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getEventVersion() eventId} attribute.
     * @param eventId The value for eventId (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventId(@Nullable Integer eventId) {
      this.eventId = eventId;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getEventVersion() eventId} to eventId.
     * @param eventId The value for eventId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventId(Optional<Integer> eventId) {
      this.eventId = eventId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getLanguage() language} attribute.
     * @param language The value for language (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLanguage(@Nullable String language) {
      this.language = language;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getLanguage() language} to language.
     * @param language The value for language 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLanguage(Optional<String> language) {
      this.language = language.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getEventType() eventType} attribute.
     * @param eventType The value for eventType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventType2(String eventType) {
      // Null is rejected before the bit is cleared, so the bit clears only for a real value.
      this.eventType = Objects.requireNonNull(eventType, "eventType");
      initBits &= ~EVENT_TYPE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getTime() time} attribute.
     * @param time The value for time 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTime3(long time) {
      this.time = time;
      initBits &= ~TIME_BIT;
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getEventFields() eventProperties} map.
     * @param key The key in the eventProperties map
     * @param value The associated value in the eventProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putEventProperty(String key, Object value) {
      // Null keys and values are rejected here, so the built maps never hold null.
      this.eventProperties.put(Objects.requireNonNull(key, "eventProperties key"), Objects.requireNonNull(value, "eventProperties value"));
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getEventFields() eventProperties} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putEventProperty(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.eventProperties.put(Objects.requireNonNull(k, "eventProperties key"), Objects.requireNonNull(v, "eventProperties value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AmplitudeEvent2#getEventFields() eventProperties} map. Nulls are not permitted
     * @param entries The entries that will be used to replace the eventProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setEventProperties(Map<String, ? extends Object> entries) {
      // Because the map is cleared first, a NullPointerException part way through leaves it
      // holding only the entries copied before the bad one.
      this.eventProperties.clear();
      return putAllEventProperties(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AmplitudeEvent2#getEventFields() eventProperties} map. Nulls are not permitted
     * @param entries The entries that will be added to the eventProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllEventProperties(Map<String, ? extends Object> entries) {
      // Stops at the first null key or value, and entries added before it stay. A repeated key
      // keeps its original position but takes the later value.
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.eventProperties.put(Objects.requireNonNull(k, "eventProperties key"), Objects.requireNonNull(v, "eventProperties value"));
      }
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getUserFields() userProperties} map.
     * @param key The key in the userProperties map
     * @param value The associated value in the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putUserProperty(String key, Object value) {
      this.userProperties.put(Objects.requireNonNull(key, "userProperties key"), Objects.requireNonNull(value, "userProperties value"));
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getUserFields() userProperties} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putUserProperty(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.userProperties.put(Objects.requireNonNull(k, "userProperties key"), Objects.requireNonNull(v, "userProperties value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AmplitudeEvent2#getUserFields() userProperties} map. Nulls are not permitted
     * @param entries The entries that will be used to replace the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUserProperties(Map<String, ? extends Object> entries) {
      // Because the map is cleared first, a NullPointerException part way through leaves only the
      // entries copied before the bad one.
      this.userProperties.clear();
      return putAllUserProperties(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AmplitudeEvent2#getUserFields() userProperties} map. Nulls are not permitted
     * @param entries The entries that will be added to the userProperties map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllUserProperties(Map<String, ? extends Object> entries) {
      // Stops at the first null key or value, and earlier entries stay. A repeated key keeps its
      // position and takes the later value.
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.userProperties.put(Objects.requireNonNull(k, "userProperties key"), Objects.requireNonNull(v, "userProperties value"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getAppVersion() appVersion} attribute.
     * @param appVersion The value for appVersion (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAppVersion(@Nullable String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getAppVersion() appVersion} to appVersion.
     * @param appVersion The value for appVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAppVersion(Optional<String> appVersion) {
      this.appVersion = appVersion.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEvent2#getRegion() osName} attribute.
     * @param osName The value for osName (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOsName(@Nullable String osName) {
      this.osName = osName;
      return this;
    }

    /**
     * Initializes the optional value {@link AmplitudeEvent2#getRegion() osName} to osName.
     * @param osName The value for osName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOsName(Optional<String> osName) {
      this.osName = osName.orElse(null);
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getEventProperties() groups} map.
     * @param key The key in the groups map
     * @param value The associated value in the groups map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putGroup(String key, Object value) {
      this.groups.put(Objects.requireNonNull(key, "groups key"), Objects.requireNonNull(value, "groups value"));
      return this;
    }

    /**
     * Put one entry to the {@link AmplitudeEvent2#getEventProperties() groups} map. Nulls are not permitted
     * @param entry The key and value entry
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putGroup(Map.Entry<String, ? extends Object> entry) {
      String k = entry.getKey();
      Object v = entry.getValue();
      this.groups.put(Objects.requireNonNull(k, "groups key"), Objects.requireNonNull(v, "groups value"));
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link AmplitudeEvent2#getEventProperties() groups} map. Nulls are not permitted
     * @param entries The entries that will be used to replace the groups map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setGroups(Map<String, ? extends Object> entries) {
      // Because the map is cleared first, a NullPointerException part way through leaves only the
      // entries copied before the bad one.
      this.groups.clear();
      return putAllGroups(entries);
    }

    /**
     * Put all mappings from the specified map as entries to {@link AmplitudeEvent2#getEventProperties() groups} map. Nulls are not permitted
     * @param entries The entries that will be added to the groups map
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder putAllGroups(Map<String, ? extends Object> entries) {
      // Stops at the first null key or value, and earlier entries stay. A repeated key keeps its
      // position and takes the later value.
      for (Map.Entry<String, ? extends Object> e : entries.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        this.groups.put(Objects.requireNonNull(k, "groups key"), Objects.requireNonNull(v, "groups value"));
      }
      return this;
    }

    /**
     * Builds a new {@link AmplitudeEvent AmplitudeEvent}.
     * @return An immutable instance of AmplitudeEvent
     * @throws BuildException if a required attribute was not initialized
     */
    public AmplitudeEvent build() throws BuildException {
      validate();
      // The maps are copied so that later puts or clears on this builder never reach the built
      // instance, which lets the builder be reused. No null checks are needed here, because every
      // put method has already rejected null keys and values.
      return new AmplitudeEvent(
          this.userId,
          this.deviceId,
          this.sessionId,
          this.eventId,
          this.language,
          this.eventType,
          this.time,
          copyMap(false, false, this.eventProperties),
          copyMap(false, false, this.userProperties),
          this.appVersion,
          this.osName,
          copyMap(false, false, this.groups));
    }

    private boolean isEventTypeSet() {
      return (initBits & EVENT_TYPE_BIT) == 0;
    }

    private boolean isTimeSet() {
      return (initBits & TIME_BIT) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required attribute was never set. Optional attributes and the
      // maps have no bit, so they may stay unset or empty.
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage()
    {
      // Missing attributes are listed in a fixed order. For example, when neither is set, the
      // message ends with [eventType, time].
      List<String> attributes = new ArrayList<>();
      if (!isEventTypeSet()) attributes.add("eventType");
      if (!isTimeSet()) attributes.add("time");
      return "Cannot build AmplitudeEvent, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Returns a map that nobody else can modify: the shared empty map for size 0, a singleton for
   * size 1, and otherwise an unmodifiable wrapper around a fresh LinkedHashMap that keeps the
   * source's iteration order. Only the map is copied; the value objects are shared with the
   * source. Every call in this class passes mapNullAsEmpty as false.
   */
  private static <K, V> Map<K, V> copyMap(final boolean invalidNullAsIllegalArg, final boolean mapNullAsEmpty, Map<? extends K, ? extends V> map) {
    switch (map.size()) {
    case 0:
      return Collections.emptyMap();
    case 1:
      Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
      K key = entry.getKey();
      V value = entry.getValue();
      // In the single-entry case, the non-null check runs before the null-as-empty rule, so with
      // both flags true a null key or value throws instead of giving an empty map. requireNonNull
      // raises NullPointerException, not IllegalArgumentException.
      if (invalidNullAsIllegalArg) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(value, "value");
      }
      if (mapNullAsEmpty && (key == null || value == null)) {
        return Collections.emptyMap();
      }
      return Collections.singletonMap(key, value);
    default:
      Map<K, V> newCopy = new LinkedHashMap<K, V>(map.size());
      // In the multi-entry case, mapNullAsEmpty takes precedence over invalidNullAsIllegalArg: an
      // entry with a null key or value is dropped instead of causing a throw.
      if (mapNullAsEmpty || invalidNullAsIllegalArg) {
        for (Map.Entry<? extends K, ? extends V> e : map.entrySet()) {
          K k = e.getKey();
          V v = e.getValue();
          if (mapNullAsEmpty) {
            // entries with a null key or value are skipped
            if (k == null || v == null) {
              continue;
            }
          } else if (invalidNullAsIllegalArg) {
            Objects.requireNonNull(k, "key");
            Objects.requireNonNull(v, "value");
          }
          newCopy.put(k, v);
        }
      } else {
        // With neither flag set, entries are copied exactly as they are, nulls included.
        newCopy.putAll(map);
      }
      return Collections.unmodifiableMap(newCopy);
    }
  }
}
