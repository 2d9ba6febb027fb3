/*
 * Maps each province and region of the Dominican Republic to its two-digit code and a single name,
 * so Subdivision lookups can resolve either; the country is always DO. Each constant holds a
 * one-element set, so its default name and its aliases coincide.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum DominicanProvince implements Subdivision {
  /**
   * Constants are listed out of numeric order, and values() follows declaration order, so code
   * that walks them in sequence sees _09 first, not _01.
   */
  _09(ImmutableSet.of("Espaillat"), "09"),
  _36(ImmutableSet.of("Cibao Sur"), "36"),
  _27(ImmutableSet.of("Valverde"), "27"),
  _02(ImmutableSet.of("Azua"), "02"),
  _35(ImmutableSet.of("Cibao Norte"), "35"),
  _08(ImmutableSet.of("El Seibo"), "08"),
  _28(ImmutableSet.of("Monseñor Nouel"), "28"),
  _03(ImmutableSet.of("Baoruco"), "03"),
  _34(ImmutableSet.of("Cibao Noroeste"), "34"),
  _20(ImmutableSet.of("Samaná"), "20"),
  _25(ImmutableSet.of("Santiago"), "25"),
  _29(ImmutableSet.of("Monte Plata"), "29"),
  _14(ImmutableSet.of("María Trinidad Sánchez"), "14"),
  _18(ImmutableSet.of("Puerto Plata"), "18"),
  _30(ImmutableSet.of("Hato Mayor"), "30"),
  _38(ImmutableSet.of("Enriquillo"), "38"),
  _40(ImmutableSet.of("Ozama"), "40"),
  _04(ImmutableSet.of("Barahona"), "04"),
  _31(ImmutableSet.of("San José de Ocoa"), "31"),
  _32(ImmutableSet.of("Santo Domingo"), "32"),
  _19(ImmutableSet.of("Hermanas Mirabal"), "19"),
  /**
   * The parenthesised text is part of the name itself, so a default-name match needs the whole
   * string, not just "Distrito Nacional".
   */
  _01(ImmutableSet.of("Distrito Nacional (Santo Domingo)"), "01"),
  _22(ImmutableSet.of("San Juan"), "22"),
  _11(ImmutableSet.of("La Altagracia"), "11"),
  _16(ImmutableSet.of("Pedernales"), "16"),
  _17(ImmutableSet.of("Peravia"), "17"),
  _26(ImmutableSet.of("Santiago Rodríguez"), "26"),
  _06(ImmutableSet.of("Duarte"), "06"),
  _33(ImmutableSet.of("Cibao Nordeste"), "33"),
  _12(ImmutableSet.of("La Romana"), "12"),
  _37(ImmutableSet.of("El Valle"), "37"),
  _41(ImmutableSet.of("Valdesia"), "41"),
  _05(ImmutableSet.of("Dajabón"), "05"),
  _23(ImmutableSet.of("San Pedro de Macorís"), "23"),
  _24(ImmutableSet.of("Sánchez Ramírez"), "24"),
  _13(ImmutableSet.of("La Vega"), "13"),
  _42(ImmutableSet.of("Yuma"), "42"),
  _15(ImmutableSet.of("Monte Cristi"), "15"),
  _07(ImmutableSet.of("La Estrelleta"), "07"),
  _21(ImmutableSet.of("San Cristóbal"), "21"),
  _10(ImmutableSet.of("Independencia"), "10"),
  _39(ImmutableSet.of("Higuamo"), "39");


  private final ImmutableSet<String> names;

  private final String defaultName;
  private final String code;

  /**
   * Codes keep their leading zero as strings, so _02 reports "02", which a numeric parse would
   * turn into 2.
   */
  DominicanProvince(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // With exactly one name per constant, next() always returns that name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.DO;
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
    return names;
  }
}
