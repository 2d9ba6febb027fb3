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
 * Immutable audit entry with six required, non-null attributes. The builder enforces them, and
 * withX methods return this when the value is unchanged.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class JobFamilyAudit extends AbstractJobFamilyAudit {
  private final int jobFamilyId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  private JobFamilyAudit(
      int jobFamilyId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.jobFamilyId = jobFamilyId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getJobFamilyId() jobFamilyId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jobFamilyId
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withJobFamilyId(int value) {
    // Primitive comparison. Setting the same jobFamilyId keeps the same object.
    if (this.jobFamilyId == value) return this;
    return new JobFamilyAudit(value, this.name, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getName() name} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withName(String value) {
    // A null value fails equals and is rejected by the requireNonNull below, so name never becomes
    // null.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new JobFamilyAudit(this.jobFamilyId, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getAction() action} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withAction(AuditAction value) {
    // Only the identical object short-circuits; an equal but distinct action still produces a
    // copy. Null is never identical to the stored action, so it reaches requireNonNull.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new JobFamilyAudit(this.jobFamilyId, this.name, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new JobFamilyAudit(this.jobFamilyId, this.name, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getAuthSource() authSource} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withAuthSource(String value) {
    // Same pattern as withName: an equal value returns this, null is rejected below.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new JobFamilyAudit(this.jobFamilyId, this.name, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractJobFamilyAudit#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final JobFamilyAudit withId(int value) {
    // Only id changes. The other five fields are carried over unchanged.
    if (this.id == value) return this;
    return new JobFamilyAudit(this.jobFamilyId, this.name, this.action, this.actionAt, this.authSource, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Matches only JobFamilyAudit, so a JobFamilyAuditEgg with the same fields is never equal to
    // it.
    return another instanceof JobFamilyAudit
        && equalTo((JobFamilyAudit) another);
  }

  private boolean equalTo(JobFamilyAudit other) {
    // id is part of equality, so two audits differing only in id are unequal.
    return jobFamilyId == other.jobFamilyId
        && name.equals(other.name)
        && action.equals(other.action)
        && actionAt == other.actionAt
        && authSource.equals(other.authSource)
        && id == other.id;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as h = h * 17 + fieldHash, with int overflow wrapping. The first
    // step gives 31 * 17 + jobFamilyId = 527 + jobFamilyId.
    int h = 31;
    h = h * 17 + jobFamilyId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high 32 bits into the low ones as (int) (actionAt ^ (actionAt >>>
    // 32)).
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "JobFamilyAudit{"
        + "jobFamilyId=" + jobFamilyId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Jackson fills this mutable holder, then fromJson copies it into the builder. Its getters throw
   * so it cannot stand in for a real audit.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JobFamilyAuditJson extends AbstractJobFamilyAudit {
    int jobFamilyId;
    /**
     * Primitive fields cannot show absence, since 0 is a valid value. These flags record whether
     * JSON supplied the field, so an omitted field stays unset.
     */
    boolean jobFamilyIdSet;
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;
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
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator
  static JobFamilyAudit fromJson(JobFamilyAuditJson json) {
    JobFamilyAuditBuilder builder = JobFamilyAudit.builder();
    // An omitted primitive stays unset and build() reports it, instead of silently defaulting to
    // 0.
    if (json.jobFamilyIdSet) {
      builder.setJobFamilyId(json.jobFamilyId);
    }
    // Object fields use null as "absent". A JSON null behaves like a missing field and makes
    // build() throw BuildException.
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractJobFamilyAudit} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JobFamilyAudit instance
   */
  public static JobFamilyAudit copyOf(AbstractJobFamilyAudit instance) {
    // An existing JobFamilyAudit is shared rather than copied. Any other subtype is read through
    // its accessors.
    if (instance instanceof JobFamilyAudit) {
      return (JobFamilyAudit) instance;
    }
    return JobFamilyAudit.builder()
        .fromAuditValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link JobFamilyAudit JobFamilyAudit}.
   * <pre>
   * JobFamilyAudit.builder()
   *    .setJobFamilyId(int) // required {@link AbstractJobFamilyAudit#getJobFamilyId() jobFamilyId}
   *    .setName(String) // required {@link AbstractJobFamilyAudit#getName() name}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link AbstractJobFamilyAudit#getAction() action}
   *    .setActionAt(long) // required {@link AbstractJobFamilyAudit#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AbstractJobFamilyAudit#getAuthSource() authSource}
   *    .setId(int) // required {@link AbstractJobFamilyAudit#getId() id}
   *    .build();
   * </pre>
   * @return A new JobFamilyAudit builder
   */
  public static JobFamilyAuditBuilder builder() {
    return new JobFamilyAuditBuilder();
  }

  /**
   * Builds instances of type {@link JobFamilyAudit JobFamilyAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code JobFamilyAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class JobFamilyAuditBuilder {
    private static final long INIT_BIT_JOB_FAMILY_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ACTION = 0x4L;
    private static final long INIT_BIT_ACTION_AT = 0x8L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x10L;
    private static final long INIT_BIT_ID = 0x20L;
    /**
     * 0x3f sets the six bits 0x1 to 0x20, one per attribute. For example, after only setName and
     * setId it is 0x3f & ~0x2 & ~0x20 = 0x1d, and build() lists jobFamilyId, action, actionAt and
     * authSource.
     */
    private long initBits = 0x3fL;

    private int jobFamilyId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private JobFamilyAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder fromAudit(AuditRecord instance) {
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
    public final JobFamilyAuditBuilder fromIdentity(JobFamilyRecord instance) {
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
    public final JobFamilyAuditBuilder fromNamed(JobFamilyNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractJobFamilyAudit} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder fromAuditValue(AbstractJobFamilyAudit instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The checks are independent, so an object implementing several interfaces fills every
     * matching group. A JobFamilyRecord fills all attributes except id, and an
     * AbstractJobFamilyAudit fills all six.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // Each setter rejects nulls, so a source whose accessor returns null throws
        // NullPointerException here.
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
      // Only Identifiable sources supply id. The fromAudit, fromIdentity and fromNamed inputs
      // alone leave it for setId.
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getJobFamilyId() jobFamilyId} attribute.
     * @param jobFamilyId The value for jobFamilyId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setJobFamilyId(int jobFamilyId) {
      this.jobFamilyId = jobFamilyId;
      // Clearing is idempotent. A second call only replaces the value.
      initBits &= ~INIT_BIT_JOB_FAMILY_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setName(String name) {
      // The null check comes before the bit is cleared, so a rejected value leaves the attribute
      // marked unset.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractJobFamilyAudit#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamilyAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link JobFamilyAudit JobFamilyAudit}.
     * @return An immutable instance of JobFamilyAudit
     * @throws BuildException if some required attributes are not set
     */
    public JobFamilyAudit build() throws BuildException {
      // Validation runs first, so the constructor only ever sees non-null object fields.
      validateRequired();
      return new JobFamilyAudit(
          jobFamilyId,
          name,
          action,
          actionAt,
          authSource,
          id);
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

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void validateRequired() throws BuildException {
      // BuildException carries the list of missing attributes, so a caller sees every gap at once.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names are added in declaration order, giving a stable message such as "[name, id]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isJobFamilyIdSet()) attributes.add("jobFamilyId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build JobFamilyAudit, some of required attributes are not set "
          + attributes;
    }
  }
}
