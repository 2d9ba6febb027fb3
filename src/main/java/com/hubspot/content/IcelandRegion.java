/*
 * Defines the eight Icelandic subdivisions as constants, each built from a set of names and a code
 * string. All of them report CountryCode.IS. Each name set has a single entry, so the default name
 * and the only alias are the same string, e.g. _2 gives "Suðurnes" and code "2".
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

@SuppressWarnings("ImmutableEnumChecker")
public enum IcelandRegion implements Subdivision {
  _1(ImmutableSet.of(
    "Höfuðborgarsvæði utan Reykjavíkur"
  ), "1"),

  _5(ImmutableSet.of(
    "Norðurland vestra"
  ), "5"),

  _7(ImmutableSet.of(
    "Austurland"
  ), "7"),

  _3(ImmutableSet.of(
    "Vesturland"
  ), "3"),

  _4(ImmutableSet.of(
    "Vestfirðir"
  ), "4"),

  _6(ImmutableSet.of(
    "Norðurland eystra"
  ), "6"),

  _2(ImmutableSet.of(
    "Suðurnes"
  ), "2"),

  _8(ImmutableSet.of(
    "Suðurland"
  ), "8");

  IcelandRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default is the first name in the set's iteration order, so an empty set would throw
    // NoSuchElementException here and stop the enum from loading.
    this.defaultName = this.names.iterator().next();
  }

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  @Override public CountryCode getCountryCode() {
    return CountryCode.IS;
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
