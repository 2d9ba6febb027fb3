/*
 * Enum of states under country code SD, each with a two-letter code matching its constant name and
 * a set of transliterated and English spellings exposed as aliases. The first name iterated
 * becomes the default, and the getters only return fields set in the constructor.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

@SuppressWarnings("unused")
public enum SudanState implements Subdivision {
  /**
   * Aliases are exact strings with diacritics, so KA matches both "Kassala" and "Kassalā" by
   * equality, while an undotted "Al Qadarif" equals no GD alias.
   */
  RS(ImmutableSet.of("Al Baḩr al Aḩmar", "Red Sea"), "RS"),
  GD(ImmutableSet.of("Al Qaḑārif", "Gedaref"), "GD"),
  KA(ImmutableSet.of("Kassala", "Kassalā"), "KA"),
  DE(ImmutableSet.of("East Darfur", "Sharq Dārfūr"), "DE"),
  DW(ImmutableSet.of("Gharb Dārfūr", "West Darfur"), "DW"),
  DN(ImmutableSet.of("North Darfur", "Shamāl Dārfūr"), "DN"),
  KS(ImmutableSet.of("Janūb Kurdufān", "South Kordofan"), "KS"),
  GK(ImmutableSet.of("Gharb Kurdufān", "West Kordofan"), "GK"),
  GZ(ImmutableSet.of("Al Jazīrah", "Gezira"), "GZ"),
  KN(ImmutableSet.of("North Kordofan", "Shiamāl Kurdufān"), "KN"),
  NR(ImmutableSet.of("Nahr an Nīl", "River Nile"), "NR"),
  KH(ImmutableSet.of("Al Kharţūm", "Khartoum"), "KH"),
  DC(ImmutableSet.of("Central Darfur", "Wasaţ Dārfūr Zālinjay"), "DC"),
  SI(ImmutableSet.of("Sennar", "Sinnār"), "SI"),
  NW(ImmutableSet.of("An Nīl al Abyaḑ", "White Nile"), "NW"),
  DS(ImmutableSet.of("Janūb Dārfūr", "South Darfur"), "DS"),
  NB(ImmutableSet.of("An Nīl al Azraq", "Blue Nile"), "NB"),
  NO(ImmutableSet.of("Ash Shamālīyah", "Northern"), "NO"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SudanState(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default is whichever element the copied set yields first, and the set must be non-empty
    // or construction throws.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SD;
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
