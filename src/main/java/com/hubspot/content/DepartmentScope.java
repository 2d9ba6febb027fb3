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
 * Immutable value with four required attributes. All are primitives, so no field can be null. Only
 * the Builder, fromJson and the with* methods create instances.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DepartmentScope
    extends DepartmentScopeAbstract {
  private final int departmentId;
  private final int scopeId;
  private final boolean approved;
  private final int id;

  private DepartmentScope(
      int departmentId,
      int scopeId,
      boolean approved,
      int id) {
    this.departmentId = departmentId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.id = id;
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
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeAbstract#getDepartmentId() departmentId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScope withDepartmentId(int value) {
    // Returns this when the value is unchanged, so identity is kept for no-op updates.
    if (this.departmentId == value) return this;
    return new DepartmentScope(value, this.scopeId, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeAbstract#getScopeId() scopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScope withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new DepartmentScope(this.departmentId, value, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeAbstract#isApproved() approved} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScope withApproved(boolean value) {
    // Setting the same value returns this. Toggling it yields a copy.
    if (this.approved == value) return this;
    return new DepartmentScope(this.departmentId, this.scopeId, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeAbstract#getId() id} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScope withId(int value) {
    if (this.id == value) return this;
    return new DepartmentScope(this.departmentId, this.scopeId, this.approved, value);
  }

  /**
   * This instance is equal to all instances of {@code DepartmentScope} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another DepartmentScope can be equal. A DepartmentScopeEgg with matching department and
    // scope ids is never equal to this.
    if (this == another) return true;
    return another instanceof DepartmentScope
        && equalTo((DepartmentScope) another);
  }

  private boolean equalTo(DepartmentScope another) {
    return departmentId == another.departmentId
        && scopeId == another.scopeId
        && approved == another.approved
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code departmentId}, {@code scopeId}, {@code approved}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same fields as equalTo, and overflow wraps. Boolean.hashCode gives 1231 for true
    // and 1237 for false. Example: departmentId 1, scopeId 2, approved false and id 3 give 528,
    // then 8978, then 153863, then 2615674.
    int h = 31;
    h = h * 17 + departmentId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code DepartmentScope} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DepartmentScope{"
        + "departmentId=" + departmentId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", id=" + id
        + "}";
  }

  /**
   * @deprecated JSON-bindable structure used by Jackson only. Should not be used in the client code.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDraft
      extends DepartmentScopeAbstract {
    /**
     * Every attribute is primitive, so each needs an IsSet flag to tell a missing key from 0 or
     * false.
     */
    boolean departmentIdIsSet;
    int departmentId;
    boolean scopeIdIsSet;
    int scopeId;
    boolean approvedIsSet;
    boolean approved;
    boolean idIsSet;
    int id;

    @JsonProperty
    public void setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      this.departmentIdIsSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdIsSet = true;
    }

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedIsSet = true;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idIsSet = true;
    }

    /**
     * fromJson reads the draft only through its fields, so these getters throw.
     */
    @Override
    public int getDepartmentId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Used by Jackson only.
   */
  @Deprecated
  @JsonCreator
  static DepartmentScope fromJson(JsonDraft json) {
    // All four keys are required. A missing approved is not defaulted to false; build reports it
    // as missing.
    Builder builder = DepartmentScope.builder();
    if (json.departmentIdIsSet) {
      builder.setDepartmentId(json.departmentId);
    }
    if (json.scopeIdIsSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.approvedIsSet) {
      builder.setApproved(json.approved);
    }
    if (json.idIsSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentScopeAbstract} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DepartmentScope instance
   */
  public static DepartmentScope copyOf(DepartmentScopeAbstract instance) {
    // Returns the instance itself when it is already this type.
    if (instance instanceof DepartmentScope) {
      return (DepartmentScope) instance;
    }
    // Goes through mergeFrom(DepartmentScopeAbstract). The id is copied only if the instance is
    // also Identifiable; otherwise build throws BuildException naming id.
    return DepartmentScope.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DepartmentScope DepartmentScope}.
   * @return A new DepartmentScope builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DepartmentScope DepartmentScope}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per attribute. initBits starts at 0xf and must reach zero. Example: after only setId
     * and setApproved, 0xf & ~0x8 & ~0x4 = 0x3, so departmentId and scopeId are reported missing.
     */
    private static final long INIT_BIT_DEPARTMENT_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long INIT_BIT_APPROVED = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    private long initBits = 0xf;

    private int departmentId;
    private int scopeId;
    private boolean approved;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(Identifiable instance) {
      // All overloads funnel into from, which inspects the runtime type rather than the declared
      // one.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DepartmentScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DepartmentScopeAbstract} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentScopeAbstract instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Both checks run independently. An object that is both Identifiable and a DepartmentScopeView
     * sets all four attributes in one call, replacing earlier values.
     */
    private void from(Object object) {
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
      if (object instanceof DepartmentScopeView) {
        DepartmentScopeView instance = (DepartmentScopeView) object;
        setScopeId(instance.getScopeId());
        setApproved(instance.isApproved());
        setDepartmentId(instance.getDepartmentId());
      }
    }

    /**
     * Initializes the value for the {@link DepartmentScopeAbstract#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      initBits &= ~INIT_BIT_DEPARTMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentScopeAbstract#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentScopeAbstract#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentScopeAbstract#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link DepartmentScope DepartmentScope}.
     * @return An immutable instance of DepartmentScope
     * @throws BuildException if some required attributes are not set
     */
    public DepartmentScope build() throws BuildException {
      // Throws before constructing, so a partly filled builder never yields an instance.
      checkRequiredAttributes();
      return new DepartmentScope(departmentId, scopeId, approved, id);
    }

    private boolean departmentIdIsSet() {
      return (initBits & INIT_BIT_DEPARTMENT_ID) == 0;
    }

    private boolean scopeIdIsSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean approvedIsSet() {
      return (initBits & INIT_BIT_APPROVED) == 0;
    }

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    /**
     * The order is fixed by declaration, independent of which setters ran.
     */
    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!departmentIdIsSet()) attributes.add("departmentId");
      if (!scopeIdIsSet()) attributes.add("scopeId");
      if (!approvedIsSet()) attributes.add("approved");
      if (!idIsSet()) attributes.add("id");
      return "Cannot build DepartmentScope, some of required attributes are not set " + attributes;
    }
  }
}
