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
 * Immutable implementation of {@link EmployeeTypeAuditBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code EmployeeTypeAuditEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeTypeAuditEgg extends EmployeeTypeAuditBase {
  /**
   * Holds the same attributes as EmployeeTypeAudit except id. withId, inherited from the base,
   * builds an EmployeeTypeAudit from these five plus a given id.
   */
  private final int employeeTypeId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  private EmployeeTypeAuditEgg(
      int employeeTypeId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.employeeTypeId = employeeTypeId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for employeeTypeId
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAuditEgg withEmployeeTypeId(int value) {
    // Primitive attributes compare by value, so passing the current value returns this instead of
    // a copy.
    if (this.employeeTypeId == value) return this;
    return new EmployeeTypeAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAuditEgg#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAuditEgg withName(String value) {
    // equals runs before the null check. Because equals(null) is false, a null value still reaches
    // requireNonNull and throws.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new EmployeeTypeAuditEgg(this.employeeTypeId, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAuditEgg#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAuditEgg withAction(AuditAction value) {
    // Reference comparison: only the identical object returns this. Null passes this test and then
    // fails the check below.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new EmployeeTypeAuditEgg(this.employeeTypeId, this.name, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAuditEgg#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new EmployeeTypeAuditEgg(this.employeeTypeId, this.name, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EmployeeTypeAuditEgg#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypeAuditEgg withAuthSource(String value) {
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new EmployeeTypeAuditEgg(this.employeeTypeId, this.name, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code EmployeeTypeAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EmployeeTypeAuditEgg
        && isEqualTo((EmployeeTypeAuditEgg) another);
  }

  /**
   * Compares all five attributes, so two eggs are equal exactly when each attribute matches.
   */
  private boolean isEqualTo(EmployeeTypeAuditEgg another) {
    return employeeTypeId == another.employeeTypeId
        && name.equals(another.name)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code employeeTypeId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 17, multiplies by 31 for the first step and by 17 for each later one, and int
    // overflow wraps. With employeeTypeId 3, the first step gives 530.
    int h = 17;
    h = h * 31 + employeeTypeId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the two halves of actionAt into one int, as (int) (value ^ (value >>>
    // 32)).
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EmployeeTypeAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EmployeeTypeAuditEgg{"
        + "employeeTypeId=" + employeeTypeId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class EmployeeTypeAuditEggDelegate extends EmployeeTypeAuditBase {
    /**
     * The *Set flags tell an absent primitive apart from one sent as 0, since both leave the field
     * at 0.
     */
    int employeeTypeId;
    boolean employeeTypeIdSet;
    /**
     * Reference fields need no flag, because a missing property and an explicit JSON null both
     * leave null and both count as unset.
     */
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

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

    /**
     * These accessors are not meant to be called. fromDelegate reads the fields directly.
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
  }

  /**
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static EmployeeTypeAuditEgg fromDelegate(EmployeeTypeAuditEggDelegate delegate) {
    // Only attributes present in the JSON are passed on. A missing one leaves its init bit set, so
    // build() throws a BuildException that names it.
    EmployeeTypeAuditEggBuilder builder = builder();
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
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EmployeeTypeAuditBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmployeeTypeAuditEgg instance
   */
  public static EmployeeTypeAuditEgg copyOf(EmployeeTypeAuditBase instance) {
    // Already immutable, so the instance is shared as is.
    if (instance instanceof EmployeeTypeAuditEgg) {
      return (EmployeeTypeAuditEgg) instance;
    }
    return EmployeeTypeAuditEgg.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EmployeeTypeAuditEgg EmployeeTypeAuditEgg}.
   * <pre>
   * EmployeeTypeAuditEgg.builder()
   *    .setEmployeeTypeId(int) // required {@link EmployeeTypeAuditEgg#getEmployeeTypeId() employeeTypeId}
   *    .setName(String) // required {@link EmployeeTypeAuditEgg#getName() name}
   *    .setAction(AuditAction) // required {@link EmployeeTypeAuditEgg#getAction() action}
   *    .setActionAt(long) // required {@link EmployeeTypeAuditEgg#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link EmployeeTypeAuditEgg#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new EmployeeTypeAuditEgg builder
   */
  public static EmployeeTypeAuditEggBuilder builder() {
    return new EmployeeTypeAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link EmployeeTypeAuditEgg EmployeeTypeAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code EmployeeTypeAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class EmployeeTypeAuditEggBuilder {
    /**
     * One bit per required attribute, each cleared by its setter.
     */
    private static final long INIT_BIT_EMPLOYEE_TYPE_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ACTION = 0x4L;
    private static final long INIT_BIT_ACTION_AT = 0x8L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x10L;
    /**
     * Starts with all five bits set (0x1f = 0b11111). If every attribute except authSource has
     * been set, 0x10 remains and build() reports authSource.
     */
    private long initBits = 0x1fL;

    private int employeeTypeId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private EmployeeTypeAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Named4} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder fromNamed(Named4 instance) {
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
    public final EmployeeTypeAuditEggBuilder fromAuditRecord(AuditRecord instance) {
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
    public final EmployeeTypeAuditEggBuilder fromAuditAttributes(EmployeeTypeAuditAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmployeeTypeAuditBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder fromBase(EmployeeTypeAuditBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copies whatever the object's runtime type supports, not just the declared parameter type.
     * Values copied later overwrite earlier ones.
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
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAuditEgg#getEmployeeTypeId() employeeTypeId} attribute.
     * @param employeeTypeId The value for employeeTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder setEmployeeTypeId(int employeeTypeId) {
      this.employeeTypeId = employeeTypeId;
      // Clearing a bit twice has no extra effect, so setting an attribute again just keeps the
      // last value.
      initBits &= ~INIT_BIT_EMPLOYEE_TYPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAuditEgg#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAuditEgg#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAuditEgg#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link EmployeeTypeAuditEgg#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypeAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link EmployeeTypeAuditEgg EmployeeTypeAuditEgg}.
     * @return An immutable instance of EmployeeTypeAuditEgg
     * @throws BuildException if any required attributes are missing
     */
    public EmployeeTypeAuditEgg build() throws BuildException {
      // The check comes first so that a missing attribute never yields an instance with null or
      // default fields.
      checkRequiredAttributes();
      return new EmployeeTypeAuditEgg(
          employeeTypeId,
          name,
          action,
          actionAt,
          authSource);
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

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining 1 bit means an attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order, for example "[action, authSource]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isEmployeeTypeIdSet()) attributes.add("employeeTypeId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      return "Cannot build EmployeeTypeAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
