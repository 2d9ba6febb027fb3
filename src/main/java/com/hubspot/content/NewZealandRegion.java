/*
 * Defines New Zealand's seventeen regions as Subdivision constants. Each has a three-letter code,
 * one or two names and NZ as its country, exposed through the getters.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Regions of New Zealand.
 */
public enum NewZealandRegion implements Subdivision {
  /**
   * Several names hold non-ASCII letters such as ū and ō, so this source must be compiled with an
   * encoding that reads them as written.
   */
  GIS(ImmutableSet.of("Gisborne", "Tūranga nui a Kiwa"), "GIS"),
  OTA(ImmutableSet.of("Otago", "Ō Tākou"), "OTA"),
  TAS(ImmutableSet.of("Tasman"), "TAS"),
  TKI(ImmutableSet.of("Taranaki"), "TKI"),
  MWT(ImmutableSet.of("Manawatu Whanganui", "Manawatu-Wanganui"), "MWT"),
  CIT(ImmutableSet.of("Chatham Islands Territory", "Wharekauri"), "CIT"),
  HKB(ImmutableSet.of("Hawke's Bay", "Te Matau a Māui"), "HKB"),
  CAN(ImmutableSet.of("Canterbury", "Waitaha"), "CAN"),
  WGN(ImmutableSet.of("Te Whanga-nui-a-Tara", "Wellington"), "WGN"),
  MBH(ImmutableSet.of("Marlborough"), "MBH"),
  BOP(ImmutableSet.of("Bay of Plenty", "Te Moana a Toi Te Huatahi"), "BOP"),
  WKO(ImmutableSet.of("Waikato"), "WKO"),
  NSN(ImmutableSet.of("Nelson", "Whakatū"), "NSN"),
  AUK(ImmutableSet.of("Auckland", "Tāmaki-makau-rau"), "AUK"),
  WTC(ImmutableSet.of("Te Taihau ā uru", "West Coast"), "WTC"),
  STL(ImmutableSet.of("Murihiku", "Southland"), "STL"),
  NTL(ImmutableSet.of("Northland", "Te Tai tokerau"), "NTL");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NewZealandRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The set keeps the order the names were listed in, so WGN's default is Te Whanga-nui-a-Tara
    // and STL's is Murihiku. To change a default, reorder that constant's names.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NZ;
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
    // The aliases include the default name, so code that matches input should check this set
    // rather than the default alone.
    return this.names;
  }
}
