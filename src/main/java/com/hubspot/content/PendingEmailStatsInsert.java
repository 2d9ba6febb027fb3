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
 * Immutable pair of required attributes. New instances come only from the builder or the
 * with-methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PendingEmailStatsInsert implements PendingEmailStatsView {
  private final long bucketedExecTime;
  private final int delta;

  private PendingEmailStatsInsert(long bucketedExecTime, int delta) {
    this.bucketedExecTime = bucketedExecTime;
    this.delta = delta;
  }

  /**
   * @return The value of the {@code bucketedExecTime} attribute
   */
  @JsonProperty
  @Override
  public long getBucketedExecTime() {
    return bucketedExecTime;
  }

  /**
   * @return The value of the {@code delta} attribute
   */
  @JsonProperty
  @Override
  public int getDelta() {
    return delta;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PendingEmailStatsView#getBucketedExecTime() bucketedExecTime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bucketedExecTime
   * @return A modified copy of the {@code this} object
   */
  public final PendingEmailStatsInsert withBucketedExecTime(long value) {
    if (this.bucketedExecTime == value) return this;
    return new PendingEmailStatsInsert(value, this.delta);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PendingEmailStatsView#getDelta() delta} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for delta
   * @return A modified copy of the {@code this} object
   */
  public final PendingEmailStatsInsert withDelta(int value) {
    if (this.delta == value) return this;
    return new PendingEmailStatsInsert(this.bucketedExecTime, value);
  }

  /**
   * This instance is equal to all instances of {@code PendingEmailStatsInsert} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PendingEmailStatsInsert
        && equalTo((PendingEmailStatsInsert) another);
  }

  private boolean equalTo(PendingEmailStatsInsert another) {
    return bucketedExecTime == another.bucketedExecTime
        && delta == another.delta;
  }

  /**
   * Computes a hash code from attributes: {@code bucketedExecTime}, {@code delta}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // Starts at 31 * 17 = 527. For example, bucketedExecTime 0 and delta 1 give (527 + 0) * 17 + 1
    // = 8960. Overflow wraps silently.
    h = h * 17 + Long.hashCode(bucketedExecTime);
    h = h * 17 + delta;
    return h;
  }

  /**
   * Prints the immutable value {@code PendingEmailStatsInsert} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PendingEmailStatsInsert{"
        + "bucketedExecTime=" + bucketedExecTime
        + ", delta=" + delta
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PendingEmailStatsJsonHolder implements PendingEmailStatsView {
    /**
     * Each Set flag records whether its JSON property was present, so a missing property reaches
     * build as unset instead of being read as 0.
     */
    long bucketedExecTime;
    boolean bucketedExecTimeSet;
    int delta;
    boolean deltaSet;

    @JsonProperty
    public void setBucketedExecTime(long bucketedExecTime) {
      this.bucketedExecTime = bucketedExecTime;
      this.bucketedExecTimeSet = true;
    }

    @JsonProperty
    public void setDelta(int delta) {
      this.delta = delta;
      this.deltaSet = true;
    }

    /**
     * fromJson reads the fields directly, so these getters are not meant to be called.
     */
    @Override
    public long getBucketedExecTime() { throw new UnsupportedOperationException(); }

    @Override
    public int getDelta() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static PendingEmailStatsInsert fromJson(PendingEmailStatsJsonHolder json) {
    PendingEmailStatsInsertBuilder builder = PendingEmailStatsInsert.builder();
    // Properties absent from the JSON are left unset, so build throws a BuildException naming them
    // rather than defaulting them to 0.
    if (json.bucketedExecTimeSet) {
      builder.setBucketedExecTime(json.bucketedExecTime);
    }
    if (json.deltaSet) {
      builder.setDelta(json.delta);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PendingEmailStatsView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PendingEmailStatsInsert instance
   */
  public static PendingEmailStatsInsert copyOf(PendingEmailStatsView instance) {
    // A null instance is not matched here and fails in from() with a NullPointerException naming
    // "instance".
    if (instance instanceof PendingEmailStatsInsert) {
      return (PendingEmailStatsInsert) instance;
    }
    return PendingEmailStatsInsert.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PendingEmailStatsInsert PendingEmailStatsInsert}.
   * @return A new PendingEmailStatsInsert builder
   */
  public static PendingEmailStatsInsertBuilder builder() {
    return new PendingEmailStatsInsertBuilder();
  }

  /**
   * Builds instances of type {@link PendingEmailStatsInsert PendingEmailStatsInsert}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PendingEmailStatsInsertBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PendingEmailStatsInsertBuilder {
    /**
     * Each required attribute owns one bit. initBits starts as 0x3, each setter clears its own
     * bit, and 0 means all are set. For example, after only setDelta, initBits is 0x1 and build
     * reports bucketedExecTime.
     */
    private static final long INIT_BIT_BUCKETED_EXEC_TIME = 0x1L;
    private static final long INIT_BIT_DELTA = 0x2L;
    private long initBits = 0x3L;

    private long bucketedExecTime;
    private int delta;

    private PendingEmailStatsInsertBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PendingEmailStatsView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PendingEmailStatsInsertBuilder from(PendingEmailStatsView instance) {
      Objects.requireNonNull(instance, "instance");
      // Goes through the setters so their init bits are cleared as well.
      setBucketedExecTime(instance.getBucketedExecTime());
      setDelta(instance.getDelta());
      return this;
    }

    /**
     * Initializes the value for the {@link PendingEmailStatsView#getBucketedExecTime() bucketedExecTime} attribute.
     * @param bucketedExecTime The value for bucketedExecTime 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PendingEmailStatsInsertBuilder setBucketedExecTime(long bucketedExecTime) {
      this.bucketedExecTime = bucketedExecTime;
      initBits &= ~INIT_BIT_BUCKETED_EXEC_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link PendingEmailStatsView#getDelta() delta} attribute.
     * @param delta The value for delta 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PendingEmailStatsInsertBuilder setDelta(int delta) {
      this.delta = delta;
      initBits &= ~INIT_BIT_DELTA;
      return this;
    }

    /**
     * Builds a new {@link PendingEmailStatsInsert PendingEmailStatsInsert}.
     * @return An immutable instance of PendingEmailStatsInsert
     * @throws BuildException if any required attributes are missing
     */
    public PendingEmailStatsInsert build() throws BuildException {
      checkRequiredAttributes();
      return new PendingEmailStatsInsert(bucketedExecTime, delta);
    }

    private boolean bucketedExecTimeIsSet() {
      return (initBits & INIT_BIT_BUCKETED_EXEC_TIME) == 0;
    }

    private boolean deltaIsSet() {
      return (initBits & INIT_BIT_DELTA) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists missing names in declaration order, e.g. "[bucketedExecTime, delta]" when neither
      // was set.
      if (!bucketedExecTimeIsSet()) attributes.add("bucketedExecTime");
      if (!deltaIsSet()) attributes.add("delta");
      return "Cannot build PendingEmailStatsInsert, some of required attributes are not set " + attributes;
    }
  }
}
