/*
 * Maps Micronesia's four state codes to their names with FM as country; each constant holds a
 * single name, so getDefaultName and the only member of getAliases are the same string, such as
 * Pohnpei for PNI.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2 Subdivision FM
 */
public enum MicronesiaState implements Subdivision {

  PNI("PNI", ImmutableSet.of("Pohnpei")),
  TRK("TRK", ImmutableSet.of("Chuuk")),
  YAP("YAP", ImmutableSet.of("Yap")),
  KSA("KSA", ImmutableSet.of("Kosrae"));

  private final ImmutableSet<String> names;
  private final String defaultName;
  private final String code;

  MicronesiaState(String code, Set<String> names) {
    this.code = code;
    this.names = ImmutableSet.copyOf(names);
    // next() needs at least one name; an empty set would throw here.
    this.defaultName = this.names.iterator().next();
  }

  @Override public CountryCode getCountryCode() {
    return CountryCode.FM;
  }

  @Override public String getCode() {
    return code;
  }

  @Override public String getDefaultName() {
    return defaultName;
  }

  @Override public Set<String> getAliases() {
    return names;
  }
}
