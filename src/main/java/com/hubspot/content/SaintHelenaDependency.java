/*
 * Three-constant enum giving one Subdivision per area under country code SH, each with a single
 * name that is both its alias and default name, and a code equal to its constant name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SaintHelenaDependency implements Subdivision {
  AC(ImmutableSet.of("Ascension"), "AC"),
  HL(ImmutableSet.of("Saint Helena"), "HL"),
  TA(ImmutableSet.of("Tristan da Cunha"), "TA");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  /**
   * Copies the names, then takes the first one iterated as the default; an empty set would make
   * next() throw and fail enum initialization.
   */
  SaintHelenaDependency(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.SH;
  }

  @Override
  public String getCode() {
    return this.code;
  }

  @Override
  public String getDefaultName() {
    return defaultName;
  }

  @Override
  public Set<String> getAliases() {
    return this.names;
  }
}
