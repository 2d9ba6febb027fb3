/*
 * Lists Botswana's subdivisions as Subdivision values. Each constant holds a two-letter code, a
 * set of names and a default name, and every constant reports the same country code, BW.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BotswanaRegion implements Subdivision {
  NE(ImmutableSet.of("North East"), "NE"),
  ST(ImmutableSet.of("Sowa Town"), "ST"),
  NW(ImmutableSet.of("North West"), "NW"),
  SO(ImmutableSet.of("Southern"), "SO"),
  SE(ImmutableSet.of("South East"), "SE"),
  CH(ImmutableSet.of("Chobe"), "CH"),
  KG(ImmutableSet.of("Kgalagadi"), "KG"),
  GH(ImmutableSet.of("Ghanzi"), "GH"),
  JW(ImmutableSet.of("Jwaneng"), "JW"),
  CE(ImmutableSet.of("Central"), "CE"),
  LO(ImmutableSet.of("Lobatse"), "LO"),
  FR(ImmutableSet.of("Francistown"), "FR"),
  KW(ImmutableSet.of("Kweneng"), "KW"),
  SP(ImmutableSet.of("Selibe Phikwe"), "SP"),
  KL(ImmutableSet.of("Kgatleng"), "KL"),
  GA(ImmutableSet.of("Gaborone"), "GA");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * The default name is the first element that the name set's iterator yields, so the set must not
   * be empty. Since each constant passes one name, the default is that name.
   */
  private BotswanaRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    defaultName = (this.names).iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.BW;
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
    // The alias set includes the default name itself.
    return names;
  }
}
