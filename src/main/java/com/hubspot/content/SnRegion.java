/*
 * Lists Senegal's fourteen regions with two-letter codes and one name each, under CountryCode.SN.
 * Each constant's default name is its only name, taken by the constructor from the set's first
 * element.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SnRegion implements Subdivision {
  TC(ImmutableSet.of("Tambacounda"), "TC"),
  MT(ImmutableSet.of("Matam"), "MT"),
  DB(ImmutableSet.of("Diourbel"), "DB"),
  DK(ImmutableSet.of("Dakar"), "DK"),
  KE(ImmutableSet.of("Kédougou"), "KE"),
  FK(ImmutableSet.of("Fatick"), "FK"),
  SE(ImmutableSet.of("Sédhiou"), "SE"),
  /**
   * SL is a region code here but is also the country code that SlDistrict reports, so a bare
   * two-letter string does not say which level it names.
   */
  SL(ImmutableSet.of("Saint-Louis"), "SL"),
  LG(ImmutableSet.of("Louga"), "LG"),
  KA(ImmutableSet.of("Kaffrine"), "KA"),
  KD(ImmutableSet.of("Kolda"), "KD"),
  TH(ImmutableSet.of("Thiès"), "TH"),
  ZG(ImmutableSet.of("Ziguinchor"), "ZG"),
  KL(ImmutableSet.of("Kaolack"), "KL");

  SnRegion(Set<String> names, String code) {
    this.code = code;
    this.localNames = ImmutableSet.copyOf(names);
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SN;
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
