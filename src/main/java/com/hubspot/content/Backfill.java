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
 * Immutable pair of an original and a new scope group id. The constructor is private, so instances
 * come only from the builder, the with-methods or JSON.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Backfill implements BackfillSpec {
  private final int originalScopeGroupId;
  private final int newScopeGroupId;

  /**
   * Stores values as given. Callers are the builder, after its required-attribute check, and the
   * with-methods, which copy from an instance already built.
   */
  private Backfill(
      int originalScopeGroupId,
    int newScopeGroupId) {
    this.originalScopeGroupId = originalScopeGroupId;
    this.newScopeGroupId = newScopeGroupId;
  }

  /**
   * @return The value of the {@code originalScopeGroupId} attribute
   */
  @Override
  @JsonProperty
  public int getOriginalScopeGroupId() {
    return originalScopeGroupId;
  }

  /**
   * @return The value of the {@code newScopeGroupId} attribute
   */
  @Override
  @JsonProperty
  public int getNewScopeGroupId() {
    return newScopeGroupId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BackfillSpec#getOriginalScopeGroupId() originalScopeGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param originalScopeGroupId A new value for originalScopeGroupId
   * @return A modified copy of the {@code this} object
   */
  public final Backfill withOriginalScopeGroupId(int originalScopeGroupId) {
    // An equal value returns this with no allocation, so callers must not expect a distinct object
    // back.
    if (this.originalScopeGroupId == originalScopeGroupId) return this;
    return new Backfill(originalScopeGroupId, this.newScopeGroupId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BackfillSpec#getNewScopeGroupId() newScopeGroupId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param newScopeGroupId A new value for newScopeGroupId
   * @return A modified copy of the {@code this} object
   */
  public final Backfill withNewScopeGroupId(int newScopeGroupId) {
    if (this.newScopeGroupId == newScopeGroupId) return this;
    return new Backfill(this.originalScopeGroupId, newScopeGroupId);
  }

  /**
   * This instance is equal to all instances of {@code Backfill} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another Backfill can be equal. A different BackfillSpec implementation with the same
    // ids fails the instanceof check and is never equal.
    if (this == another) return true;
    return another instanceof Backfill
        && equalTo((Backfill) another);
  }

  private boolean equalTo(Backfill another) {
    return originalScopeGroupId == another.originalScopeGroupId
        && newScopeGroupId == another.newScopeGroupId;
  }

  /**
   * Computes a hash code from attributes: {@code originalScopeGroupId}, {@code newScopeGroupId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping silently. For ids 1 and 2: 31*17+1 =
    // 528, then 528*17+2 = 8978. Swapping the two ids gives a different hash.
    int h = 31;
    h = h * 17 + originalScopeGroupId;
    h = h * 17 + newScopeGroupId;
    return h;
  }

  /**
   * Prints the immutable value {@code Backfill} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Backfill{"
        + "originalScopeGroupId=" + originalScopeGroupId
        + ", newScopeGroupId=" + newScopeGroupId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class BackfillJson implements BackfillSpec {
    /**
     * Primitive ints default to 0, so a separate flag records whether JSON supplied each field.
     * Without it, an absent field would build with 0 instead of failing.
     */
    int originalScopeGroupId;
    boolean originalScopeGroupIdSet;
    int newScopeGroupId;
    boolean newScopeGroupIdSet;

    @JsonProperty
    public void setOriginalScopeGroupId(int originalScopeGroupId) {
      this.originalScopeGroupId = originalScopeGroupId;
      this.originalScopeGroupIdSet = true;
    }

    @JsonProperty
    public void setNewScopeGroupId(int newScopeGroupId) {
      this.newScopeGroupId = newScopeGroupId;
      this.newScopeGroupIdSet = true;
    }

    /**
     * This holder only collects setter values, and its accessors throw. Passing it to copyOf or
     * fromBackfillSpec ends in UnsupportedOperationException.
     */
    @Override
    public int getOriginalScopeGroupId() { throw new UnsupportedOperationException(); }

    @Override
    public int getNewScopeGroupId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data for {@code Backfill}
   * @return An immutable instance of Backfill
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static Backfill fromJson(BackfillJson json) {
    BackfillBuilder builder = Backfill.builder();
    // Fields missing from the JSON stay unset on the builder. build then throws BuildException
    // naming them rather than defaulting to 0.
    if (json.originalScopeGroupIdSet) {
      builder.setOriginalScopeGroupId(json.originalScopeGroupId);
    }
    if (json.newScopeGroupIdSet) {
      builder.setNewScopeGroupId(json.newScopeGroupId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BackfillSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Backfill instance
   */
  public static Backfill copyOf(BackfillSpec instance) {
    // An existing Backfill is returned itself, not copied. Any other implementation is read
    // through its accessors.
    if (instance instanceof Backfill) {
      return (Backfill) instance;
    }
    return Backfill.builder()
        .fromBackfillSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Backfill Backfill}.
   * <pre>
   * Backfill.builder()
   *    .setOriginalScopeGroupId(int) // required {@link BackfillSpec#getOriginalScopeGroupId() originalScopeGroupId}
   *    .setNewScopeGroupId(int) // required {@link BackfillSpec#getNewScopeGroupId() newScopeGroupId}
   *    .build();
   * </pre>
   * @return A new Backfill builder
   */
  public static BackfillBuilder builder() {
    return new BackfillBuilder();
  }

  /**
   * Builds instances of type {@link Backfill Backfill}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code BackfillBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class BackfillBuilder {
    /**
     * Each required attribute owns one bit of initBits, and a set bit means not yet initialized.
     */
    private static final long INIT_BIT_ORIGINAL_SCOPE_GROUP_ID = 0x1L;
    private static final long INIT_BIT_NEW_SCOPE_GROUP_ID = 0x2L;
    /**
     * Starts with both bits set (0x3). Setting originalScopeGroupId clears 0x1 and leaves 0x2.
     * Setting newScopeGroupId then leaves 0, which build requires. Setting a value twice just
     * overwrites it.
     */
    private long initBits = 0x3L;

    private int originalScopeGroupId;
    private int newScopeGroupId;

    private BackfillBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BackfillSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final BackfillBuilder fromBackfillSpec(BackfillSpec instance) {
      // Null is rejected first. Both values are then copied and marked set, replacing any earlier
      // setter calls.
      Objects.requireNonNull(instance, "instance");
      setOriginalScopeGroupId(instance.getOriginalScopeGroupId());
      setNewScopeGroupId(instance.getNewScopeGroupId());
      return this;
    }

    /**
     * Initializes the value for the {@link BackfillSpec#getOriginalScopeGroupId() originalScopeGroupId} attribute.
     * @param originalScopeGroupId The value for originalScopeGroupId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BackfillBuilder setOriginalScopeGroupId(int originalScopeGroupId) {
      this.originalScopeGroupId = originalScopeGroupId;
      initBits &= ~INIT_BIT_ORIGINAL_SCOPE_GROUP_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BackfillSpec#getNewScopeGroupId() newScopeGroupId} attribute.
     * @param newScopeGroupId The value for newScopeGroupId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final BackfillBuilder setNewScopeGroupId(int newScopeGroupId) {
      this.newScopeGroupId = newScopeGroupId;
      initBits &= ~INIT_BIT_NEW_SCOPE_GROUP_ID;
      return this;
    }

    /**
     * Builds a new {@link Backfill Backfill}.
     * @return An immutable instance of Backfill
     * @throws BuildException if a required attribute is not set
     */
    public Backfill build() throws BuildException {
      checkRequiredAttributes();
      return new Backfill(
          originalScopeGroupId,
          newScopeGroupId);
    }

    private boolean isOriginalScopeGroupIdSet() {
      return (initBits & INIT_BIT_ORIGINAL_SCOPE_GROUP_ID) == 0;
    }

    private boolean isNewScopeGroupIdSet() {
      return (initBits & INIT_BIT_NEW_SCOPE_GROUP_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set. If only originalScopeGroupId
      // was set, the message ends in "[newScopeGroupId]".
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isOriginalScopeGroupIdSet()) attributes.add("originalScopeGroupId");
      if (!isNewScopeGroupIdSet()) attributes.add("newScopeGroupId");
      return "Cannot build Backfill, some of required attributes are not set " + attributes;
    }
  }
}
