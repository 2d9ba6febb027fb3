package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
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
 * Immutable implementation of {@link LocationGroupView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code LocationGroupView2.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code LocationGroupView2.from()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LocationGroupView2 extends LocationGroupView {
  private final double radius;
  private final DistanceUnit units;
  private final @Nullable Long criterionId;

  /**
   * No validation happens here. Every caller passes a units value already checked for null.
   */
  private LocationGroupView2(
      double radius,
      DistanceUnit units,
      @Nullable Long criterionId) {
    this.radius = radius;
    this.units = units;
    this.criterionId = criterionId;
  }

  /**
   * The radius, in {@link #getRadiusUnit() units}.
   */
  @Override
  @JsonProperty
  public double getRadius() {
    return radius;
  }

  /**
   * The radius unit.
   */
  @Override
  @JsonProperty
  public DistanceUnit getRadiusUnit() {
    return units;
  }

  /**
   * The criterion id, if any.
   */
  @Override
  @JsonProperty
  @JsonIgnore
  public Optional<Long> getLocationGroupId() {
    // A null criterionId is exposed as Optional.empty().
    return Optional.ofNullable(criterionId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationGroupView#getRadius() radius} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for radius
   * @return A modified copy of the {@code this} object
   */
  public final LocationGroupView2 withRadius(double value) {
    // Radius is compared by bit pattern, not by ==. So NaN matches NaN and returns this, while 0.0
    // and -0.0 differ and produce a new copy.
    if (Double.doubleToLongBits(this.radius) == Double.doubleToLongBits(value)) return this;
    return new LocationGroupView2(value, this.units, this.criterionId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LocationGroupView#getRadiusUnit() units} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for units
   * @return A modified copy of the {@code this} object
   */
  public final LocationGroupView2 withUnits(DistanceUnit value) {
    // The identity check runs before the null check. Since units is never null on a built
    // instance, withUnits(null) always falls through and throws from requireNonNull.
    if (this.units == value) return this;
    DistanceUnit newValue = Objects.requireNonNull(value, "units");
    return new LocationGroupView2(this.radius, newValue, this.criterionId);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link LocationGroupView#getLocationGroupId() criterionId} attribute.
   * @param value The value for criterionId
   * @return A modified copy of {@code this} object
   */
  public final LocationGroupView2 withCriterionId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Objects.equals compares the boxed values, so passing the same numeric id returns this. A
    // null id on a null field also returns this.
    if (Objects.equals(this.criterionId, newValue)) return this;
    return new LocationGroupView2(this.radius, this.units, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LocationGroupView#getLocationGroupId() criterionId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for criterionId
   * @return A modified copy of {@code this} object
   */
  public final LocationGroupView2 withOptionalCriterionId(Optional<Long> optional) {
    // An empty Optional becomes null, which clears criterionId. The Optional itself must not be
    // null.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.criterionId, value)) return this;
    return new LocationGroupView2(this.radius, this.units, value);
  }

  /**
   * This instance is equal to all instances of {@code LocationGroupView2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LocationGroupView2
        && matches((LocationGroupView2) another);
  }

  private boolean matches(LocationGroupView2 another) {
    // Radius uses the same bit comparison as withRadius, which keeps equals consistent with
    // Double.hashCode in hashCode. Two NaN radii are equal here; 0.0 and -0.0 are not.
    return Double.doubleToLongBits(radius) == Double.doubleToLongBits(another.radius)
        && units.equals(another.units)
        && Objects.equals(criterionId, another.criterionId);
  }

  /**
   * Computes a hash code from attributes: {@code radius}, {@code units}, {@code criterionId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 with multiplier 17 at each step. For example, radius 0.0 hashes to 0, so h is 527
    // after the first step.
    int h = 31;
    h = h * 17 + Double.hashCode(radius);
    h = h * 17 + units.hashCode();
    h = h * 17 + Objects.hashCode(criterionId);
    return h;
  }

  /**
   * Prints the immutable value {@code GMBLocationGroupView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("GMBLocationGroupView")
        .append('{')
        .append("radius=").append(radius)
        .append(", ")
        .append("units=").append(units);
    // A null criterionId is left out of the string entirely rather than printed as null.
    if (criterionId != null) {
      builder.append(", ")
          .append("criterionId=").append(criterionId);
    }
    return builder.append('}').toString();
  }

  /**
   * Jackson fills this holder through its annotated setters, with field detection turned off, and
   * fromDto then converts it. Its getters are never meant to be called.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class LocationGroupViewDto extends LocationGroupView {
    double radius;
    /**
     * This is set only by setRadius, so it records whether the JSON supplied a radius at all.
     */
    boolean radiusSet;
    @Nullable DistanceUnit units;
    Optional<Long> criterionId = Optional.empty();

    @JsonProperty
    public void setRadius(double radius) {
      this.radius = radius;
      this.radiusSet = true;
    }
    @JsonProperty
    public void setUnits(DistanceUnit units) {
      this.units = units;
    }
    @JsonProperty
    @JsonIgnore
    public void setCriterionId(Optional<Long> criterionId) {
      this.criterionId = criterionId;
    }
    @Override public double getRadius() { throw new UnsupportedOperationException(); }
    @Override public DistanceUnit getRadiusUnit() { throw new UnsupportedOperationException(); }
    @Override public Optional<Long> getLocationGroupId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static LocationGroupView2 fromDto(LocationGroupViewDto dto) {
    LocationGroupView2.Builder builder = LocationGroupView2.builder();
    // The flag is needed because a double field defaults to 0.0, so an absent radius cannot be
    // told apart from an explicit 0.0. If radius is missing, its builder bit stays set and build
    // throws BuildException.
    if (dto.radiusSet) builder.setRadius(dto.radius);
    if (dto.units != null) builder.setUnits(dto.units);
    if (dto.criterionId != null) builder.setOptionalCriterionId(dto.criterionId);
    return builder.build();  }

  /**
   * Creates an immutable copy of a {@link LocationGroupView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocationGroupView instance
   */
  public static LocationGroupView2 from(LocationGroupView instance) {
    // An instance that is already a LocationGroupView2 is returned as is, not copied.
    if (instance instanceof LocationGroupView2) {
      return (LocationGroupView2) instance;
    }
    return LocationGroupView2.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LocationGroupView2 LocationGroupView2}.
   * <pre>
   * LocationGroupView2.builder()
   *    .setRadius(double) // required {@link LocationGroupView#getRadius() radius}
   *    .setUnits(com.hubspot.content.DistanceUnit) // required {@link LocationGroupView#getRadiusUnit() units}
   *    .setCriterionId(Long) // optional {@link LocationGroupView#getLocationGroupId() criterionId}
   *    .build();
   * </pre>
   * @return A new LocationGroupView builder
   */
  public static LocationGroupView2.Builder builder() {
    return new LocationGroupView2.Builder();
  }

  /**
   * Builds instances of type {@link LocationGroupView2 LocationGroupView2}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with both set (0x3), and each setter
     * clears its own bit. For example, after only setRadius, initBits is 0x2 and build reports
     * [units].
     */
    private static final long RADIUS_BIT = 0x1L;
    private static final long UNITS_BIT = 0x2L;
    private long initBits = 0x3L;

    private double radius;
    private @Nullable DistanceUnit units;
    private @Nullable Long criterionId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GMBLocationGroupView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder copyFrom(LocationGroupView instance) {
      Objects.requireNonNull(instance, "instance");
      setRadius(instance.getRadius());
      setUnits(instance.getRadiusUnit());
      Optional<Long> criterionIdOptional = instance.getLocationGroupId();
      // An empty Optional leaves any criterionId already in the builder untouched instead of
      // clearing it.
      if (criterionIdOptional.isPresent()) {
        setOptionalCriterionId(criterionIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LocationGroupView#getRadius() radius} attribute.
     * @param radius The value for radius 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRadius(double radius) {
      this.radius = radius;
      initBits &= ~RADIUS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link LocationGroupView#getRadiusUnit() units} attribute.
     * @param units The value for units 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUnits(DistanceUnit units) {
      // Null is rejected before the bit is cleared, so a successful build never carries null
      // units.
      this.units = Objects.requireNonNull(units, "units");
      initBits &= ~UNITS_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationGroupView#getLocationGroupId() criterionId} to criterionId.
     * @param criterionId The value for criterionId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCriterionId(@Nullable Long criterionId) {
      this.criterionId = criterionId;
      return this;
    }

    /**
     * Initializes the optional value {@link LocationGroupView#getLocationGroupId() criterionId} to criterionId.
     * @param criterionId The value for criterionId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOptionalCriterionId(Optional<Long> criterionId) {
      this.criterionId = criterionId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link LocationGroupView2 LocationGroupView2}.
     * @return An immutable instance of LocationGroupView
     * @throws BuildException if any required attributes are missing
     */
    public LocationGroupView2 build() throws BuildException {
      checkRequiredAttributes();
      return new LocationGroupView2(radius, units, criterionId);
    }

    private boolean isRadiusSet() {
      return (initBits & RADIUS_BIT) == 0;
    }

    private boolean isUnitsSet() {
      return (initBits & UNITS_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required setter was never called. Calling a setter twice is
      // allowed and the last value wins.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isRadiusSet()) attributes.add("radius");
      if (!isUnitsSet()) attributes.add("units");
      return "Cannot build GMBLocationGroupView, some of required attributes are not set " + attributes;
    }
  }
}
