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
 * Immutable management scope without an identifier.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ManagementScopeEgg
    extends AbstractManagementScopeEgg {
  /**
   * managementId and scopeId are required. approved is optional and falls back to the inherited
   * default when not supplied.
   */
  private final boolean approved;
  private final int managementId;
  private final int scopeId;

  /**
   * Used only by build. Reading the builder's optional bit keeps an explicit false apart from a
   * value that was never set.
   */
  private ManagementScopeEgg(Builder builder) {
    this.managementId = builder.managementId;
    this.scopeId = builder.scopeId;
    // super.isApproved() is the inherited default. Calling this class's accessor here would return
    // the field before it is assigned, which is always false.
    this.approved = builder.isApprovedSet()
        ? builder.approved
        : super.isApproved();
  }

  /**
   * Used by the with methods, which copy an existing value, so no default is applied here.
   */
  private ManagementScopeEgg(
      boolean approved,
      int managementId,
      int scopeId) {
    this.approved = approved;
    this.managementId = managementId;
    this.scopeId = scopeId;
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
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScopeEgg#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeEgg withApproved(boolean value) {
    // When the value is unchanged this same instance is returned, so callers must not count on
    // getting a distinct object.
    if (this.approved == value) return this;
    return new ManagementScopeEgg(value, this.managementId, this.scopeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScopeEgg#getManagementId() managementId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeEgg withManagementId(int value) {
    if (this.managementId == value) return this;
    return new ManagementScopeEgg(this.approved, value, this.scopeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AbstractManagementScopeEgg#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ManagementScopeEgg(this.approved, this.managementId, value);
  }

  /**
   * This instance is equal to all instances of {@code ManagementScopeEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ManagementScopeEgg
        && equalTo((ManagementScopeEgg) another);
  }

  private boolean equalTo(ManagementScopeEgg another) {
    return approved == another.approved
        && managementId == another.managementId
        && scopeId == another.scopeId;
  }

  /**
   * Computes a hash code from attributes: {@code approved}, {@code managementId}, {@code scopeId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Overflow wraps silently. Example with approved false and both ids 0: 31, then 1764 (527 +
    // 1237), then 29988, then 509796.
    int h = 31;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + managementId;
    h = h * 17 + scopeId;
    return h;
  }

  /**
   * Prints the immutable value {@code ManagementScopeEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ManagementScopeEgg{"
        + "approved=" + approved
        + ", managementId=" + managementId
        + ", scopeId=" + scopeId
        + "}";
  }

  /**
   * Jackson binds JSON into this mutable holder. The Set flags tell an absent property from a
   * primitive 0 or false, and the getters throw because only the fields are read.
   */
  @Deprecated
  @JsonAutoDetect(
      fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate
      extends AbstractManagementScopeEgg {
    boolean approved;
    boolean approvedSet;
    int managementId;
    boolean managementIdSet;
    int scopeId;
    boolean scopeIdSet;

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedSet = true;
    }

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

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getManagementId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
  }

  /**
   * An absent approved leaves the builder's optional bit clear, so the constructor takes the
   * inherited default. An absent managementId or scopeId makes build throw.
   */
  @Deprecated
  @JsonCreator
  static ManagementScopeEgg fromJson(JsonDelegate json) {
    ManagementScopeEgg.Builder builder = ManagementScopeEgg.builder();
    if (json.approvedSet) {
      builder.setApproved(json.approved);
    }
    if (json.managementIdSet) {
      builder.setManagementId(json.managementId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractManagementScopeEgg} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ManagementScopeEgg instance
   */
  public static ManagementScopeEgg copyOf(AbstractManagementScopeEgg instance) {
    // The value is already immutable, so the same instance is shared instead of copied.
    if (instance instanceof ManagementScopeEgg) {
      return (ManagementScopeEgg) instance;
    }
    // fromEgg copies managementId and scopeId only when the instance is also a
    // ManagementScopeView. Otherwise build throws for the two of them.
    return ManagementScopeEgg.builder()
        .fromEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ManagementScopeEgg ManagementScopeEgg}.
   * <pre>
   * ManagementScopeEgg.builder()
   *    .setApproved(boolean) // optional {@link AbstractManagementScopeEgg#isApproved() approved}
   *    .setManagementId(int) // required {@link AbstractManagementScopeEgg#getManagementId() managementId}
   *    .setScopeId(int) // required {@link AbstractManagementScopeEgg#getScopeId() scopeId}
   *    .build();
   * </pre>
   * @return A new ManagementScopeEgg builder
   */
  public static ManagementScopeEgg.Builder builder() {
    return new ManagementScopeEgg.Builder();
  }

  /**
   * Builds instances of type {@link ManagementScopeEgg ManagementScopeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * The required bits live in initBits and the optional bit lives in optBits. OPT_BIT_APPROVED
     * can therefore reuse 0x1 without clashing with INIT_BIT_MANAGEMENT_ID. Only initBits is
     * checked by build.
     */
    private static final long INIT_BIT_MANAGEMENT_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long OPT_BIT_APPROVED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private boolean approved;
    private int managementId;
    private int scopeId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractManagementScopeEgg} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeEgg.Builder fromEgg(AbstractManagementScopeEgg instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ManagementScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeEgg.Builder fromScope(ManagementScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // bits is local to one call. It ensures approved is read only once when the object is both
      // an AbstractManagementScopeEgg and a ManagementScopeView, and the first match wins.
      long bits = 0;
      if (object instanceof AbstractManagementScopeEgg) {
        AbstractManagementScopeEgg instance = (AbstractManagementScopeEgg) object;
        if ((bits & 0x1L) == 0) {
          setApproved(instance.isApproved());
          bits |= 0x1L;
        }
      }
      if (object instanceof ManagementScopeView) {
        ManagementScopeView instance = (ManagementScopeView) object;
        if ((bits & 0x1L) == 0) {
          setApproved(instance.isApproved());
          bits |= 0x1L;
        }
        setScopeId(instance.getScopeId());
        setManagementId(instance.getManagementId());
      }
    }

    /**
     * Initializes the value for the {@link AbstractManagementScopeEgg#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeEgg.Builder setApproved(boolean approved) {
      this.approved = approved;
      // Setting approved never touches initBits, so it can neither satisfy nor block the required
      // check.
      optBits |= OPT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractManagementScopeEgg#getManagementId() managementId} attribute.
     * @param managementId The value for managementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeEgg.Builder setManagementId(int managementId) {
      this.managementId = managementId;
      initBits &= ~INIT_BIT_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AbstractManagementScopeEgg#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeEgg.Builder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Builds a new {@link ManagementScopeEgg ManagementScopeEgg}.
     * @return An immutable instance of ManagementScopeEgg
     * @throws BuildException if a required attribute is not set
     */
    public ManagementScopeEgg build() throws BuildException {
      checkRequiredAttributes();
      return new ManagementScopeEgg(this);
    }

    private boolean isApprovedSet() {
      return (optBits & OPT_BIT_APPROVED) != 0;
    }

    private boolean isManagementIdSet() {
      return (initBits & INIT_BIT_MANAGEMENT_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // approved is never listed because it is optional.
      if (!isManagementIdSet()) attributes.add("managementId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      return "Cannot build ManagementScopeEgg, some of required attributes are not set " + attributes;
    }
  }
}
