/*
 * Lists Switzerland's cantons as Subdivision constants. Each constant pairs a bare two-letter code
 * with one or more names and reports CH as its country. The constructor builds the name set and
 * caches its first element as the default name. After that, every getter only returns fixed state.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SwissCanton implements Subdivision {
  VD(ImmutableSet.of("Vaud"), "VD"),
  SG(ImmutableSet.of("Sankt Gallen"), "SG"),
  OW(ImmutableSet.of("Obwalden"), "OW"),
  BL(ImmutableSet.of("Basel-Landschaft"), "BL"),
  /**
   * BE, VS and FR each carry two language variants. Only the first one the set yields is used as
   * the default; the other is still an alias.
   */
  BE(ImmutableSet.of("Bern", "Berne"), "BE"),
  UR(ImmutableSet.of("Uri"), "UR"),
  TG(ImmutableSet.of("Thurgau"), "TG"),
  NW(ImmutableSet.of("Nidwalden"), "NW"),
  JU(ImmutableSet.of("Jura"), "JU"),
  GL(ImmutableSet.of("Glarus"), "GL"),
  SZ(ImmutableSet.of("Schwyz"), "SZ"),
  ZG(ImmutableSet.of("Zug"), "ZG"),
  AI(ImmutableSet.of("Appenzell Innerrhoden"), "AI"),
  TI(ImmutableSet.of("Ticino"), "TI"),
  GE(ImmutableSet.of("Genève"), "GE"),
  VS(ImmutableSet.of("Valais", "Wallis"), "VS"),
  FR(ImmutableSet.of("Freiburg", "Fribourg"), "FR"),
  SO(ImmutableSet.of("Solothurn"), "SO"),
  LU(ImmutableSet.of("Luzern"), "LU"),
  /**
   * GR has four names, the most of any canton here. If listing order is kept, "Graubünden" is the
   * default and the other three serve only as aliases.
   */
  GR(ImmutableSet.of("Graubünden", "Grigioni", "Grischun", "Grisons"), "GR"),
  AR(ImmutableSet.of("Appenzell Ausserrhoden"), "AR"),
  NE(ImmutableSet.of("Neuchâtel"), "NE"),
  ZH(ImmutableSet.of("Zürich"), "ZH"),
  BS(ImmutableSet.of("Basel-Stadt"), "BS"),
  AG(ImmutableSet.of("Aargau"), "AG"),
  SH(ImmutableSet.of("Schaffhausen"), "SH");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SwissCanton(Set<String> aliases, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(aliases);
    // The default name comes from the set's first element, so reordering a constant's names
    // changes what getDefaultName() returns. An empty set would throw here.
    this.defaultName = names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CH;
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
    // Callers get the same immutable set for every call, so all of a canton's alternative names
    // are visible, including the default one.
    return names;
  }
}
