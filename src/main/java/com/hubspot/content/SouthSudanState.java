/*
 * Enumerates South Sudan's (SS) ten ISO 3166-2 states, pairing each code with one English name.
 * The constructor freezes the names into an immutable set and keeps its first element as the
 * default, so getDefaultName matches the lone entry of getAliases.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:SS
 */
public enum SouthSudanState implements Subdivision {
	UY(ImmutableSet.of("Unity"), "UY"),
	JG(ImmutableSet.of("Jonglei"), "JG"),
	NU(ImmutableSet.of("Upper Nile"), "NU"),
	/**
	 * The code EE also appears in ChadRegion, so a code alone does not identify a subdivision
	 * without getCountryCode.
	 */
	EE(ImmutableSet.of("Eastern Equatoria"), "EE"),
	EC(ImmutableSet.of("Central Equatoria"), "EC"),
	BN(ImmutableSet.of("Northern Bahr el Ghazal"), "BN"),
	LK(ImmutableSet.of("Lakes"), "LK"),
	WR(ImmutableSet.of("Warrap"), "WR"),
	EW(ImmutableSet.of("Western Equatoria"), "EW"),
	BW(ImmutableSet.of("Western Bahr el Ghazal"), "BW");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private SouthSudanState(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.SS;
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
