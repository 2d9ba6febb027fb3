/*
 * Enumerates Brunei's four districts as subdivisions of country BN, each with a two-letter code
 * and a set of accepted names.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BruneiDistrict implements Subdivision {
  TE(ImmutableSet.of("Temburong"), "TE"),
  TU(ImmutableSet.of("Tutong"), "TU"),
  BE(ImmutableSet.of("Belait"), "BE"),
  BM(ImmutableSet.of("Brunei-Muara"), "BM");

  private final ImmutableSet<String> names;

  private final String defaultName, code;

  private BruneiDistrict(final Set<String> names, final String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first name the set yields; every constant here passes one name, so
    // it is also the only alias. An empty set would throw here.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.BN;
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
