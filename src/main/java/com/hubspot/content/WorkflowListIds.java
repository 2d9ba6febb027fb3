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
 * Immutable implementation of {@link WorkflowStats}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WorkflowListIds.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
final class WorkflowListIds extends WorkflowStats {
  /**
   * Four required primitive list ids. JSON uses the names active, completed, succeeded and
   * enrolled. Builder, with-methods and toString use the ListId-suffixed names.
   */
  private final int activeListId;
  private final int completedListId;
  private final int succeededListId;
  private final int enrolledListId;

  private WorkflowListIds(
      int activeListId,
      int completedListId,
      int succeededListId,
      int enrolledListId) {
    this.activeListId = activeListId;
    this.completedListId = completedListId;
    this.succeededListId = succeededListId;
    this.enrolledListId = enrolledListId;
  }

  /**
   * @return The value of the {@code activeListId} attribute
   */
  @JsonProperty("active")
  @Override
  int getActive() {
    // Package-private to match WorkflowStats. The explicit @JsonProperty still exposes it to
    // Jackson under "active".
    return activeListId;
  }

  /**
   * @return The value of the {@code completedListId} attribute
   */
  @JsonProperty("completed")
  @Override
  int getCompleted() {
    return completedListId;
  }

  /**
   * @return The value of the {@code succeededListId} attribute
   */
  @JsonProperty("succeeded")
  @Override
  int getSucceeded() {
    return succeededListId;
  }

  /**
   * @return The value of the {@code enrolledListId} attribute
   */
  @JsonProperty("enrolled")
  @Override
  int getEnrolled() {
    return enrolledListId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowStats#getActive() activeListId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for activeListId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowListIds withActiveListId(int value) {
    // Equal values return this. Any other value copies the remaining three ids unchanged.
    if (this.activeListId == value) return this;
    // Argument order is active, completed, succeeded, enrolled. Swapping two ints here would still
    // compile and would silently mix up list ids.
    return new WorkflowListIds(value, this.completedListId, this.succeededListId, this.enrolledListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowStats#getCompleted() completedListId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for completedListId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowListIds withCompletedListId(int value) {
    if (this.completedListId == value) return this;
    return new WorkflowListIds(this.activeListId, value, this.succeededListId, this.enrolledListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowStats#getSucceeded() succeededListId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for succeededListId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowListIds withSucceededListId(int value) {
    if (this.succeededListId == value) return this;
    return new WorkflowListIds(this.activeListId, this.completedListId, value, this.enrolledListId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowStats#getEnrolled() enrolledListId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for enrolledListId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowListIds withEnrolledListId(int value) {
    if (this.enrolledListId == value) return this;
    return new WorkflowListIds(this.activeListId, this.completedListId, this.succeededListId, value);
  }

  /**
   * This instance is equal to all instances of {@code WorkflowListIds} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WorkflowListIds
        && equalTo((WorkflowListIds) another);
  }

  private boolean equalTo(WorkflowListIds another) {
    // Compares all four ids. The concrete type is required, so another WorkflowStats with the same
    // ids is not equal.
    return activeListId == another.activeListId
        && completedListId == another.completedListId
        && succeededListId == another.succeededListId
        && enrolledListId == another.enrolledListId;
  }

  /**
   * Computes a hash code from attributes: {@code activeListId}, {@code completedListId}, {@code succeededListId}, {@code enrolledListId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: ids 1, 2, 3 and 4 give (((527 + 1) * 17 + 2) * 17 + 3) * 17 + 4 = 2594697. Int
    // arithmetic wraps on large ids.
    return (((31 * 17 + activeListId) * 17 + completedListId) * 17 + succeededListId) * 17 + enrolledListId;
  }

  /**
   * Prints the immutable value {@code WorkflowListIds} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the field names, not the JSON names.
    return "WorkflowListIds{"
        + "activeListId=" + activeListId
        + ", completedListId=" + completedListId
        + ", succeededListId=" + succeededListId
        + ", enrolledListId=" + enrolledListId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class WorkflowListIdsJson
      extends WorkflowStats {
    /**
     * Each int is paired with a Set flag so that an absent property is not taken as list id 0.
     */
    int activeListId;
    boolean activeListIdSet;
    int completedListId;
    boolean completedListIdSet;
    int succeededListId;
    boolean succeededListIdSet;
    int enrolledListId;
    boolean enrolledListIdSet;

    @JsonProperty("active")
    public void setActiveListId(int activeListId) {
      this.activeListId = activeListId;
      this.activeListIdSet = true;
    }

    @JsonProperty("completed")
    public void setCompletedListId(int completedListId) {
      this.completedListId = completedListId;
      this.completedListIdSet = true;
    }

    @JsonProperty("succeeded")
    public void setSucceededListId(int succeededListId) {
      this.succeededListId = succeededListId;
      this.succeededListIdSet = true;
    }

    @JsonProperty("enrolled")
    public void setEnrolledListId(int enrolledListId) {
      this.enrolledListId = enrolledListId;
      this.enrolledListIdSet = true;
    }

    /**
     * Only fromJson reads this holder, through its fields. These getters throw if the holder is
     * used as a WorkflowStats.
     */
    @Override
    int getActive() { throw new UnsupportedOperationException(); }

    @Override
    int getCompleted() { throw new UnsupportedOperationException(); }

    @Override
    int getSucceeded() { throw new UnsupportedOperationException(); }

    @Override
    int getEnrolled() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static WorkflowListIds fromJson(WorkflowListIdsJson json) {
    WorkflowListIdsBuilder builder = WorkflowListIds.builder();
    // Only properties present in the JSON are copied. Any missing one makes build() throw
    // BuildException that lists it.
    if (json.activeListIdSet) {
      builder.activeListId(json.activeListId);
    }
    if (json.completedListIdSet) {
      builder.completedListId(json.completedListId);
    }
    if (json.succeededListIdSet) {
      builder.succeededListId(json.succeededListId);
    }
    if (json.enrolledListIdSet) {
      builder.enrolledListId(json.enrolledListId);
    }
    return builder.build();
  }
  /**
   * Returns the argument itself when it is already a WorkflowListIds. Any other WorkflowStats is
   * copied and must answer all four getters.
   */
  public static WorkflowListIds from(WorkflowStats instance) {
    if (instance instanceof WorkflowListIds) {
      return (WorkflowListIds) instance;
    }
    return WorkflowListIds.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WorkflowListIds WorkflowListIds}.
   * <pre>
   * WorkflowListIds.builder()
   *    .activeListId(int) // required {@link WorkflowStats#getActive() activeListId}
   *    .completedListId(int) // required {@link WorkflowStats#getCompleted() completedListId}
   *    .succeededListId(int) // required {@link WorkflowStats#getSucceeded() succeededListId}
   *    .enrolledListId(int) // required {@link WorkflowStats#getEnrolled() enrolledListId}
   *    .build();
   * </pre>
   * @return A new WorkflowListIds builder
   */
  public static WorkflowListIdsBuilder builder() {
    return new WorkflowListIdsBuilder();
  }

  /**
   * Builds instances of type {@link WorkflowListIds WorkflowListIds}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code WorkflowListIdsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class WorkflowListIdsBuilder {
    /**
     * One bit per required attribute. initBits starts at 0xf with all four bits set, and each
     * setter clears its own.
     */
    private static final long ACTIVE_LIST_ID_BIT = 0x1L;
    private static final long COMPLETED_LIST_ID_BIT = 0x2L;
    private static final long SUCCEEDED_LIST_ID_BIT = 0x4L;
    private static final long ENROLLED_LIST_ID_BIT = 0x8L;
    private long initBits = 0xfL;

    private int activeListId;
    private int completedListId;
    private int succeededListId;
    private int enrolledListId;

    private WorkflowListIdsBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkflowStats} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowListIdsBuilder from(WorkflowStats instance) {
      Objects.requireNonNull(instance, "instance");
      // If a getter throws partway, the builder keeps the ids already copied.
      activeListId(instance.getActive());
      completedListId(instance.getCompleted());
      succeededListId(instance.getSucceeded());
      enrolledListId(instance.getEnrolled());
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowStats#getActive() activeListId} attribute.
     * @param activeListId The value for activeListId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowListIdsBuilder activeListId(int activeListId) {
      this.activeListId = activeListId;
      // Example: from 0xf, setting activeListId leaves 0xe. Setting all four ids leaves 0.
      initBits &= ~ACTIVE_LIST_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowStats#getCompleted() completedListId} attribute.
     * @param completedListId The value for completedListId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowListIdsBuilder completedListId(int completedListId) {
      this.completedListId = completedListId;
      initBits &= ~COMPLETED_LIST_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowStats#getSucceeded() succeededListId} attribute.
     * @param succeededListId The value for succeededListId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowListIdsBuilder succeededListId(int succeededListId) {
      this.succeededListId = succeededListId;
      initBits &= ~SUCCEEDED_LIST_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowStats#getEnrolled() enrolledListId} attribute.
     * @param enrolledListId The value for enrolledListId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowListIdsBuilder enrolledListId(int enrolledListId) {
      this.enrolledListId = enrolledListId;
      initBits &= ~ENROLLED_LIST_ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link WorkflowListIds WorkflowListIds}.
     * @return An immutable instance of WorkflowListIds
     * @throws BuildException if a required attribute is not set
     */
    public WorkflowListIds build() throws BuildException {
      checkRequiredAttributes();
      return new WorkflowListIds(activeListId, completedListId, succeededListId, enrolledListId);
    }

    private boolean isActiveListIdSet() {
      return (initBits & ACTIVE_LIST_ID_BIT) == 0;
    }

    private boolean isCompletedListIdSet() {
      return (initBits & COMPLETED_LIST_ID_BIT) == 0;
    }

    private boolean isSucceededListIdSet() {
      return (initBits & SUCCEEDED_LIST_ID_BIT) == 0;
    }

    private boolean isEnrolledListIdSet() {
      return (initBits & ENROLLED_LIST_ID_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Zero is the only value in which all four ids were supplied.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Missing names are listed in declaration order, e.g. "[succeededListId, enrolledListId]".
      List<String> attributes = new ArrayList<>();
      if (!isActiveListIdSet()) attributes.add("activeListId");
      if (!isCompletedListIdSet()) attributes.add("completedListId");
      if (!isSucceededListIdSet()) attributes.add("succeededListId");
      if (!isEnrolledListIdSet()) attributes.add("enrolledListId");
      return "Cannot build WorkflowListIds, some of required attributes are not set " + attributes;
    }
  }
}
