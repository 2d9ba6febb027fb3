/*
 * Enum of counties under country code SE, keyed by letter codes of one or two characters, each
 * with a single name that serves as both default name and alias. Every getter returns state set in
 * the constructor.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SwedishCounty implements Subdivision {
  /**
   * Each name embeds a bracketed tag that differs from the code: S reports code "S" and default
   * name "Värmlands län [SE-17]", so code and name carry different identifiers.
   */
  S(ImmutableSet.of("Värmlands län [SE-17]"), "S"),
  BD(ImmutableSet.of("Norrbottens län [SE-25]"), "BD"),
  E(ImmutableSet.of("Östergötlands län [SE-05]"), "E"),
  F(ImmutableSet.of("Jönköpings län [SE-06]"), "F"),
  M(ImmutableSet.of("Skåne län [SE-12]"), "M"),
  U(ImmutableSet.of("Västmanlands län [SE-19]"), "U"),
  Y(ImmutableSet.of("Västernorrlands län [SE-22]"), "Y"),
  W(ImmutableSet.of("Dalarnas län [SE-20]"), "W"),
  D(ImmutableSet.of("Södermanlands län [SE-04]"), "D"),
  I(ImmutableSet.of("Gotlands län [SE-09]"), "I"),
  N(ImmutableSet.of("Hallands län [SE-13]"), "N"),
  K(ImmutableSet.of("Blekinge län [SE-10]"), "K"),
  O(ImmutableSet.of("Västra Götalands län [SE-14]"), "O"),
  C(ImmutableSet.of("Uppsala län [SE-03]"), "C"),
  X(ImmutableSet.of("Gävleborgs län [SE-21]"), "X"),
  AB(ImmutableSet.of("Stockholms län [SE-01]"), "AB"),
  Z(ImmutableSet.of("Jämtlands län [SE-23]"), "Z"),
  G(ImmutableSet.of("Kronobergs län [SE-07]"), "G"),
  T(ImmutableSet.of("Örebro län [SE-18]"), "T"),
  /**
   * AC is also a constant in SaintHelenaDependency; the two differ only by enum type and by
   * getCountryCode, SE versus SH.
   */
  AC(ImmutableSet.of("Västerbottens län [SE-24]"), "AC"),
  H(ImmutableSet.of("Kalmar län [SE-08]"), "H")
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  SwedishCounty(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SE;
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
