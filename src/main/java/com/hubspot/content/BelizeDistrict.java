/*
 * Lists the districts of Belize as subdivisions of country code BZ. Each district has a short code
 * and one display name, and that name serves as both its default name and its only alias.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BelizeDistrict implements Subdivision {
  TOL(ImmutableSet.of("Toledo"), "TOL"),
  OW(ImmutableSet.of("Orange Walk"), "OW"),
  SC(ImmutableSet.of("Stann Creek"), "SC"),
  CZL(ImmutableSet.of("Corozal"), "CZL"),
  BZ(ImmutableSet.of("Belize"), "BZ"),
  CY(ImmutableSet.of("Cayo"), "CY"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  BelizeDistrict(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The first name in the set becomes the default, and ImmutableSet keeps insertion order, so
    // for TOL it is "Toledo"; an empty set would throw NoSuchElementException here.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.BZ;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return this.defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return this.names;
  }
}
