/*
 * Maps each of Malaysia's sixteen states to a Subdivision constant with a two-digit code, a set of
 * names and MY as its country. Each getter returns what the constructor stored.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * States of Malaysia.
 */
public enum MalaysiaState implements Subdivision {
  /**
   * Java names can't start with a digit, so each constant is its code with a leading underscore.
   * Declaration order, not code order, sets values() and ordinal(), so _13 has ordinal 2.
   */
  _01(ImmutableSet.of("Johor"), "01"),
  _02(ImmutableSet.of("Kedah"), "02"),
  _13(ImmutableSet.of("Sarawak"), "13"),
  _12(ImmutableSet.of("Sabah"), "12"),
  _03(ImmutableSet.of("Kelantan"), "03"),
  _04(ImmutableSet.of("Melaka"), "04"),
  _16(ImmutableSet.of("Wilayah Persekutuan Putrajaya"), "16"),
  _07(ImmutableSet.of("Pulau Pinang"), "07"),
  _10(ImmutableSet.of("Selangor"), "10"),
  _14(ImmutableSet.of("Wilayah Persekutuan Kuala Lumpur"), "14"),
  _06(ImmutableSet.of("Pahang"), "06"),
  _08(ImmutableSet.of("Perak"), "08"),
  _09(ImmutableSet.of("Perlis"), "09"),
  _11(ImmutableSet.of("Terengganu"), "11"),
  _15(ImmutableSet.of("Wilayah Persekutuan Labuan"), "15"),
  _05(ImmutableSet.of("Negeri Sembilan"), "05"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  MalaysiaState(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Every constant passes a single name, so the default is the same string as the alias set's
    // only member.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.MY;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return this.defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return this.names;
  }
}
