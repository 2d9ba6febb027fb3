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
 * Number of hubs that use a parcel
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelUsage
    implements ParcelUsageItem {
  /**
   * The count is not range checked, so zero and negative values are kept as given.
   */
  private final int hubCount;

  /**
   * The constructor is private. Instances come only from the builder or from withHubCount.
   */
  private ParcelUsage(int hubCount) {
    this.hubCount = hubCount;
  }

  /**
   * @return The value of the {@code hubCount} attribute
   */
  @JsonProperty
  @Override
  public int getHubCount() {
    return hubCount;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelUsageItem#getHubCount() hubCount} attribute.
   * A value equality check is used to prevent copying if the value is not changed.
   * @param value A new value for hubCount
   * @return A modified copy of the {@code this} object
   */
  public final ParcelUsage withHubCount(int value) {
    // When the count is unchanged this instance itself is returned instead of a copy.
    if (this.hubCount == value) return this;
    return new ParcelUsage(value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelUsage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Equality requires the exact ParcelUsage class, so another ParcelUsageItem with the same
    // count is never equal to it.
    if (this == another) return true;
    return another instanceof ParcelUsage
        && equalTo((ParcelUsage) another);
  }

  private boolean equalTo(ParcelUsage another) {
    return hubCount == another.hubCount;
  }

  /**
   * Computes a hash code from attributes: {@code hubCount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For example, a hubCount of 5 gives 17*31+5=532. Large counts wrap in int arithmetic.
    int h = 17;
    h = h * 31 + hubCount;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelUsage{"
        + "hubCount=" + hubCount
        + "}";
  }

  /**
   * This is a mutable holder used only during JSON binding. The flag separates an explicit 0 in
   * the input from a missing hubCount.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json
    implements ParcelUsageItem
  {
    int hubCount;
    boolean hubCountSet;

    @JsonProperty
    public void setHubCount(int hubCount) {
      this.hubCount = hubCount;
      this.hubCountSet = true;
    }

    /**
     * The getter always throws because the holder is never read through the interface. Passing one
     * to copyOf fails with UnsupportedOperationException.
     */
    @Override
    public int getHubCount() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static ParcelUsage fromJson(Json json) {
    Builder builder = ParcelUsage.builder();
    // A missing hubCount makes build throw BuildException instead of defaulting to 0.
    if (json.hubCountSet) builder.setHubCount(json.hubCount);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelUsageItem} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelUsage instance
   */
  public static ParcelUsage copyOf(ParcelUsageItem instance) {
    // An existing ParcelUsage is returned as is. Any other value is copied through getHubCount,
    // and a null instance fails with NullPointerException.
    if (instance instanceof ParcelUsage) {
      return (ParcelUsage) instance;
    }
    return ParcelUsage.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelUsage ParcelUsage}.
   * <pre>
   * ParcelUsage.builder()
   *    .setHubCount(int) // required {@link ParcelUsageItem#getHubCount() hubCount}
   *    .build();
   * </pre>
   * @return A new ParcelUsage builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ParcelUsage ParcelUsage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_HUB_COUNT = 0x1L;
    /**
     * The single bit starts set, is cleared by setHubCount, and must be clear before build.
     */
    private long initBits = 0x1L;

    private int hubCount;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelUsageItem} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ParcelUsageItem instance) {
      Objects.requireNonNull(instance, "instance");
      // The only supertype is ParcelUsageItem, so the count is copied directly without any type
      // dispatch.
      setHubCount(instance.getHubCount());
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelUsageItem#getHubCount() hubCount} attribute.
     * @param hubCount The value for hubCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubCount(int hubCount) {
      this.hubCount = hubCount;
      initBits &= ~INIT_BIT_HUB_COUNT;
      return this;
    }

    /**
     * Builds a new {@link ParcelUsage ParcelUsage}.
     * @return An immutable instance of ParcelUsage
     * @throws BuildException if required attributes were not specified
     */
    public ParcelUsage build() throws BuildException {
      // Nothing is constructed until hubCount has been set at least once. The builder can be used
      // again after this call.
      checkRequiredAttributes();
      return new ParcelUsage(hubCount);
    }

    private boolean hubCountIsSet() {
      return (initBits & INIT_BIT_HUB_COUNT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!hubCountIsSet()) attributes.add("hubCount");
      return "Cannot build ParcelUsage, some of required attributes are not set " + attributes;
    }
  }
}
