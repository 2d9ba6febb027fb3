/*
 * Lists Côte d'Ivoire's districts as Subdivision constants. Each constant pairs a bare two-letter
 * code with one name and reports CI as its country. Names are fixed once in the constructor, and
 * the getters return stored fields only.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum IvoryCoastDistrict implements Subdivision {
  ZZ(ImmutableSet.of("Zanzan"), "ZZ"),
  GD(ImmutableSet.of("Gôh-Djiboua"), "GD"),
  YM(ImmutableSet.of("Yamoussoukro"), "YM"),
  LC(ImmutableSet.of("Lacs"), "LC"),
  SM(ImmutableSet.of("Sassandra-Marahoué"), "SM"),
  WR(ImmutableSet.of("Woroba"), "WR"),
  MG(ImmutableSet.of("Montagnes"), "MG"),
  /**
   * The subdivision code "CM" here is unrelated to the country code CountryCode.CM used by the
   * Cameroon enum. getCountryCode() is what tells them apart.
   */
  CM(ImmutableSet.of("Comoé"), "CM"),
  SV(ImmutableSet.of("Savanes"), "SV"),
  AB(ImmutableSet.of("Abidjan"), "AB"),
  BS(ImmutableSet.of("Bas-Sassandra"), "BS"),
  LG(ImmutableSet.of("Lagunes"), "LG"),
  DN(ImmutableSet.of("Denguélé"), "DN"),
  VB(ImmutableSet.of("Vallée du Bandama"), "VB");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  IvoryCoastDistrict(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // The single name becomes the default; for example GD gives "Gôh-Djiboua". An empty alias set
    // would throw and block enum loading.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // CI is the ISO 3166-1 alpha-2 code the library defines for Côte d'Ivoire.
    return CountryCode.CI;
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
