/*
 * Defines Rwanda's five provinces, each with names in several languages and a two-digit code,
 * reported with country RW. The constructor takes the first listed name as the default, and the
 * getters return the stored values.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Constants carry a leading underscore because a Java identifier cannot start with a digit, while
 * the code strings keep the leading zero, e.g. _05 has code "05". Defaults follow list order, so
 * _05 defaults to "Amajyepfo" but _02 to "Eastern".
 */
public enum RwandanProvince implements Subdivision {
  _05(ImmutableSet.of("Amajyepfo", "Southern", "Sud"), "05"),
  _03(ImmutableSet.of("Amajyaruguru", "Nord", "Northern"), "03"),
  _01(ImmutableSet.of(
                        "City of Kigali",
                        "Umujyi wa Kigali",
                        "Ville de Kigali"),
      "01"),
  _02(ImmutableSet.of("Eastern", "Est", "Iburasirazuba"), "02"),
  _04(ImmutableSet.of("Iburengerazuba", "Ouest", "Western"), "04");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  RwandanProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.RW;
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
