/*
 * Enumerates the three top-level subdivisions of Bosnia and Herzegovina as Subdivision values.
 * Each is tied to country code BA and carries its code and a one-name set that also serves as its
 * aliases.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BosniaRegion implements Subdivision
{
  BIH(ImmutableSet.of("Federacija Bosne i Hercegovine"), "BIH"),
  BRC(ImmutableSet.of("Brčko distrikt"), "BRC"),
  SRP(ImmutableSet.of("Republika Srpska"), "SRP");

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  BosniaRegion(Set<String> names, String code)
  {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // The default name is whichever name the set yields first; with one name per constant, that is
    // simply that name.
    this.defaultName = this.names.iterator().next();
  }

  @Override
  public CountryCode getCountryCode()
  {
    return CountryCode.BA;
  }

  @Override
  public String getCode()
  {
    return code;
  }

  @Override
  public String getDefaultName()
  {
    return defaultName;
  }

  @Override
  public Set<String> getAliases()
  {
    return names;
  }
}
