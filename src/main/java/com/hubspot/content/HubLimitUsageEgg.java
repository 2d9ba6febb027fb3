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
 * Immutable value with four required primitive attributes and no id. HubLimitUsageEggSpec.withId
 * turns it into a HubLimitUsage.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubLimitUsageEgg implements HubLimitUsageEggSpec {
  private final int hubId;
  private final int limitId;
  private final int usage;
  private final long usageAt;

  /**
   * Only build() and the with* copies call this. Values are taken as given, with no range checks.
   */
  private HubLimitUsageEgg(
      int hubId,
      int limitId,
      int usage,
      long usageAt) {
    this.hubId = hubId;
    this.limitId = limitId;
    this.usage = usage;
    this.usageAt = usageAt;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code limitId} attribute
   */
  @JsonProperty
  @Override
  public int getLimitId() {
    return limitId;
  }

  /**
   * @return The value of the {@code usage} attribute
   */
  @JsonProperty
  @Override
  public int getUsage() {
    return usage;
  }

  /**
   * @return The value of the {@code usageAt} attribute
   */
  @JsonProperty
  @Override
  public long getUsageAt() {
    return usageAt;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getHubId() hubId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsageEgg withHubId(int value) {
    // Returns this when the value is unchanged, so callers must not rely on getting a fresh
    // instance from any with* method.
    if (this.hubId == value) return this;
    return new HubLimitUsageEgg(value, this.limitId, this.usage, this.usageAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getLimitId() limitId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsageEgg withLimitId(int value) {
    if (this.limitId == value) return this;
    return new HubLimitUsageEgg(this.hubId, value, this.usage, this.usageAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getUsage() usage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usage
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsageEgg withUsage(int value) {
    if (this.usage == value) return this;
    return new HubLimitUsageEgg(this.hubId, this.limitId, value, this.usageAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getUsageAt() usageAt} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usageAt
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsageEgg withUsageAt(long value) {
    if (this.usageAt == value) return this;
    return new HubLimitUsageEgg(this.hubId, this.limitId, this.usage, value);
  }

  /**
   * This instance is equal to all instances of {@code HubLimitUsageEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The instanceof test also rejects null, and the class is final, so equals stays symmetric.
    if (this == another) return true;
    return another instanceof HubLimitUsageEgg
        && equalTo((HubLimitUsageEgg) another);
  }

  private boolean equalTo(HubLimitUsageEgg another) {
    return hubId == another.hubId
        && limitId == another.limitId
        && usage == another.usage
        && usageAt == another.usageAt;
  }

  /**
   * Computes a hash code from attributes: {@code hubId}, {@code limitId}, {@code usage}, {@code usageAt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each field with factor 17, letting int overflow wrap silently.
    // With all fields zero the result is 31 * 17^4 = 2589151.
    int h = 31;
    h = h * 17 + hubId;
    h = h * 17 + limitId;
    h = h * 17 + usage;
    // Long.hashCode XORs the high and low 32 bits, so usageAt = 1L << 32 contributes the same as
    // usageAt = 1.
    h = h * 17 + Long.hashCode(usageAt);
    return h;
  }

  /**
   * Prints the immutable value {@code HubLimitUsageEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubLimitUsageEgg{"
        + "hubId=" + hubId
        + ", limitId=" + limitId
        + ", usage=" + usage
        + ", usageAt=" + usageAt
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link HubLimitUsageEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubLimitUsageEgg instance
   */
  public static HubLimitUsageEgg copyOf(HubLimitUsageEggSpec instance) {
    // An existing HubLimitUsageEgg is returned as is, not copied.
    if (instance instanceof HubLimitUsageEgg) {
      return (HubLimitUsageEgg) instance;
    }
    // Every spec exposes all four attributes through its getters, so this build() cannot fail for
    // a missing attribute.
    return HubLimitUsageEgg.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubLimitUsageEgg HubLimitUsageEgg}.
   * <pre>
   * HubLimitUsageEgg.builder()
   *    .setHubId(int) // required {@link HubLimitUsageEggSpec#getHubId() hubId}
   *    .setLimitId(int) // required {@link HubLimitUsageEggSpec#getLimitId() limitId}
   *    .setUsage(int) // required {@link HubLimitUsageEggSpec#getUsage() usage}
   *    .setUsageAt(long) // required {@link HubLimitUsageEggSpec#getUsageAt() usageAt}
   *    .build();
   * </pre>
   * @return A new HubLimitUsageEgg builder
   */
  public static HubLimitUsageEgg.HubLimitUsageEggBuilder builder() {
    return new HubLimitUsageEgg.HubLimitUsageEggBuilder();
  }

  /**
   * Builds instances of type {@link HubLimitUsageEgg HubLimitUsageEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubLimitUsageEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubLimitUsageEggBuilder {
    /**
     * Each required attribute owns one bit. A setter clears its bit, so an explicit 0 counts as
     * set while an untouched field does not.
     */
    private static final long INIT_BIT_HUB_ID = 0x1L;
    private static final long INIT_BIT_LIMIT_ID = 0x2L;
    private static final long INIT_BIT_USAGE = 0x4L;
    private static final long INIT_BIT_USAGE_AT = 0x8L;
    /**
     * 0xf = 0b1111 marks all four attributes as unset. build() succeeds only once this reaches 0.
     */
    private long initBits = 0xfL;

    private int hubId;
    private int limitId;
    private int usage;
    private long usageAt;

    private HubLimitUsageEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubLimitUsageAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder fromAttributes(HubLimitUsageAttributes instance) {
      // Copies all four attributes. If the argument is a HubLimitUsage, its id is ignored because
      // this builder has no id.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubLimitUsageEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder fromSpec(HubLimitUsageEggSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Setter order has no effect, because each touches only its own field and bit. Calling this
     * again overwrites the earlier values.
     */
    private void from(Object object) {
      if (object instanceof HubLimitUsageAttributes) {
        HubLimitUsageAttributes instance = (HubLimitUsageAttributes) object;
        setHubId(instance.getHubId());
        setLimitId(instance.getLimitId());
        setUsageAt(instance.getUsageAt());
        setUsage(instance.getUsage());
      }
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder setHubId(int hubId) {
      this.hubId = hubId;
      // Clearing an already-cleared bit is harmless, so setting an attribute twice just keeps the
      // last value.
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getUsage() usage} attribute.
     * @param usage The value for usage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder setUsage(int usage) {
      this.usage = usage;
      initBits &= ~INIT_BIT_USAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getUsageAt() usageAt} attribute.
     * @param usageAt The value for usageAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsageEgg.HubLimitUsageEggBuilder setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      initBits &= ~INIT_BIT_USAGE_AT;
      return this;
    }

    /**
     * Builds a new {@link HubLimitUsageEgg HubLimitUsageEgg}.
     * @return An immutable instance of HubLimitUsageEgg
     * @throws BuildException if a required attribute is not set
     */
    public HubLimitUsageEgg build() throws BuildException {
      // Throws before construction if any bit remains. The builder stays usable after build().
      validate();
      return new HubLimitUsageEgg(
          hubId,
          limitId,
          usage,
          usageAt);
    }

    private boolean isHubIdSet() {
      // A cleared bit means the setter ran at least once.
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isLimitIdSet() {
      return (initBits & INIT_BIT_LIMIT_ID) == 0;
    }

    private boolean isUsageSet() {
      return (initBits & INIT_BIT_USAGE) == 0;
    }

    private boolean isUsageAtSet() {
      return (initBits & INIT_BIT_USAGE_AT) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      // Missing names are listed in declaration order. For example, with only hubId set the
      // message ends in [limitId, usage, usageAt].
      List<String> attributes = new ArrayList<>();
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isLimitIdSet()) attributes.add("limitId");
      if (!isUsageSet()) attributes.add("usage");
      if (!isUsageAtSet()) attributes.add("usageAt");
      return "Cannot build HubLimitUsageEgg, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Used only as the JSON input carrier. Field auto-detection is off, so only the annotated
   * setters bind. Each *Set flag tells an absent property apart from an explicit 0.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class PartialHubLimitUsageEgg implements HubLimitUsageEggSpec {
    int hubId;
    boolean hubIdSet;
    int limitId;
    boolean limitIdSet;
    int usage;
    boolean usageSet;
    long usageAt;
    boolean usageAtSet;

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdSet = true;
    }

    @JsonProperty
    public void setUsage(int usage) {
      this.usage = usage;
      this.usageSet = true;
    }

    @JsonProperty
    public void setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      this.usageAtSet = true;
    }

    /**
     * These getters throw UnsupportedOperationException, and fromJson reads the fields directly.
     * Passing this object to copyOf or fromSpec therefore throws.
     */
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }

    @Override
    public int getUsage() { throw new UnsupportedOperationException(); }

    @Override
    public long getUsageAt() { throw new UnsupportedOperationException(); }
  }

  /**
   * Forwards only the properties the JSON supplied. Any missing one makes build() throw
   * BuildException naming it, while a JSON 0 is kept as a real value.
   */
  @Deprecated
  @JsonCreator
  static HubLimitUsageEgg fromJson(PartialHubLimitUsageEgg json) {
    HubLimitUsageEgg.HubLimitUsageEggBuilder builder = HubLimitUsageEgg.builder();
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.limitIdSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.usageSet) {
      builder.setUsage(json.usage);
    }
    if (json.usageAtSet) {
      builder.setUsageAt(json.usageAt);
    }
    return builder.build();
  }
}
