/*
 * Enum of Bahrain's governorates as Subdivision values. Each constant holds a set of name
 * spellings and a code, and every constant reports CountryCode.BH as its country.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BahrainGovernorate implements Subdivision {
  CAPITAL(ImmutableSet.of("Al \u2018\u0100\u015fimah"), "13"),
  NORTHERN(ImmutableSet.of("Ash Sham\u0101l\u012byah"), "17"),
  SOUTHERN(ImmutableSet.of("Al Jan\u016bb\u012byah"), "14"),
  MUHARRAQ(ImmutableSet.of("Al Mu\u1e29arraq"), "15");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  BahrainGovernorate(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is the first element of the copied set, because ImmutableSet keeps
    // insertion order. An empty set would make next() throw NoSuchElementException while the enum
    // initializes.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.BH;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getDefaultName() {
    return this.defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return names;
  }
}
