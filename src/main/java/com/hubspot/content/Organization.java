/*
 * Immutable organization record sent with an enrollment under its org key: a two-line address,
 * city, region, postal code, country, name and phone, all free-form strings. Jackson builds it
 * through the annotated constructor and serializes it through the getters, whose names match the
 * keys. Nothing here checks formats or requires any field, so absent keys bind as null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents information about an organization, passed to CPS upon enrollment.
 */
public class Organization {

  /**
   * Every field is copied unchanged from the JSON, so any trimming or normalizing has to happen in
   * callers.
   */
  private final String addressLineOne;
  private final String addressLineTwo;
  private final String city;
  private final String country;
  private final String name;
  private final String phone;
  private final String postalCode;
  private final String region;

  public Organization(@JsonProperty("addressLineOne") String addressLineOne,
                      @JsonProperty("addressLineTwo") String addressLineTwo,
                      @JsonProperty("city") String city,
                      @JsonProperty("country") String country,
                      @JsonProperty("name") String name,
                      @JsonProperty("phone") String phone,
                      @JsonProperty("postalCode") String postalCode,
                      @JsonProperty("region") String region) {
    this.addressLineOne = addressLineOne;
    this.addressLineTwo = addressLineTwo;
    this.city = city;
    this.country = country;
    this.name = name;
    this.phone = phone;
    this.postalCode = postalCode;
    this.region = region;
  }

  public String getAddressLineOne() {
    return addressLineOne;
  }

  public String getAddressLineTwo() {
    return addressLineTwo;
  }

  public String getCity() {
    return city;
  }

  public String getCountry() {
    return country;
  }

  public String getName() {
    return name;
  }

  public String getPhone() {
    return phone;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public String getRegion() {
    return region;
  }
}
