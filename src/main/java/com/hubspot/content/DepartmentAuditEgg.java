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
 * Immutable value holding five required attributes. Instances come only from the Builder, fromJson
 * or the with* copies, so every reference field is non-null once built.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DepartmentAuditEgg
    extends DepartmentAuditBase {
  private final int departmentId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  // Private, so callers go through the Builder, which rejects nulls and unset attributes. The
  // with* methods call this directly and carry over fields that were already checked.
  private DepartmentAuditEgg(
      int departmentId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.departmentId = departmentId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code departmentId} attribute
   */
  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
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
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditBase#getDepartmentId() departmentId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAuditEgg withDepartmentId(int value) {
    // Returns the same instance when the value is unchanged, so callers must not rely on getting a
    // distinct object back.
    if (this.departmentId == value) return this;
    return new DepartmentAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditBase#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAuditEgg withName(String value) {
    // The equality check runs first. A null argument never equals the non-null field, so it falls
    // through and requireNonNull throws NullPointerException naming "name".
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new DepartmentAuditEgg(this.departmentId, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditBase#getAction() action} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAuditEgg withAction(AuditAction value) {
    // This compares references, not equals. A null argument differs from the stored non-null
    // action and is rejected on the next line.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new DepartmentAuditEgg(this.departmentId, this.name, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditBase#getActionAt() actionAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new DepartmentAuditEgg(this.departmentId, this.name, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditBase#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAuditEgg withAuthSource(String value) {
    // As in withName, null passes the equality check and then fails requireNonNull with the
    // message "authSource".
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new DepartmentAuditEgg(this.departmentId, this.name, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code DepartmentAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another DepartmentAuditEgg can be equal. Other DepartmentAuditBase implementations with
    // the same values, JsonDraft included, never are.
    if (this == another) return true;
    return another instanceof DepartmentAuditEgg
        && equalTo((DepartmentAuditEgg) another);
  }

  // No null guards are needed because the constructor only ever receives checked, non-null
  // references.
  private boolean equalTo(DepartmentAuditEgg another) {
    return departmentId == another.departmentId
        && name.equals(another.name)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code departmentId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same fields as equalTo, so equal values hash equally. Overflow wraps silently.
    // Example: departmentId 1 gives 31*17+1 = 528 after the first step. Long.hashCode folds the
    // upper and lower 32 bits of actionAt together.
    int h = 31;
    h = h * 17 + departmentId;
    h = h * 17 + name.hashCode();
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code DepartmentAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // All fields print directly, since none can be null here.
    return "DepartmentAuditEgg{"
        + "departmentId=" + departmentId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * @deprecated JSON-bindable structure used by Jackson only. Should not be used in the client code.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDraft
      extends DepartmentAuditBase {
    /**
     * Jackson fills this mutable target only through the annotated setters, because field
     * detection is off. Primitive attributes need an IsSet flag, since 0 cannot be told apart from
     * absent. Reference attributes use null as absent.
     */
    boolean departmentIdIsSet;
    int departmentId;
    @Nullable
    String name;
    @Nullable
    AuditAction action;
    boolean actionAtIsSet;
    long actionAt;
    @Nullable
    String authSource;

    @JsonProperty
    public void setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      this.departmentIdIsSet = true;
    }

    @JsonProperty
    public void setName(String name) {
      // A JSON null for name lands here, and fromJson then treats it as missing.
      this.name = name;
    }

    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtIsSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    /**
     * The draft is only input to fromJson. Its getters are never meant to be read, so they throw.
     */
    @Override
    public int getDepartmentId() { throw new UnsupportedOperationException(); }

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
   * @deprecated Used by Jackson only.
   */
  @Deprecated
  @JsonCreator
  static DepartmentAuditEgg fromJson(JsonDraft json) {
    // Copies only what the JSON supplied. Anything absent, or given as an explicit null, leaves
    // its bit set, and build throws BuildException listing it instead of a NullPointerException.
    Builder builder = DepartmentAuditEgg.builder();
    if (json.departmentIdIsSet) {
      builder.setDepartmentId(json.departmentId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtIsSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentAuditBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DepartmentAuditEgg instance
   */
  public static DepartmentAuditEgg copyOf(DepartmentAuditBase instance) {
    // The instance is already the immutable type, so it is returned without copying.
    if (instance instanceof DepartmentAuditEgg) {
      return (DepartmentAuditEgg) instance;
    }
    // Any other implementation is read through its accessors. An accessor returning null makes the
    // matching setter throw NullPointerException. Attributes the instance cannot supply cause
    // build to throw BuildException.
    return DepartmentAuditEgg.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DepartmentAuditEgg DepartmentAuditEgg}.
   * @return A new DepartmentAuditEgg builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DepartmentAuditEgg DepartmentAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all five set (0x1f), each setter clears
     * its bit, and build demands zero. Example: after only setName and setAction, initBits is 0x1f
     * & ~0x2 & ~0x4 = 0x19, so departmentId, actionAt and authSource are reported missing.
     */
    private static final long INIT_BIT_DEPARTMENT_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_ACTION = 0x4L;
    private static final long INIT_BIT_ACTION_AT = 0x8L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x10L;
    private long initBits = 0x1f;

    private int departmentId;
    @Nullable
    private String name;
    @Nullable
    private AuditAction action;
    private long actionAt;
    @Nullable
    private String authSource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AuditRecord instance) {
      // The overloads only fix the static type accepted. All of them delegate to from, which
      // decides by runtime type.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Named2} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(Named2 instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DepartmentAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DepartmentAuditBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentAuditBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The instanceof checks are independent, not else-if, so an object implementing several of
     * these interfaces contributes every attribute it has. Each call overwrites values set earlier
     * on this builder.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof Named2) {
        Named2 instance = (Named2) object;
        setName(instance.getName());
      }
      if (object instanceof DepartmentAuditView) {
        DepartmentAuditView instance = (DepartmentAuditView) object;
        setDepartmentId(instance.getDepartmentId());
      }
    }

    /**
     * Initializes the value for the {@link DepartmentAuditBase#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDepartmentId(int departmentId) {
      // Zero and negative ids are accepted. Only whether the setter ran is tracked.
      this.departmentId = departmentId;
      initBits &= ~INIT_BIT_DEPARTMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentAuditBase#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // On null this throws before the bit is cleared, so the attribute stays unset.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentAuditBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentAuditBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentAuditBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link DepartmentAuditEgg DepartmentAuditEgg}.
     * @return An immutable instance of DepartmentAuditEgg
     * @throws BuildException if some required attributes are not set
     */
    public DepartmentAuditEgg build() throws BuildException {
      // Nothing is reset afterwards, so calling build again yields another equal instance.
      checkRequiredAttributes();
      return new DepartmentAuditEgg(departmentId, name, action, actionAt, authSource);
    }

    private boolean departmentIdIsSet() {
      return (initBits & INIT_BIT_DEPARTMENT_ID) == 0;
    }

    private boolean nameIsSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean actionIsSet() {
      return (initBits & INIT_BIT_ACTION) == 0;
    }

    private boolean actionAtIsSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0;
    }

    private boolean authSourceIsSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    /**
     * Names are listed in declaration order, not in the order the setters were called. Example:
     * with only name unset, the message ends in "[name]".
     */
    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!departmentIdIsSet()) attributes.add("departmentId");
      if (!nameIsSet()) attributes.add("name");
      if (!actionIsSet()) attributes.add("action");
      if (!actionAtIsSet()) attributes.add("actionAt");
      if (!authSourceIsSet()) attributes.add("authSource");
      return "Cannot build DepartmentAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
