/*
 * Lists Cameroon's ten regions as Subdivision constants, each pairing a bare two-letter code with
 * one or more region names and always reporting CM as its country. All values are fixed when the
 * enum loads, and the getters only hand them back.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum CameroonRegion implements Subdivision {
  /**
   * Several regions carry both a French and an English name. Which one becomes the default depends
   * only on which name the alias set yields first.
   */
  OU(ImmutableSet.of("Ouest", "West"), "OU"),
  EN(ImmutableSet.of("Extrême-Nord", "Far North"), "EN"),
  CE(ImmutableSet.of("Centre"), "CE"),
  ES(ImmutableSet.of("East", "Est"), "ES"),
  LT(ImmutableSet.of("Littoral"), "LT"),
  SU(ImmutableSet.of("South", "Sud"), "SU"),
  SW(ImmutableSet.of("South-West", "Sud-Ouest"), "SW"),
  AD(ImmutableSet.of("Adamaoua"), "AD"),
  NW(ImmutableSet.of("Nord-Ouest", "North-West"), "NW"),
  NO(ImmutableSet.of("Nord", "North"), "NO");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  CameroonRegion(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // If the set keeps listing order, OU defaults to "Ouest" while ES defaults to "East". An empty
    // alias set would make next() throw here and stop the enum from loading.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CM;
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
