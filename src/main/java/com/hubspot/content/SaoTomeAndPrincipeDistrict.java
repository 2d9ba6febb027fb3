/*
 * Defines the two ISO 3166-2 subdivisions of São Tomé and Príncipe (ST), each identified by a
 * one-letter code and a single name that also serves as its default. The four accessors report the
 * country, the code, the default name and the one-name alias set.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:ST
 */
public enum SaoTomeAndPrincipeDistrict implements Subdivision {
	P(ImmutableSet.of("Príncipe"), "P"),
	S(ImmutableSet.of("São Tomé"), "S");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private SaoTomeAndPrincipeDistrict(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.ST;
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
