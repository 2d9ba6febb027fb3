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
 * Audit record without an id. It has the same five required attributes as JobFamilyAudit minus id,
 * and nothing here supplies an id.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class JobFamilyAuditEgg extends AbstractJobFamilyAuditEgg {
  private final int jobFamilyId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  private JobFamilyAuditEgg(
      int jobFamilyId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.jobFamilyId = jobFamilyId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code jobFamilyId} attribute
   */
  @JsonProperty
  @Override
  public int getJobFamilyId() {
    return jobFamilyId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAuditEgg#getJobFamilyId() jobFamilyId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jobFamilyId
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAuditEgg withJobFamilyId(int value) {
    // Primitive comparison. The same jobFamilyId keeps the same object.
    if (this.jobFamilyId == value) return this;
    return new JobFamilyAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAuditEgg#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAuditEgg withName(String value) {
    // A null value fails equals and is rejected below, so name stays non-null.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new JobFamilyAuditEgg(this.jobFamilyId, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAuditEgg#getAction() action} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAuditEgg withAction(AuditAction value) {
    // Only the identical object short-circuits, so an equal but distinct action still copies. Null
    // reaches requireNonNull.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new JobFamilyAuditEgg(this.jobFamilyId, this.name, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAuditEgg#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new JobFamilyAuditEgg(this.jobFamilyId, this.name, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAuditEgg#getAuthSource() authSource} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAuditEgg withAuthSource(String value) {
    // An equal value returns this, null is rejected below.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new JobFamilyAuditEgg(this.jobFamilyId, this.name, this.action, this.actionAt, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Matches only JobFamilyAuditEgg, so it is never equal to a JobFamilyAudit with the same
    // fields.
    return another instanceof JobFamilyAuditEgg
        && equalTo((JobFamilyAuditEgg) another);
  }

  private boolean equalTo(JobFamilyAuditEgg other) {
    // Five fields, no id. These must stay in step with hashCode.
    return jobFamilyId == other.jobFamilyId
        && name.equals(other.name)
        && action.equals(other.action)
        && actionAt == other.actionAt
        && authSource.equals(other.authSource);
  }

  @Override
  public int hashCode() {
    // Same scheme as JobFamilyAudit without the id step. The first step is 31 * 17 + jobFamilyId =
    // 527 + jobFamilyId.
    int h = 31;
    h = h * 17 + jobFamilyId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "JobFamilyAuditEgg{"
        + "jobFamilyId=" + jobFamilyId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Holder Jackson fills before fromJson. Its getters throw so it is never used as a value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JobFamilyAuditEggJson extends AbstractJobFamilyAuditEgg {
    int jobFamilyId;
    /**
     * The flags tell an omitted primitive from an explicit 0.
     */
    boolean jobFamilyIdSet;
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    @JsonProperty
    public void setJobFamilyId(int jobFamilyId) {
      this.jobFamilyId = jobFamilyId;
      this.jobFamilyIdSet = true;
    }
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }
    @Override
    public int getJobFamilyId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static JobFamilyAuditEgg fromJson(JobFamilyAuditEggJson json) {
    JobFamilyAuditEggBuilder builder = JobFamilyAuditEgg.builder();
    // A primitive missing from the JSON stays unset, so build() reports it rather than using 0.
    if (json.jobFamilyIdSet) {
      builder.setJobFamilyId(json.jobFamilyId);
    }
    // A null or missing object field is left unset and makes build() throw BuildException.
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractJobFamilyAuditEgg} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JobFamilyAuditEgg instance
   */
  public static JobFamilyAuditEgg copyOf(AbstractJobFamilyAuditEgg instance) {
    // An existing JobFamilyAuditEgg is returned as is. Other subtypes are copied through
    // accessors.
    if (instance instanceof JobFamilyAuditEgg) {
      return (JobFamilyAuditEgg) instance;
    }
    return JobFamilyAuditEgg.builder()
        .fromEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link JobFamilyAuditEgg JobFamilyAuditEgg}.
   * <pre>
   * JobFamilyAuditEgg.builder()
   *    .setJobFamilyId(int) // required {@link AbstractJobFamilyAuditEgg#getJobFamilyId() jobFamilyId}
   *    .setName(String) // required {@link AbstractJobFamilyAuditEgg#getName() name}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link AbstractJobFamilyAuditEgg#getAction() action}
   *    .setActionAt(long) // required {@link AbstractJobFamilyAuditEgg#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AbstractJobFamilyAuditEgg#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new JobFamilyAuditEgg builder
   */
  public static JobFamilyAuditEggBuilder builder() {
    return new JobFamilyAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link JobFamilyAuditEgg JobFamilyAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code JobFamilyAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class JobFamilyAuditEggBuilder {
    private static final long INIT_BIT_JOB_FAMILY_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ACTION = 0x4L;
    private static final long INIT_BIT_ACTION_AT = 0x8L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x10L;
    /**
     * 0x1f sets five bits, 0x1 to 0x10. After setJobFamilyId and setName it is 0x1f & ~0x1 & ~0x2
     * = 0x1c, and build() lists action, actionAt and authSource.
     */
    private long initBits = 0x1fL;

    private int jobFamilyId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private JobFamilyAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder fromAudit(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code JobFamilyRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder fromIdentity(JobFamilyRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code JobFamilyNamed} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder fromNamed(JobFamilyNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractJobFamilyAuditEgg} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder fromEgg(AbstractJobFamilyAuditEgg instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Independent checks: a JobFamilyRecord or AbstractJobFamilyAuditEgg satisfies all three and
     * fills all five attributes. A source returning null throws NullPointerException in the
     * setter.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof JobFamilyRecord) {
        JobFamilyRecord instance = (JobFamilyRecord) object;
        setJobFamilyId(instance.getJobFamilyId());
      }
      if (object instanceof JobFamilyNamed) {
        JobFamilyNamed instance = (JobFamilyNamed) object;
        setName(instance.getName());
      }
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAuditEgg#getJobFamilyId() jobFamilyId} attribute.
     * @param jobFamilyId The value for jobFamilyId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder setJobFamilyId(int jobFamilyId) {
      this.jobFamilyId = jobFamilyId;
      // Clearing is idempotent. A repeat call only replaces the value.
      initBits &= ~INIT_BIT_JOB_FAMILY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAuditEgg#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder setName(String name) {
      // The null check comes before the bit is cleared, so a rejected value leaves name marked
      // unset.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAuditEgg#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAuditEgg#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAuditEgg#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link JobFamilyAuditEgg JobFamilyAuditEgg}.
     * @return An immutable instance of JobFamilyAuditEgg
     * @throws BuildException if some required attributes are not set
     */
    public JobFamilyAuditEgg build() throws BuildException {
      // Validation runs first, so the constructor only receives non-null object fields.
      validateRequired();
      return new JobFamilyAuditEgg(
          jobFamilyId,
          name,
          action,
          actionAt,
          authSource);
    }

    private boolean isJobFamilyIdSet() {
      return (initBits & INIT_BIT_JOB_FAMILY_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isActionSet() {
      return (initBits & INIT_BIT_ACTION) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0;
    }

    private void validateRequired() throws BuildException {
      // Any bit still set aborts the build with the list of missing names.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      // Names are added in declaration order, for a stable message.
      List<String> attributes = new ArrayList<>();
      if (!isJobFamilyIdSet()) attributes.add("jobFamilyId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      return "Cannot build JobFamilyAuditEgg, some of required attributes are not set "
          + attributes;
    }
  }
}
