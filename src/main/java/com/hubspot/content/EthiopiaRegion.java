/*
 * Holds Ethiopia's subdivisions as enum constants, each carrying its code and a set of names, with
 * ET as the fixed country. Fields are assigned only in the constructor, so the four Subdivision
 * getters are plain reads of per-constant state.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2 Subdivision ET
 */
public enum EthiopiaRegion implements Subdivision {

  TI("TI", ImmutableSet.of("Tigrai", "Tigray")),
  DD("DD", ImmutableSet.of("Dire Dawa", "Dir\u0113 Dawa")),
  /**
   * Names use Java Unicode escapes, which the compiler turns into the accented characters, so the
   * stored alias is the accented spelling and not the backslash text.
   */
  AA("AA", ImmutableSet.of("Addis Ababa", "\u0100d\u012bs \u0100beba")),
  HA("HA", ImmutableSet.of("Harari People", "H\u0101rer\u012b Hizb")),
  SO("SO", ImmutableSet.of("Somali", "Sumal\u0113")),
  OR("OR", ImmutableSet.of("Oromia", "Orom\u012bya")),
  GA("GA", ImmutableSet.of("Gambela Peoples", "Gamb\u0113la Hizboch")),
  SN("SN", ImmutableSet.of("Southern Nations, Nationalities and Peoples", "YeDebub Bih\u0113roch Bih\u0113reseboch na Hizboch")),
  BE("BE", ImmutableSet.of("Benshangul-Gumaz", "B\u012bnshangul Gumuz")),
  AM("AM", ImmutableSet.of("Amara", "\u0100mara")),
  AF("AF", ImmutableSet.of("Afar", "\u0100far"));

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  EthiopiaRegion(String code, Set<String> names) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The set's iteration order decides which of the two names becomes the default; a constant
    // given no names would throw NoSuchElementException here during class initialization.
    this.defaultName = this.names.iterator().next();
  }

  @Override public CountryCode getCountryCode() {
    return CountryCode.ET;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getDefaultName() {
    return defaultName;
  }

  @Override public Set<String> getAliases() {
    return names;
  }
}
