/*
 * Lists Slovakia's eight regions with their two-letter codes and a single local name each, all
 * reporting CountryCode.SK. Construction and getters match the other subdivision enums, with the
 * first listed name used as the default.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SkRegion implements Subdivision {
  /**
   * Here the constant name equals the code, so valueOf(getCode()) returns the same constant. TC
   * also appears as a code in SnRegion, so a code needs its country to be unique.
   */
  ZI(ImmutableSet.of("Žilinský kraj"), "ZI"),
  KI(ImmutableSet.of("Košický kraj"), "KI"),
  TA(ImmutableSet.of("Trnavský kraj"), "TA"),
  TC(ImmutableSet.of("Trenčiansky kraj"), "TC"),
  PV(ImmutableSet.of("Prešovský kraj"), "PV"),
  NI(ImmutableSet.of("Nitriansky kraj"), "NI"),
  BC(ImmutableSet.of("Banskobystrický kraj"), "BC"),
  BL(ImmutableSet.of("Bratislavský kraj"), "BL");

  SkRegion(Set<String> names, String code) {
    this.code = code;
    this.localNames = ImmutableSet.copyOf(names);
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SK;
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
