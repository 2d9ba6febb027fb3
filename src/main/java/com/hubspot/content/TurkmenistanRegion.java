/*
 * Enumerates Turkmenistan's (TM) six ISO 3166-2 subdivisions under one-letter codes, each with one
 * name. Each constant's code string equals its enum name, and the constructor keeps the first
 * (here only) name as the default returned by getDefaultName.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:TM
 */
public enum TurkmenistanRegion implements Subdivision {
	S(ImmutableSet.of("Aşgabat"), "S"),
	D(ImmutableSet.of("Daşoguz"), "D"),
	B(ImmutableSet.of("Balkan"), "B"),
	L(ImmutableSet.of("Lebap"), "L"),
	M(ImmutableSet.of("Mary"), "M"),
	A(ImmutableSet.of("Ahal"), "A");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private TurkmenistanRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// With one name per set, as for S, the default is "Aşgabat" and getAliases returns just
		// that name.
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.TM;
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
