/*
 * Defines the fourteen Jamaican subdivisions as constants, each with one name and a two-digit code
 * string, all reporting CountryCode.JM. The default name and the only alias are the same string
 * for each constant. For example, _01 yields "Kingston" and code "01".
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

@SuppressWarnings("ImmutableEnumChecker")
public enum JamaicaParish implements Subdivision {
  /**
   * Codes keep their leading zero as strings, such as "07", and the constants are not in code
   * order, so values() is not sorted by code.
   */
  _11(ImmutableSet.of(
    "Saint Elizabeth"
  ), "11"),

  _07(ImmutableSet.of(
    "Trelawny"
  ), "07"),

  _06(ImmutableSet.of(
    "Saint Ann"
  ), "06"),

  _08(ImmutableSet.of(
    "Saint James"
  ), "08"),

  _09(ImmutableSet.of(
    "Hanover"
  ), "09"),

  _10(ImmutableSet.of(
    "Westmoreland"
  ), "10"),

  _01(ImmutableSet.of(
    "Kingston"
  ), "01"),

  _02(ImmutableSet.of(
    "Saint Andrew"
  ), "02"),

  _13(ImmutableSet.of(
    "Clarendon"
  ), "13"),

  _05(ImmutableSet.of(
    "Saint Mary"
  ), "05"),

  _12(ImmutableSet.of(
    "Manchester"
  ), "12"),

  _04(ImmutableSet.of(
    "Portland"
  ), "04"),

  _14(ImmutableSet.of(
    "Saint Catherine"
  ), "14"),

  _03(ImmutableSet.of(
    "Saint Thomas"
  ), "03");

  JamaicaParish(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first element of the name set, so an empty set would throw
    // NoSuchElementException while the enum loads.
    this.defaultName = this.names.iterator().next();
  }

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  @Override public CountryCode getCountryCode() {
    return CountryCode.JM;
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
