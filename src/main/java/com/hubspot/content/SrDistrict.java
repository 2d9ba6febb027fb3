/*
 * Lists Suriname's ten districts with two-letter codes and one name each, under CountryCode.SR.
 * Construction and lookups follow the same pattern as the other subdivision enums.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SrDistrict implements Subdivision {
  SI(ImmutableSet.of("Sipaliwini"), "SI"),
  CR(ImmutableSet.of("Coronie"), "CR"),
  BR(ImmutableSet.of("Brokopondo"), "BR"),
  PR(ImmutableSet.of("Para"), "PR"),
  CM(ImmutableSet.of("Commewijne"), "CM"),
  WA(ImmutableSet.of("Wanica"), "WA"),
  MA(ImmutableSet.of("Marowijne"), "MA"),
  NI(ImmutableSet.of("Nickerie"), "NI"),
  PM(ImmutableSet.of("Paramaribo"), "PM"),
  SA(ImmutableSet.of("Saramacca"), "SA");

  /**
   * The first element of the copied set becomes the default. Since every entry here passes one
   * name, each district's default name and aliases hold the same string, such as "Paramaribo" for
   * PM.
   */
  SrDistrict(Set<String> names, String code) {
    this.code = code;
    this.localNames = ImmutableSet.copyOf(names);
    this.defaultName = this.localNames.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SR;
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
