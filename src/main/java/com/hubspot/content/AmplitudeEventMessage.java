package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable AmplitudeEventInfo whose event, amplitudeApp and createdAt are all required and never null.
 * Instances come only from the builder or the with-methods, since the constructor is private.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AmplitudeEventMessage extends AmplitudeEventInfo {
  private final AmplitudeEvent event;
  private final ProductArea amplitudeApp;
  private final long createdAt;
  private final String kafkaKey;

  private AmplitudeEventMessage(
      AmplitudeEvent event,
      ProductArea amplitudeApp,
      long createdAt) {
    this.event = event;
    this.amplitudeApp = amplitudeApp;
    this.createdAt = createdAt;
    // Runs after the three fields are assigned, so the supertype's getKey sees them if it reads
    // the accessors. It calls super because this class overrides getKey to return this very field.
    // A null key throws NullPointerException naming kafkaKey.
    this.kafkaKey = Objects.requireNonNull(super.getKey(), "kafkaKey");
  }

  /**
   * associated event
   * @return A AmplitudeEvent instance
   */
  @JsonProperty
  @Override
  public AmplitudeEvent getDevice() {
    return event;
  }

  /**
   * associated product area
   * @return A ProductArea instance
   */
  @JsonProperty
  @Override
  public ProductArea getProductArea() {
    return amplitudeApp;
  }

  /**
   * time event was created at
   * @return A long instance
   */
  @JsonProperty
  @Override
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * Kafka key
   * @return A String instance
   */
  @JsonProperty
  @Override
  public String getKey() {
    return kafkaKey;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeEventInfo#getDevice() device} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for device
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeEventMessage withEvent(AmplitudeEvent value) {
    // Identity check only: an equal but distinct event still yields a new copy. A null value
    // reaches requireNonNull and throws, because the current event is never null.
    if (this.event == value) return this;
    AmplitudeEvent newValue = Objects.requireNonNull(value, "event");
    // Goes through the constructor, so kafkaKey is recomputed for the new event.
    return new AmplitudeEventMessage(newValue, this.amplitudeApp, this.createdAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeEventInfo#getProductArea() amplitudeApp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for productArea
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeEventMessage withAmplitudeApp(ProductArea value) {
    if (this.amplitudeApp == value) return this;
    ProductArea newValue = Objects.requireNonNull(value, "amplitudeApp");
    return new AmplitudeEventMessage(this.event, newValue, this.createdAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeEventInfo#getCreatedAt() createdAt} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for createdAt
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeEventMessage withCreatedAt(long value) {
    // Primitive comparison, so only an identical timestamp returns this.
    if (this.createdAt == value) return this;
    return new AmplitudeEventMessage(this.event, this.amplitudeApp, value);
  }

  /**
   * This instance is equal to all instances of {@code AmplitudeEventMessage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AmplitudeEventMessage
        && equalTo((AmplitudeEventMessage) another);
  }

  /**
   * Fields are never null here because every construction path rejects nulls, so equals is called
   * directly. kafkaKey is compared as well as the inputs it is derived from.
   */
  private boolean equalTo(AmplitudeEventMessage another) {
    return event.equals(another.event)
        && amplitudeApp.equals(another.amplitudeApp)
        && createdAt == another.createdAt
        && kafkaKey.equals(another.kafkaKey);
  }

  /**
   * Computes a hash code from attributes: {@code event}, {@code amplitudeApp}, {@code createdAt}, {@code kafkaKey}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes the same four fields that equalTo compares, so equal instances hash alike.
    int h = 31;
    h = h * 17 + event.hashCode();
    h = h * 17 + amplitudeApp.hashCode();
    h = h * 17 + Long.hashCode(createdAt);
    h = h * 17 + kafkaKey.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AmplitudeEventMessage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AmplitudeEventMessage{"
        + "event=" + event
        + ", amplitudeApp=" + amplitudeApp
        + ", createdAt=" + createdAt
        + ", kafkaKey=" + kafkaKey
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonIgnoreProperties("key")
  static final class AmplitudeEventMessageJson extends AmplitudeEventInfo {
    @Nullable AmplitudeEvent event;
    @Nullable ProductArea amplitudeApp;
    long createdAt;
    /**
     * Records whether createdAt was present, since the default 0 cannot tell absent from zero.
     */
    boolean createdAtSet;

    @JsonProperty
    @JsonAlias("device")
    public void setEvent(AmplitudeEvent event) {
      this.event = event;
    }

    @JsonProperty
    @JsonAlias("productArea")
    public void setAmplitudeApp(ProductArea amplitudeApp) {
      this.amplitudeApp = amplitudeApp;
    }

    @JsonProperty
    public void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      // Set even when the value is 0, so an explicit zero still counts as supplied.
      this.createdAtSet = true;
    }

    @Override
    public AmplitudeEvent getDevice() { throw new UnsupportedOperationException(); }

    @Override
    public ProductArea getProductArea() { throw new UnsupportedOperationException(); }

    @Override
    public long getCreatedAt() { throw new UnsupportedOperationException(); }

    @Override
    public String getKey() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AmplitudeEventMessage fromJson(AmplitudeEventMessageJson json) {
    // Absent fields are left unset, so build throws BuildException listing every missing attribute
    // instead of storing nulls.
    AmplitudeEventMessageBuilder builder = AmplitudeEventMessage.builder();
    if (json.event != null) {
      builder.event(json.event);
    }
    if (json.amplitudeApp != null) {
      builder.amplitudeApp(json.amplitudeApp);
    }
    if (json.createdAtSet) {
      builder.createdAt(json.createdAt);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AmplitudeEventInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AmplitudeEventInfo instance
   */
  public static AmplitudeEventMessage from(AmplitudeEventInfo instance) {
    // An existing instance is already immutable, so it is returned without copying.
    if (instance instanceof AmplitudeEventMessage) {
      return (AmplitudeEventMessage) instance;
    }
    return AmplitudeEventMessage.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AmplitudeEventMessage AmplitudeEventMessage}.
   * <pre>
   * AmplitudeEventMessage.builder()
   *    .event(AmplitudeEvent) // required {@link AmplitudeEventInfo#getDevice() device}
   *    .amplitudeApp(ProductArea) // required {@link AmplitudeEventInfo#getProductArea() productArea}
   *    .createdAt(long) // required {@link AmplitudeEventInfo#getCreatedAt() createdAt}
   *    .build();
   * </pre>
   * @return A new AmplitudeEventMessage builder
   */
  public static AmplitudeEventMessage.AmplitudeEventMessageBuilder builder() {
    return new AmplitudeEventMessage.AmplitudeEventMessageBuilder();
  }

  /**
   * Builds instances of type {@link AmplitudeEventMessage AmplitudeEventMessage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AmplitudeEventMessageBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AmplitudeEventMessageBuilder {
    /**
     * One bit per required attribute. initBits starts as 0x7 (0x1 | 0x2 | 0x4), each setter clears
     * its bit, and build accepts only 0.
     */
    private static final long EVENT_BIT = 0x1L;
    private static final long AMPLITUDE_APP_BIT = 0x2L;
    private static final long CREATED_AT_BIT = 0x4L;
    private long initBits = 0x7L;

    private @Nullable AmplitudeEvent event;
    private @Nullable ProductArea amplitudeApp;
    private long createdAt;

    private AmplitudeEventMessageBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AmplitudeEventInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventMessageBuilder from(AmplitudeEventInfo instance) {
      Objects.requireNonNull(instance, "instance");
      // Every accessor result must be non-null, or the matching setter throws
      // NullPointerException.
      event(instance.getDevice());
      amplitudeApp(instance.getProductArea());
      createdAt(instance.getCreatedAt());
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEventInfo#getDevice() device} attribute.
     * @param event The value for device
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventMessageBuilder event(AmplitudeEvent event) {
      this.event = Objects.requireNonNull(event, "event");
      initBits &= ~EVENT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEventInfo#getProductArea() amplitudeApp} attribute.
     * @param amplitudeApp The value for productArea
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventMessageBuilder amplitudeApp(ProductArea amplitudeApp) {
      this.amplitudeApp = Objects.requireNonNull(amplitudeApp, "amplitudeApp");
      initBits &= ~AMPLITUDE_APP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeEventInfo#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final AmplitudeEventMessageBuilder createdAt(long createdAt) {
      this.createdAt = createdAt;
      initBits &= ~CREATED_AT_BIT;
      return this;
    }

    /**
     * Builds a new {@link AmplitudeEventMessage AmplitudeEventMessage}.
     * @return An immutable instance of AmplitudeEventMessage
     * @throws BuildException if any required attributes are missing
     */
    public AmplitudeEventMessage build() throws BuildException {
      validate();
      return new AmplitudeEventMessage(event, amplitudeApp, createdAt);
    }

    private boolean isEventSet() {
      return (initBits & EVENT_BIT) == 0;
    }

    private boolean isAmplitudeAppSet() {
      return (initBits & AMPLITUDE_APP_BIT) == 0;
    }

    private boolean isCreatedAtSet() {
      return (initBits & CREATED_AT_BIT) == 0;
    }

    private void validate() throws BuildException {
      // With only event set, initBits is 0x6 and the message lists [amplitudeApp, createdAt].
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isEventSet()) attributes.add("event");
      if (!isAmplitudeAppSet()) attributes.add("amplitudeApp");
      if (!isCreatedAtSet()) attributes.add("createdAt");
      return "Cannot build AmplitudeEventMessage, some of required attributes are not set " + attributes;
    }
  }
}
