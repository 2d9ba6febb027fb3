/*
 * Lists Nepal's subdivisions as Subdivision constants that all report NP as their country.
 * Two-letter codes carry one name and the numeric codes 1 to 5 carry two. The getters return the
 * code, a default name and the full name set, all fixed in the constructor.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Zones and development regions of Nepal.
 */
public enum NepalProvince implements Subdivision {
  BH(ImmutableSet.of("Bheri"), "BH"),
  NA(ImmutableSet.of("Narayani"), "NA"),
  KA(ImmutableSet.of("Karnali"), "KA"),
  JA(ImmutableSet.of("Janakpur"), "JA"),
  /**
   * Numeric codes get an underscore prefix because Java names can't start with a digit.
   */
  _2(ImmutableSet.of("Madhya Pashchimanchal", "Mid Western"), "2"),
  SA(ImmutableSet.of("Sagarmatha"), "SA"),
  GA(ImmutableSet.of("Gandaki"), "GA"),
  _3(ImmutableSet.of("Pashchimanchal", "Western"), "3"),
  DH(ImmutableSet.of("Dhawalagiri"), "DH"),
  LU(ImmutableSet.of("Lumbini"), "LU"),
  KO(ImmutableSet.of("Kosi"), "KO"),
  BA(ImmutableSet.of("Bagmati"), "BA"),
  MA(ImmutableSet.of("Mahakali"), "MA"),
  _1(ImmutableSet.of("Central", "Madhyamanchal"), "1"),
  ME(ImmutableSet.of("Mechi"), "ME"),
  RA(ImmutableSet.of("Rapti"), "RA"),
  _5(ImmutableSet.of("Far Western", "Sudur Pashchimanchal"), "5"),
  SE(ImmutableSet.of("Seti"), "SE"),
  _4(ImmutableSet.of("Eastern", "Purwanchal"), "4"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NepalProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // ImmutableSet keeps the order the names were listed in, so _2's default is Madhya
    // Pashchimanchal, while both of its names stay in the aliases.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NP;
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
