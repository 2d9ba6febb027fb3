/*
 * Lists parishes of Antigua and Barbuda (CountryCode.AG), each with a two-digit code and a set of
 * names whose first element is the default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum Parish implements Subdivision {

  /**
   * Constants are not declared in code order, so ordinal() does not follow the code value.
   */
  _11(ImmutableSet.of("Redonda"), "11"),
  _06(ImmutableSet.of("Saint Paul"), "06"),
  _10(ImmutableSet.of("Barbuda"), "10"),
  _07(ImmutableSet.of("Saint Peter"), "07"),
  _05(ImmutableSet.of("Saint Mary"), "05"),
  _04(ImmutableSet.of("Saint John"), "04"),
  _08(ImmutableSet.of("Saint Philip"), "08"),
  _03(ImmutableSet.of("Saint George"), "03");

  Parish(Set<String> names, String code) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // Each constant passes exactly one name, so defaultName is that name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode() {
    return CountryCode.AG;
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

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;
}
