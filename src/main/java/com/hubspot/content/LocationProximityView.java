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
 * Immutable value for one proximity location: a required id, six optional attributes held as
 * nullable fields and returned as Optional, and an exclude flag. Instances come from the Builder,
 * from the with* copy methods, or from JSON through Draft and fromDraft.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class LocationProximityView extends ProximityLocationView {

  private final long id;
  @Nullable private final AddressView address;
  @Nullable private final Double radius;
  @Nullable private final DistanceUnit units;
  @Nullable private final String name;
  @Nullable private final String type;
  @Nullable private final Double modifier;
  private final boolean exclude;

  private LocationProximityView(Builder builder) {
    this.id = builder.id;
    this.address = builder.address;
    this.radius = builder.radius;
    this.units = builder.units;
    this.name = builder.name;
    this.type = builder.type;
    this.modifier = builder.modifier;
    // When the builder never had exclude set, the flag takes whatever the parent type's
    // isNegative() returns for this object, not simply false. Any call to Builder.exclude,
    // including the one mergeFrom makes, skips this fallback.
    this.exclude = builder.isExcludeSet()
        ? builder.exclude
        : super.isNegative();
  }

  /**
   * Used only by the with* methods. It bypasses the builder, so no id check and no exclude
   * fallback happen here.
   */
  private LocationProximityView(
      long id,
      @Nullable AddressView address,
      @Nullable Double radius,
      @Nullable DistanceUnit units,
      @Nullable String name,
      @Nullable String type,
      @Nullable Double modifier,
      boolean exclude) {
    this.id = id;
    this.address = address;
    this.radius = radius;
    this.units = units;
    this.name = name;
    this.type = type;
    this.modifier = modifier;
    this.exclude = exclude;
  }

  /**
   * @return the id
   */
  @Override
  @JsonProperty
  public long getId() {
    return id;
  }

  /**
   * @return the address, if present
   */
  @Override
  @JsonProperty("address")
  public Optional<AddressView> getLocationDetails() {
    return Optional.ofNullable(address);
  }

  /**
   * @return the radius, if present
   */
  @Override
  @JsonProperty
  public Optional<Double> getRadius() {
    return Optional.ofNullable(radius);
  }

  /**
   * @return the units being used to interpret the {@link #getRadius()} value.
   */
  @Override
  @JsonProperty("units")
  public Optional<DistanceUnit> getRadiusUnit() {
    return Optional.ofNullable(units);
  }

  /**
   * @return the location name
   */
  @Override
  @JsonProperty
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * @return the type, if present
   */
  @Override
  @JsonProperty("type")
  public Optional<String> getAddress() {
    // Returns the type field, not the address; the AddressView is exposed through
    // getLocationDetails().
    return Optional.ofNullable(type);
  }

  /**
   * @return the bid modifier, if present
   */
  @Override
  @JsonProperty("modifier")
  public Optional<Double> getBidModifier() {
    return Optional.ofNullable(modifier);
  }

  /**
   * @return whether this location is excluded
   */
  @Override
  @JsonProperty("exclude")
  public boolean isNegative() {
    return exclude;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProximityLocationView#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final LocationProximityView withId(long value) {
    // Returns the same instance when nothing would change, so callers can use == to tell whether a
    // copy was made.
    if (this.id == value) {
      return this;
    }
    return new LocationProximityView(
        value,
        this.address,
        this.radius,
        this.units,
        this.name,
        this.type,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getLocationDetails() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withAddress(@Nullable AddressView value) {
    @Nullable AddressView newValue = value;
    // Unlike the other with* methods, this compares by reference. An AddressView that is equal but
    // a distinct object still produces a new copy.
    if (this.address == newValue) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        newValue,
        this.radius,
        this.units,
        this.name,
        this.type,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getLocationDetails() address} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withAddress(Optional<AddressView> optional) {
    // An empty Optional becomes null and clears the address. A null Optional throws
    // NullPointerException at orElse.
    @Nullable AddressView value = optional.orElse(null);
    if (this.address == value) {
      return this;
    }
    return new LocationProximityView(this.id, value, this.radius, this.units, this.name, this.type, this.modifier, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getRadius() radius} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for radius
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withRadius(@Nullable Double value) {
    @Nullable Double newValue = value;
    // Equality follows Double.equals, so NaN matches NaN, while 0.0 and -0.0 count as different
    // and produce a copy.
    if (Objects.equals(this.radius, newValue)) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        newValue,
        this.units,
        this.name,
        this.type,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getRadius() radius} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for radius
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withRadius(Optional<Double> optional) {
    // An empty Optional clears the radius; a null Optional throws NullPointerException.
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.radius, value)) {
      return this;
    }
    return new LocationProximityView(this.id, this.address, value, this.units, this.name, this.type, this.modifier, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getRadiusUnit() units} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for units
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withUnits(@Nullable DistanceUnit value) {
    @Nullable DistanceUnit newValue = value;
    if (Objects.equals(this.units, newValue)) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        this.radius,
        newValue,
        this.name,
        this.type,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getRadiusUnit() units} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for units
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withUnits(Optional<DistanceUnit> optional) {
    @Nullable DistanceUnit value = optional.orElse(null);
    if (Objects.equals(this.units, value)) {
      return this;
    }
    return new LocationProximityView(this.id, this.address, this.radius, value, this.name, this.type, this.modifier, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for name
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.name, newValue)) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        this.radius,
        this.units,
        newValue,
        this.type,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getName() name} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) {
      return this;
    }
    return new LocationProximityView(this.id, this.address, this.radius, this.units, value, this.type, this.modifier, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getAddress() type} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for type
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withType(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.type, newValue)) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        this.radius,
        this.units,
        this.name,
        newValue,
        this.modifier,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getAddress() type} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for type
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withType(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.type, value)) {
      return this;
    }
    return new LocationProximityView(this.id, this.address, this.radius, this.units, this.name, value, this.modifier, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProximityLocationView#getBidModifier() modifier} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for modifier
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withModifier(@Nullable Double value) {
    @Nullable Double newValue = value;
    if (Objects.equals(this.modifier, newValue)) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        this.radius,
        this.units,
        this.name,
        this.type,
        newValue,
        this.exclude);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProximityLocationView#getBidModifier() modifier} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * <p><em>If the optional is absent, the value is cleared.</em>
   * @param optional A value for modifier
   * @return A modified copy of {@code this} object
   */
  public final LocationProximityView withModifier(Optional<Double> optional) {
    @Nullable Double value = optional.orElse(null);
    if (Objects.equals(this.modifier, value)) {
      return this;
    }
    return new LocationProximityView(this.id, this.address, this.radius, this.units, this.name, this.type, value, this.exclude);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProximityLocationView#isNegative() exclude} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for exclude
   * @return A modified copy of the {@code this} object
   */
  public final LocationProximityView withExclude(boolean value) {
    if (this.exclude == value) {
      return this;
    }
    return new LocationProximityView(
        this.id,
        this.address,
        this.radius,
        this.units,
        this.name,
        this.type,
        this.modifier,
        value);
  }

  /**
   * This instance is equal to all instances of {@code LocationProximityView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this concrete class can match, so a Draft or another ProximityLocationView with the
    // same values is never equal. Because the class is final, no subclass can break symmetry.
    return another instanceof LocationProximityView
        && equalTo((LocationProximityView) another);
  }
  private boolean equalTo(LocationProximityView another) {
    // Every field takes part. When adding an attribute, keep this list in step with hashCode and
    // toString.
    return id == another.id
        && Objects.equals(address, another.address)
        && Objects.equals(radius, another.radius)
        && Objects.equals(units, another.units)
        && Objects.equals(name, another.name)
        && Objects.equals(type, another.type)
        && Objects.equals(modifier, another.modifier)
        && exclude == another.exclude;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code address}, {@code radius}, {@code units}, {@code name}, {@code type}, {@code modifier}, {@code exclude}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17 per field, in int arithmetic that wraps silently. Null fields add
    // 0, false adds 1237 and true adds 1231. With id 1, every optional null and exclude false, the
    // value overflows at the modifier step and ends at 1910455781.
    int h = 31;
    h = h * 17 + Long.hashCode(id);
    h = h * 17 + Objects.hashCode(address);
    h = h * 17 + Objects.hashCode(radius);
    h = h * 17 + Objects.hashCode(units);
    h = h * 17 + Objects.hashCode(name);
    h = h * 17 + Objects.hashCode(type);
    h = h * 17 + Objects.hashCode(modifier);
    h = h * 17 + Boolean.hashCode(exclude);
    return h;
  }

  /**
   * Prints the immutable value {@code LocationProximityView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LocationProximityView{");
    builder.append("id=").append(id);
    // Absent optionals are left out entirely. With only id 1 set, the output is
    // "LocationProximityView{id=1, exclude=false}".
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    if (radius != null) {
      builder.append(", ");
      builder.append("radius=").append(radius);
    }
    if (units != null) {
      builder.append(", ");
      builder.append("units=").append(units);
    }
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    if (type != null) {
      builder.append(", ");
      builder.append("type=").append(type);
    }
    if (modifier != null) {
      builder.append(", ");
      builder.append("modifier=").append(modifier);
    }
    builder.append(", ");
    builder.append("exclude=").append(exclude);
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters. Field auto-detection is off,
   * so the package-private fields are not bound directly. It only feeds fromDraft.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Draft extends ProximityLocationView {
    long id;
    Optional<AddressView> address = Optional.empty();
    Optional<Double> radius = Optional.empty();
    Optional<DistanceUnit> units = Optional.empty();
    Optional<String> name = Optional.empty();
    Optional<String> type = Optional.empty();
    Optional<Double> modifier = Optional.empty();
    boolean exclude;

    @JsonProperty
    public void setId(long id) {
      this.id = id;
      // Records that id arrived in the input, so fromDraft can tell a missing id from an explicit
      // 0 and let build throw for the former.
      this.idSet = true;
    }

    boolean idSet;
    @JsonProperty
    public void setAddress(Optional<AddressView> location) {
      this.address = location;
    }
    @JsonProperty
    public void setRadius(Optional<Double> Radius) {
      this.radius = Radius;
    }
    @JsonProperty
    public void setUnits(Optional<DistanceUnit> RadiusUnit) {
      this.units = RadiusUnit;
    }
    @JsonProperty
    public void setName(Optional<String> name) {
      this.name = name;
    }
    @JsonProperty
    public void setType(Optional<String> Address) {
      this.type = Address;
    }
    @JsonProperty
    public void setModifier(Optional<Double> BidModifier) {
      this.modifier = BidModifier;
    }
    @JsonProperty
    public void setExclude(boolean Negative) {
      this.exclude = Negative;
      // Without this flag an absent exclude would arrive as false. With it, fromDraft skips the
      // builder call, and the constructor's parent-type fallback applies.
      this.excludeSet = true;
    }
    boolean excludeSet;

    /**
     * A Draft never works as a value: reading it through the parent type throws. This also means
     * from(draft) fails with UnsupportedOperationException.
     */
    @Override
    public long getId() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<AddressView> getLocationDetails() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<Double> getRadius() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<DistanceUnit> getRadiusUnit() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<String> getName() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<String> getAddress() {
      throw new UnsupportedOperationException();
    }
    @Override
    public Optional<Double> getBidModifier() {
      throw new UnsupportedOperationException();
    }
    @Override
    public boolean isNegative() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Jackson builds a Draft from the JSON, and this method turns it into the immutable value
   * through the builder. A missing id surfaces as BuildException.
   */
  @Deprecated
  @JsonCreator
  static LocationProximityView fromDraft(Draft draft) {
    Builder builder = LocationProximityView.builder();
    if (draft.idSet) {
      builder.id(draft.id);
    }

    // A setter called with null leaves the field null. Skipping it keeps the builder attribute
    // absent, the same as an empty Optional would.
    if (draft.address != null) {
      builder.address(draft.address);
    }

    if (draft.radius != null) {
      builder.radius(draft.radius);
    }

    if (draft.units != null) {
      builder.units(draft.units);
    }

    if (draft.name != null) {
      builder.name(draft.name);
    }

    if (draft.type != null) {
      builder.type(draft.type);
    }

    if (draft.modifier != null) {
      builder.modifier(draft.modifier);
    }

    if (draft.excludeSet) {
      builder.exclude(draft.exclude);
    }

    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProximityLocationView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LocationProximityView instance
   */
  public static LocationProximityView from(ProximityLocationView instance) {
    // An instance that is already immutable is returned unchanged, not copied.
    if (instance instanceof LocationProximityView) {
      return (LocationProximityView) instance;
    }
    // Any other implementation is read through its accessors, and a Draft throws here because its
    // accessors do.
    return LocationProximityView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LocationProximityView LocationProximityView}.
   * <pre>
   * LocationProximityView.builder()
   *    .id(long) // required {@link ProximityLocationView#getId() id}
   *    .address(com.hubspot.content.AddressView | java.util.Optional[com.hubspot.content.AddressView]) // optional {@link ProximityLocationView#getLocationDetails() address}
   *    .radius(Double | java.util.Optional[Double]) // optional {@link ProximityLocationView#getRadius() radius}
   *    .units(com.hubspot.content.DistanceUnit | java.util.Optional[com.hubspot.content.DistanceUnit]) // optional {@link ProximityLocationView#getRadiusUnit() units}
   *    .name(String | java.util.Optional[String]) // optional {@link ProximityLocationView#getName() name}
   *    .type(String | java.util.Optional[String]) // optional {@link ProximityLocationView#getAddress() type}
   *    .modifier(Double | java.util.Optional[Double]) // optional {@link ProximityLocationView#getBidModifier() modifier}
   *    .exclude(boolean) // optional {@link ProximityLocationView#isNegative() exclude}
   *    .build();
   * </pre>
   * @return A new LocationProximityView builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link LocationProximityView LocationProximityView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>Builder is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit masks for required attributes (initBits) and for optional attributes that were
     * explicitly set (optBits). Both constants are 0x1 because they live in separate words. A new
     * required attribute needs the next free bit (0x2), added to the initial initBits and reported
     * in buildErrorMessage.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long OPT_BIT_EXCLUDE = 0x1L;
    /**
     * Starts with every required bit set. Each required setter clears its own bit, and build
     * succeeds only when all are cleared.
     */
    private long initBits = 0x1L;
    private long optBits;

    private long id;
    @Nullable private AddressView address;
    @Nullable private Double radius;
    @Nullable private DistanceUnit units;
    @Nullable private String name;
    @Nullable private String type;
    @Nullable private Double modifier;
    private boolean exclude;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ProximityLocationView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProximityLocationView instance) {
      // A null instance fails fast with a NullPointerException whose message is "instance".
      Objects.requireNonNull(instance, "instance");
      // id and exclude are always overwritten. Optionals are copied only when present, so merging
      // never clears a value already in the builder.
      id(instance.getId());
      Optional<AddressView> locationOptional = instance.getLocationDetails();
      if (locationOptional.isPresent()) {
        address(locationOptional);
      }
      Optional<Double> radiusOptional = instance.getRadius();
      if (radiusOptional.isPresent()) {
        radius(radiusOptional);
      }
      Optional<DistanceUnit> radiusUnitOptional = instance.getRadiusUnit();
      if (radiusUnitOptional.isPresent()) {
        units(radiusUnitOptional);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        name(nameOptional);
      }
      Optional<String> addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        type(addressOptional);
      }
      Optional<Double> bidModifierOptional = instance.getBidModifier();
      if (bidModifierOptional.isPresent()) {
        modifier(bidModifierOptional);
      }
      // This marks exclude as set, so the built copy keeps the source's isNegative() value instead
      // of using the constructor fallback.
      exclude(instance.isNegative());
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(long id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getLocationDetails() address} attribute.
     * @param location The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder address(@Nullable AddressView location) {
      this.address = location;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getLocationDetails() address} to address.
     * @param location The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder address(Optional<AddressView> location) {
      // An empty Optional clears any earlier value, unlike mergeFrom, which leaves it in place.
      this.address = location.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getRadius() radius} attribute.
     * @param Radius The value for radius
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder radius(@Nullable Double Radius) {
      this.radius = Radius;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getRadius() radius} to radius.
     * @param Radius The value for radius
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder radius(Optional<Double> Radius) {
      this.radius = Radius.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getRadiusUnit() units} attribute.
     * @param RadiusUnit The value for units
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder units(@Nullable DistanceUnit RadiusUnit) {
      this.units = RadiusUnit;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getRadiusUnit() units} to units.
     * @param RadiusUnit The value for units
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder units(Optional<DistanceUnit> RadiusUnit) {
      this.units = RadiusUnit.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getName() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(@Nullable String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getAddress() type} attribute.
     * @param Address The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(@Nullable String Address) {
      this.type = Address;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getAddress() type} to type.
     * @param Address The value for type
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder type(Optional<String> Address) {
      this.type = Address.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#getBidModifier() modifier} attribute.
     * @param BidModifier The value for modifier
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder modifier(@Nullable Double BidModifier) {
      this.modifier = BidModifier;
      return this;
    }

    /**
     * Initializes the optional value {@link ProximityLocationView#getBidModifier() modifier} to modifier.
     * @param BidModifier The value for modifier
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder modifier(Optional<Double> BidModifier) {
      this.modifier = BidModifier.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProximityLocationView#isNegative() exclude} attribute.
     * @param Negative The value for exclude
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder exclude(boolean Negative) {
      this.exclude = Negative;
      // Recorded apart from the value because an explicit false must also count as set.
      optBits |= OPT_BIT_EXCLUDE;
      return this;
    }

    /**
     * Builds a new {@link LocationProximityView LocationProximityView}.
     * @return An immutable instance of LocationProximityView
     * @throws BuildException if some required attributes are not set
     */
    public LocationProximityView build() throws BuildException {
      // The builder is not reset, so build may be called again and yields another instance from
      // the same state.
      validate();
      return new LocationProximityView(this);
    }

    private boolean isExcludeSet() {
      return (optBits & OPT_BIT_EXCLUDE) != 0;
    }

    private boolean isIdSet() {
      // A cleared bit means the id was supplied.
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void validate() throws BuildException {
      // Any bit still set means a required attribute is missing.
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) {
        attributes.add("id");
      }
      return "Cannot build LocationProximityView, some of required attributes are not set " + attributes;
    }

  }
}
