package com.hubspot.content.model.targeted;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.BuildException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link StringValuedSmartObjectIF}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code StringValuedSmartObject.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code StringValuedSmartObject.copyOf()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class StringValuedSmartObject implements StringValuedSmartObjectIF {
  // All fields are set once built; displayName and value are never null.
  private final long criterionId;
  private final String displayName;
  private final int order;
  private final String value;

  private StringValuedSmartObject(
      long criterionId,
      String displayName,
      int order,
      String value) {
    this.criterionId = criterionId;
    this.displayName = displayName;
    this.order = order;
    this.value = value;
  }

  /**
   * @return The value of the {@code criterionId} attribute
   */
  @JsonProperty
  @Override
  public long getCriterionId() {
    return criterionId;
  }

  /**
   * @return The value of the {@code displayName} attribute
   */
  @JsonProperty
  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * @return The value of the {@code order} attribute
   */
  @JsonProperty
  @Override
  public int getOrder() {
    return order;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public String getValue() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StringValuedSmartObjectIF#getCriterionId() criterionId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for criterionId
   * @return A modified copy or the {@code this} object
   */
  public final StringValuedSmartObject withCriterionId(long value) {
    // Primitive compare, so an equal id returns this without a new object.
    if (this.criterionId == value) return this;
    return new StringValuedSmartObject(value, this.displayName, this.order, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StringValuedSmartObjectIF#getDisplayName() displayName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for displayName
   * @return A modified copy or the {@code this} object
   */
  public final StringValuedSmartObject withDisplayName(String value) {
    // The field is never null, so a null argument gets past equals and then fails the null check.
    if (this.displayName.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "displayName");
    return new StringValuedSmartObject(this.criterionId, newValue, this.order, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StringValuedSmartObjectIF#getOrder() order} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for order
   * @return A modified copy or {@code this}
   */
  public final StringValuedSmartObject withOrder(int value) {
    // An equal order returns this; any int, including negatives, is accepted.
    if (this.order == value) return this;
    return new StringValuedSmartObject(this.criterionId, this.displayName, value, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StringValuedSmartObjectIF#getValue() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for value
   * @return A modified copy or the {@code this} object
   */
  public final StringValuedSmartObject withValue(String value) {
    // The field is never null, so a null argument gets past equals and then fails the null check.
    if (this.value.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "value");
    return new StringValuedSmartObject(this.criterionId, this.displayName, this.order, newValue);
  }

  /**
   * This instance is equal to all instances of {@code StringValuedSmartObject} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof StringValuedSmartObject
        && equalTo((StringValuedSmartObject) another);
  }

  // Compares every attribute; no null checks are needed because the builder rejects nulls.
  private boolean equalTo(StringValuedSmartObject another) {
    return criterionId == another.criterionId
        && displayName.equals(another.displayName)
        && order == another.order
        && value.equals(another.value);
  }

  /**
   * Computes a hash code from attributes: {@code criterionId}, {@code displayName}, {@code order}, {@code value}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h * 17 plus the next field's hash, in field order. For example, criterionId 1
    // gives 31 * 17 + 1 = 528 after the first step; int overflow wraps.
    int h = 31;
    h = h * 17 + Long.hashCode(criterionId);
    h = h * 17 + displayName.hashCode();
    h = h * 17 + order;
    h = h * 17 + value.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code StringValuedSmartObject} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StringValuedSmartObject{"
        + "criterionId=" + criterionId
        + ", displayName=" + displayName
        + ", order=" + order
        + ", value=" + value
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements StringValuedSmartObjectIF {
    /**
     * Flags mark primitives that were present, since 0 is a valid id and order. Strings stay null
     * when their key is missing.
     */
    long criterionId;
    boolean criterionIdSet;
    @Nullable String displayName;
    int order;
    boolean orderSet;
    @Nullable String value;

    @JsonProperty
    public void setCriterionId(long criterionId) {
      this.criterionId = criterionId;
      this.criterionIdSet = true;
    }

    @JsonProperty
    public void setDisplayName(String displayName) {
      this.displayName = displayName;
    }

    @JsonProperty
    public void setOrder(int order) {
      this.order = order;
      this.orderSet = true;
    }

    @JsonProperty
    public void setValue(String value) {
      this.value = value;
    }

    /**
     * These getters always throw; this type only carries parsed values into fromJson.
     */
    @Override
    public long getCriterionId() { throw new UnsupportedOperationException(); }

    @Override
    public String getDisplayName() { throw new UnsupportedOperationException(); }

    @Override
    public int getOrder() { throw new UnsupportedOperationException(); }

    @Override
    public String getValue() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator
  static StringValuedSmartObject fromJson(Json json) {
    // Every attribute is required, so any missing key makes build throw a BuildException listing
    // it.
    StringValuedSmartObject.Builder builder = StringValuedSmartObject.builder();
    if (json.criterionIdSet) {
      builder.criterionId(json.criterionId);
    }
    if (json.displayName != null) {
      builder.displayName(json.displayName);
    }
    if (json.orderSet) {
      builder.order(json.order);
    }
    if (json.value != null) {
      builder.value(json.value);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link StringValuedSmartObjectIF} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable StringValuedSmartObject instance
   */
  public static StringValuedSmartObject copyOf(StringValuedSmartObjectIF instance) {
    // An instance that is already immutable is returned as is; others are read through their
    // getters, and a null getter result throws.
    if (instance instanceof StringValuedSmartObject) {
      return (StringValuedSmartObject) instance;
    }
    return StringValuedSmartObject.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link StringValuedSmartObject StringValuedSmartObject}.
   * <pre>
   * StringValuedSmartObject.builder()
   *    .criterionId(long) // required {@link StringValuedSmartObjectIF#getCriterionId() criterionId}
   *    .displayName(String) // required {@link StringValuedSmartObjectIF#getDisplayName() displayName}
   *    .order(int) // required {@link StringValuedSmartObjectIF#getOrder() order}
   *    .value(String) // required {@link StringValuedSmartObjectIF#getValue() value}
   *    .build();
   * </pre>
   *
   * @return A new StringValuedSmartObject builder
   */
  public static StringValuedSmartObject.Builder builder() {
    return new StringValuedSmartObject.Builder();
  }

  /**
   * Builds instances of type {@link StringValuedSmartObject StringValuedSmartObject}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts at 0xf (1 | 2 | 4 | 8), each setter clears
     * its bit, and build needs zero.
     */
    private static final long INIT_BIT_CRITERION_ID = 0x1L;
    private static final long INIT_BIT_DISPLAY_NAME = 0x2L;
    private static final long INIT_BIT_ORDER = 0x4L;
    private static final long INIT_BIT_VALUE = 0x8L;
    private long initBits = 0xfL;

    private long criterionId;
    private @Nullable String displayName;
    private int order;
    private @Nullable String value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StringValuedSmartObjectIF} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(StringValuedSmartObjectIF instance) {
      // Replaces all four attributes; a null display name or value throws here.
      Objects.requireNonNull(instance, "instance");
      criterionId(instance.getCriterionId());
      displayName(instance.getDisplayName());
      order(instance.getOrder());
      value(instance.getValue());
      return this;
    }

    /**
     * Initializes the value for the {@link StringValuedSmartObjectIF#getCriterionId() criterionId} attribute.
     *
     * @param criterionId The value for criterionId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder criterionId(long criterionId) {
      this.criterionId = criterionId;
      initBits &= ~INIT_BIT_CRITERION_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link StringValuedSmartObjectIF#getDisplayName() displayName} attribute.
     *
     * @param displayName The value for displayName
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder displayName(String displayName) {
      this.displayName = Objects.requireNonNull(displayName, "displayName");
      initBits &= ~INIT_BIT_DISPLAY_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link StringValuedSmartObjectIF#getOrder() order} attribute.
     *
     * @param order The value for order
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder order(int order) {
      this.order = order;
      initBits &= ~INIT_BIT_ORDER;
      return this;
    }

    /**
     * Initializes the value for the {@link StringValuedSmartObjectIF#getValue() value} attribute.
     *
     * @param value The value for value
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder value(String value) {
      this.value = Objects.requireNonNull(value, "value");
      initBits &= ~INIT_BIT_VALUE;
      return this;
    }

    /**
     * Builds a new {@link StringValuedSmartObject StringValuedSmartObject}.
     *
     * @return An immutable instance of StringValuedSmartObject
     * @throws com.hubspot.content.BuildException if any required attributes are missing
     */
    public StringValuedSmartObject build() throws BuildException {
      validate();
      // No collections, so nothing needs copying.
      return new StringValuedSmartObject(criterionId, displayName, order, value);
    }

    private boolean criterionIdSet() {
      return (initBits & INIT_BIT_CRITERION_ID) == 0;
    }

    private boolean displayNameSet() {
      return (initBits & INIT_BIT_DISPLAY_NAME) == 0;
    }

    private boolean orderSet() {
      return (initBits & INIT_BIT_ORDER) == 0;
    }

    private boolean valueSet() {
      return (initBits & INIT_BIT_VALUE) == 0;
    }

    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Lists missing names in field order. For example, with only value set the message ends
     * "[criterionId, displayName, order]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!criterionIdSet()) {
        attributes.add("criterionId");
      }
      if (!displayNameSet()) {
        attributes.add("displayName");
      }
      if (!orderSet()) {
        attributes.add("order");
      }
      if (!valueSet()) {
        attributes.add("value");
      }
      return "Cannot build StringValuedSmartObject, some of required attributes are not set " + attributes;
    }
  }
}
