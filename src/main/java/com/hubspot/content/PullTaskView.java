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
 * Immutable value for one pull task. The private constructor does no checks, so every instance
 * comes through the builder or a with method. That keeps taskId, machine and taskType non-null,
 * and keeps startedAt set explicitly.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PullTaskView implements PullTaskData {
  @Nullable private final Integer id;
  @Nullable private final Integer portalId;
  private final String taskId;
  private final long startedAt;
  @Nullable private final Long finishedAt;
  private final String machine;
  @Nullable private final String information;
  private final String taskType;

  private PullTaskView(
      @Nullable Integer id,
      @Nullable Integer portalId,
      String taskId,
      long startedAt,
      @Nullable Long finishedAt,
      String machine,
      @Nullable String information,
      String taskType) {
    this.id = id;
    this.portalId = portalId;
    this.taskId = taskId;
    this.startedAt = startedAt;
    this.finishedAt = finishedAt;
    this.machine = machine;
    this.information = information;
    this.taskType = taskType;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Nullable
  @Override
  public Integer getId() {
    return id;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Nullable
  @Override
  public Integer getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code taskId} attribute
   */
  @JsonProperty
  @Override
  public String getTaskId() {
    return taskId;
  }

  /**
   * @return The value of the {@code startedAt} attribute
   */
  @JsonProperty
  @Override
  public long getStartedAt() {
    return startedAt;
  }

  /**
   * @return The value of the {@code finishedAt} attribute
   */
  @JsonProperty
  @Nullable
  @Override
  public Long getFinishedAt() {
    return finishedAt;
  }

  /**
   * @return The value of the {@code machine} attribute
   */
  @JsonProperty
  @Override
  public String getMachine() {
    return machine;
  }

  /**
   * @return The value of the {@code information} attribute
   */
  @JsonProperty
  @Nullable
  @Override
  public String getInformation() {
    return information;
  }

  /**
   * @return The value of the {@code taskType} attribute
   */
  @JsonProperty
  @Override
  public String getTaskType() {
    return taskType;
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PullTaskData#getId() id} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for id (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withId(@Nullable Integer value) {
    // Like every with method, this returns this when the value is unchanged, so the caller may get
    // the same instance back. Otherwise it copies all other attributes into a new value.
    if (Objects.equals(this.id, value)) return this;
    return new PullTaskView(value, this.portalId, this.taskId, this.startedAt, this.finishedAt, this.machine, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PullTaskData#getPortalId() portalId} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for portalId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withPortalId(@Nullable Integer value) {
    if (Objects.equals(this.portalId, value)) return this;
    return new PullTaskView(this.id, value, this.taskId, this.startedAt, this.finishedAt, this.machine, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PullTaskData#getTaskId() taskId} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for taskId
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withTaskId(String value) {
    // A null value fails the equals test and then reaches requireNonNull, which throws
    // NullPointerException naming taskId. A required attribute cannot be cleared this way.
    if (this.taskId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "taskId");
    return new PullTaskView(this.id, this.portalId, newValue, this.startedAt, this.finishedAt, this.machine, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PullTaskData#getStartedAt() startedAt} attribute.
   * A value equality check is used to prevent copying if the value is the same.
   * @param value A new value for startedAt
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withStartedAt(long value) {
    if (this.startedAt == value) return this;
    return new PullTaskView(this.id, this.portalId, this.taskId, value, this.finishedAt, this.machine, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PullTaskData#getFinishedAt() finishedAt} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for finishedAt (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withFinishedAt(@Nullable Long value) {
    if (Objects.equals(this.finishedAt, value)) return this;
    return new PullTaskView(this.id, this.portalId, this.taskId, this.startedAt, value, this.machine, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PullTaskData#getMachine() machine} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for machine
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withMachine(String value) {
    // Null throws NullPointerException naming machine, as in withTaskId.
    if (this.machine.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "machine");
    return new PullTaskView(this.id, this.portalId, this.taskId, this.startedAt, this.finishedAt, newValue, this.information, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a <i>nullable</i> value for the {@link PullTaskData#getInformation() information} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for information (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withInformation(@Nullable String value) {
    if (Objects.equals(this.information, value)) return this;
    return new PullTaskView(this.id, this.portalId, this.taskId, this.startedAt, this.finishedAt, this.machine, value, this.taskType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PullTaskData#getTaskType() taskType} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for taskType
   * @return A modified copy of the {@code this} object
   */
  public final PullTaskView withTaskType(String value) {
    // Null throws NullPointerException naming taskType, as in withTaskId.
    if (this.taskType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "taskType");
    return new PullTaskView(this.id, this.portalId, this.taskId, this.startedAt, this.finishedAt, this.machine, this.information, newValue);
  }

  /**
   * This instance is equal to all instances of {@code PullTaskView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only PullTaskView instances can be equal. A builder or MutablePullTaskView holding the same
    // values never is.
    if (this == another) return true;
    return another instanceof PullTaskView
        && equalTo((PullTaskView) another);
  }

  private boolean equalTo(PullTaskView another) {
    // Required attributes are non-null in any built instance, so they use equals directly.
    // Nullable ones go through Objects.equals, where two nulls match.
    return Objects.equals(id, another.id)
        && Objects.equals(portalId, another.portalId)
        && taskId.equals(another.taskId)
        && startedAt == another.startedAt
        && Objects.equals(finishedAt, another.finishedAt)
        && machine.equals(another.machine)
        && Objects.equals(information, another.information)
        && taskType.equals(another.taskType);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code portalId}, {@code taskId}, {@code startedAt}, {@code finishedAt}, {@code machine}, {@code information}, {@code taskType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This must cover the same eight attributes as equalTo. The hash starts at 31 and multiplies
    // by 17 before each add. Null attributes add 0, and overflow wraps. Example: values differing
    // only in startedAt, 1 versus 2, differ by 17^4 = 83521, because four more multiplications
    // follow that step.
    int h = 31;
    h = h * 17 + Objects.hashCode(id);
    h = h * 17 + Objects.hashCode(portalId);
    h = h * 17 + taskId.hashCode();
    h = h * 17 + Long.hashCode(startedAt);
    h = h * 17 + Objects.hashCode(finishedAt);
    h = h * 17 + machine.hashCode();
    h = h * 17 + Objects.hashCode(information);
    h = h * 17 + taskType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PullTaskView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Null attributes print as the text null.
    StringBuilder builder = new StringBuilder("PullTaskView{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("portalId=").append(portalId);
    builder.append(", ");
    builder.append("taskId=").append(taskId);
    builder.append(", ");
    builder.append("startedAt=").append(startedAt);
    builder.append(", ");
    builder.append("finishedAt=").append(finishedAt);
    builder.append(", ");
    builder.append("machine=").append(machine);
    builder.append(", ");
    builder.append("information=").append(information);
    builder.append(", ");
    builder.append("taskType=").append(taskType);
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills before it is turned into an immutable {@code PullTaskView}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutablePullTaskView implements PullTaskData {
    @Nullable Integer id;
    @Nullable Integer portalId;
    @Nullable String taskId;
    long startedAt;
    /**
     * This records whether JSON supplied startedAt, since the primitive defaults to 0. Example: a
     * body without startedAt leaves startedAt 0 and startedAtSet false, so build fails instead of
     * storing 0.
     */
    boolean startedAtSet;
    @Nullable Long finishedAt;
    @Nullable String machine;
    @Nullable String information;
    @Nullable String taskType;

    MutablePullTaskView() {}

    @JsonProperty
    public void setId(@Nullable Integer id) {
      this.id = id;
    }

    @JsonProperty
    public void setPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
    }

    @JsonProperty
    public void setTaskId(String taskId) {
      this.taskId = taskId;
    }

    @JsonProperty
    public void setStartedAt(long startedAt) {
      this.startedAt = startedAt;
      this.startedAtSet = true;
    }

    @JsonProperty
    public void setFinishedAt(@Nullable Long finishedAt) {
      this.finishedAt = finishedAt;
    }

    @JsonProperty
    public void setMachine(String machine) {
      this.machine = machine;
    }

    @JsonProperty
    public void setInformation(@Nullable String information) {
      this.information = information;
    }

    @JsonProperty
    public void setTaskType(String taskType) {
      this.taskType = taskType;
    }

    @Override
    public Integer getId() { throw new UnsupportedOperationException(); }

    @Override
    public Integer getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public String getTaskId() { throw new UnsupportedOperationException(); }

    @Override
    public long getStartedAt() { throw new UnsupportedOperationException(); }

    @Override
    public Long getFinishedAt() { throw new UnsupportedOperationException(); }

    @Override
    public String getMachine() { throw new UnsupportedOperationException(); }

    @Override
    public String getInformation() { throw new UnsupportedOperationException(); }

    @Override
    public String getTaskType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param mutableBean
   * @return immutable bean instance
   */
  @Deprecated
  @JsonCreator
  static PullTaskView fromMutable(MutablePullTaskView mutableBean) {
    // Jackson creates instances through this method. Null fields are skipped, so a JSON null and a
    // missing value give the same result. A missing required attribute makes build throw
    // BuildException naming it.
    PullTaskViewBuilder b = PullTaskView.builder();
    if (mutableBean.id != null) {
      b.setId(mutableBean.id);
    }
    if (mutableBean.portalId != null) {
      b.setPortalId(mutableBean.portalId);
    }
    if (mutableBean.taskId != null) {
      b.setTaskId(mutableBean.taskId);
    }
    if (mutableBean.startedAtSet) {
      b.setStartedAt(mutableBean.startedAt);
    }
    if (mutableBean.finishedAt != null) {
      b.setFinishedAt(mutableBean.finishedAt);
    }
    if (mutableBean.machine != null) {
      b.setMachine(mutableBean.machine);
    }
    if (mutableBean.information != null) {
      b.setInformation(mutableBean.information);
    }
    if (mutableBean.taskType != null) {
      b.setTaskType(mutableBean.taskType);
    }
    return b.build();
  }

  /**
   * Creates an immutable copy of a {@link PullTaskData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PullTaskView instance
   */
  public static PullTaskView copyOf(PullTaskData instance) {
    // A PullTaskView is returned as the same object. Anything else is read through all eight
    // accessors, so passing a MutablePullTaskView throws UnsupportedOperationException.
    if (instance instanceof PullTaskView) {
      return (PullTaskView) instance;
    }
    return PullTaskView.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PullTaskView PullTaskView}.
   * <pre>
   * PullTaskView.builder()
   *    .setId(Integer | null) // nullable {@link PullTaskData#getId() id}
   *    .setPortalId(Integer | null) // nullable {@link PullTaskData#getPortalId() portalId}
   *    .setTaskId(String) // required {@link PullTaskData#getTaskId() taskId}
   *    .setStartedAt(long) // required {@link PullTaskData#getStartedAt() startedAt}
   *    .setFinishedAt(Long | null) // nullable {@link PullTaskData#getFinishedAt() finishedAt}
   *    .setMachine(String) // required {@link PullTaskData#getMachine() machine}
   *    .setInformation(String | null) // nullable {@link PullTaskData#getInformation() information}
   *    .setTaskType(String) // required {@link PullTaskData#getTaskType() taskType}
   *    .build();
   * </pre>
   * @return A new PullTaskView builder
   */
  public static PullTaskViewBuilder builder() {
    return new PullTaskViewBuilder();
  }

  /**
   * Builds instances of type {@link PullTaskView PullTaskView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PullTaskViewBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PullTaskViewBuilder {
    /**
     * There is one bit per required attribute. initBits starts as 0xf with all four set, and each
     * required setter clears only its own bit.
     */
    private static final long INIT_BIT_TASK_ID = 0x1L;
    private static final long INIT_BIT_STARTED_AT = 0x2L;
    private static final long INIT_BIT_MACHINE = 0x4L;
    private static final long INIT_BIT_TASK_TYPE = 0x8L;
    private long initBits = 0xfL;

    @Nullable private Integer id;
    @Nullable private Integer portalId;
    @Nullable private String taskId;
    private long startedAt;
    @Nullable private Long finishedAt;
    @Nullable private String machine;
    @Nullable private String information;
    @Nullable private String taskType;

    private PullTaskViewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PullTaskData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder from(PullTaskData instance) {
      // Required attributes are always overwritten. A null nullable attribute keeps whatever the
      // builder already holds. A null from a required accessor throws NullPointerException in its
      // setter.
      Objects.requireNonNull(instance, "instance");
      @Nullable Integer idValue = instance.getId();
      if (idValue != null) {
        setId(idValue);
      }
      @Nullable Integer portalIdValue = instance.getPortalId();
      if (portalIdValue != null) {
        setPortalId(portalIdValue);
      }
      setTaskId(instance.getTaskId());
      setStartedAt(instance.getStartedAt());
      @Nullable Long finishedAtValue = instance.getFinishedAt();
      if (finishedAtValue != null) {
        setFinishedAt(finishedAtValue);
      }
      setMachine(instance.getMachine());
      @Nullable String informationValue = instance.getInformation();
      if (informationValue != null) {
        setInformation(informationValue);
      }
      setTaskType(instance.getTaskType());
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getId() id} attribute.
     * @param id The value for id (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setId(@Nullable Integer id) {
      // Nullable setters accept null, can clear an earlier value, and leave initBits alone.
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getPortalId() portalId} attribute.
     * @param portalId The value for portalId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getTaskId() taskId} attribute.
     * @param taskId The value for taskId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setTaskId(String taskId) {
      // requireNonNull throws before the assignment, so a null leaves both the field and its bit
      // unchanged.
      this.taskId = Objects.requireNonNull(taskId, "taskId");
      initBits &= ~INIT_BIT_TASK_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getStartedAt() startedAt} attribute.
     * @param startedAt The value for startedAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setStartedAt(long startedAt) {
      this.startedAt = startedAt;
      initBits &= ~INIT_BIT_STARTED_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getFinishedAt() finishedAt} attribute.
     * @param finishedAt The value for finishedAt (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setFinishedAt(@Nullable Long finishedAt) {
      this.finishedAt = finishedAt;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getMachine() machine} attribute.
     * @param machine The value for machine 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setMachine(String machine) {
      this.machine = Objects.requireNonNull(machine, "machine");
      initBits &= ~INIT_BIT_MACHINE;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getInformation() information} attribute.
     * @param information The value for information (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setInformation(@Nullable String information) {
      this.information = information;
      return this;
    }

    /**
     * Initializes the value for the {@link PullTaskData#getTaskType() taskType} attribute.
     * @param taskType The value for taskType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PullTaskViewBuilder setTaskType(String taskType) {
      this.taskType = Objects.requireNonNull(taskType, "taskType");
      initBits &= ~INIT_BIT_TASK_TYPE;
      return this;
    }

    /**
     * Builds a new {@link PullTaskView PullTaskView}.
     * @return An immutable instance of PullTaskView
     * @throws BuildException if a required attribute is not set
     */
    public PullTaskView build() throws BuildException {
      // This fails unless all four required bits are cleared. Setters may be called repeatedly,
      // and the last value wins.
      checkRequiredAttributes();
      return new PullTaskView(id, portalId, taskId, startedAt, finishedAt, machine, information, taskType);
    }

    private boolean isTaskIdSet() {
      return (initBits & INIT_BIT_TASK_ID) == 0;
    }

    private boolean isStartedAtSet() {
      return (initBits & INIT_BIT_STARTED_AT) == 0;
    }

    private boolean isMachineSet() {
      return (initBits & INIT_BIT_MACHINE) == 0;
    }

    private boolean isTaskTypeSet() {
      return (initBits & INIT_BIT_TASK_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in the fixed order taskId, startedAt, machine, taskType. Example:
     * setting only taskId and machine leaves initBits at 0xa, and the message ends with
     * [startedAt, taskType].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTaskIdSet()) attributes.add("taskId");
      if (!isStartedAtSet()) attributes.add("startedAt");
      if (!isMachineSet()) attributes.add("machine");
      if (!isTaskTypeSet()) attributes.add("taskType");
      return "Cannot build PullTaskView, some of required attributes are not set " + attributes;
    }
  }
}
