/*
 * Carries the subject fields for a certificate signing request, using the short X.500 JSON keys c,
 * cn, l, o, ou and st plus a sans list. Enrollment holds one as its csr.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents subject fields used to construct certificate CSRs.
 */
public class CertificateSubject {
  private final String countryCode;
  private final String commonName;
  private final String city;
  private final String companyName;
  private final String organizationalUnit;
  /**
   * Stored and returned as the same list reference the constructor received, so later changes a
   * caller makes to that list show through this object.
   */
  private final List<String> sans;
  private final String state;

  public CertificateSubject(@JsonProperty("c") String countryCode,
                            @JsonProperty("cn") String commonName,
                            @JsonProperty("l") String city,
                            @JsonProperty("o") String companyName,
                            @JsonProperty("ou") String organizationalUnit,
                            @JsonProperty("sans") List<String> sans,
                            @JsonProperty("st") String state) {
    this.countryCode = countryCode;
    this.commonName = commonName;
    this.city = city;
    this.companyName = companyName;
    this.organizationalUnit = organizationalUnit;
    this.sans = sans;
    this.state = state;
  }

  /**
   * Each getter repeats its constructor key so that serialization writes the short names rather
   * than names derived from the getter, such as countryCode.
   */
  @JsonProperty("c")
  public String getCountryCode() {
    return countryCode;
  }

  @JsonProperty("cn")
  public String getCommonName() {
    return commonName;
  }

  @JsonProperty("l")
  public String getCity() {
    return city;
  }

  @JsonProperty("o")
  public String getCompanyName() {
    return companyName;
  }

  @JsonProperty("ou")
  public String getOrganizationalUnit() {
    return organizationalUnit;
  }

  @JsonProperty("sans")
  public List<String> getSans() {
    return sans;
  }

  @JsonProperty("st")
  public String getState() {
    return state;
  }
}
