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
 * Immutable implementation of {@link DepartmentAuditRecord}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DepartmentAudit implements DepartmentAuditRecord {
  /**
   * Reference fields are never null, because the builder and every with-method reject null before
   * construction.
   */
  private final int departmentId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Performs no checks. The builder and the with-methods validate all arguments first.
   */
  private DepartmentAudit(
      int departmentId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.departmentId = departmentId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentAuditView#getDepartmentId() departmentId} attribute.
   * A primitive equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new DepartmentAudit(value, this.name, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Named#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withName(String value) {
    // A null value fails this equals check and then throws from requireNonNull. An equal name
    // returns this unchanged.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new DepartmentAudit(this.departmentId, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A reference equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withAction(AuditAction value) {
    // Reference comparison: an equal but distinct action still produces a copy.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new DepartmentAudit(this.departmentId, this.name, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A primitive equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new DepartmentAudit(this.departmentId, this.name, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withAuthSource(String value) {
    // Same order as withName: an equal value returns this, and null throws.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new DepartmentAudit(this.departmentId, this.name, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
   * A primitive equality check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentAudit withId(int value) {
    if (this.id == value) return this;
    return new DepartmentAudit(this.departmentId, this.name, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code DepartmentAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DepartmentAudit
        && isEqual((DepartmentAudit) another);
  }

  private boolean isEqual(DepartmentAudit another) {
    // All six attributes take part, including id, so two audits differing only in id are not
    // equal.
    return departmentId == another.departmentId
        && name.equals(another.name)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code departmentId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 527 and folds each attribute in with a multiplier of 17, letting int overflow
    // wrap. Long.hashCode(actionAt) is (int) (actionAt ^ (actionAt >>> 32)). For example,
    // departmentId 1 gives (527 + 1) * 17 = 8976 before the name is added.
    return (((((31 * 17 + departmentId) * 17 + name.hashCode()) * 17 + action.hashCode()) * 17
        + Long.hashCode(actionAt)) * 17 + authSource.hashCode()) * 17 + id;
  }

  /**
   * Prints the immutable value {@code DepartmentAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DepartmentAudit{"
        + "departmentId=" + departmentId
        + ", name=" + name
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * This class is a JSON binding DTO which is jackson deserialization friendly.
   *
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDto implements DepartmentAuditRecord {
    /**
     * The "Set" flags separate a primitive given in JSON from the default 0. Without them a
     * missing departmentId, actionAt or id would build silently as 0.
     */
    int departmentId;
    boolean departmentIdSet;
    /**
     * Null means absent, and a JSON null is treated the same as a missing property.
     */
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;
    @JsonProperty
    public void setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      this.departmentIdSet = true;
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
    public int getDepartmentId() { throw new UnsupportedOperationException(); }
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
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonCreator
  static DepartmentAudit fromJson(JsonDto json) {
    DepartmentAudit.Builder builder = DepartmentAudit.builder();
    // Only attributes actually present are copied. Anything missing stays unset so build() reports
    // it.
    if (json.departmentIdSet) {
      builder.setDepartmentId(json.departmentId);
    }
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
    // Throws a BuildException naming every required attribute the JSON did not supply.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentAuditRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DepartmentAudit instance
   */
  public static DepartmentAudit copyOf(DepartmentAuditRecord instance) {
    // Returns the same object rather than a copy. This is enough because instances never change.
    if (instance instanceof DepartmentAudit) {
      return (DepartmentAudit) instance;
    }
    return DepartmentAudit.builder()
        .fromAuditView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DepartmentAudit DepartmentAudit}.
   * <pre>
   * DepartmentAudit.builder()
   *    .setDepartmentId(int) // required {@link DepartmentAuditView#getDepartmentId() departmentId}
   *    .setName(String) // required {@link Named#getName() name}
   *    .setAction(AuditAction) // required {@link AuditRecord#getAction() action}
   *    .setActionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .setId(int) // required {@link Identifiable#getId() id}
   *    .build();
   * </pre>
   * @return A new DepartmentAudit builder
   */
  public static DepartmentAudit.Builder builder() {
    return new DepartmentAudit.Builder();
  }

  /**
   * Builds instances of type {@link DepartmentAudit DepartmentAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. 0x3f sets the six low bits, so every attribute starts
     * missing.
     */
    private static final long DEPARTMENT_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long ACTION_BIT = 0x4L;
    private static final long ACTION_AT_BIT = 0x8L;
    private static final long AUTH_SOURCE_BIT = 0x10L;
    private static final long ID_BIT = 0x20L;
    private long initBits = 0x3fL;

    private int departmentId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentAudit.Builder fromAuditRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentAudit.Builder fromNamed(Named instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentAuditView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentAudit.Builder fromDepartmentId(DepartmentAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentAudit.Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentAuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DepartmentAudit.Builder fromAuditView(DepartmentAuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each instanceof test is independent, so an object implementing several interfaces fills
     * every matching attribute. Attributes from interfaces it does not implement stay unset and
     * make build() fail. A null name, action or authSource returned by the source throws in its
     * setter.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof Named) {
        Named instance = (Named) object;
        setName(instance.getName());
      }
      if (object instanceof DepartmentAuditView) {
        DepartmentAuditView instance = (DepartmentAuditView) object;
        setDepartmentId(instance.getDepartmentId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link DepartmentAuditView#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setDepartmentId(int departmentId) {
      // Setters may be called again, and the last value wins while the bit stays cleared.
      this.departmentId = departmentId;
      initBits &= ~DEPARTMENT_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Named#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setName(String name) {
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     * <br>
     * <em>REQUIRED</em> This attribute is required and must be set
     */
    public final DepartmentAudit.Builder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link DepartmentAudit DepartmentAudit}.
     * @return An immutable instance of DepartmentAudit
     * @throws BuildException if any required attributes are missing
     */
    public DepartmentAudit build() throws BuildException {
      checkRequired();
      // checkRequired passed, so every reference attribute is non-null here.
      return new DepartmentAudit(departmentId, name, action, actionAt, authSource, id);
    }

    private boolean isDepartmentIdSet() {
      return (initBits & DEPARTMENT_ID_BIT) == 0;
    }

    private boolean isNameSet() {
      return (initBits & NAME_BIT) == 0;
    }

    private boolean isActionSet() {
      return (initBits & ACTION_BIT) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & ACTION_AT_BIT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & AUTH_SOURCE_BIT) == 0;
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private void checkRequired() throws BuildException {
      // Any bit still set marks a required attribute that was never given, so nothing is built.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    /**
     * Lists missing attributes in declaration order. For example, with only name and id set the
     * message ends with "[departmentId, action, actionAt, authSource]".
     */
    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!isDepartmentIdSet()) attributes.add("departmentId");
      if (!isNameSet()) attributes.add("name");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build DepartmentAudit, some of required attributes are not set " + attributes;
    }
  }
}
