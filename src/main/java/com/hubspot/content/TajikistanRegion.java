/*
 * Enumerates Tajikistan's (TJ) four ISO 3166-2 subdivisions, each with a two-letter code and one
 * name. The constructor copies the names into an immutable set and stores its first element as the
 * default, which for a single-name set such as GB is "Kŭhistoni Badakhshon".
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:TJ
 */
public enum TajikistanRegion implements Subdivision {
	DU(ImmutableSet.of("Dushanbe"), "DU"),
	SU(ImmutableSet.of("Sughd"), "SU"),
	KT(ImmutableSet.of("Khatlon"), "KT"),
	GB(ImmutableSet.of("Kŭhistoni Badakhshon"), "GB");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private TajikistanRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.TJ;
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
