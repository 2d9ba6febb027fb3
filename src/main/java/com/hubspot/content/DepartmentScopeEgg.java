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
 * Immutable value with two settable attributes. approved is derived; callers, JSON and the Builder
 * never supply it.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class DepartmentScopeEgg
    extends DepartmentScopeEggBase {
  private final boolean approved;
  private final int departmentId;
  private final int scopeId;

  // The constructor takes only the two ids. approved is computed here.
  private DepartmentScopeEgg(
      int departmentId,
      int scopeId) {
    this.departmentId = departmentId;
    this.scopeId = scopeId;
    // super is required here. An unqualified isApproved() would dispatch to this class's override
    // and read the field still being assigned. The base implementation always returns false.
    this.approved = super.isApproved();
  }

  /**
   * @return The value of the {@code approved} attribute
   */
  @JsonProperty
  @Override
  public boolean isApproved() {
    // Always false for instances built here, since the base derivation is constant.
    return approved;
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
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeView#getDepartmentId() departmentId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScopeEgg withDepartmentId(int value) {
    // Returns this when the value is unchanged. The new instance recomputes approved rather than
    // copying it.
    if (this.departmentId == value) return this;
    return new DepartmentScopeEgg(value, this.scopeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentScopeView#getScopeId() scopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final DepartmentScopeEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new DepartmentScopeEgg(this.departmentId, value);
  }

  /**
   * This instance is equal to all instances of {@code DepartmentScopeEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof DepartmentScopeEgg
        && equalTo((DepartmentScopeEgg) another);
  }

  private boolean equalTo(DepartmentScopeEgg another) {
    // approved takes part even though it is false for every instance.
    return approved == another.approved
        && departmentId == another.departmentId
        && scopeId == another.scopeId;
  }

  /**
   * Computes a hash code from attributes: {@code approved}, {@code departmentId}, {@code scopeId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: approved false, departmentId 1 and scopeId 2 give 31*17+1237 = 1764, then 29989,
    // then 509815.
    int h = 31;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + departmentId;
    h = h * 17 + scopeId;
    return h;
  }

  /**
   * Prints the immutable value {@code DepartmentScopeEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DepartmentScopeEgg{"
        + "approved=" + approved
        + ", departmentId=" + departmentId
        + ", scopeId=" + scopeId
        + "}";
  }

  /**
   * @deprecated JSON-bindable structure used by Jackson only. Should not be used in the client code.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class JsonDraft
      extends DepartmentScopeEggBase {
    /**
     * There is no approved setter, so input cannot set approved. Only the two ids are bound.
     */
    boolean departmentIdIsSet;
    int departmentId;
    boolean scopeIdIsSet;
    int scopeId;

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

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getDepartmentId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Used by Jackson only.
   */
  @Deprecated
  @JsonCreator
  static DepartmentScopeEgg fromJson(JsonDraft json) {
    // Both ids are required. A missing key makes build throw BuildException rather than defaulting
    // to 0.
    Builder builder = DepartmentScopeEgg.builder();
    if (json.departmentIdIsSet) {
      builder.setDepartmentId(json.departmentId);
    }
    if (json.scopeIdIsSet) {
      builder.setScopeId(json.scopeId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DepartmentScopeEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable DepartmentScopeEgg instance
   */
  public static DepartmentScopeEgg copyOf(DepartmentScopeEggBase instance) {
    if (instance instanceof DepartmentScopeEgg) {
      return (DepartmentScopeEgg) instance;
    }
    // Other implementations go through the builder and must supply both ids.
    return DepartmentScopeEgg.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link DepartmentScopeEgg DepartmentScopeEgg}.
   * @return A new DepartmentScopeEgg builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link DepartmentScopeEgg DepartmentScopeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DEPARTMENT_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    /**
     * Two bits, starting at 0x3. Each setter clears one, and build requires zero. Example: after
     * only setScopeId, initBits is 0x1, so departmentId is reported missing.
     */
    private long initBits = 0x3;

    private int departmentId;
    private int scopeId;

    private Builder() {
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
     * Fill a builder with attribute values from the provided {@code DepartmentScopeEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentScopeEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Only the two ids are copied. approved is never taken from the source; the new egg derives
     * its own.
     */
    private void from(Object object) {
      if (object instanceof DepartmentScopeView) {
        DepartmentScopeView instance = (DepartmentScopeView) object;
        setScopeId(instance.getScopeId());
        setDepartmentId(instance.getDepartmentId());
      }
    }

    /**
     * Initializes the value for the {@link DepartmentScopeView#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      initBits &= ~INIT_BIT_DEPARTMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentScopeView#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Builds a new {@link DepartmentScopeEgg DepartmentScopeEgg}.
     * @return An immutable instance of DepartmentScopeEgg
     * @throws BuildException if some required attributes are not set
     */
    public DepartmentScopeEgg build() throws BuildException {
      // Throws before construction, so a builder with either id unset never produces an instance.
      checkRequiredAttributes();
      return new DepartmentScopeEgg(departmentId, scopeId);
    }

    private boolean departmentIdIsSet() {
      return (initBits & INIT_BIT_DEPARTMENT_ID) == 0;
    }

    private boolean scopeIdIsSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    private String missingAttributes() {
      List<String> attributes = new ArrayList<>();
      if (!departmentIdIsSet()) attributes.add("departmentId");
      if (!scopeIdIsSet()) attributes.add("scopeId");
      return "Cannot build DepartmentScopeEgg, some of required attributes are not set " + attributes;
    }
  }
}
