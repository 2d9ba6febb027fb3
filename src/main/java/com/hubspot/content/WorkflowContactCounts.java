package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link WorkflowContactCountsView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WorkflowContactCounts.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WorkflowContactCounts
    implements WorkflowContactCountsView {
  /**
   * Both counts are optional. Every constructor, builder and copy path keeps null as null and
   * never turns it into zero.
   */
  @Nullable
  private final Long activeCount;
  @Nullable
  private final Long enrolledCount;

  private WorkflowContactCounts(
      @Nullable Long activeCount,
      @Nullable Long enrolledCount) {
    this.activeCount = activeCount;
    this.enrolledCount = enrolledCount;
  }

  /**
   * @return The value of the {@code active} attribute
   */
  @JsonProperty
  @Override
    @Nullable
  public Long getActiveCount() {
    return activeCount;
  }

  /**
   * @return The value of the {@code enrolled} attribute
   */
  @JsonProperty
  @Override
    @Nullable
  public Long getEnrolledCount() {
    return enrolledCount;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowContactCountsView#getActiveCount() activeCount} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for activeCount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowContactCounts withActiveCount(@Nullable Long value) {
    // Objects.equals treats two nulls as equal, so withActiveCount(null) on an instance whose
    // count is already null returns this instead of allocating.
    if (Objects.equals(this.activeCount, value)) return this;
    return new WorkflowContactCounts(value, this.enrolledCount);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowContactCountsView#getEnrolledCount() enrolledCount} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for enrolledCount (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowContactCounts withEnrolledCount(@Nullable Long value) {
    if (Objects.equals(this.enrolledCount, value)) return this;
    return new WorkflowContactCounts(this.activeCount, value);
  }

  /**
   * This instance is equal to all instances of {@code WorkflowContactCounts} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WorkflowContactCounts
        && equalTo((WorkflowContactCounts) another);
  }

  private boolean equalTo(WorkflowContactCounts another) {
    return Objects.equals(activeCount, another.activeCount)
        && Objects.equals(enrolledCount, another.enrolledCount);
  }

  /**
   * Computes a hash code from attributes: {@code activeCount}, {@code enrolledCount}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Objects.hashCode maps null to 0, so a missing count hashes the same as a zero. Example:
    // active 5 and enrolled null give (527 + 5) * 17 + 0 = 9044.
    return (31 * 17 + Objects.hashCode(activeCount)) * 17 + Objects.hashCode(enrolledCount);
  }

  /**
   * Prints the immutable value {@code WorkflowContactCounts} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WorkflowContactCounts{"
        + "active=" + activeCount
        + ", enrolled=" + enrolledCount
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class WorkflowContactCountsJson
      implements WorkflowContactCountsView {
    /**
     * Jackson fills this mutable holder through the setters. The getters throw because only
     * fromJson reads these fields, and it reads them directly.
     */
    @Nullable Long activeCount;
    @Nullable Long enrolledCount;
    @JsonProperty
    public void setActiveCount(@Nullable Long activeCount) {
      this.activeCount = activeCount;
    }
    @JsonProperty
    public void setEnrolledCount(@Nullable Long enrolledCount) {
      this.enrolledCount = enrolledCount;
    }
    /**
     * Never called during binding. Any code that reads this holder through the view interface
     * fails here.
     */
    @Override
    public Long getActiveCount() { throw new UnsupportedOperationException(); }
    @Override
    public Long getEnrolledCount() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static WorkflowContactCounts fromJson(WorkflowContactCountsJson json) {
    WorkflowContactCountsBuilder builder = WorkflowContactCounts.builder();
    // A JSON null and an absent property both leave the builder's count null, so the two documents
    // produce equal instances.
    if (json.activeCount != null) {
      builder.activeCount(json.activeCount);
    }
    if (json.enrolledCount != null) {
      builder.enrolledCount(json.enrolledCount);
    }
    // Cannot fail, because no attribute is required.
    return builder.build();
  }
  /**
   * Returns the argument itself when it is already this type, so no copy is made. Other views are
   * copied through the builder.
   */
  public static WorkflowContactCounts from(WorkflowContactCountsView instance) {
    if (instance instanceof WorkflowContactCounts) {
      return (WorkflowContactCounts) instance;
    }
    return WorkflowContactCounts.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WorkflowContactCounts WorkflowContactCounts}.
   * <pre>
   * WorkflowContactCounts.builder()
   *    .activeCount(Long | null) // nullable {@link WorkflowContactCountsView#getActiveCount() activeCount}
   *    .enrolledCount(Long | null) // nullable {@link WorkflowContactCountsView#getEnrolledCount() enrolledCount}
   *    .build();
   * </pre>
   * @return A new WorkflowContactCounts builder
   */
  public static WorkflowContactCountsBuilder builder() {
    return new WorkflowContactCountsBuilder();
  }

  /**
   * Builds instances of type {@link WorkflowContactCounts WorkflowContactCounts}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code WorkflowContactCountsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class WorkflowContactCountsBuilder {
    private @Nullable Long activeCount;
    private @Nullable Long enrolledCount;

    private WorkflowContactCountsBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkflowContactCountsView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowContactCountsBuilder from(WorkflowContactCountsView instance) {
      // Throws NullPointerException on a null instance before any builder field changes.
      Objects.requireNonNull(instance, "instance");
      Long activeCountValue = instance.getActiveCount();
      // Null counts are skipped and the builder keeps what it already held. On a fresh builder
      // that value is also null.
      if (activeCountValue != null) {
        activeCount(activeCountValue);
      }
      Long enrolledCountValue = instance.getEnrolledCount();
      if (enrolledCountValue != null) {
        enrolledCount(enrolledCountValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowContactCountsView#getActiveCount() activeCount} attribute.
     * @param activeCount The value for activeCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowContactCountsBuilder activeCount(@Nullable Long activeCount) {
      this.activeCount = activeCount;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowContactCountsView#getEnrolledCount() enrolledCount} attribute.
     * @param enrolledCount The value for enrolledCount (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowContactCountsBuilder enrolledCount(@Nullable Long enrolledCount) {
      this.enrolledCount = enrolledCount;
      return this;
    }

    /**
     * Builds a new {@link WorkflowContactCounts WorkflowContactCounts}.
     * @return An immutable instance of WorkflowContactCounts
     */
    public WorkflowContactCounts build() throws BuildException {
      // Nothing is required, so an untouched builder yields an instance with both counts null.
      return new WorkflowContactCounts(activeCount, enrolledCount);
    }
  }
}
