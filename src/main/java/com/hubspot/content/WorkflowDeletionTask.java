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
 * Immutable pair of workflow and portal ids. Both are primitives and cannot be null, so the
 * builder tracks which ids were supplied.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WorkflowDeletionTask
    implements WorkflowDeletionTaskView {
  private final int workflowId;
  private final int portalId;

  private WorkflowDeletionTask(int workflowId, int portalId) {
    this.workflowId = workflowId;
    this.portalId = portalId;
  }

  /**
   * @return The value of the {@code workflowId} attribute
   */
  @JsonProperty
  @Override
  public int getWorkflowId() {
    return workflowId;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowDeletionTaskView#getWorkflowId() workflowId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for workflowId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowDeletionTask withWorkflowId(int value) {
    // Equal values return this, so callers cannot rely on getting a distinct object.
    if (this.workflowId == value) return this;
    return new WorkflowDeletionTask(value, this.portalId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkflowDeletionTaskView#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final WorkflowDeletionTask withPortalId(int value) {
    if (this.portalId == value) return this;
    return new WorkflowDeletionTask(this.workflowId, value);
  }

  /**
   * This instance is equal to all instances of {@code WorkflowDeletionTask} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof WorkflowDeletionTask
        && equalTo((WorkflowDeletionTask) another);
  }

  private boolean equalTo(WorkflowDeletionTask another) {
    return workflowId == another.workflowId
        && portalId == another.portalId;
  }

  /**
   * Computes a hash code from attributes: {@code workflowId}, {@code portalId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: workflowId 2 and portalId 3 give (527 + 2) * 17 + 3 = 8996. Large ids wrap around
    // silently in int arithmetic, which is harmless for hashing.
    return (31 * 17 + workflowId) * 17 + portalId;
  }

  /**
   * Prints the immutable value {@code WorkflowDeletionTask} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "WorkflowDeletionTask{"
        + "workflowId=" + workflowId
        + ", portalId=" + portalId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class WorkflowDeletionTaskJson
      implements WorkflowDeletionTaskView {
    /**
     * Defaults to 0 until Jackson calls the setter.
     */
    int workflowId;
    int portalId;
    /**
     * The Set flags separate a missing property from an explicit 0, which the int fields alone
     * cannot do.
     */
    boolean workflowIdSet;
    boolean portalIdSet;

    @JsonProperty
    public void setWorkflowId(int workflowId) {
      this.workflowId = workflowId;
      this.workflowIdSet = true;
    }

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @Override
    public int getWorkflowId() { throw new UnsupportedOperationException(); }

    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static WorkflowDeletionTask fromJson(WorkflowDeletionTaskJson json) {
    WorkflowDeletionTaskBuilder builder = WorkflowDeletionTask.builder();
    // Only ids present in the JSON reach the builder. A document missing either id makes build()
    // throw BuildException naming it, instead of producing a task with id 0.
    if (json.workflowIdSet) {
      builder.workflowId(json.workflowId);
    }
    if (json.portalIdSet) {
      builder.portalId(json.portalId);
    }
    return builder.build();
  }
  /**
   * An existing WorkflowDeletionTask is returned unchanged. Other views are copied and must answer
   * both getters.
   */
  public static WorkflowDeletionTask from(WorkflowDeletionTaskView instance) {
    if (instance instanceof WorkflowDeletionTask) {
      return (WorkflowDeletionTask) instance;
    }
    return WorkflowDeletionTask.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link WorkflowDeletionTask WorkflowDeletionTask}.
   * <pre>
   * WorkflowDeletionTask.builder()
   *    .workflowId(int) // required {@link WorkflowDeletionTaskView#getWorkflowId() workflowId}
   *    .portalId(int) // required {@link WorkflowDeletionTaskView#getPortalId() portalId}
   *    .build();
   * </pre>
   * @return A new WorkflowDeletionTask builder
   */
  public static WorkflowDeletionTaskBuilder builder() {
    return new WorkflowDeletionTaskBuilder();
  }

  /**
   * Builds instances of type {@link WorkflowDeletionTask WorkflowDeletionTask}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code WorkflowDeletionTaskBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class WorkflowDeletionTaskBuilder {
    /**
     * Each required attribute owns one bit. initBits starts with all bits set (0x3), each setter
     * clears its own bit, and zero means complete.
     */
    private static final long INIT_BIT_WORKFLOW_ID = 0x1L;
    private static final long INIT_BIT_PORTAL_ID = 0x2L;
    private long initBits = 0x3L;

    private int workflowId;
    private int portalId;

    private WorkflowDeletionTaskBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkflowDeletionTaskView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowDeletionTaskBuilder from(WorkflowDeletionTaskView instance) {
      Objects.requireNonNull(instance, "instance");
      workflowId(instance.getWorkflowId());
      portalId(instance.getPortalId());
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowDeletionTaskView#getWorkflowId() workflowId} attribute.
     * @param workflowId The value for workflowId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowDeletionTaskBuilder workflowId(int workflowId) {
      this.workflowId = workflowId;
      // Clears bit 0x1, so 0x3 becomes 0x2. Setting the id twice keeps the bit cleared, and the
      // last value wins.
      initBits &= ~INIT_BIT_WORKFLOW_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkflowDeletionTaskView#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final WorkflowDeletionTaskBuilder portalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    /**
     * Builds a new {@link WorkflowDeletionTask WorkflowDeletionTask}.
     * @return An immutable instance of WorkflowDeletionTask
     * @throws BuildException if a required attribute is not set
     */
    public WorkflowDeletionTask build() throws BuildException {
      checkRequiredAttributes();
      return new WorkflowDeletionTask(workflowId, portalId);
    }

    private boolean isWorkflowIdSet() {
      return (initBits & INIT_BIT_WORKFLOW_ID) == 0;
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // A remaining bit means a setter was never called. Without this check the unset id would
      // silently be 0.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Missing names are listed in declaration order, e.g. "[portalId]" when only workflowId was
      // set.
      List<String> attributes = new ArrayList<>();
      if (!isWorkflowIdSet()) attributes.add("workflowId");
      if (!isPortalIdSet()) attributes.add("portalId");
      return "Cannot build WorkflowDeletionTask, some of required attributes are not set " + attributes;
    }
  }
}
