/*
 * Mutable holder for the location fields a GeoLookup fills in, with getters, setters and a string
 * form for logging.
 */
package com.hubspot.content;

public class GeoInfo {

  private String city;
  private String organization;
  private String region;
  private String country;
  /**
   * Unlike the string fields, dma has no default and stays null until set.
   */
  private Integer dma;

  /**
   * String fields start empty, so a GeoInfo that no lookup filled in still returns non-null text.
   */
  public GeoInfo() {
    this.city = "";
    this.organization = "";
    this.region = "";
    this.country = "";
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public Integer getDma() {
    return dma;
  }

  public void setDma(Integer dma) {
    this.dma = dma;
  }
  /**
   * A null dma is printed as an empty string rather than as null.
   */
  public String toString() {
    return com.google.common.base.Objects.toStringHelper(this)
            .add("Country:", country)
            .add("City:", city)
            .add("Organization:", organization)
            .add("Region:", region)
            .add("Dma:", dma != null ? dma.toString() : "")
            .toString();
  }
}
