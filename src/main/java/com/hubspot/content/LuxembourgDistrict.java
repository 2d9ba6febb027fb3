/*
 * Lists Luxembourg's districts, with their two-letter codes and their names in several languages,
 * and reports the country LU for every one of them. The shared constructor stores each name set,
 * takes its first element as the default name and keeps the code, and the getters return those
 * stored values.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Subdivisions of Luxembourg with their names and codes. The first name of each is its default name.
 */
public enum LuxembourgDistrict implements Subdivision {

  /**
   * Each district lists several names. The first one listed becomes the default name, while
   * getAliases returns all of them; for example, WI has the default name "Wiltz" and the aliases
   * "Wiltz" and "Wolz".
   */
  WI(ImmutableSet.of("Wiltz", "Wolz"), "WI"),
  LU(ImmutableSet.of("Luxembourg", "Luxemburg", "Lëtzebuerg"), "LU"),
  CA(ImmutableSet.of("Capellen", "Kapellen"), "CA"),
  EC(ImmutableSet.of("Echternach", "Iechternach"), "EC"),
  CL(ImmutableSet.of("Clerf", "Clervaux", "Klierf"), "CL"),
  DI(ImmutableSet.of("Diekirch", "Diekrech"), "DI"),
  VD(ImmutableSet.of("Veianen", "Vianden"), "VD"),
  RD(ImmutableSet.of("Redange", "Redingen", "Réiden-Atert"), "RD"),
  ME(ImmutableSet.of("Mersch", "Miersch"), "ME"),
  RM(ImmutableSet.of("Remich", "Réimech"), "RM"),
  ES(ImmutableSet.of("Esch an der Alzette", "Esch-Uelzecht", "Esch-sur-Alzette"), "ES"),
  GR(ImmutableSet.of("Grevenmacher", "Gréivemaacher"), "GR");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  LuxembourgDistrict(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name depends on the copied set keeping the order of the listed names; for CL
    // this gives "Clerf", not "Clervaux".
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.LU;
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
