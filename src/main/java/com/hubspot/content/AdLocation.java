/*
 * Maps a location between an immutable value, the AdWords Address and GeoPoint types, and an
 * AddressView read back from a Proximity. Every field is optional: toAddress and toGeoPoint copy
 * only what is present. Coordinates convert between decimal degrees and integer micro-degrees
 * through MICROS_PER_DEGREE, and describeLocation prefers coordinates over address text.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.api.ads.adwords.axis.v201607.cm.Address;
import com.google.api.ads.adwords.axis.v201607.cm.GeoPoint;
import com.google.api.ads.adwords.axis.v201607.cm.Proximity;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class AdLocation {
  /**
   * Scale between decimal degrees and the API's integer micro-degrees: 1 degree is 1,000,000
   * micro-degrees.
   */
  private static final double MICROS_PER_DEGREE = 1E6;

  public abstract Optional<String> getStreetAddress();

  public abstract Optional<String> getStreetAddress2();

  public abstract Optional<String> getCityName();

  public abstract Optional<String> getPostalCode();

  public abstract Optional<String> getProvinceCode();

  public abstract Optional<String> getProvinceName();

  public abstract Optional<String> getCountryCode();

  public abstract Optional<Double> getLatitude();

  public abstract Optional<Double> getLongitude();


  @JsonIgnore
  @Value.Derived
  public boolean isLocationSet() {
    return getLatitude().isPresent()
        && getLongitude().isPresent();
  }

  public Address toAddress() {
    Address address = new Address();

    getStreetAddress().ifPresent(address::setStreetAddress);
    getStreetAddress2().ifPresent(address::setStreetAddress2);
    getCityName().ifPresent(address::setCityName);
    getPostalCode().ifPresent(address::setPostalCode);
    getProvinceCode().ifPresent(address::setProvinceCode);
    getProvinceName().ifPresent(address::setProvinceName);
    getCountryCode().ifPresent(address::setCountryCode);

    return address;
  }

  public GeoPoint toGeoPoint() {
    GeoPoint geoPoint = new GeoPoint();

    // The int cast truncates toward zero. 45.1234567 becomes 45123456 and -93.2654321 becomes
    // -93265432, so digits past the sixth decimal are dropped.
    getLatitude().ifPresent(
        (lat) -> geoPoint.setLatitudeInMicroDegrees((int) (lat * MICROS_PER_DEGREE)));

    getLongitude().ifPresent(
        (lon) -> geoPoint.setLongitudeInMicroDegrees((int) (lon * MICROS_PER_DEGREE)));

    return geoPoint;
  }


  /**
   * With both coordinates it gives "(lat, lon)" from Double.toString, for example "(45.5,
   * -93.25)". Otherwise it joins the present address parts with ", " and uses the province name,
   * not the code: "1 Main St", "Springfield" and "US" give "1 Main St, Springfield, US".
   */
  public String describeLocation() {
    if (isLocationSet()) {
      return "(" + getLatitude().get() + ", " + getLongitude().get() + ")";
    } else {
      List<String> fields = new ArrayList<>();
      getStreetAddress().ifPresent(fields::add);
      getStreetAddress2().ifPresent(fields::add);
      getCityName().ifPresent(fields::add);
      getProvinceName().ifPresent(fields::add);
      getPostalCode().ifPresent(fields::add);
      getCountryCode().ifPresent(fields::add);
      return String.join(", ", fields);
    }
  }

  public static AddressView fromProximity(Proximity proximity) {
    final Address address = proximity.getAddress();
    final GeoPoint geoPoint = proximity.getGeoPoint();

    // At least one of address or geoPoint must be non-null. When both are present the address wins
    // and the coordinates are ignored.
    Preconditions.checkArgument(address != null || geoPoint != null, "Either the proximity's" +
        " address or geoPoint must be not null");

    if (address != null) {
      return AddressView.newBuilder()
          .setStreetAddress(address.getStreetAddress())
          .setStreetAddress2(address.getStreetAddress2())
          .setCity(address.getCityName())
          .setPostalCode(address.getPostalCode())
          .setProvinceCode(address.getProvinceCode())
          .setProvinceName(address.getProvinceName())
          .setCountryCode(address.getCountryCode())
          .build();
    } else {
      // Reverses toGeoPoint: 45123456 micro-degrees divide to 45.123456 degrees.
      return AddressView.newBuilder()
          .setLatitude(geoPoint.getLatitudeInMicroDegrees() / MICROS_PER_DEGREE)
          .setLongitude(geoPoint.getLongitudeInMicroDegrees() / MICROS_PER_DEGREE)
          .build();
    }
  }
}
