/*
 * Lists the four ISO 3166-2 regions filed under country code SZ, each with one name that doubles
 * as its default. The accessors return fixed per-constant values set once in the constructor, so
 * every call yields the same results.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:SZ
 */
public enum SwazilandRegion implements Subdivision {
	HH(ImmutableSet.of("Hhohho"), "HH"),
	SH(ImmutableSet.of("Shiselweni"), "SH"),
	LU(ImmutableSet.of("Lubombo"), "LU"),
	MA(ImmutableSet.of("Manzini"), "MA");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private SwazilandRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// This requires a non-empty name set, since the first name is kept as the default.
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.SZ;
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
