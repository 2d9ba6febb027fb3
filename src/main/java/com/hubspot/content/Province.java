/*
 * Lists the thirteen Canadian provinces and territories as Subdivision values, each with its
 * two-letter code, the country CA, and a set of names in English and, for some, French.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum Province implements Subdivision {
  PE(ImmutableSet.of("Prince Edward Island", "Île-du-Prince-Édouard"), "PE"),
  NB(ImmutableSet.of("New Brunswick", "Nouveau-Brunswick"), "NB"),
  NL(ImmutableSet.of("Newfoundland and Labrador", "Terre-Neuve-et-Labrador"), "NL"),
  AB(ImmutableSet.of("Alberta"), "AB"),
  BC(ImmutableSet.of("British Columbia", "Colombie-Britannique"), "BC"),
  QC(ImmutableSet.of("Quebec", "Québec"), "QC"),
  YT(ImmutableSet.of("Yukon"), "YT"),
  NS(ImmutableSet.of("Nova Scotia", "Nouvelle-Écosse"), "NS"),
  SK(ImmutableSet.of("Saskatchewan"), "SK"),
  NT(ImmutableSet.of("Northwest Territories", "Territoires du Nord-Ouest"), "NT"),
  ON(ImmutableSet.of("Ontario"), "ON"),
  MB(ImmutableSet.of("Manitoba"), "MB"),
  NU(ImmutableSet.of("Nunavut"), "NU");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * The default name is the first element the copied set's iterator yields; every constant passes
   * at least one name, so next() always has an element to return.
   */
  Province(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.CA;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return this.defaultName;
  }

  /**
   * Returns the whole name set, which also contains the default name.
   */
  @Override
  public Set<String> getAliases() {
    return this.names;
  }

}
