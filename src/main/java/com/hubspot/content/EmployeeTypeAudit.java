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
 * Immutable implementation of {@link EmployeeTypeAuditEntry}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code EmployeeTypeAudit.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeTypeAudit implements EmployeeTypeAuditEntry {
  /**
   * Each field is set once, by the private constructor. The builder and the with-methods keep the
   * reference fields non-null.
   */
  private final int employeeTypeId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  private EmployeeTypeAudit(
      int employeeTypeId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.employeeTypeId = employeeTypeId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return The value of the {@code employeeTypeId} attribute
   */
  @JsonProperty
  @Override
  public int getEmployeeTypeId() {
    return employeeTypeId;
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
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getEmployeeTypeId() employeeTypeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for employeeTypeId
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withEmployeeTypeId(int value) {
    // Primitive attributes compare by value, so passing the current value returns this instead of
    // a copy.
    if (this.employeeTypeId == value) return this;
    return new EmployeeTypeAudit(value, this.name, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withName(String value) {
    // equals runs before the null check. Because equals(null) is false, a null value still reaches
    // requireNonNull and throws NullPointerException.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new EmployeeTypeAudit(this.employeeTypeId, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withAction(AuditAction value) {
    // Reference comparison: only the identical object returns this, and an equal but distinct
    // value still produces a copy. Null passes this test and then fails the check below.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new EmployeeTypeAudit(this.employeeTypeId, this.name, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new EmployeeTypeAudit(this.employeeTypeId, this.name, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new EmployeeTypeAudit(this.employeeTypeId, this.name, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAudit#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAudit withId(int value) {
    // Replaces only the id and keeps the other five attributes.
    if (this.id == value) return this;
    return new EmployeeTypeAudit(this.employeeTypeId, this.name, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code EmployeeTypeAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EmployeeTypeAudit
        && isEqualTo((EmployeeTypeAudit) another);
  }

  /**
   * Compares all six attributes, including id, so two audits that differ only in id are unequal.
   */
  private boolean isEqualTo(EmployeeTypeAudit another) {
    return employeeTypeId == another.employeeTypeId
        && name.equals(another.name)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code employeeTypeId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 17, multiplies by 31 for the first step and by 17 for each later one, and int
    // overflow simply wraps. With employeeTypeId 3, the first step gives 17 * 31 + 3 = 530.
    int h = 17;
    h = h * 31 + employeeTypeId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the two halves of actionAt into one int, as (int) (value ^ (value >>>
    // 32)).
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code EmployeeTypeAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EmployeeTypeAudit{"
        + "employeeTypeId=" + employeeTypeId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EmployeeTypeAuditDelegate implements EmployeeTypeAuditEntry {
    /**
     * Holds raw JSON values. The *Set flags tell an absent primitive apart from one sent as 0,
     * since both leave the field at 0.
     */
    int employeeTypeId;
    boolean employeeTypeIdSet;
    /**
     * Reference fields need no flag, because null covers both a missing property and an explicit
     * JSON null. Both are treated as unset.
     */
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

    @JsonProperty
    public void setEmployeeTypeId(int employeeTypeId) {
      this.employeeTypeId = employeeTypeId;
      this.employeeTypeIdSet = true;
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

    /**
     * These accessors are not meant to be called. fromDelegate reads the delegate's fields
     * directly.
     */
    @Override
    public int getEmployeeTypeId() { throw new UnsupportedOperationException(); }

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
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static EmployeeTypeAudit fromDelegate(EmployeeTypeAuditDelegate delegate) {
    // Only attributes present in the JSON are passed on. Anything missing leaves its init bit set,
    // so build() throws a BuildException that names it.
    EmployeeTypeAuditBuilder builder = builder();
    if (delegate.employeeTypeIdSet) {
      builder.setEmployeeTypeId(delegate.employeeTypeId);
    }
    if (delegate.name != null) {
      builder.setName(delegate.name);
    }
    if (delegate.action != null) {
      builder.setAction(delegate.action);
    }
    if (delegate.actionAtSet) {
      builder.setActionAt(delegate.actionAt);
    }
    if (delegate.authSource != null) {
      builder.setAuthSource(delegate.authSource);
    }
    if (delegate.idSet) {
      builder.setId(delegate.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EmployeeTypeAuditEntry} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmployeeTypeAudit instance
   */
  public static EmployeeTypeAudit copyOf(EmployeeTypeAuditEntry instance) {
    // Already immutable, so the instance is shared as is.
    if (instance instanceof EmployeeTypeAudit) {
      return (EmployeeTypeAudit) instance;
    }
    return EmployeeTypeAudit.builder()
        .fromEntry(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EmployeeTypeAudit EmployeeTypeAudit}.
   * <pre>
   * EmployeeTypeAudit.builder()
   *    .setEmployeeTypeId(int) // required {@link EmployeeTypeAudit#getEmployeeTypeId() employeeTypeId}
   *    .setName(String) // required {@link EmployeeTypeAudit#getName() name}
   *    .setAction(AuditAction) // required {@link EmployeeTypeAudit#getAction() action}
   *    .setActionAt(long) // required {@link EmployeeTypeAudit#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link EmployeeTypeAudit#getAuthSource() authSource}
   *    .setId(int) // required {@link EmployeeTypeAudit#getId() id}
   *    .build();
   * </pre>
   * @return A new EmployeeTypeAudit builder
   */
  public static EmployeeTypeAuditBuilder builder() {
    return new EmployeeTypeAuditBuilder();
  }

  /**
   * Builds instances of type {@link EmployeeTypeAudit EmployeeTypeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code EmployeeTypeAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class EmployeeTypeAuditBuilder {
    /**
     * One bit per required attribute. initBits starts with all six set (0x3f = 0b111111), and each
     * setter clears its own bit.
     */
    private static final long INIT_BIT_EMPLOYEE_TYPE_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ACTION = 0x4L;
    private static final long INIT_BIT_ACTION_AT = 0x8L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x10L;
    private static final long INIT_BIT_ID = 0x20L;
    /**
     * build() succeeds only when this reaches 0. After setting only name and id, it is 0x3f &
     * ~0x02 & ~0x20 = 0x1d.
     */
    private long initBits = 0x3fL;

    private int employeeTypeId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private EmployeeTypeAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Named4} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder fromNamed(Named4 instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder fromAuditRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmployeeTypeAuditAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder fromAuditAttributes(EmployeeTypeAuditAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder fromIdentifiedRecord(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmployeeTypeAuditEntry} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder fromEntry(EmployeeTypeAuditEntry instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies whatever the object's runtime type supports, not just the declared parameter type, so
     * fromNamed given a full EmployeeTypeAuditEntry fills all six attributes. Values copied later
     * overwrite earlier ones.
     */
    private void from(Object object) {
      // Each check is independent, so an object implementing several of these interfaces runs
      // several blocks.
      if (object instanceof Named4) {
        Named4 instance = (Named4) object;
        // A null from any getter throws through the setter, and attributes already copied stay
        // set.
        setName(instance.getName());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof EmployeeTypeAuditAttributes) {
        EmployeeTypeAuditAttributes instance = (EmployeeTypeAuditAttributes) object;
        setEmployeeTypeId(instance.getEmployeeTypeId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getEmployeeTypeId() employeeTypeId} attribute.
     * @param employeeTypeId The value for employeeTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setEmployeeTypeId(int employeeTypeId) {
      this.employeeTypeId = employeeTypeId;
      // Clearing a bit twice has no extra effect, so setting an attribute again just keeps the
      // last value.
      initBits &= ~INIT_BIT_EMPLOYEE_TYPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAudit#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link EmployeeTypeAudit EmployeeTypeAudit}.
     * @return An immutable instance of EmployeeTypeAudit
     * @throws BuildException if any required attributes are missing
     */
    public EmployeeTypeAudit build() throws BuildException {
      // The check comes first so that a missing attribute never yields an instance with null or
      // default fields.
      checkRequiredAttributes();
      return new EmployeeTypeAudit(
          employeeTypeId,
          name,
          action,
          actionAt,
          authSource,
          id);
    }

    private boolean isEmployeeTypeIdSet() {
      return (initBits & INIT_BIT_EMPLOYEE_TYPE_ID) == 0;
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

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining 1 bit means an attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order, for example "[name, id]" when only those
     * two were skipped.
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isEmployeeTypeIdSet()) attributes.add("employeeTypeId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build EmployeeTypeAudit, some of required attributes are not set " + attributes;
    }
  }
}
