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
 * Immutable value with five required primitive attributes. No field can be null and none has a
 * default.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubLimitUsage implements HubLimitUsageSpec {
  private final int hubId;
  private final int limitId;
  private final int usage;
  private final long usageAt;
  private final int id;

  /**
   * Only build() and the with* copies call this. Values are taken as given, with no range checks,
   * so zero and negative ids are accepted.
   */
  private HubLimitUsage(
      int hubId,
      int limitId,
      int usage,
      long usageAt,
      int id) {
    this.hubId = hubId;
    this.limitId = limitId;
    this.usage = usage;
    this.usageAt = usageAt;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getHubId() hubId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsage withHubId(int value) {
    // Returns this when the value is unchanged, so callers must not rely on getting a fresh
    // instance from any with* method.
    if (this.hubId == value) return this;
    return new HubLimitUsage(value, this.limitId, this.usage, this.usageAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getLimitId() limitId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsage withLimitId(int value) {
    if (this.limitId == value) return this;
    return new HubLimitUsage(this.hubId, value, this.usage, this.usageAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getUsage() usage} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usage
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsage withUsage(int value) {
    if (this.usage == value) return this;
    return new HubLimitUsage(this.hubId, this.limitId, value, this.usageAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubLimitUsageAttributes#getUsageAt() usageAt} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for usageAt
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsage withUsageAt(long value) {
    if (this.usageAt == value) return this;
    return new HubLimitUsage(this.hubId, this.limitId, this.usage, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code id} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final HubLimitUsage withId(int value) {
    if (this.id == value) return this;
    return new HubLimitUsage(this.hubId, this.limitId, this.usage, this.usageAt, value);
  }

  /**
   * This instance is equal to all instances of {@code HubLimitUsage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The instanceof test also rejects null, and the class is final, so no subclass can make
    // equals asymmetric.
    if (this == another) return true;
    return another instanceof HubLimitUsage
        && equalTo((HubLimitUsage) another);
  }

  private boolean equalTo(HubLimitUsage another) {
    return hubId == another.hubId
        && limitId == another.limitId
        && usage == another.usage
        && usageAt == another.usageAt
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubId}, {@code limitId}, {@code usage}, {@code usageAt}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each field with factor 17, letting int overflow wrap silently.
    // With all fields zero the result is 31 * 17^5 = 44015567.
    int h = 31;
    h = h * 17 + hubId;
    h = h * 17 + limitId;
    h = h * 17 + usage;
    // Long.hashCode XORs the high and low 32 bits, so usageAt = 1L << 32 contributes the same as
    // usageAt = 1.
    h = h * 17 + Long.hashCode(usageAt);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubLimitUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubLimitUsage{"
        + "hubId=" + hubId
        + ", limitId=" + limitId
        + ", usage=" + usage
        + ", usageAt=" + usageAt
        + ", id=" + id
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link HubLimitUsageSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubLimitUsage instance
   */
  public static HubLimitUsage copyOf(HubLimitUsageSpec instance) {
    // An existing HubLimitUsage is returned as is, not copied. Any other spec goes through the
    // builder.
    if (instance instanceof HubLimitUsage) {
      return (HubLimitUsage) instance;
    }
    // The builder copies id only when the instance also implements Identifiable. Otherwise build()
    // throws BuildException naming id.
    return HubLimitUsage.builder()
        .fromSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubLimitUsage HubLimitUsage}.
   * <pre>
   * HubLimitUsage.builder()
   *    .setHubId(int) // required {@link HubLimitUsageSpec#getHubId() hubId}
   *    .setLimitId(int) // required {@link HubLimitUsageSpec#getLimitId() limitId}
   *    .setUsage(int) // required {@link HubLimitUsageSpec#getUsage() usage}
   *    .setUsageAt(long) // required {@link HubLimitUsageSpec#getUsageAt() usageAt}
   *    .setId(int) // required {@code id}
   *    .build();
   * </pre>
   * @return A new HubLimitUsage builder
   */
  public static HubLimitUsage.HubLimitUsageBuilder builder() {
    return new HubLimitUsage.HubLimitUsageBuilder();
  }

  /**
   * Builds instances of type {@link HubLimitUsage HubLimitUsage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubLimitUsageBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubLimitUsageBuilder {
    /**
     * Each required attribute owns one bit. A setter clears its bit, so an explicit 0 counts as
     * set while an untouched field does not.
     */
    private static final long INIT_BIT_HUB_ID = 0x1L;
    private static final long INIT_BIT_LIMIT_ID = 0x2L;
    private static final long INIT_BIT_USAGE = 0x4L;
    private static final long INIT_BIT_USAGE_AT = 0x8L;
    private static final long INIT_BIT_ID = 0x10L;
    /**
     * 0x1f = 0b11111 marks all five attributes as unset. build() succeeds only once this reaches
     * 0.
     */
    private long initBits = 0x1fL;

    private int hubId;
    private int limitId;
    private int usage;
    private long usageAt;
    private int id;

    private HubLimitUsageBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubLimitUsageAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder fromAttributes(HubLimitUsageAttributes instance) {
      // Copies hubId, limitId, usage and usageAt. id stays unset unless the instance also
      // implements Identifiable.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder fromIdentifiable(Identifiable instance) {
      // Copies id, and also the other four attributes when the instance implements
      // HubLimitUsageAttributes.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubLimitUsageSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder fromSpec(HubLimitUsageSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The two checks run independently, so an object implementing both interfaces fills all five
     * attributes. Setter order has no effect, because each touches only its own field and bit.
     * Calling this again overwrites the earlier values.
     */
    private void from(Object object) {
      if (object instanceof HubLimitUsageAttributes) {
        HubLimitUsageAttributes instance = (HubLimitUsageAttributes) object;
        setHubId(instance.getHubId());
        setLimitId(instance.getLimitId());
        setUsageAt(instance.getUsageAt());
        setUsage(instance.getUsage());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder setHubId(int hubId) {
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
    public final HubLimitUsage.HubLimitUsageBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getUsage() usage} attribute.
     * @param usage The value for usage 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder setUsage(int usage) {
      this.usage = usage;
      initBits &= ~INIT_BIT_USAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link HubLimitUsageAttributes#getUsageAt() usageAt} attribute.
     * @param usageAt The value for usageAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder setUsageAt(long usageAt) {
      this.usageAt = usageAt;
      initBits &= ~INIT_BIT_USAGE_AT;
      return this;
    }

    /**
     * Initializes the value for the {@code id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubLimitUsage.HubLimitUsageBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link HubLimitUsage HubLimitUsage}.
     * @return An immutable instance of HubLimitUsage
     * @throws BuildException if a required attribute is not set
     */
    public HubLimitUsage build() throws BuildException {
      // Throws before construction if any bit remains, so a partly filled builder never yields an
      // instance. The builder stays usable after build().
      validate();
      return new HubLimitUsage(
          hubId,
          limitId,
          usage,
          usageAt,
          id);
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

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      // Missing names are listed in declaration order. For example, with only hubId set the
      // message ends in [limitId, usage, usageAt, id].
      List<String> attributes = new ArrayList<>();
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isLimitIdSet()) attributes.add("limitId");
      if (!isUsageSet()) attributes.add("usage");
      if (!isUsageAtSet()) attributes.add("usageAt");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build HubLimitUsage, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Used only as the JSON input carrier. Field auto-detection is off, so only the annotated
   * setters bind. Each *Set flag tells an absent property apart from an explicit 0.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class PartialHubLimitUsage implements HubLimitUsageSpec {
    int hubId;
    boolean hubIdSet;
    int limitId;
    boolean limitIdSet;
    int usage;
    boolean usageSet;
    long usageAt;
    boolean usageAtSet;
    int id;
    boolean idSet;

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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Forwards only the properties the JSON supplied. Any missing one makes build() throw
   * BuildException naming it, while a JSON 0 is kept as a real value.
   */
  @Deprecated
  @JsonCreator
  static HubLimitUsage fromJson(PartialHubLimitUsage json) {
    HubLimitUsage.HubLimitUsageBuilder builder = HubLimitUsage.builder();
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }
}
