package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AdLocation}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code AddressView.newBuilder()}.
 * Use the static factory method to create immutable instances:
 * {@code AddressView.from(com.hubspot.content.AdLocation)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AddressView
    extends AdLocation {
  /**
   * Every attribute is stored as a nullable reference, and the getters wrap it in Optional on each
   * call. Absence is therefore held as null, never as an empty Optional. The only non-null field
   * is geoPoint, which is derived rather than supplied.
   */
  @Nullable private final String streetAddress;
  @Nullable private final String streetAddress2;
  @Nullable private final String city;
  @Nullable private final String postalCode;
  @Nullable private final String provinceCode;
  @Nullable private final String provinceName;
  @Nullable private final String countryCode;
  @Nullable private final Double latitude;
  @Nullable private final Double longitude;
  /**
   * Holds the superclass isLocationSet() result, fixed when the instance is constructed. Neither
   * the builder nor the JSON type can set it. Every with* copy goes through the constructor and
   * computes it again.
   */
  private final boolean geoPoint;

  private AddressView(
      @Nullable String streetAddress,
      @Nullable String streetAddress2,
      @Nullable String city,
      @Nullable String postalCode,
      @Nullable String provinceCode,
      @Nullable String provinceName,
      @Nullable String countryCode,
      @Nullable Double latitude,
      @Nullable Double longitude) {
    // All nine attributes are assigned before geoPoint below. Keep that order so that any getter
    // the superclass isLocationSet() calls already sees this instance's values rather than nulls.
    this.streetAddress = streetAddress;
    this.streetAddress2 = streetAddress2;
    this.city = city;
    this.postalCode = postalCode;
    this.provinceCode = provinceCode;
    this.provinceName = provinceName;
    this.countryCode = countryCode;
    this.latitude = latitude;
    this.longitude = longitude;
    // This calls the superclass version explicitly. The override in this class returns the very
    // field being assigned here, so calling it would only read its default false.
    this.geoPoint = super.isLocationSet();
  }

  /**
   * <em>Optional</em> - Street address of this location.
   * @return The value of the {@code streetAddress} attribute
   */
  @JsonProperty
  @Override public Optional<String> getStreetAddress() {
    // Optional.ofNullable turns a stored null into Optional.empty(), so these getters never return
    // null.
    return Optional.ofNullable(streetAddress);
  }

  /**
   * <em>Optional</em> - Street address (line 2) of this location.
   * @return The value of the {@code streetAddress2} attribute
   */
  @JsonProperty
  @Override public Optional<String> getStreetAddress2() {
    return Optional.ofNullable(streetAddress2);
  }

  /**
   * <em>Optional</em> - City of this location.
   * @return The value of the {@code city} attribute
   */
  @JsonProperty
  @Override public Optional<String> getCityName() {
    return Optional.ofNullable(city);
  }

  /**
   * <em>Optional</em> - Postal code for this location.
   * @return The value of the {@code postalCode} attribute
   */
  @JsonProperty
  @Override public Optional<String> getPostalCode() {
    return Optional.ofNullable(postalCode);
  }

  /**
   * <em>Optional</em> - Province code of this location.
   * @return The value of the {@code provinceCode} attribute
   */
  @JsonProperty
  @Override public Optional<String> getProvinceCode() {
    return Optional.ofNullable(provinceCode);
  }

  /**
   * <em>Optional</em> - Province name of this location.
   * @return The value of the {@code provinceName} attribute
   */
  @JsonProperty
  @Override public Optional<String> getProvinceName() {
    return Optional.ofNullable(provinceName);
  }

  /**
   * <em>Optional</em> - Country code of this location.
   * @return The value of the {@code countryCode} attribute
   */
  @JsonProperty
  @Override public Optional<String> getCountryCode() {
    return Optional.ofNullable(countryCode);
  }

  /**
   * <em>Optional</em> - Latitude of this location
   * @return The value of the {@code latitude} attribute
   */
  @JsonProperty
  @Override public Optional<Double> getLatitude() {
    return Optional.ofNullable(latitude);
  }

  /**
   * <em>Optional</em> - Longitude of this location
   * @return The value of the {@code longitude} attribute
   */
  @JsonProperty
  @Override public Optional<Double> getLongitude() {
    return Optional.ofNullable(longitude);
  }

  /**
   * @return The value of the {@code geoPoint} attribute, computed once at construction
   */
  @JsonProperty
  @JsonIgnore
  @Override public boolean isLocationSet() {
    // Returns the cached value without running the superclass logic again. It cannot change after
    // construction because every field is final.
    return geoPoint;
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getStreetAddress() streetAddress} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param streetAddress The value for streetAddress (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withStreetAddress(@Nullable String streetAddress) {
    // Returns this when the value is unchanged, so a caller can detect a no-op by identity.
    // Otherwise a new instance is built through the constructor, which recomputes geoPoint from
    // the new set of attributes.
    @Nullable String newValue = streetAddress;
    if (Objects.equals(this.streetAddress, newValue)) return this;
    return new AddressView(
        newValue,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getStreetAddress() streetAddress} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param streetAddress The value for streetAddress
   * @return A modified copy of {@code this} object
   */
  public final AddressView withStreetAddress(Optional<String> streetAddress) {
    // Optional.empty() clears the attribute to null. The Optional itself must not be null: calling
    // orElse on a null reference throws NullPointerException.
    @Nullable String newValue = streetAddress.orElse(null);
    if (Objects.equals(this.streetAddress, newValue)) return this;
    return new AddressView(
        newValue,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getStreetAddress2() streetAddress2} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param streetAddress2 The value for streetAddress2 (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withStreetAddress2(@Nullable String streetAddress2) {
    @Nullable String newValue = streetAddress2;
    if (Objects.equals(this.streetAddress2, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        newValue,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getStreetAddress2() streetAddress2} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param streetAddress2 The value for streetAddress2
   * @return A modified copy of {@code this} object
   */
  public final AddressView withStreetAddress2(Optional<String> streetAddress2) {
    @Nullable String newValue = streetAddress2.orElse(null);
    if (Objects.equals(this.streetAddress2, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        newValue,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getCityName() city} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param city The value for city (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withCity(@Nullable String city) {
    @Nullable String newValue = city;
    if (Objects.equals(this.city, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        newValue,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getCityName() city} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param city The value for city
   * @return A modified copy of {@code this} object
   */
  public final AddressView withCity(Optional<String> city) {
    @Nullable String newValue = city.orElse(null);
    if (Objects.equals(this.city, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        newValue,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getPostalCode() postalCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param postalCode The value for postalCode (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withPostalCode(@Nullable String postalCode) {
    @Nullable String newValue = postalCode;
    if (Objects.equals(this.postalCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        newValue,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getPostalCode() postalCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param postalCode The value for postalCode
   * @return A modified copy of {@code this} object
   */
  public final AddressView withPostalCode(Optional<String> postalCode) {
    @Nullable String newValue = postalCode.orElse(null);
    if (Objects.equals(this.postalCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        newValue,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getProvinceCode() provinceCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param provinceCode The value for provinceCode (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withProvinceCode(@Nullable String provinceCode) {
    @Nullable String newValue = provinceCode;
    if (Objects.equals(this.provinceCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        newValue,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getProvinceCode() provinceCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param provinceCode The value for provinceCode
   * @return A modified copy of {@code this} object
   */
  public final AddressView withProvinceCode(Optional<String> provinceCode) {
    @Nullable String newValue = provinceCode.orElse(null);
    if (Objects.equals(this.provinceCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        newValue,
        this.provinceName,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getProvinceName() provinceName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param provinceName The value for provinceName (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withProvinceName(@Nullable String provinceName) {
    @Nullable String newValue = provinceName;
    if (Objects.equals(this.provinceName, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        newValue,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getProvinceName() provinceName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param provinceName The value for provinceName
   * @return A modified copy of {@code this} object
   */
  public final AddressView withProvinceName(Optional<String> provinceName) {
    @Nullable String newValue = provinceName.orElse(null);
    if (Objects.equals(this.provinceName, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        newValue,
        this.countryCode,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getCountryCode() countryCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param countryCode The value for countryCode (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withCountryCode(@Nullable String countryCode) {
    @Nullable String newValue = countryCode;
    if (Objects.equals(this.countryCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        newValue,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getCountryCode() countryCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param countryCode The value for countryCode
   * @return A modified copy of {@code this} object
   */
  public final AddressView withCountryCode(Optional<String> countryCode) {
    @Nullable String newValue = countryCode.orElse(null);
    if (Objects.equals(this.countryCode, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        newValue,
        this.latitude,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getLatitude() latitude} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param latitude The value for latitude (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withLatitude(@Nullable Double latitude) {
    @Nullable Double newValue = latitude;
    // Objects.equals delegates to Double.equals, which treats NaN as equal to NaN but 0.0 as
    // different from -0.0. So setting NaN over a stored NaN returns this, while switching between
    // 0.0 and -0.0 makes a copy.
    if (Objects.equals(this.latitude, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        newValue,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getLatitude() latitude} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param latitude The value for latitude
   * @return A modified copy of {@code this} object
   */
  public final AddressView withLatitude(Optional<Double> latitude) {
    @Nullable Double newValue = latitude.orElse(null);
    if (Objects.equals(this.latitude, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        newValue,
        this.longitude);
  }

  /**
   * Copy the current immutable object by setting a value for the
   * {@link AdLocation#getLongitude() longitude} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param longitude The value for longitude (nullable)
   * @return A modified copy of the {@code this} object
   */
  public final AddressView withLongitude(@Nullable Double longitude) {
    @Nullable Double newValue = longitude;
    // The same Double.equals rule as for latitude applies: NaN matches NaN, and 0.0 does not match
    // -0.0.
    if (Objects.equals(this.longitude, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        newValue);
  }

  /**
   * Copy the current immutable object by setting the value of the optional {@link AdLocation#getLongitude() longitude} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param longitude The value for longitude
   * @return A modified copy of {@code this} object
   */
  public final AddressView withLongitude(Optional<Double> longitude) {
    @Nullable Double newValue = longitude.orElse(null);
    if (Objects.equals(this.longitude, newValue)) return this;
    return new AddressView(
        this.streetAddress,
        this.streetAddress2,
        this.city,
        this.postalCode,
        this.provinceCode,
        this.provinceName,
        this.countryCode,
        this.latitude,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code AddressView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity check comes first. The instanceof test then rules out null and every other
    // AdLocation subclass, including AddressViewJson.
    if (this == another) return true;
    return another instanceof AddressView
        && isEqualTo((AddressView) another);
  }

  private boolean isEqualTo(AddressView another) {
    // Compares the same ten values that hashCode combines; keep both lists in step so that equal
    // instances always hash alike. geoPoint is compared even though it is derived at construction.
    return Objects.equals(streetAddress, another.streetAddress)
        && Objects.equals(streetAddress2, another.streetAddress2)
        && Objects.equals(city, another.city)
        && Objects.equals(postalCode, another.postalCode)
        && Objects.equals(provinceCode, another.provinceCode)
        && Objects.equals(provinceName, another.provinceName)
        && Objects.equals(countryCode, another.countryCode)
        && Objects.equals(latitude, another.latitude)
        && Objects.equals(longitude, another.longitude)
        && geoPoint == another.geoPoint;
  }

  /**
   * Computes a hash code from attributes: {@code streetAddress}, {@code streetAddress2}, {@code city}, {@code postalCode}, {@code provinceCode}, {@code provinceName}, {@code countryCode}, {@code latitude}, {@code longitude}, {@code geoPoint}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with one step per attribute in declaration order. A null adds 0
    // via Objects.hashCode, and geoPoint adds 1231 for true or 1237 for false. After ten
    // multiplications the int wraps on overflow; that changes only the number, not the agreement
    // with equals.
    int h = 31;
    h = h * 17 + Objects.hashCode(streetAddress);
    h = h * 17 + Objects.hashCode(streetAddress2);
    h = h * 17 + Objects.hashCode(city);
    h = h * 17 + Objects.hashCode(postalCode);
    h = h * 17 + Objects.hashCode(provinceCode);
    h = h * 17 + Objects.hashCode(provinceName);
    h = h * 17 + Objects.hashCode(countryCode);
    h = h * 17 + Objects.hashCode(latitude);
    h = h * 17 + Objects.hashCode(longitude);
    h = h * 17 + Boolean.hashCode(geoPoint);
    return h;
  }

  /**
   * Prints the immutable value {@code AddressView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // 12 is the length of the "AddressView{" prefix. A longer builder means an attribute was
    // already written, so the next one needs a ", " separator first. This constant must change if
    // the class is renamed. Null attributes are omitted, so with only city set the output is
    // "AddressView{city=X, geoPoint=false}".
    StringBuilder builder = new StringBuilder("AddressView{");
    if (streetAddress != null) {
      builder.append("streetAddress=").append(streetAddress);
    }
    if (streetAddress2 != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("streetAddress2=").append(streetAddress2);
    }
    if (city != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("city=").append(city);
    }
    if (postalCode != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("postalCode=").append(postalCode);
    }
    if (provinceCode != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("provinceCode=").append(provinceCode);
    }
    if (provinceName != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("provinceName=").append(provinceName);
    }
    if (countryCode != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("countryCode=").append(countryCode);
    }
    if (latitude != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("latitude=").append(latitude);
    }
    if (longitude != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("longitude=").append(longitude);
    }
    // geoPoint is primitive and always printed. When every nullable attribute is null the length
    // check drops the separator, giving "AddressView{geoPoint=false}".
    if (builder.length() > 12) builder.append(", ");
    builder.append("geoPoint=").append(geoPoint);
    return builder.append("}").toString();
  }

  /**
   * JSON-bindable data structure used for deserialization.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AddressViewJson extends AdLocation {
    Optional<String> streetAddress = Optional.empty();
    Optional<String> streetAddress2 = Optional.empty();
    Optional<String> city = Optional.empty();
    Optional<String> postalCode = Optional.empty();
    Optional<String> provinceCode = Optional.empty();
    Optional<String> provinceName = Optional.empty();
    Optional<String> countryCode = Optional.empty();
    Optional<Double> latitude = Optional.empty();
    Optional<Double> longitude = Optional.empty();

    /**
     * The Optional is stored exactly as given, including a null reference; fromJson checks for
     * null before using it.
     */
    @JsonProperty
    public void setStreetAddress(Optional<String> streetAddress) {
      this.streetAddress = streetAddress;
    }

    @JsonProperty
    public void setStreetAddress2(Optional<String> streetAddress2) {
      this.streetAddress2 = streetAddress2;
    }

    @JsonProperty
    public void setCity(Optional<String> city) {
      this.city = city;
    }

    @JsonProperty
    public void setPostalCode(Optional<String> postalCode) {
      this.postalCode = postalCode;
    }

    @JsonProperty
    public void setProvinceCode(Optional<String> provinceCode) {
      this.provinceCode = provinceCode;
    }

    @JsonProperty
    public void setProvinceName(Optional<String> provinceName) {
      this.provinceName = provinceName;
    }

    @JsonProperty
    public void setCountryCode(Optional<String> countryCode) {
      this.countryCode = countryCode;
    }

    @JsonProperty
    public void setLatitude(Optional<Double> latitude) {
      this.latitude = latitude;
    }

    @JsonProperty
    public void setLongitude(Optional<Double> longitude) {
      this.longitude = longitude;
    }

    /**
     * These getters exist only to satisfy the AdLocation overrides, and any call to one throws
     * UnsupportedOperationException. fromJson reads the fields directly instead.
     */
    @Override
    public Optional<String> getStreetAddress() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getStreetAddress2() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getCityName() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getPostalCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getProvinceCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getProvinceName() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getCountryCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getLatitude() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Double> getLongitude() { throw new UnsupportedOperationException(); }

    /**
     * No geoPoint property is bound here; the AddressView constructor derives it.
     */
    @Override
    public boolean isLocationSet() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AddressView fromJson(AddressViewJson json) {
    // A null field is skipped, so the builder's Optional setter never receives null, where orElse
    // would throw; the attribute then stays null. An empty Optional is passed through and also
    // ends up as null.
    AddressViewBuilder builder = AddressView.newBuilder();
    if (json.streetAddress != null) {
      builder.setStreetAddress(json.streetAddress);
    }
    if (json.streetAddress2 != null) {
      builder.setStreetAddress2(json.streetAddress2);
    }
    if (json.city != null) {
      builder.setCity(json.city);
    }
    if (json.postalCode != null) {
      builder.setPostalCode(json.postalCode);
    }
    if (json.provinceCode != null) {
      builder.setProvinceCode(json.provinceCode);
    }
    if (json.provinceName != null) {
      builder.setProvinceName(json.provinceName);
    }
    if (json.countryCode != null) {
      builder.setCountryCode(json.countryCode);
    }
    if (json.latitude != null) {
      builder.setLatitude(json.latitude);
    }
    if (json.longitude != null) {
      builder.setLongitude(json.longitude);
    }
    // The shown build path performs no validation, so any mix of present and absent attributes is
    // accepted.
    return builder.build();
  }

  /**
   * Returns the given instance if it already is an {@code AddressView}, else an immutable copy of it.
   * @param instance The instance from which to copy values
   * @return An immutable AddressView instance
   */
  public static AddressView from(AdLocation instance) {
    // An existing AddressView is returned as the same reference, with no copy. Any other
    // implementation goes through mergeFrom. That includes AddressViewJson, whose getters throw
    // UnsupportedOperationException. A null argument fails instanceof and is then rejected by the
    // requireNonNull in mergeFrom with NullPointerException "instance".
    if (instance instanceof AddressView) {
      return (AddressView) instance;
    }
    return AddressView.newBuilder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AddressView AddressView}.
   * @return A new AddressView builder
   */
  public static AddressViewBuilder newBuilder() {
    return new AddressViewBuilder();
  }

  /**
   * Builds instances of type {@link AddressView AddressView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AddressViewBuilder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class AddressViewBuilder {
    /**
     * Unset attributes stay null, and build() passes them through as absent. The builder can be
     * reused: each build() captures the current values, and later setter calls do not affect
     * instances already built.
     */
    @Nullable private String streetAddress;
    @Nullable private String streetAddress2;
    @Nullable private String city;
    @Nullable private String postalCode;
    @Nullable private String provinceCode;
    @Nullable private String provinceName;
    @Nullable private String countryCode;
    @Nullable private Double latitude;
    @Nullable private Double longitude;

    private AddressViewBuilder() {}

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AdLocation} instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder mergeFrom(AdLocation instance) {
      // Only present values are copied, so a merge never clears a value already set on this
      // builder. Calling mergeFrom twice lets the second source override the first, field by
      // field. To clear an attribute afterwards, call its setter with null or Optional.empty().
      Objects.requireNonNull(instance, "instance");
      // A source getter that returns null instead of an Optional makes the isPresent call below
      // throw NullPointerException.
      Optional<String> streetAddressOptional = instance.getStreetAddress();
      if (streetAddressOptional.isPresent()) {
        setStreetAddress(streetAddressOptional);
      }
      Optional<String> streetAddress2Optional = instance.getStreetAddress2();
      if (streetAddress2Optional.isPresent()) {
        setStreetAddress2(streetAddress2Optional);
      }
      Optional<String> cityOptional = instance.getCityName();
      if (cityOptional.isPresent()) {
        setCity(cityOptional);
      }
      Optional<String> postalCodeOptional = instance.getPostalCode();
      if (postalCodeOptional.isPresent()) {
        setPostalCode(postalCodeOptional);
      }
      Optional<String> provinceCodeOptional = instance.getProvinceCode();
      if (provinceCodeOptional.isPresent()) {
        setProvinceCode(provinceCodeOptional);
      }
      Optional<String> provinceNameOptional = instance.getProvinceName();
      if (provinceNameOptional.isPresent()) {
        setProvinceName(provinceNameOptional);
      }
      Optional<String> countryCodeOptional = instance.getCountryCode();
      if (countryCodeOptional.isPresent()) {
        setCountryCode(countryCodeOptional);
      }
      Optional<Double> latitudeOptional = instance.getLatitude();
      if (latitudeOptional.isPresent()) {
        setLatitude(latitudeOptional);
      }
      Optional<Double> longitudeOptional = instance.getLongitude();
      if (longitudeOptional.isPresent()) {
        setLongitude(longitudeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getStreetAddress() streetAddress} attribute.
     * @param streetAddress The value for streetAddress (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setStreetAddress(@Nullable String streetAddress) {
      // The last call wins; setting an attribute more than once is allowed.
      this.streetAddress = streetAddress;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getStreetAddress() streetAddress} to streetAddress.
     * @param streetAddress The value for streetAddress
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setStreetAddress(Optional<String> streetAddress) {
      // Unlike mergeFrom, which skips empty values, Optional.empty() here resets the attribute to
      // null. A null Optional throws NullPointerException.
      this.streetAddress = streetAddress.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getStreetAddress2() streetAddress2} attribute.
     * @param streetAddress2 The value for streetAddress2 (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setStreetAddress2(@Nullable String streetAddress2) {
      this.streetAddress2 = streetAddress2;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getStreetAddress2() streetAddress2} to streetAddress2.
     * @param streetAddress2 The value for streetAddress2
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setStreetAddress2(Optional<String> streetAddress2) {
      this.streetAddress2 = streetAddress2.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getCityName() city} attribute.
     * @param city The value for city (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setCity(@Nullable String city) {
      this.city = city;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getCityName() city} to city.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setCity(Optional<String> city) {
      this.city = city.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setPostalCode(@Nullable String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getPostalCode() postalCode} to postalCode.
     * @param postalCode The value for postalCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setPostalCode(Optional<String> postalCode) {
      this.postalCode = postalCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getProvinceCode() provinceCode} attribute.
     * @param provinceCode The value for provinceCode (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setProvinceCode(@Nullable String provinceCode) {
      this.provinceCode = provinceCode;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getProvinceCode() provinceCode} to provinceCode.
     * @param provinceCode The value for provinceCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setProvinceCode(Optional<String> provinceCode) {
      this.provinceCode = provinceCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getProvinceName() provinceName} attribute.
     * @param provinceName The value for provinceName (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setProvinceName(@Nullable String provinceName) {
      this.provinceName = provinceName;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getProvinceName() provinceName} to provinceName.
     * @param provinceName The value for provinceName
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setProvinceName(Optional<String> provinceName) {
      this.provinceName = provinceName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getCountryCode() countryCode} attribute.
     * @param countryCode The value for countryCode (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setCountryCode(@Nullable String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getCountryCode() countryCode} to countryCode.
     * @param countryCode The value for countryCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setCountryCode(Optional<String> countryCode) {
      this.countryCode = countryCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getLatitude() latitude} attribute.
     * @param latitude The value for latitude (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setLatitude(@Nullable Double latitude) {
      this.latitude = latitude;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getLatitude() latitude} to latitude.
     * @param latitude The value for latitude
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setLatitude(Optional<Double> latitude) {
      this.latitude = latitude.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AdLocation#getLongitude() longitude} attribute.
     * @param longitude The value for longitude (nullable)
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setLongitude(@Nullable Double longitude) {
      this.longitude = longitude;
      return this;
    }

    /**
     * Initializes the optional value {@link AdLocation#getLongitude() longitude} to longitude.
     * @param longitude The value for longitude
     * @return {@code this} builder for use in a chained invocation
     */
    public final AddressViewBuilder setLongitude(Optional<Double> longitude) {
      this.longitude = longitude.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link AddressView AddressView}.
     * @return An immutable instance of AddressView
     */
    public AddressView build() throws BuildException {
      // Arguments are passed by position. Seven of them are String and the last two are Double, so
      // a reordering here or in the constructor would swap values without any error. Keep this
      // call in field order.
      return new AddressView(streetAddress, streetAddress2, city, postalCode, provinceCode, provinceName, countryCode, latitude, longitude);
    }
  }
}
