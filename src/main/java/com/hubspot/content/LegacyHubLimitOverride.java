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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LegacyHubLimitOverride implements LegacyHubLimitOverrideSpec {
  private final int id;
  private final int hubId;
  private final int limitId;
  private final int value;

  private LegacyHubLimitOverride(
      int id,
      int hubId,
      int limitId,
      int value) {
    this.id = id;
    this.hubId = hubId;
    this.limitId = limitId;
    this.value = value;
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
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public int getValue() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubLimitOverrideSpec#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final LegacyHubLimitOverride withId(int value) {
    // An unchanged value returns this without allocating, so callers cannot rely on getting a new
    // instance.
    if (this.id == value) return this;
    return new LegacyHubLimitOverride(value, this.hubId, this.limitId, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubLimitOverrideSpec#getHubId() hubId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final LegacyHubLimitOverride withHubId(int value) {
    if (this.hubId == value) return this;
    return new LegacyHubLimitOverride(this.id, value, this.limitId, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubLimitOverrideSpec#getLimitId() limitId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final LegacyHubLimitOverride withLimitId(int value) {
    if (this.limitId == value) return this;
    return new LegacyHubLimitOverride(this.id, this.hubId, value, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LegacyHubLimitOverrideSpec#getValue() value} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final LegacyHubLimitOverride withValue(int value) {
    if (this.value == value) return this;
    return new LegacyHubLimitOverride(this.id, this.hubId, this.limitId, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // LegacyHubLimitOverride is final, so other LegacyHubLimitOverrideSpec implementations are
    // never equal to it, even with the same values.
    return another instanceof LegacyHubLimitOverride
        && equalTo((LegacyHubLimitOverride) another);
  }

  private boolean equalTo(LegacyHubLimitOverride another) {
    return id == another.id
        && hubId == another.hubId
        && limitId == another.limitId
        && value == another.value;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code hubId}, {@code limitId}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: with all attributes zero the result is 31 * 17^4 = 2,589,151. Intermediate products
    // wrap on overflow.
    int h = 31;
    h = h * 17 + id;
    h = h * 17 + hubId;
    h = h * 17 + limitId;
    h = h * 17 + value;
    return h;
  }

  /**
   * Prints the immutable value {@code LegacyHubLimitOverride} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LegacyHubLimitOverride{"
        + "id=" + id
        + ", hubId=" + hubId
        + ", limitId=" + limitId
        + ", value=" + value
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LegacyHubLimitOverrideJson implements LegacyHubLimitOverrideSpec {
    int id;
    boolean idSet;
    int hubId;
    boolean hubIdSet;
    int limitId;
    boolean limitIdSet;
    int value;
    boolean valueSet;

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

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
    public void setValue(int value) {
      this.value = value;
      this.valueSet = true;
    }

    /**
     * fromJson reads only the fields, so the spec getters are unsupported.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }

    @Override
    public int getValue() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static LegacyHubLimitOverride fromJson(LegacyHubLimitOverrideJson json) {
    LegacyHubLimitOverrideBuilder builder = builder();
    // Only fields present in the JSON are passed on. A missing field leaves its builder bit set,
    // and build then throws BuildException.
    if (json.idSet) {
      builder.setId(json.id);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.limitIdSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.valueSet) {
      builder.setValue(json.value);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LegacyHubLimitOverrideSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LegacyHubLimitOverride instance
   */
  public static LegacyHubLimitOverride copyOf(LegacyHubLimitOverrideSpec instance) {
    // The instance is already immutable, so the same object is returned rather than a copy.
    if (instance instanceof LegacyHubLimitOverride) {
      return (LegacyHubLimitOverride) instance;
    }
    return LegacyHubLimitOverride.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LegacyHubLimitOverride LegacyHubLimitOverride}.
   * <pre>
   * LegacyHubLimitOverride.builder()
   *    .setId(int) // required {@link LegacyHubLimitOverrideSpec#getId() id}
   *    .setHubId(int) // required {@link LegacyHubLimitOverrideSpec#getHubId() hubId}
   *    .setLimitId(int) // required {@link LegacyHubLimitOverrideSpec#getLimitId() limitId}
   *    .setValue(int) // required {@link LegacyHubLimitOverrideSpec#getValue() value}
   *    .build();
   * </pre>
   * @return A new LegacyHubLimitOverride builder
   */
  public static LegacyHubLimitOverrideBuilder builder() {
    return new LegacyHubLimitOverrideBuilder();
  }

  /**
   * Builds instances of type {@link LegacyHubLimitOverride LegacyHubLimitOverride}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LegacyHubLimitOverrideBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LegacyHubLimitOverrideBuilder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_HUB_ID = 0x2L;
    private static final long INIT_BIT_LIMIT_ID = 0x4L;
    private static final long INIT_BIT_VALUE = 0x8L;
    /**
     * One bit per required attribute. All four start set (0xf), and each setter clears its own
     * bit.
     */
    private long initBits = 0xfL;

    private int id;
    private int hubId;
    private int limitId;
    private int value;

    private LegacyHubLimitOverrideBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LegacyHubLimitOverrideSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LegacyHubLimitOverrideBuilder mergeFrom(LegacyHubLimitOverrideSpec instance) {
      // Calls every getter, so a spec whose getters throw, such as the JSON holder, fails here.
      Objects.requireNonNull(instance, "instance");
      setId(instance.getId());
      setHubId(instance.getHubId());
      setLimitId(instance.getLimitId());
      setValue(instance.getValue());
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubLimitOverrideSpec#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LegacyHubLimitOverrideBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubLimitOverrideSpec#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LegacyHubLimitOverrideBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubLimitOverrideSpec#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LegacyHubLimitOverrideBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LegacyHubLimitOverrideSpec#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LegacyHubLimitOverrideBuilder setValue(int value) {
      this.value = value;
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link LegacyHubLimitOverride LegacyHubLimitOverride}.
     * @return An immutable instance of LegacyHubLimitOverride
     * @throws BuildException if a required attribute is not set
     */
    public LegacyHubLimitOverride build() throws BuildException {
      // Example: with only id and value set, initBits is 0x6 and the message lists hubId and
      // limitId.
      checkRequiredAttributes();
      return new LegacyHubLimitOverride(id, hubId, limitId, value);
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isLimitIdSet() {
      return (initBits & INIT_BIT_LIMIT_ID) == 0;
    }

    private boolean isValueSet() {
      return (initBits & INIT_BIT_VALUE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means that attribute was never set. Setting it to 0 still counts as set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) attributes.add("id");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isLimitIdSet()) attributes.add("limitId");
      if (!isValueSet()) attributes.add("value");
      return "Cannot build LegacyHubLimitOverride, some of required attributes are not set " + attributes;
    }
  }
}
