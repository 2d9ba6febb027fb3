/*
 * Lists Fiji's ISO 3166-2 subdivisions, each constant storing its code and names, with FJ as the
 * country. Codes that start with a digit cannot be Java identifiers, so those constants get a
 * leading underscore while the code field keeps the digits alone.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2 Subdivision FJ
 */
public enum FijiDivision implements Subdivision {

  R("R", ImmutableSet.of("Rotuma")),
  N("N", ImmutableSet.of("Northern")),
  /**
   * getCode returns "13" for _13, not the constant's name, so callers wanting the subdivision code
   * must use getCode rather than name().
   */
  _13("13", ImmutableSet.of("Serua")),
  _10("10", ImmutableSet.of("Namosi")),
  _02("02", ImmutableSet.of("Bua")),
  C("C", ImmutableSet.of("Central")),
  _04("04", ImmutableSet.of("Kadavu")),
  _11("11", ImmutableSet.of("Ra")),
  _09("09", ImmutableSet.of("Naitasiri")),
  _03("03", ImmutableSet.of("Cakaudrove")),
  _07("07", ImmutableSet.of("Macuata")),
  _06("06", ImmutableSet.of("Lomaiviti")),
  _12("12", ImmutableSet.of("Rewa")),
  _05("05", ImmutableSet.of("Lau")),
  _08("08", ImmutableSet.of("Nadroga and Navosa")),
  _14("14", ImmutableSet.of("Tailevu")),
  E("E", ImmutableSet.of("Eastern")),
  W("W", ImmutableSet.of("Western")),
  _01("01", ImmutableSet.of("Ba"));

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  FijiDivision(String code, Set<String> names) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Every entry here has one name, so the default equals the only alias, for example Rotuma for
    // R.
    this.defaultName = this.names.iterator().next();
  }

  @Override public CountryCode getCountryCode() {
    return CountryCode.FJ;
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
