/*
 * Lists Sierra Leone's four areas by one-letter code with one name each, reporting CountryCode.SL;
 * the constructor takes the first name as the default.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SlDistrict implements Subdivision {
  /**
   * The parenthetical is part of the single name string, so getDefaultName returns "Western Area
   * (Freetown)" whole.
   */
  W(ImmutableSet.of("Western Area (Freetown)"), "W"),
  N(ImmutableSet.of("Northern"), "N"),
  S(ImmutableSet.of("Southern"), "S"),
  E(ImmutableSet.of("Eastern"), "E");

  SlDistrict(Set<String> names, String code) {
    this.code = code;
    this.localNames = ImmutableSet.copyOf(names);
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SL;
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
