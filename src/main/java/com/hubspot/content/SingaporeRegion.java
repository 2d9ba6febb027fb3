/*
 * Enum of five regions under country code SG, each with one name used both as default name and
 * sole alias, and a two-digit code string.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SingaporeRegion implements Subdivision {
  /**
   * The underscore prefix makes digit codes legal identifiers; declared order (04, 01, 03, 05, 02)
   * sets the values() order, not the code.
   */
  _04(ImmutableSet.of("South East"), "04"),
  _01(ImmutableSet.of("Central Singapore"), "01"),
  _03(ImmutableSet.of("North West"), "03"),
  _05(ImmutableSet.of("South West"), "05"),
  _02(ImmutableSet.of("North East"), "02"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SingaporeRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SG;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return this.names;
  }
}
