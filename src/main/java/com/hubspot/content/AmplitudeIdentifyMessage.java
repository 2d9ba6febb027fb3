package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
 * Immutable value with three required attributes and a kafkaKey derived from amplitudeApp.
 * Instances come only from Builder or the with-methods, and both reject nulls, so no field is ever
 * null.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class AmplitudeIdentifyMessage implements AmplitudeIdentifyInfo {
  private final AmplitudeUser amplitudeUser;
  private final ProductArea amplitudeApp;
  private final long createdAt;
  private final String kafkaKey;

  private AmplitudeIdentifyMessage(
      AmplitudeUser amplitudeUser,
      ProductArea amplitudeApp,
      long createdAt) {
    this.amplitudeUser = amplitudeUser;
    this.amplitudeApp = amplitudeApp;
    this.createdAt = createdAt;
    // Must run after amplitudeApp is assigned. The default getKafkaKey calls getAmplitudeApp(),
    // which reads that field, so moving this line up would hit a null amplitudeApp.
    this.kafkaKey = Objects.requireNonNull(AmplitudeIdentifyInfo.super.getKafkaKey(), "kafkaKey");
  }

  /**
   * @return The value of the {@code amplitudeUser} attribute
   */
  @JsonProperty
  @Override
  public AmplitudeUser getAmplitudeUser() {
    return amplitudeUser;
  }

  /**
   * @return The value of the {@code amplitudeApp} attribute
   */
  @JsonProperty
  @Override
  public ProductArea getAmplitudeApp() {
    return amplitudeApp;
  }

  /**
   * @return The value of the {@code createdAt} attribute
   */
  @JsonProperty
  @Override
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * @return The value of the {@code kafkaKey} attribute
   */
  @JsonProperty
  @Override
  public String getKafkaKey() {
    return kafkaKey;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeIdentifyInfo#getAmplitudeUser() amplitudeUser} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for amplitudeUser
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeIdentifyMessage withAmplitudeUser(AmplitudeUser value) {
    // The field is never null, so a null argument never matches here and fails in the
    // requireNonNull below.
    if (this.amplitudeUser == value) return this;
    AmplitudeUser newValue = Objects.requireNonNull(value, "amplitudeUser");
    // The constructor recomputes kafkaKey, so the key follows the copied values.
    return new AmplitudeIdentifyMessage(newValue, this.amplitudeApp, this.createdAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeIdentifyInfo#getAmplitudeApp() amplitudeApp} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for amplitudeApp
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeIdentifyMessage withAmplitudeApp(ProductArea value) {
    // Changing the app also changes kafkaKey, because the constructor derives it from the new
    // value.
    if (this.amplitudeApp == value) return this;
    ProductArea newValue = Objects.requireNonNull(value, "amplitudeApp");
    return new AmplitudeIdentifyMessage(this.amplitudeUser, newValue, this.createdAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AmplitudeIdentifyInfo#getCreatedAt() createdAt} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdAt
   * @return A modified copy of the {@code this} object
   */
  public final AmplitudeIdentifyMessage withCreatedAt(long value) {
    // Primitive, so there is no null check; an equal timestamp returns this.
    if (this.createdAt == value) return this;
    return new AmplitudeIdentifyMessage(this.amplitudeUser, this.amplitudeApp, value);
  }

  /**
   * This instance is equal to all instances of {@code AmplitudeIdentifyMessage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AmplitudeIdentifyMessage
        && fieldsEqual((AmplitudeIdentifyMessage) another);
  }

  private boolean fieldsEqual(AmplitudeIdentifyMessage another) {
    // Every field is non-null by construction, so equals is called on each one directly.
    return amplitudeUser.equals(another.amplitudeUser)
        && amplitudeApp.equals(another.amplitudeApp)
        && createdAt == another.createdAt
        && kafkaKey.equals(another.kafkaKey);
  }

  /**
   * Computes a hash code from attributes: {@code amplitudeUser}, {@code amplitudeApp}, {@code createdAt}, {@code kafkaKey}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The order of these lines sets the hash value. With every attribute hash at 0 the result is
    // 31 * 17^4 = 2589151. Int overflow simply wraps.
    int h = 31;
    h = h * 17 + amplitudeUser.hashCode();
    h = h * 17 + amplitudeApp.hashCode();
    h = h * 17 + Long.hashCode(createdAt);
    h = h * 17 + kafkaKey.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AmplitudeIdentifyMessage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AmplitudeIdentifyMessage{"
        + "amplitudeUser=" + amplitudeUser
        + ", amplitudeApp=" + amplitudeApp
        + ", createdAt=" + createdAt
        + ", kafkaKey=" + kafkaKey
        + "}";
  }

  /**
   * Mutable holder filled by Jackson during deserialization; not meant for direct use.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder implements AmplitudeIdentifyInfo {

    /**
     * These stay null when the JSON omits them, and fromJson then leaves those attributes unset.
     */
    @Nullable
    AmplitudeUser amplitudeUser;
    @Nullable
    ProductArea amplitudeApp;
    long createdAt;
    /**
     * A long defaults to 0, so this flag separates an absent createdAt from an explicit 0.
     */
    boolean createdAtSet;

  @JsonProperty
  public void setAmplitudeUser(AmplitudeUser amplitudeUser) {
    this.amplitudeUser = amplitudeUser;
  }

  @JsonProperty
  public void setAmplitudeApp(ProductArea amplitudeApp) {
    this.amplitudeApp = amplitudeApp;
  }

  @JsonProperty
  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
    this.createdAtSet = true;
    }

    /**
     * Jackson fills this holder and fromJson reads its fields directly, so these interface getters
     * are never meant to be called.
     */
    @Override
    public AmplitudeUser getAmplitudeUser() { throw new UnsupportedOperationException(); }

    @Override
    public ProductArea getAmplitudeApp() { throw new UnsupportedOperationException(); }

    @Override
    public long getCreatedAt() { throw new UnsupportedOperationException(); }

    @Override
    public String getKafkaKey() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated This instance creation 'static factory method' is intended for the framework and should not be used otherwise.
   */
  @Deprecated
  @JsonCreator
  static AmplitudeIdentifyMessage fromJson(JsonBuilder json) {
    // Missing fields are left unset rather than passed as null. build then names all of them in
    // one BuildException instead of failing on the first null.
    AmplitudeIdentifyMessage.Builder builder = AmplitudeIdentifyMessage.builder();
    if (json.amplitudeUser != null) {
      builder.setAmplitudeUser(json.amplitudeUser);
    }
    if (json.amplitudeApp != null) {
      builder.setAmplitudeApp(json.amplitudeApp);
    }
    if (json.createdAtSet) {
    builder.setCreatedAt(json.createdAt);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AmplitudeIdentifyInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AmplitudeIdentifyMessage instance
   */
  public static AmplitudeIdentifyMessage copyOf(AmplitudeIdentifyInfo instance) {
    // The instance is already immutable, so it is returned without copying.
    if (instance instanceof AmplitudeIdentifyMessage) {
      return (AmplitudeIdentifyMessage) instance;
    }
    return AmplitudeIdentifyMessage.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AmplitudeIdentifyMessage AmplitudeIdentifyMessage}.
   * @return A new AmplitudeIdentifyMessage builder
   */
  public static AmplitudeIdentifyMessage.Builder builder() {
    return new AmplitudeIdentifyMessage.Builder();
  }

  /**
   * Builds instances of type {@link AmplitudeIdentifyMessage AmplitudeIdentifyMessage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all three set, and each setter
     * clears its own bit.
     */
    private static final long AMPLITUDE_USER_BIT = 0x1L;
    private static final long AMPLITUDE_APP_BIT = 0x2L;
    private static final long CREATED_AT_BIT = 0x4L;
    /**
     * Example: after setAmplitudeUser and setAmplitudeApp, initBits is 0x4, so build fails and
     * names only createdAt.
     */
    private long initBits = 0x7L;

    private @Nullable AmplitudeUser amplitudeUser;
    private @Nullable ProductArea amplitudeApp;
    private long createdAt;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AmplitudeIdentifyInfo} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(AmplitudeIdentifyInfo instance) {
      // kafkaKey is not copied, because the new instance derives it again from amplitudeApp.
      Objects.requireNonNull(instance, "instance");
      setAmplitudeUser(instance.getAmplitudeUser());
      setAmplitudeApp(instance.getAmplitudeApp());
      setCreatedAt(instance.getCreatedAt());
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeIdentifyInfo#getAmplitudeUser() amplitudeUser} attribute.
     * @param amplitudeUser The value for amplitudeUser 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAmplitudeUser(AmplitudeUser amplitudeUser) {
      this.amplitudeUser = Objects.requireNonNull(amplitudeUser, "amplitudeUser");
      initBits &= ~AMPLITUDE_USER_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeIdentifyInfo#getAmplitudeApp() amplitudeApp} attribute.
     * @param amplitudeApp The value for amplitudeApp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAmplitudeApp(ProductArea amplitudeApp) {
      this.amplitudeApp = Objects.requireNonNull(amplitudeApp, "amplitudeApp");
      initBits &= ~AMPLITUDE_APP_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AmplitudeIdentifyInfo#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      initBits &= ~CREATED_AT_BIT;
      return this;
    }

    /**
     * Builds a new {@link AmplitudeIdentifyMessage AmplitudeIdentifyMessage}.
     * @return An immutable instance of AmplitudeIdentifyMessage
     * @throws BuildException if any required attributes are missing
     */
    public AmplitudeIdentifyMessage build() throws BuildException {
      checkRequiredAttributes();
      return new AmplitudeIdentifyMessage(amplitudeUser, amplitudeApp, createdAt);
    }

    private boolean isAmplitudeUserSet() {
      return (initBits & AMPLITUDE_USER_BIT) == 0;
    }

    private boolean isAmplitudeAppSet() {
      return (initBits & AMPLITUDE_APP_BIT) == 0;
    }

    private boolean isCreatedAtSet() {
      return (initBits & CREATED_AT_BIT) == 0;
    }

    /**
    * @throws BuildException if any required attributes are missing
    */
    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means a required attribute was never given.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      final List<String> attributes = new ArrayList<>();
      if (!isAmplitudeUserSet()) attributes.add("amplitudeUser");
      if (!isAmplitudeAppSet()) attributes.add("amplitudeApp");
      if (!isCreatedAtSet()) attributes.add("createdAt");
      return "Cannot build AmplitudeIdentifyMessage, some of required attributes are not set " + attributes;
    }
  }
}
