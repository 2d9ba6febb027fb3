package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable record of a scope change. scope, reason and employee are non-null. provisionedAt and
 * deprovisionedAt may be absent and are stored as nullable Long.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeChange implements ScopeChangeEggRecord
{
  private final String scope;
  private final String reason;
  private final String employee;
  private final long requestedAt;
  /**
   * Held as null when absent and exposed as Optional by the getter.
   */
  private final @Nullable Long provisionedAt;
  private final @Nullable Long deprovisionedAt;
  private final int id;

  private ScopeChange(String scope, String reason, String employee, long requestedAt, @Nullable Long provisionedAt, @Nullable Long deprovisionedAt, int id)
  {
    this.scope = scope;
    this.reason = reason;
    this.employee = employee;
    this.requestedAt = requestedAt;
    this.provisionedAt = provisionedAt;
    this.deprovisionedAt = deprovisionedAt;
    this.id = id;
  }

  /**
   * @return The value of the {@code scope} attribute
   */
  @JsonProperty
  @Override
  public String getScope()
  {
    return scope;
  }

  /**
   * @return The value of the {@code reason} attribute
   */
  @JsonProperty
  @Override
  public String getReason()
  {
    return reason;
  }

  /**
   * @return The value of the {@code employee} attribute
   */
  @JsonProperty
  @Override
  public String getEmployee()
  {
    return employee;
  }

  /**
   * @return The value of the {@code requestedAt} attribute
   */
  @JsonProperty
  @Override
  public long getRequestedAt()
  {
    return requestedAt;
  }

  /**
   * @return The value of the {@code provisionedAt} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getProvisionedAt()
  {
    // An absent value becomes Optional.empty(), so callers never see null.
    return Optional.ofNullable(provisionedAt);
  }

  /**
   * @return The value of the {@code deprovisionedAt} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getDeprovisionedAt()
  {
    return Optional.ofNullable(deprovisionedAt);
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId()
  {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getScope() scope} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for scope
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withScope(String value)
  {
    // Compared with equals, not by reference. With null, equals is false and requireNonNull below
    // throws NullPointerException.
    if (this.scope.equals(value))
    {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "scope");
    return new ScopeChange(newValue, this.reason, this.employee, this.requestedAt, this.provisionedAt, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getReason() reason} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for reason
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withReason(String value)
  {
    if (this.reason.equals(value))
    {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "reason");
    return new ScopeChange(this.scope, newValue, this.employee, this.requestedAt, this.provisionedAt, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getEmployee() employee} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for employee
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withEmployee(String value)
  {
    if (this.employee.equals(value))
    {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "employee");
    return new ScopeChange(this.scope, this.reason, newValue, this.requestedAt, this.provisionedAt, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getRequestedAt() requestedAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for requestedAt
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withRequestedAt(long value)
  {
    // Primitive field, so no null check is needed and any long is accepted.
    if (this.requestedAt == value)
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, value, this.provisionedAt, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getProvisionedAt() provisionedAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for provisionedAt (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withProvisionedAt(@Nullable Long value)
  {
    // Objects.equals treats two nulls as equal. Passing null clears a present value.
    if (Objects.equals(this.provisionedAt, value))
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, this.requestedAt, value, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link ScopeChangeEggRecord#getProvisionedAt() provisionedAt} attribute.
   * An equality check used to prevent copying of the same value by returning {@code this}.
   *
   * @param optional A value for provisionedAt
   * @return A modified copy of {@code this} object
   */
  public final ScopeChange withProvisionedAt(Optional<Long> optional)
  {
    // Optional.empty() is mapped to null, so this behaves exactly like the nullable overload.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.provisionedAt, value))
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, this.requestedAt, value, this.deprovisionedAt, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getDeprovisionedAt() deprovisionedAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for deprovisionedAt (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withDeprovisionedAt(@Nullable Long value)
  {
    if (Objects.equals(this.deprovisionedAt, value))
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, this.requestedAt, this.provisionedAt, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link ScopeChangeEggRecord#getDeprovisionedAt() deprovisionedAt} attribute.
   * An equality check used to prevent copying of the same value by returning {@code this}.
   *
   * @param optional A value for deprovisionedAt
   * @return A modified copy of {@code this} object
   */
  public final ScopeChange withDeprovisionedAt(Optional<Long> optional)
  {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.deprovisionedAt, value))
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, this.requestedAt, this.provisionedAt, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ScopeChangeEggRecord#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ScopeChange withId(int value)
  {
    if (this.id == value)
    {
      return this;
    }
    return new ScopeChange(this.scope, this.reason, this.employee, this.requestedAt, this.provisionedAt, this.deprovisionedAt, value);
  }

  /**
   * This instance is equal to all instances of {@code ScopeChange} that have equal attribute values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another)
    {
      return true;
    }
    // Only ScopeChange instances compare equal, never another ScopeChangeEggRecord implementation.
    return another instanceof ScopeChange
        && equalTo((ScopeChange) another);
  }

  private boolean equalTo(ScopeChange another)
  {
    // The nullable Long fields need Objects.equals; the required String fields are never null.
    return scope.equals(another.scope)
        && reason.equals(another.reason)
        && employee.equals(another.employee)
        && requestedAt == another.requestedAt
        && Objects.equals(provisionedAt, another.provisionedAt)
        && Objects.equals(deprovisionedAt, another.deprovisionedAt)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code scope}, {@code reason}, {@code employee}, {@code requestedAt}, {@code provisionedAt}, {@code deprovisionedAt}, {@code id}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Seed 31, then h = h * 17 + each field's hash in declaration order, wrapping on overflow. A
    // null optional adds 0 through Objects.hashCode, and id is added as its own value.
    int h = 31;

    h = h * 17 + scope.hashCode();
    h = h * 17 + reason.hashCode();
    h = h * 17 + employee.hashCode();
    h = h * 17 + Long.hashCode(requestedAt);
    h = h * 17 + Objects.hashCode(provisionedAt);
    h = h * 17 + Objects.hashCode(deprovisionedAt);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeChange} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("ScopeChange{");
    builder.append("scope=").append(scope);
    builder.append(", ");
    builder.append("reason=").append(reason);
    builder.append(", ");
    builder.append("employee=").append(employee);
    builder.append(", ");
    builder.append("requestedAt=").append(requestedAt);
    // Absent optional values are left out entirely rather than printed as null.
    if (provisionedAt != null)
    {
      builder.append(", ");
      builder.append("provisionedAt=").append(provisionedAt);
    }
    if (deprovisionedAt != null)
    {
      builder.append(", ");
      builder.append("deprovisionedAt=").append(deprovisionedAt);
    }
    builder.append(", ");
    builder.append("id=").append(id);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ChangeJsonDraft implements ScopeChangeEggRecord
  {
    @Nullable String scope;
    @Nullable String reason;
    @Nullable String employee;
    /**
     * A primitive cannot be null, so requestedAtSet records whether the key was present. Otherwise
     * a missing value would silently become 0.
     */
    long requestedAt;
    boolean requestedAtSet;
    /**
     * Starts empty so an absent key means no value. The setter may still store null, which
     * fromJson skips.
     */
    Optional<Long> provisionedAt = Optional.empty();
    Optional<Long> deprovisionedAt = Optional.empty();
    /**
     * idSet records presence, for the same reason as requestedAtSet.
     */
    int id;
    boolean idSet;

    @JsonProperty
    public void setScope(String scope)
    {
      this.scope = scope;
    }

    @JsonProperty
    public void setReason(String reason)
    {
      this.reason = reason;
    }

    @JsonProperty
    public void setEmployee(String employee)
    {
      this.employee = employee;
    }

    @JsonProperty
    public void setRequestedAt(long requestedAt)
    {
      this.requestedAt = requestedAt;
      this.requestedAtSet = true;
    }

    @JsonProperty
    public void setProvisionedAt(Optional<Long> provisionedAt)
    {
      this.provisionedAt = provisionedAt;
    }

    @JsonProperty
    public void setDeprovisionedAt(Optional<Long> deprovisionedAt)
    {
      this.deprovisionedAt = deprovisionedAt;
    }

    @JsonProperty
    public void setId(int id)
    {
      this.id = id;
      this.idSet = true;
    }

    @Override
    public String getScope()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getReason()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String getEmployee()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public long getRequestedAt()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getProvisionedAt()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Long> getDeprovisionedAt()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getId()
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ScopeChange fromJson(ChangeJsonDraft json)
  {
    // Missing required keys are left unset, so build() throws a BuildException naming them.
    ScopeChangeBuilder builder = ScopeChange.builder();
    if (json.scope != null)
    {
      builder.setScope(json.scope);
    }
    if (json.reason != null)
    {
      builder.setReason(json.reason);
    }
    if (json.employee != null)
    {
      builder.setEmployee(json.employee);
    }
    // Uses the presence flag, since 0 is a legal requestedAt.
    if (json.requestedAtSet)
    {
      builder.setRequestedAt(json.requestedAt);
    }
    // A null Optional is skipped, leaving the builder's value unset (absent).
    if (json.provisionedAt != null)
    {
      builder.setProvisionedAt(json.provisionedAt);
    }
    if (json.deprovisionedAt != null)
    {
      builder.setDeprovisionedAt(json.deprovisionedAt);
    }
    if (json.idSet)
    {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeChangeEggRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable ScopeChange instance
   */
  public static ScopeChange copyOf(ScopeChangeEggRecord instance)
  {
    // Returns the same object, not a copy, when it is already a ScopeChange.
    if (instance instanceof ScopeChange)
    {
      return (ScopeChange) instance;
    }
    return ScopeChange.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeChange ScopeChange}.
   * <pre>
   * ScopeChange.builder()
   *    .setScope(String) // required {@link ScopeChangeEggRecord#getScope() scope}
   *    .setReason(String) // required {@link ScopeChangeEggRecord#getReason() reason}
   *    .setEmployee(String) // required {@link ScopeChangeEggRecord#getEmployee() employee}
   *    .setRequestedAt(long) // required {@link ScopeChangeEggRecord#getRequestedAt() requestedAt}
   *    .setProvisionedAt(Long | Optional&lt;Long&gt;) // optional {@link ScopeChangeEggRecord#getProvisionedAt() provisionedAt}
   *    .setDeprovisionedAt(Long | Optional&lt;Long&gt;) // optional {@link ScopeChangeEggRecord#getDeprovisionedAt() deprovisionedAt}
   *    .setId(int) // required {@link ScopeChangeEggRecord#getId() id}
   *    .build();
   * </pre>
   *
   * @return A new ScopeChange builder
   */
  public static ScopeChangeBuilder builder()
  {
    return new ScopeChangeBuilder();
  }

  /**
   * Builds instances of type {@link ScopeChange ScopeChange}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ScopeChangeBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ScopeChangeBuilder
  {
    /**
     * One bit per required attribute; a set bit means not yet given.
     */
    private static final long INIT_BIT_SCOPE = 0x1L;
    private static final long INIT_BIT_REASON = 0x2L;
    private static final long INIT_BIT_EMPLOYEE = 0x4L;
    private static final long INIT_BIT_REQUESTED_AT = 0x8L;
    private static final long INIT_BIT_ID = 0x10L;
    /**
     * Five required bits set (0x1f = 0b11111).
     */
    private long initBits = 0x1fL;

    private @Nullable String scope;
    private @Nullable String reason;
    private @Nullable String employee;
    private long requestedAt;
    private @Nullable Long provisionedAt;
    private @Nullable Long deprovisionedAt;
    private int id;

    private ScopeChangeBuilder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeChangeEggAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder copyFrom(ScopeChangeEggAttributes instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder copyFrom(Identifiable instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeChangeEggRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder copyFrom(ScopeChangeEggRecord instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so one instance implementing both interfaces has both blocks applied.
     * Attributes and id are then copied in a single call.
     */
    private void from(Object object)
    {
      if (object instanceof ScopeChangeEggAttributes)
      {
        ScopeChangeEggAttributes instance = (ScopeChangeEggAttributes) object;
        {
          // Copied only when present: an empty source optional leaves any value already in the
          // builder unchanged.
          Optional<Long> optional = instance.getDeprovisionedAt();
          if (optional.isPresent())
          {
            setDeprovisionedAt(optional);
          }
        }
        setReason(instance.getReason());
        setRequestedAt(instance.getRequestedAt());
        setScope(instance.getScope());
        setEmployee(instance.getEmployee());
        {
          Optional<Long> optional = instance.getProvisionedAt();
          if (optional.isPresent())
          {
            setProvisionedAt(optional);
          }
        }
      }
      // Not an else branch, so this also runs for objects handled by the block above.
      if (object instanceof Identifiable)
      {
        Identifiable instance = (Identifiable) object;
        // Only the id is taken from Identifiable, so build() still needs the other four required
        // attributes.
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link ScopeChangeEggRecord#getScope() scope} attribute.
     *
     * @param scope The value for scope
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setScope(String scope)
    {
      this.scope = Objects.requireNonNull(scope, "scope");
      initBits &= ~INIT_BIT_SCOPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeChangeEggRecord#getReason() reason} attribute.
     *
     * @param reason The value for reason
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setReason(String reason)
    {
      this.reason = Objects.requireNonNull(reason, "reason");
      initBits &= ~INIT_BIT_REASON;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeChangeEggRecord#getEmployee() employee} attribute.
     *
     * @param employee The value for employee
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setEmployee(String employee)
    {
      this.employee = Objects.requireNonNull(employee, "employee");
      initBits &= ~INIT_BIT_EMPLOYEE;
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeChangeEggRecord#getRequestedAt() requestedAt} attribute.
     *
     * @param requestedAt The value for requestedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setRequestedAt(long requestedAt)
    {
      // No range check; any long, including 0 or negative, counts as set.
      this.requestedAt = requestedAt;
      initBits &= ~INIT_BIT_REQUESTED_AT;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeChangeEggRecord#getProvisionedAt() provisionedAt} to provisionedAt.
     *
     * @param provisionedAt The value for provisionedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setProvisionedAt(@Nullable Long provisionedAt)
    {
      // null is allowed and means absent. No bit is cleared because the attribute is optional.
      this.provisionedAt = provisionedAt;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeChangeEggRecord#getProvisionedAt() provisionedAt} to provisionedAt.
     *
     * @param provisionedAt The value for provisionedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setProvisionedAt(Optional<Long> provisionedAt)
    {
      // Optional.empty() resets a previously set value to absent.
      this.provisionedAt = provisionedAt.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeChangeEggRecord#getDeprovisionedAt() deprovisionedAt} to deprovisionedAt.
     *
     * @param deprovisionedAt The value for deprovisionedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setDeprovisionedAt(@Nullable Long deprovisionedAt)
    {
      this.deprovisionedAt = deprovisionedAt;
      return this;
    }

    /**
     * Initializes the optional value {@link ScopeChangeEggRecord#getDeprovisionedAt() deprovisionedAt} to deprovisionedAt.
     *
     * @param deprovisionedAt The value for deprovisionedAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setDeprovisionedAt(Optional<Long> deprovisionedAt)
    {
      this.deprovisionedAt = deprovisionedAt.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ScopeChangeEggRecord#getId() id} attribute.
     *
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeChangeBuilder setId(int id)
    {
      // Clears the id bit for any int, including 0.
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ScopeChange ScopeChange}.
     *
     * @return An immutable instance of ScopeChange
     * @throws BuildException if some required attributes are not set
     */
    public ScopeChange build() throws BuildException
    {
      // Must run before the constructor, because unset required fields are null or 0 here.
      checkRequired();
      return new ScopeChange(scope, reason, employee, requestedAt, provisionedAt, deprovisionedAt, id);
    }

    private boolean isScopeUnset()
    {
      return (initBits & INIT_BIT_SCOPE) != 0;
    }

    private boolean isReasonUnset()
    {
      return (initBits & INIT_BIT_REASON) != 0;
    }

    private boolean isEmployeeUnset()
    {
      return (initBits & INIT_BIT_EMPLOYEE) != 0;
    }

    private boolean isRequestedAtUnset()
    {
      return (initBits & INIT_BIT_REQUESTED_AT) != 0;
    }

    private boolean isIdUnset()
    {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private void checkRequired() throws BuildException
    {
      if (initBits != 0)
      {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage()
    {
      // Names are listed in declaration order. Example: after setScope and setId, initBits is 0x0e
      // and the message lists reason, employee, requestedAt.
      List<String> attributes = new ArrayList<String>();
      if (isScopeUnset())
      {
        attributes.add("scope");
      }
      if (isReasonUnset())
      {
        attributes.add("reason");
      }
      if (isEmployeeUnset())
      {
        attributes.add("employee");
      }
      if (isRequestedAtUnset())
      {
        attributes.add("requestedAt");
      }
      if (isIdUnset())
      {
        attributes.add("id");
      }
      return "Cannot build ScopeChange, some of required attributes are not set " + attributes;
    }
  }
}
