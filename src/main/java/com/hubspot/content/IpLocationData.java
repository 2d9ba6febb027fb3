/*
 * Holds geolocation results keyed by provider, each mapping to a LocationInfo whose fields are all
 * optional. Jackson builds it from a JSON object through fromMap and writes it back as just the
 * provider map, and unknown properties in either type are ignored. The empty factories produce
 * either a single combined entry or one entry for each of the three non-combined providers, with
 * every field absent. LocationInfo is a mutable bean filled through setters, and both types
 * compare and hash by all their data.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.seventeen.common.base.Objects;

import java.util.EnumMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IpLocationData {

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class LocationInfo {
    /**
     * Fields start absent, so a JSON object lacking a key leaves that field empty rather than
     * null; a setter given null still stores null.
     */
    private Optional<String> city = Optional.absent();
    private Optional<String> country = Optional.absent();
    private Optional<String> countryCode = Optional.absent();
    private Optional<Float> latitude = Optional.absent();
    private Optional<Float> longitude = Optional.absent();
    private Optional<String> isp = Optional.absent();
    private Optional<String> organization = Optional.absent();
    private Optional<String> organizationDomain = Optional.absent();
    private Optional<String> region = Optional.absent();
    private Optional<String> regionCode = Optional.absent();
    private Optional<String> zip = Optional.absent();
    private Optional<Boolean> isAnIsp = Optional.absent();

    public Optional<String> getCity() {
      return city;
    }

    public Optional<String> getCountry() {
      return country;
    }

    public Optional<String> getCountryCode() {
      return countryCode;
    }

    public Optional<Float> getLatitude() {
      return latitude;
    }

    public Optional<Float> getLongitude() {
      return longitude;
    }

    public Optional<String> getIsp() {
      return isp;
    }

    public Optional<String> getOrganization() {
      return organization;
    }

    public Optional<String> getOrganizationDomain() {
      return organizationDomain;
    }

    public Optional<String> getRegion() {
      return region;
    }

    public Optional<String> getRegionCode() {
      return regionCode;
    }

    public Optional<String> getZip() {
      return zip;
    }

    public Optional<Boolean> getIsAnIsp() {
      return isAnIsp;
    }

    public void setCity(Optional<String> city) {
      this.city = city;
    }

    public void setCountry(Optional<String> country) {
      this.country = country;
    }

    public void setCountryCode(Optional<String> countryCode) {
      this.countryCode = countryCode;
    }

    public void setLatitude(Optional<Float> latitude) {
      this.latitude = latitude;
    }

    public void setLongitude(Optional<Float> longitude) {
      this.longitude = longitude;
    }

    public void setIsp(Optional<String> isp) {
      this.isp = isp;
    }

    public void setOrganization(Optional<String> organization) {
      this.organization = organization;
    }

    public void setOrganizationDomain(Optional<String> organizationDomain) {
      this.organizationDomain = organizationDomain;
    }

    public void setRegion(Optional<String> region) {
      this.region = region;
    }

    public void setRegionCode(Optional<String> regionCode) {
      this.regionCode = regionCode;
    }

    public void setZip(Optional<String> zip) {
      this.zip = zip;
    }

    public void setIsAnIsp(Optional<Boolean> isAnIsp) {
      this.isAnIsp = isAnIsp;
    }

    @JsonIgnore
    public boolean hasData() {
      // isAnIsp is left out, so an object whose only present value is isAnIsp counts as having no
      // data.
      return getCountryCode().isPresent()
        || getCountry().isPresent()
        || getRegionCode().isPresent()
        || getRegion().isPresent()
        || getCity().isPresent()
        || getZip().isPresent()
        || getLatitude().isPresent()
        || getLongitude().isPresent()
        || getIsp().isPresent()
        || getOrganization().isPresent()
        || getOrganizationDomain().isPresent();
    }

    @Override
    public String toString() {
      return Objects.toStringHelper(this)
        .add("city", city)
        .add("country", country)
        .add("countryCode", countryCode)
        .add("latitude", latitude)
        .add("longitude", longitude)
        .add("isp", isp)
        .add("organization", organization)
        .add("organizationDomain", organizationDomain)
        .add("region", region)
        .add("regionCode", regionCode)
        .add("zip", zip)
        .add("isAnIsp", isAnIsp)
        .toString();
    }

    @Override
    public int hashCode() {
      return Objects.hashCode(city, country, countryCode, latitude, longitude, isp, organization, organizationDomain, region, regionCode, zip, isAnIsp);
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj instanceof LocationInfo) {
        LocationInfo that = (LocationInfo) obj;
        // Optional equality compares contents, so two objects match when every field has the same
        // presence and the same value.
        return Objects.equal(this.city, that.city)
          && Objects.equal(this.country, that.country)
          && Objects.equal(this.countryCode, that.countryCode)
          && Objects.equal(this.latitude, that.latitude)
          && Objects.equal(this.longitude, that.longitude)
          && Objects.equal(this.isp, that.isp)
          && Objects.equal(this.organization, that.organization)
          && Objects.equal(this.organizationDomain, that.organizationDomain)
          && Objects.equal(this.region, that.region)
          && Objects.equal(this.regionCode, that.regionCode)
          && Objects.equal(this.zip, that.zip)
          && Objects.equal(this.isAnIsp, that.isAnIsp);
      } else {
        return false;
      }
    }
  }

  /**
   * Jackson reads enum map keys by constant name by default, so these names are the expected JSON
   * keys, such as "combined".
   */
  public enum Provider {
    ip2Location,
    geoIPLocation,
    netAcuityLocation,
    combined
  }

  /**
   * EnumMap iterates in declaration order, so serialized output lists providers in the enum's
   * order.
   */
  private EnumMap<Provider, LocationInfo> locationData;

  private IpLocationData(EnumMap<Provider, LocationInfo> locationData) {
    this.locationData = locationData;
  }

  @JsonCreator
  public static IpLocationData fromMap(Map<Provider, LocationInfo> locationInfos) {
    // newEnumMap copies the entries; an empty non-EnumMap input throws IllegalArgumentException
    // because EnumMap cannot learn the key type from it.
    return new IpLocationData(Maps.newEnumMap(locationInfos));
  }

  public static IpLocationData fromEnumMap(EnumMap<Provider, LocationInfo> locationData) {
    // Keeps the given map itself, so later changes by the caller show through this object.
    return new IpLocationData(locationData);
  }

  /**
   * Create empty result containing only the combined provider
   */
  public static IpLocationData emptyCombined() {
   return createEmpty(true);
  }

  public static IpLocationData emptyProviders() {
   return createEmpty(false);
  }

  /**
   * Only the set of keys tells these empty results apart; every LocationInfo inside reports
   * hasData false.
   */
  private static IpLocationData createEmpty(boolean combined) {
    EnumMap<Provider, LocationInfo> map = new EnumMap<>(Provider.class);
    if (combined) {
      // Combined results carry only this key, which is the one extractCombined in the client
      // reads.
      map.put(Provider.combined, new LocationInfo());
    } else {
      map.put(Provider.netAcuityLocation, new LocationInfo());
      map.put(Provider.geoIPLocation, new LocationInfo());
      map.put(Provider.ip2Location, new LocationInfo());
    }
    return fromEnumMap(map);
  }


  @JsonValue
  public EnumMap<Provider, LocationInfo> getLocationData() {
    // Returns the internal map, not a copy, so callers can change this object's contents.
    return locationData;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .add("locationData", locationData)
      .toString();
  }

  @Override
  public int hashCode() {
    // Hash and equality follow the map, so two results with the same providers and equal
    // LocationInfo values match however they were built.
    return Objects.hashCode(locationData);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj instanceof IpLocationData) {
      IpLocationData that = (IpLocationData) obj;
      return Objects.equal(this.locationData, that.locationData);
    } else {
      return false;
    }
  }
}
