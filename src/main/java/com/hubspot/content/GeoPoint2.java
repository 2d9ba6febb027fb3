/*
 * Holds an immutable latitude and longitude pair and compares it by value. Jackson reads and
 * writes it through the properties latitude and longitude.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A point on the earth given by latitude and longitude in degrees.
 */
public final class GeoPoint2 {
  private final double latitude;
  private final double longitude;

  @JsonCreator
  public GeoPoint2(@JsonProperty("latitude") double latitude, @JsonProperty("longitude") double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @JsonProperty
  public double getLatitude() {
    return latitude;
  }

  @JsonProperty
  public double getLongitude() {
    return longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof GeoPoint2)) {
      return false;
    }
    GeoPoint2 that = (GeoPoint2) o;
    // Double.compare, rather than ==, makes NaN equal to itself and keeps 0.0 and -0.0 apart.
    // Double's hashCode, which Objects.hash uses, treats them the same way.
    return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(latitude, longitude);
  }

  @Override
  public String toString() {
    // Writes latitude, then longitude, joined by a comma with no space, so (1.5, -2.0) gives
    // 1.5,-2.0.
    return latitude + "," + longitude;
  }
}
