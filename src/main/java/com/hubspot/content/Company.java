/*
 * Wraps a company proto and, at construction, copies the first value of each company property into
 * an immutable name-to-value map, so value lookups need no scan of the property list. Instances
 * are made only through of or fromOptional. Equality and hashing use both the proto and that map.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class Company {
  private final CompanyProtos.CompanyProto company;
  private final ImmutableMap<String, String> properties;
  
  private Company(CompanyProtos.CompanyProto company) {
    this.company = company;
    // ImmutableMap.copyOf makes a fixed copy, so later changes to the map that firstValuesFor
    // returned cannot reach this instance.
    this.properties = ImmutableMap.copyOf(PropertyValueUtils.firstValuesFor(company.getPropertiesList(), PropertyValueUtils.PropertyGroup.COMPANIES));
  }
  
  public static Company of(CompanyProtos.CompanyProto company) {
    return new Company(company);
  }
  
  public static Optional<Company> fromOptional(Optional<CompanyProtos.CompanyProto> company) {
    if (company.isPresent()) {
      return Optional.of(of(company.get()));
    }
    return Optional.absent();
  }
  
  public CompanyProtos.CompanyProto getSource() {
    return this.company;
  }
  
  /**
   * Returns null when the company has no value for the key.
   */
  public String value(String key) {
    return this.properties.get(key);
  }
  
  public int hashCode() {
    return Objects.hashCode(new Object[] { this.company, this.properties });
  }
  
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    Company other = (Company)obj;
    if (this.company == null) {
      if (other.company != null) return false;
    } else if (!this.company.equals(other.company)) return false;
    if (this.properties == null) {
      if (other.properties != null) return false;
    } else if (!this.properties.equals(other.properties)) return false;
    return true;
  }
  
  public String toString() {
    return String.format("[properties=%s company=%s]", new Object[] { this.properties, this.company });
  }
}
