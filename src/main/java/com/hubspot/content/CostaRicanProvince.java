/*
 * Lists Costa Rica's seven provinces as Subdivision constants. Each constant pairs a bare code of
 * one or two letters with one name and reports CR as its country.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum CostaRicanProvince implements Subdivision {
  L(ImmutableSet.of("Limón"), "L"),
  G(ImmutableSet.of("Guanacaste"), "G"),
  P(ImmutableSet.of("Puntarenas"), "P"),
  C(ImmutableSet.of("Cartago"), "C"),
  H(ImmutableSet.of("Heredia"), "H"),
  A(ImmutableSet.of("Alajuela"), "A"),
  /**
   * SJ is the only two-letter code; the other six codes are single letters matching their constant
   * names.
   */
  SJ(ImmutableSet.of("San José"), "SJ");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  CostaRicanProvince(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // The lone name becomes the default, for example L gives "Limón". At least one alias is
    // required, or next() throws while the enum loads.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CR;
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
