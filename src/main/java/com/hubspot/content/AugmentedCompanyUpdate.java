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
 * Immutable ValueSpec value. companyUpdate is required and non-null, socialActions is required,
 * and pointedAtPlatform is optional. Instances come from the Builder, from the with* copiers, or
 * from Jackson through fromJson.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AugmentedCompanyUpdate extends ValueSpec {
  private final CompanyUpdate3 companyUpdate;
  private final int socialActions;
  private final boolean pointedAtPlatform;

  private AugmentedCompanyUpdate(AugmentedCompanyUpdate.Builder builder) {
    this.companyUpdate = builder.companyUpdate;
    this.socialActions = builder.socialActions;
    // This calls super.isEnabled(), not this class's override. The override would return the field
    // being assigned here, which is still false at this point. So an unset pointedAtPlatform takes
    // ValueSpec's own default.
    this.pointedAtPlatform = builder.isPointedAtPlatformSet()
        ? builder.pointedAtPlatform
        : super.isEnabled();
  }

  /**
   * Used only by the with* copiers. It skips the builder's checks, so callers must pass a non-null
   * companyUpdate.
   */
  private AugmentedCompanyUpdate(
      CompanyUpdate3 companyUpdate,
      int socialActions,
      boolean pointedAtPlatform) {
    this.companyUpdate = companyUpdate;
    this.socialActions = socialActions;
    this.pointedAtPlatform = pointedAtPlatform;
  }

  /**
   * @return The value of the {@code companyUpdate} attribute
   */
  @JsonProperty
  @Override
  public CompanyUpdate3 getTarget() {
    return companyUpdate;
  }

  /**
   * @return The value of the {@code socialActions} attribute
   */
  @JsonProperty
  @Override
  public int getPriority() {
    return socialActions;
  }

  /**
   * @return The value of the {@code pointedAtPlatform} attribute
   */
  @JsonProperty
  @Override
  public boolean isEnabled() {
    return pointedAtPlatform;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ValueSpec#getTarget() companyUpdate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for companyUpdate
   * @return A modified copy of the {@code this} object
   */
  public final AugmentedCompanyUpdate withCompanyUpdate(CompanyUpdate3 value) {
    // This is a reference check, not equals(). An equal but distinct CompanyUpdate3 still yields a new
    // copy. A null argument fails this check and then throws NullPointerException on the next
    // line.
    if (this.companyUpdate == value) return this;
    CompanyUpdate3 newValue = Objects.requireNonNull(value, "companyUpdate");
    return new AugmentedCompanyUpdate(newValue, this.socialActions, this.pointedAtPlatform);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ValueSpec#getPriority() socialActions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for socialActions
   * @return A modified copy of the {@code this} object
   */
  public final AugmentedCompanyUpdate withSocialActions(int value) {
    // Returning this for an unchanged primitive avoids an allocation; the result is equal either
    // way.
    if (this.socialActions == value) return this;
    return new AugmentedCompanyUpdate(this.companyUpdate, value, this.pointedAtPlatform);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ValueSpec#isEnabled() pointedAtPlatform} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for pointedAtPlatform
   * @return A modified copy of the {@code this} object
   */
  public final AugmentedCompanyUpdate withPointedAtPlatform(boolean value) {
    if (this.pointedAtPlatform == value) return this;
    return new AugmentedCompanyUpdate(this.companyUpdate, this.socialActions, value);
  }

  /**
   * This instance is equal to all instances of {@code AugmentedCompanyUpdate} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AugmentedCompanyUpdate
        && equalTo((AugmentedCompanyUpdate) another);
  }

  private boolean equalTo(AugmentedCompanyUpdate another) {
    // No null guard is needed, because every construction path requires a non-null companyUpdate.
    return companyUpdate.equals(another.companyUpdate)
        && socialActions == another.socialActions
        && pointedAtPlatform == another.pointedAtPlatform;
  }

  /**
   * Computes a hash code from attributes: {@code companyUpdate}, {@code socialActions}, {@code pointedAtPlatform}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Hash example with companyUpdate hashing to 0, socialActions 2 and pointedAtPlatform false
    // (Boolean.hashCode gives 1237): 31*17 = 527, 527*17+2 = 8961, 8961*17+1237 = 153574. Overflow
    // simply wraps.
    int h = 31;
    h = h * 17 + companyUpdate.hashCode();
    h = h * 17 + socialActions;
    h = h * 17 + Boolean.hashCode(pointedAtPlatform);
    return h;
  }

  /**
   * Prints the immutable value {@code AugmentedCompanyUpdate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AugmentedCompanyUpdate{"
        + "companyUpdate=" + companyUpdate
        + ", socialActions=" + socialActions
        + ", pointedAtPlatform=" + pointedAtPlatform
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class AugmentedCompanyUpdateJson extends ValueSpec {
    /**
     * Primitives cannot be null, so the *Set flags record whether JSON supplied the key. This
     * keeps an explicit 0 or false apart from an absent key.
     */
    @Nullable CompanyUpdate3 companyUpdate;
    int socialActions;
    boolean socialActionsSet;
    boolean pointedAtPlatform;
    boolean pointedAtPlatformSet;

    AugmentedCompanyUpdateJson() {
    }

    @JsonProperty
    public void setCompanyUpdate(CompanyUpdate3 companyUpdate) {
      this.companyUpdate = companyUpdate;
    }

    @JsonProperty
    public void setSocialActions(int socialActions) {
      this.socialActions = socialActions;
      this.socialActionsSet = true;
    }

    @JsonProperty
    public void setPointedAtPlatform(boolean pointedAtPlatform) {
      this.pointedAtPlatform = pointedAtPlatform;
      this.pointedAtPlatformSet = true;
    }

    /**
     * These accessors throw because this holder only carries setter input into fromJson and is
     * never read as a ValueSpec.
     */
    @Override
    public CompanyUpdate3 getTarget() { throw new UnsupportedOperationException(); }

    @Override
    public int getPriority() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isEnabled() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AugmentedCompanyUpdate fromJson(AugmentedCompanyUpdate.AugmentedCompanyUpdateJson json) {
    // Only supplied fields reach the builder. A missing or null companyUpdate, or a missing
    // socialActions, makes build() throw BuildException. A missing pointedAtPlatform falls back to
    // the ValueSpec default.
    AugmentedCompanyUpdate.Builder builder = AugmentedCompanyUpdate.builder();
    if (json.companyUpdate != null) {
      builder.companyUpdate(json.companyUpdate);
    }
    if (json.socialActionsSet) {
      builder.socialActions(json.socialActions);
    }
    if (json.pointedAtPlatformSet) {
      builder.pointedAtPlatform(json.pointedAtPlatform);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ValueSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ValueSpec instance
   */
  public static AugmentedCompanyUpdate from(ValueSpec instance) {
    // An existing instance is returned as is, with no copy, since it is already immutable.
    if (instance instanceof AugmentedCompanyUpdate) {
      return (AugmentedCompanyUpdate) instance;
    }
    return AugmentedCompanyUpdate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AugmentedCompanyUpdate AugmentedCompanyUpdate}.
   * <pre>
   * AugmentedCompanyUpdate.builder()
   *    .companyUpdate(com.hubspot.content.CompanyUpdate3) // required {@link ValueSpec#getTarget() companyUpdate}
   *    .socialActions(int) // required {@link ValueSpec#getPriority() socialActions}
   *    .pointedAtPlatform(boolean) // optional {@link ValueSpec#isEnabled() pointedAtPlatform}
   *    .build();
   * </pre>
   * @return A new AugmentedCompanyUpdate builder
   */
  public static AugmentedCompanyUpdate.Builder builder() {
    return new AugmentedCompanyUpdate.Builder();
  }

  /**
   * Builds instances of type {@link AugmentedCompanyUpdate AugmentedCompanyUpdate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit of initBits, which starts at 0x3 with both bits unset.
     * Setters clear their bit, and build() needs 0. The optional bit lives in the separate
     * optBits, so its 0x1 does not clash with INIT_BIT_COMPANY_UPDATE.
     */
    private static final long INIT_BIT_COMPANY_UPDATE = 0x1L;
    private static final long INIT_BIT_SOCIAL_ACTIONS = 0x2L;
    private static final long OPT_BIT_POINTED_AT_PLATFORM = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private @Nullable CompanyUpdate3 companyUpdate;
    private int socialActions;
    private boolean pointedAtPlatform;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ValueSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AugmentedCompanyUpdate.Builder from(ValueSpec instance) {
      // This copies isEnabled() too, so pointedAtPlatform counts as explicitly set and the
      // ValueSpec default is not applied. A null getTarget() throws in companyUpdate().
      Objects.requireNonNull(instance, "instance");
      companyUpdate(instance.getTarget());
      socialActions(instance.getPriority());
      pointedAtPlatform(instance.isEnabled());
      return this;
    }

    /**
     * Initializes the value for the {@link ValueSpec#getTarget() companyUpdate} attribute.
     * @param companyUpdate The value for companyUpdate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AugmentedCompanyUpdate.Builder companyUpdate(CompanyUpdate3 companyUpdate) {
      this.companyUpdate = Objects.requireNonNull(companyUpdate, "companyUpdate");
      // Calling a setter again just overwrites the value; the bit is already clear.
      initBits &= ~INIT_BIT_COMPANY_UPDATE;
      return this;
    }

    /**
     * Initializes the value for the {@link ValueSpec#getPriority() socialActions} attribute.
     * @param socialActions The value for socialActions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AugmentedCompanyUpdate.Builder socialActions(int socialActions) {
      this.socialActions = socialActions;
      initBits &= ~INIT_BIT_SOCIAL_ACTIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link ValueSpec#isEnabled() pointedAtPlatform} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ValueSpec#isEnabled() pointedAtPlatform}.</em>
     * @param pointedAtPlatform The value for pointedAtPlatform 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AugmentedCompanyUpdate.Builder pointedAtPlatform(boolean pointedAtPlatform) {
      this.pointedAtPlatform = pointedAtPlatform;
      optBits |= OPT_BIT_POINTED_AT_PLATFORM;
      return this;
    }

    /**
     * Builds a new {@link AugmentedCompanyUpdate AugmentedCompanyUpdate}.
     * @return An immutable instance of AugmentedCompanyUpdate
     * @throws BuildException if some required attributes are not set
     */
    public AugmentedCompanyUpdate build() throws BuildException {
      checkRequiredAttributes();
      return new AugmentedCompanyUpdate(this);
    }

    private boolean isPointedAtPlatformSet() {
      return (optBits & OPT_BIT_POINTED_AT_PLATFORM) != 0;
    }

    private boolean isCompanyUpdateSet() {
      return (initBits & INIT_BIT_COMPANY_UPDATE) == 0;
    }

    private boolean isSocialActionsSet() {
      return (initBits & INIT_BIT_SOCIAL_ACTIONS) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    /**
     * Missing names are listed in declaration order. For a fresh builder the message ends with
     * "[companyUpdate, socialActions]".
     */
    private String buildErrorMessage() {
      List<String> attributeNames = new ArrayList<>();
      if (!isCompanyUpdateSet()) attributeNames.add("companyUpdate");
      if (!isSocialActionsSet()) attributeNames.add("socialActions");
      return "Cannot build AugmentedCompanyUpdate, some of required attributes are not set " + attributeNames;
    }
  }
}
