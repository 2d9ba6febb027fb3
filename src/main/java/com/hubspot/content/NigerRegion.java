/*
 * Names Niger's eight regions as Subdivision constants with single-digit codes, one name each and
 * NE as their country, read back unchanged through the getters.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Regions of Niger.
 */
public enum NigerRegion implements Subdivision {
  /**
   * Constants are declared out of code order, so ordinal() differs from the code. For example, _1
   * has ordinal 6 and _3 has ordinal 0.
   */
  _3(ImmutableSet.of("Dosso"), "3"),
  _5(ImmutableSet.of("Tahoua"), "5"),
  _7(ImmutableSet.of("Zinder"), "7"),
  _2(ImmutableSet.of("Diffa"), "2"),
  _4(ImmutableSet.of("Maradi"), "4"),
  _6(ImmutableSet.of("Tillabéri"), "6"),
  _1(ImmutableSet.of("Agadez"), "1"),
  _8(ImmutableSet.of("Niamey"), "8"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NigerRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Each constant passes one name, so the default is that name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NE;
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
