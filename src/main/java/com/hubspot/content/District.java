/*
 * Lists the districts of the Bahamas as enum constants, each built from a set of names and a short
 * code. It implements Subdivision by returning the Bahamas country code, the stored code, a
 * default name and the full name set as aliases. The default name is picked once, in the
 * constructor, from that set.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:BS, Bahamas districts
 */
public enum District implements Subdivision {

  /**
   * Every constant passes exactly one name and a code that matches its own constant name, so its
   * default name and its only alias are the same string.
   */
  CE(ImmutableSet.of("Central Eleuthera"), "CE"),
  CK(ImmutableSet.of("Crooked Island and Long Cay"), "CK"),
  CO(ImmutableSet.of("Central Abaco"), "CO"),
  EX(ImmutableSet.of("Exuma"), "EX"),
  SE(ImmutableSet.of("South Eleuthera"), "SE"),
  LI(ImmutableSet.of("Long Island"), "LI"),
  BI(ImmutableSet.of("Bimini"), "BI"),
  RC(ImmutableSet.of("Rum Cay"), "RC"),
  BP(ImmutableSet.of("Black Point"), "BP"),
  SA(ImmutableSet.of("South Andros"), "SA"),
  HI(ImmutableSet.of("Harbour Island"), "HI"),
  HT(ImmutableSet.of("Hope Town"), "HT"),
  NE(ImmutableSet.of("North Eleuthera"), "NE"),
  BY(ImmutableSet.of("Berry Islands"), "BY"),
  SW(ImmutableSet.of("Spanish Wells"), "SW"),
  MC(ImmutableSet.of("Mangrove Cay"), "MC"),
  NS(ImmutableSet.of("North Andros"), "NS"),
  EG(ImmutableSet.of("East Grand Bahama"), "EG"),
  RI(ImmutableSet.of("Ragged Island"), "RI"),
  FP(ImmutableSet.of("City of Freeport"), "FP"),
  GC(ImmutableSet.of("Grand Cay"), "GC"),
  CI(ImmutableSet.of("Cat Island"), "CI"),
  SS(ImmutableSet.of("San Salvador"), "SS"),
  SO(ImmutableSet.of("South Abaco"), "SO"),
  MG(ImmutableSet.of("Mayaguana"), "MG"),
  WG(ImmutableSet.of("West Grand Bahama"), "WG"),
  MI(ImmutableSet.of("Moore's Island"), "MI"),
  IN(ImmutableSet.of("Inagua"), "IN"),
  AK(ImmutableSet.of("Acklins"), "AK"),
  CS(ImmutableSet.of("Central Andros"), "CS"),
  NO(ImmutableSet.of("North Abaco"), "NO");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  private District(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first element the copied set's iterator yields. A constant given an
    // empty name set would fail here, because next() throws NoSuchElementException.
    defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    // This does not depend on the constant, since every district belongs to the same country.
    return CountryCode.BS;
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
    // This returns the same set the default name was taken from, so the aliases always include the
    // default name.
    return names;
  }

}
