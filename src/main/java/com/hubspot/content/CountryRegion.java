/*
 * Enumerates twelve subdivisions of Albania, identified by CountryCode.AL. Each constant holds its
 * two-digit code and a set of names. The first name the set yields becomes the default, and the
 * Subdivision accessors simply return these stored values.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum CountryRegion implements Subdivision {

  /**
   * Constants are not declared in code order, so ordinal() differs from the code; for example, _10
   * has ordinal 1.
   */
  _01(ImmutableSet.of("Berat"), "01"),
  _10(ImmutableSet.of("Shkodër"), "10"),
  _08(ImmutableSet.of("Lezhë"), "08"),
  _03(ImmutableSet.of("Elbasan"), "03"),
  _11(ImmutableSet.of("Tiranë"), "11"),
  _02(ImmutableSet.of("Durrës"), "02"),
  _05(ImmutableSet.of("Gjirokastër"), "05"),
  _06(ImmutableSet.of("Korçë"), "06"),
  _07(ImmutableSet.of("Kukës"), "07"),
  _09(ImmutableSet.of("Dibër"), "09"),
  _12(ImmutableSet.of("Vlorë"), "12"),
  _04(ImmutableSet.of("Fier"), "04"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  CountryRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // This needs at least one name per constant, since next() on an empty set's iterator would
    // throw.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.AL;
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
