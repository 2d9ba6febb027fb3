/*
 * Lists one country's provinces as Subdivision constants keyed by one-letter codes. The
 * constructor picks each constant's default name from its name set, and the accessors return those
 * stored values and a fixed country code.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MadagascarProvince implements Subdivision {

  T(ImmutableSet.of("Antananarivo"), "T"),
  M(ImmutableSet.of("Mahajanga"), "M"),
  A(ImmutableSet.of("Toamasina"), "A"),
  U(ImmutableSet.of("Toliara"), "U"),
  D(ImmutableSet.of("Antsiranana"), "D"),
  F(ImmutableSet.of("Fianarantsoa"), "F");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Fails class initialization if any name set is empty, since next() then has no element to
   * return.
   */
  private MadagascarProvince(Set<String> nameSet, String code) {
    this.code = code;
    names = ImmutableSet.copyOf(nameSet);
    defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.MG;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return names;
  }

}
