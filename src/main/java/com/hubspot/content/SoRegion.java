/*
 * Lists Somalia's eighteen regions with two-letter codes and one name each, under CountryCode.SO.
 * The shared constructor pattern copies the names and takes the first as the default, and the
 * getters return these fixed fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SoRegion implements Subdivision {
  SH(ImmutableSet.of("Shabeellaha Hoose"), "SH"),
  TO(ImmutableSet.of("Togdheer"), "TO"),
  BY(ImmutableSet.of("Bay"), "BY"),
  /**
   * BR and SA (Sanaag) are also codes in SrDistrict, so a code is only unique together with its
   * country.
   */
  BR(ImmutableSet.of("Bari"), "BR"),
  AW(ImmutableSet.of("Awdal"), "AW"),
  SD(ImmutableSet.of("Shabeellaha Dhexe"), "SD"),
  JD(ImmutableSet.of("Jubbada Dhexe"), "JD"),
  GE(ImmutableSet.of("Gedo"), "GE"),
  HI(ImmutableSet.of("Hiiraan"), "HI"),
  JH(ImmutableSet.of("Jubbada Hoose"), "JH"),
  BK(ImmutableSet.of("Bakool"), "BK"),
  MU(ImmutableSet.of("Mudug"), "MU"),
  GA(ImmutableSet.of("Galguduud"), "GA"),
  /**
   * The code SO matches the country code this enum reports: getCode() returns "SO" here, while
   * getCountryCode() returns CountryCode.SO for every constant.
   */
  SO(ImmutableSet.of("Sool"), "SO"),
  BN(ImmutableSet.of("Banaadir"), "BN"),
  SA(ImmutableSet.of("Sanaag"), "SA"),
  WO(ImmutableSet.of("Woqooyi Galbeed"), "WO"),
  NU(ImmutableSet.of("Nugaal"), "NU");

  SoRegion(Set<String> names, String code) {
    this.code = code;
    this.localNames = ImmutableSet.copyOf(names);
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SO;
  }

  @Override
  public String getCode() {
    return code;
  }

  private final ImmutableSet<String> localNames;
  private final String defaultName;
  private final String code;

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return localNames;
  }
}
