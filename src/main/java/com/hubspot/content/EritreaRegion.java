/*
 * Maps each Eritrean subdivision code to its set of names and always reports country ER. The
 * constructor sets every field once, so the getters only return stored state.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2 Subdivision ER
 */
public enum EritreaRegion implements Subdivision {

  AN("AN", ImmutableSet.of("Ansab\u0101", "\u2018Anseba")),
  DU("DU", ImmutableSet.of("Al Jan\u016bb\u012b", "Debub")),
  SK("SK", ImmutableSet.of("Semienawi K\u2019eyy\u012d\u1e25 Ba\u1e25ri",
      "Shim\u0101l\u012b al Ba\u1e29r\u012b al A\u1e29mar")),
  GB("GB", ImmutableSet.of("Gash-Barka", "Q\u0101sh-Barkah")),
  DK("DK", ImmutableSet.of("Debubawi K\u2019eyy\u012d\u1e25 Ba\u1e25ri",
      "Jan\u016bb\u012b al Ba\u1e29r\u012b al A\u1e29mar")),
  MA("MA", ImmutableSet.of("Al Awsa\u0163", "Ma\u2019\u012dkel"));

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  EritreaRegion(String code, Set<String> names) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default is the first name the set's iterator returns, and it stays inside the alias set
    // as well; an empty set would make next() throw and fail enum initialization.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.ER;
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
    // Returns the same set on every call, with the default name included.
    return names;
  }
}
