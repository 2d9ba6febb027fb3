/*
 * Lists Cuba's provinces and one special municipality as Subdivision constants. Each constant
 * holds a two-digit code and one name, and reports CU as its country. The constructor fixes the
 * name set and its first element as the default, and the getters just return them.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum CubanProvince implements Subdivision {
  /**
   * A Java identifier cannot start with a digit, so each constant name is prefixed with "_". The
   * code string keeps its digits and leading zero, so _06 holds "06", and valueOf("06") would not
   * find it.
   */
  _15(ImmutableSet.of("Artemisa"), "15"),
  _06(ImmutableSet.of("Cienfuegos"), "06"),
  _09(ImmutableSet.of("Camagüey"), "09"),
  _04(ImmutableSet.of("Matanzas"), "04"),
  _13(ImmutableSet.of("Santiago de Cuba"), "13"),
  _16(ImmutableSet.of("Mayabeque"), "16"),
  /**
   * "99" sits outside the 01–16 run used by the other codes, and it is kept as a string like the
   * rest.
   */
  _99(ImmutableSet.of("Isla de la Juventud"), "99"),
  _12(ImmutableSet.of("Granma"), "12"),
  _01(ImmutableSet.of("Pinar del Río"), "01"),
  _14(ImmutableSet.of("Guantánamo"), "14"),
  _07(ImmutableSet.of("Sancti Spíritus"), "07"),
  _11(ImmutableSet.of("Holguín"), "11"),
  _03(ImmutableSet.of("La Habana"), "03"),
  _08(ImmutableSet.of("Ciego de Ávila"), "08"),
  _05(ImmutableSet.of("Villa Clara"), "05"),
  _10(ImmutableSet.of("Las Tunas"), "10");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  CubanProvince(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CU;
  }

  @Override
  public String getCode() {
    // Returns the digit string, leading zero included, for example "04" for Matanzas.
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
