/*
 * Gives each of Nigeria's thirty-seven entries, the states plus the FC capital territory, a
 * Subdivision constant with a code, a name set and NG as its country. The constructor stores these
 * once, and the getters return them.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * States of Nigeria.
 */
public enum NigeriaState implements Subdivision {
  /**
   * Codes repeat across countries: KE and KW also name regions of Namibia. A lookup therefore
   * needs getCountryCode as well as getCode.
   */
  KD(ImmutableSet.of("Kaduna"), "KD"),
  KW(ImmutableSet.of("Kwara"), "KW"),
  BY(ImmutableSet.of("Bayelsa"), "BY"),
  ZA(ImmutableSet.of("Zamfara"), "ZA"),
  NI(ImmutableSet.of("Niger"), "NI"),
  FC(ImmutableSet.of("Abuja Federal Capital Territory"), "FC"),
  KE(ImmutableSet.of("Kebbi"), "KE"),
  IM(ImmutableSet.of("Imo"), "IM"),
  AK(ImmutableSet.of("Akwa Ibom"), "AK"),
  BE(ImmutableSet.of("Benue"), "BE"),
  TA(ImmutableSet.of("Taraba"), "TA"),
  EK(ImmutableSet.of("Ekiti"), "EK"),
  YO(ImmutableSet.of("Yobe"), "YO"),
  ED(ImmutableSet.of("Edo"), "ED"),
  KN(ImmutableSet.of("Kano"), "KN"),
  DE(ImmutableSet.of("Delta"), "DE"),
  AN(ImmutableSet.of("Anambra"), "AN"),
  JI(ImmutableSet.of("Jigawa"), "JI"),
  OG(ImmutableSet.of("Ogun"), "OG"),
  OS(ImmutableSet.of("Osun"), "OS"),
  GO(ImmutableSet.of("Gombe"), "GO"),
  RI(ImmutableSet.of("Rivers"), "RI"),
  LA(ImmutableSet.of("Lagos"), "LA"),
  PL(ImmutableSet.of("Plateau"), "PL"),
  KO(ImmutableSet.of("Kogi"), "KO"),
  EB(ImmutableSet.of("Ebonyi"), "EB"),
  ON(ImmutableSet.of("Ondo"), "ON"),
  NA(ImmutableSet.of("Nasarawa"), "NA"),
  KT(ImmutableSet.of("Katsina"), "KT"),
  BO(ImmutableSet.of("Borno"), "BO"),
  SO(ImmutableSet.of("Sokoto"), "SO"),
  EN(ImmutableSet.of("Enugu"), "EN"),
  AB(ImmutableSet.of("Abia"), "AB"),
  AD(ImmutableSet.of("Adamawa"), "AD"),
  OY(ImmutableSet.of("Oyo"), "OY"),
  CR(ImmutableSet.of("Cross River"), "CR"),
  BA(ImmutableSet.of("Bauchi"), "BA"),
  /**
   * This lone semicolon ends the constant list before the fields. Keeping it on its own line lets
   * a state be added last without editing the line above it.
   */
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NigeriaState(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Each state has one name, so the default and the alias set's only member are the same string.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NG;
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
