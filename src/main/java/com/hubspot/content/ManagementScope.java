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
 * Immutable management scope with an identifier.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ManagementScope
    extends AbstractManagementScope
{
  /**
   * All four attributes are required. Outside code gets an instance only through Builder.build,
   * which rejects a missing attribute, and the with methods always copy every field.
   */
  private final int managementId;
  private final int scopeId;
  private final boolean approved;
  private final int id;

  private ManagementScope(
      int managementId,
      int scopeId,
      boolean approved,
      int id) {
    this.managementId = managementId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.id = id;
  }

  /**
   * @return The value of the {@code managementId} attribute
   */
  @JsonProperty
  @Override
  public int getManagementId() {
    return managementId;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return The value of the {@code approved} attribute
   */
  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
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
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScope#getManagementId() managementId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScope withManagementId(int value) {
    // When the value is unchanged this same instance is returned, so callers must not count on
    // getting a distinct object.
    if (this.managementId == value) return this;
    return new ManagementScope(value, this.scopeId, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScope#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScope withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ManagementScope(this.managementId, value, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScope#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScope withApproved(boolean value) {
    if (this.approved == value) return this;
    return new ManagementScope(this.managementId, this.scopeId, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScope#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScope withId(int value) {
    if (this.id == value) return this;
    return new ManagementScope(this.managementId, this.scopeId, this.approved, value);
  }

  /**
   * This instance is equal to all instances of {@code ManagementScope} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof matches only this exact type and equality stays symmetric.
    // Other AbstractManagementScope implementations never compare equal, even with the same
    // values.
    if (this == another) return true;
    return another instanceof ManagementScope
        && equalTo((ManagementScope) another);
  }

  private boolean equalTo(ManagementScope another) {
    return managementId == another.managementId
        && scopeId == another.scopeId
        && approved == another.approved
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code managementId}, {@code scopeId}, {@code approved}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Overflow wraps silently. Example with every int 0 and approved false: 31, then 527, then
    // 8959, then 153540 (8959 * 17 + 1237), then 2610180.
    int h = 31;
    h = h * 17 + managementId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ManagementScope} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ManagementScope{"
        + "managementId=" + managementId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", id=" + id
        + "}";
  }

  /**
   * Jackson binds JSON into this mutable holder, and fromJson then turns it into the immutable
   * value. The Set flags record which properties were present, since a primitive 0 or false cannot
   * tell an absent property from a given one.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate
      extends AbstractManagementScope {
    int managementId;
    boolean managementIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    int id;
    boolean idSet;

    @JsonProperty
    public void setManagementId(int managementId) {
      this.managementId = managementId;
      this.managementIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedSet = true;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These getters exist only to satisfy the base type. The delegate is read through its fields,
     * and any call to a getter throws UnsupportedOperationException.
     */
    @Override
    public int getManagementId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only properties present in the JSON reach the builder. A missing property makes build throw
   * BuildException naming it, rather than defaulting to 0 or false.
   */
  @Deprecated
  @JsonCreator
  static ManagementScope fromJson(JsonDelegate json) {
    ManagementScope.Builder builder = ManagementScope.builder();
    if (json.managementIdSet) {
      builder.setManagementId(json.managementId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.setApproved(json.approved);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractManagementScope} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ManagementScope instance
   */
  public static ManagementScope copyOf(AbstractManagementScope instance) {
    // The value is already immutable, so the same instance is shared instead of copied.
    if (instance instanceof ManagementScope) {
      return (ManagementScope) instance;
    }
    return ManagementScope.builder()
        .fromScopeBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ManagementScope ManagementScope}.
   * <pre>
   * ManagementScope.builder()
   *    .setManagementId(int) // required {@link AbstractManagementScope#getManagementId() managementId}
   *    .setScopeId(int) // required {@link AbstractManagementScope#getScopeId() scopeId}
   *    .setApproved(boolean) // required {@link AbstractManagementScope#isApproved() approved}
   *    .setId(int) // required {@link AbstractManagementScope#getId() id}
   *    .build();
   * </pre>
   * @return A new ManagementScope builder
   */
  public static ManagementScope.Builder builder() {
    return new ManagementScope.Builder();
  }

  /**
   * Builds instances of type {@link ManagementScope ManagementScope}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit of initBits. The field starts with all four bits set
     * (0xf), each setter clears its own bit, and build succeeds only at 0. Calling a setter twice
     * just overwrites the value.
     */
    private static final long INIT_BIT_MANAGEMENT_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long INIT_BIT_APPROVED = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    private long initBits = 0xfL;

    private int managementId;
    private int scopeId;
    private boolean approved;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ManagementScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder fromScope(ManagementScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      // The argument is widened to Object so that from can test both interfaces. An argument
      // implementing both fills all four attributes in one call.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractManagementScope} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder fromScopeBase(AbstractManagementScope instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // A ManagementScopeView supplies the three scope attributes and an Identifiable supplies the
      // id. An object implementing neither sets nothing, and build then throws.
      if (object instanceof ManagementScopeView) {
        ManagementScopeView instance = (ManagementScopeView) object;
        setScopeId(instance.getScopeId());
        setApproved(instance.isApproved());
        setManagementId(instance.getManagementId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link AbstractManagementScope#getManagementId() managementId} attribute.
     * @param managementId The value for managementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder setManagementId(int managementId) {
      this.managementId = managementId;
      initBits &= ~INIT_BIT_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractManagementScope#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractManagementScope#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractManagementScope#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScope.Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link ManagementScope ManagementScope}.
     * @return An immutable instance of ManagementScope
     * @throws BuildException if a required attribute is not set
     */
    public ManagementScope build() throws BuildException {
      checkRequiredAttributes();
      return new ManagementScope(managementId, scopeId, approved, id);
    }

    private boolean isManagementIdSet() {
      return (initBits & INIT_BIT_MANAGEMENT_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean isApprovedSet() {
      return (initBits & INIT_BIT_APPROVED) == 0;
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required setter was never called.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Every missing name is listed. For example, calling only setScopeId gives [managementId,
     * approved, id].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isManagementIdSet()) attributes.add("managementId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      if (!isApprovedSet()) attributes.add("approved");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build ManagementScope, some of required attributes are not set " + attributes;
    }
  }
}
