/*
 * Gives each of Namibia's fourteen regions a Subdivision constant with its code, its name set and
 * NA as its country, which the getters read back unchanged.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Regions of Namibia.
 */
public enum NamibiaRegion implements Subdivision {
  KE(ImmutableSet.of("Kavango East"), "KE"),
  OS(ImmutableSet.of("Omusati"), "OS"),
  ON(ImmutableSet.of("Oshana"), "ON"),
  HA(ImmutableSet.of("Hardap"), "HA"),
  OD(ImmutableSet.of("Otjozondjupa"), "OD"),
  KU(ImmutableSet.of("Kunene"), "KU"),
  ER(ImmutableSet.of("Erongo"), "ER"),
  OW(ImmutableSet.of("Ohangwena"), "OW"),
  KA(ImmutableSet.of("Karas"), "KA"),
  OH(ImmutableSet.of("Omaheke"), "OH"),
  KW(ImmutableSet.of("Kavango West"), "KW"),
  KH(ImmutableSet.of("Khomas"), "KH"),
  OT(ImmutableSet.of("Oshikoto"), "OT"),
  CA(ImmutableSet.of("Zambezi"), "CA"),
  /**
   * This lone semicolon ends the constant list before the fields. Keeping it on its own line lets
   * a region be added last without editing the line above it.
   */
  ;

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  NamibiaRegion(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first name the copied set yields, here the one name each constant
    // passes. An empty set would throw here during class loading.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.NA;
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
