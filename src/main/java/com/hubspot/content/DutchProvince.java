/*
 * Describes each of the Netherlands' twelve provinces as a Subdivision constant that holds its
 * code, its names and NL as its country. The constructor fixes a default name once, and the
 * getters only return stored values.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Provinces of the Netherlands.
 */
public enum DutchProvince implements Subdivision {
  GR(ImmutableSet.of("Groningen"), "GR"),
  UT(ImmutableSet.of("Utrecht"), "UT"),
  ZH(ImmutableSet.of("Zuid-Holland"), "ZH"),
  ZE(ImmutableSet.of("Zeeland"), "ZE"),
  FL(ImmutableSet.of("Flevoland"), "FL"),
  LI(ImmutableSet.of("Limburg"), "LI"),
  DR(ImmutableSet.of("Drenthe"), "DR"),
  NH(ImmutableSet.of("Noord-Holland"), "NH"),
  FR(ImmutableSet.of("Fryslân"), "FR"),
  NB(ImmutableSet.of("Noord-Brabant"), "NB"),
  OV(ImmutableSet.of("Overijssel"), "OV"),
  GE(ImmutableSet.of("Gelderland"), "GE");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  DutchProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default is the first name the copied set yields. Each constant here passes one name, so
    // the default is that name. An empty set would make next() throw while the enum loads.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NL;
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
