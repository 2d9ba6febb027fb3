/*
 * Lists seven subdivisions of country AE, each holding a code and a set of name aliases; all
 * constants report the same country code.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum Emirate implements Subdivision {
  SH(ImmutableSet.of("Ash Shāriqah"), "SH"),
  UQ(ImmutableSet.of("Umm al Qaywayn"), "UQ"),
  FU(ImmutableSet.of("Al Fujayrah"), "FU"),
  AZ(ImmutableSet.of("Abū Z̧aby"), "AZ"),
  DU(ImmutableSet.of("Dubayy"), "DU"),
  RK(ImmutableSet.of("Ra\u2019s al Khaymah"), "RK"),
  AJ(ImmutableSet.of("\u2018Ajm\u0101n"), "AJ");
  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  Emirate(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first element the copied set yields; each constant passes one name,
    // so it is that name, and an empty set would make next() throw.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.AE;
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
    return names;
  }
}
