package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * What a GeoDatabase finds for an address.
 */
public class GeoLookupResults {

  /**
   * A location; each part is absent when the database does not know it.
   */
  public static class Location {
    private final Optional<String> city;
    private final Optional<String> country;
    private final Optional<String> organization;
    private final Optional<String> region;

    public Location(Optional<String> city, Optional<String> country, Optional<String> organization, Optional<String> region) {
      this.city = city;
      this.country = country;
      this.organization = organization;
      this.region = region;
    }

    public Optional<String> getCity() {
      return city;
    }

    public Optional<String> getCountry() {
      return country;
    }

    public Optional<String> getOrganization() {
      return organization;
    }

    public Optional<String> getRegion() {
      return region;
    }
  }
}
