/*
 * Lists Norway's nineteen counties as Subdivision constants with two-digit codes, one or two names
 * each and NO as their country, which the getters return.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Counties of Norway.
 */
public enum NorwayCounty implements Subdivision {
  _07(ImmutableSet.of("Vestfold"), "07"),
  _11(ImmutableSet.of("Rogaland"), "11"),
  _03(ImmutableSet.of("Oslo"), "03"),
  /**
   * Names are kept in the order given, so _19's default is Romsa and _20's is Finnmark. Both names
   * of each constant stay in the aliases.
   */
  _19(ImmutableSet.of("Romsa", "Troms"), "19"),
  _10(ImmutableSet.of("Vest-Agder"), "10"),
  _12(ImmutableSet.of("Hordaland"), "12"),
  _15(ImmutableSet.of("Møre og Romsdal"), "15"),
  _16(ImmutableSet.of("Sør-Trøndelag"), "16"),
  /**
   * Letters such as ø in these names need the source to be read in an encoding that keeps them.
   */
  _01(ImmutableSet.of("Østfold"), "01"),
  _20(ImmutableSet.of("Finnmark", "Finnmárku"), "20"),
  _14(ImmutableSet.of("Sogn og Fjordane"), "14"),
  _02(ImmutableSet.of("Akershus"), "02"),
  _18(ImmutableSet.of("Nordland"), "18"),
  _08(ImmutableSet.of("Telemark"), "08"),
  _17(ImmutableSet.of("Nord-Trøndelag"), "17"),
  _06(ImmutableSet.of("Buskerud"), "06"),
  _04(ImmutableSet.of("Hedmark"), "04"),
  _05(ImmutableSet.of("Oppland"), "05"),
  _09(ImmutableSet.of("Aust-Agder"), "09"),
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NorwayCounty(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // An empty names set would make next() throw while the enum initialises, so every constant
    // needs at least one name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NO;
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
