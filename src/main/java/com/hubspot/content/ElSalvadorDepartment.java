/*
 * Lists El Salvador's (SV) fourteen ISO 3166-2 departments, each with a single name and a
 * two-letter code matching the constant's name. Because each set holds one entry, the default name
 * and the sole alias are the same string, and getCountryCode always reports SV.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:SV
 */
public enum ElSalvadorDepartment implements Subdivision {
	US(ImmutableSet.of("Usulután"), "US"),
	SV(ImmutableSet.of("San Vicente"), "SV"),
	CH(ImmutableSet.of("Chalatenango"), "CH"),
	MO(ImmutableSet.of("Morazán"), "MO"),
	SS(ImmutableSet.of("San Salvador"), "SS"),
	CU(ImmutableSet.of("Cuscatlán"), "CU"),
	CA(ImmutableSet.of("Cabañas"), "CA"),
	PA(ImmutableSet.of("La Paz"), "PA"),
	SO(ImmutableSet.of("Sonsonate"), "SO"),
	UN(ImmutableSet.of("La Unión"), "UN"),
	LI(ImmutableSet.of("La Libertad"), "LI"),
	SA(ImmutableSet.of("Santa Ana"), "SA"),
	SM(ImmutableSet.of("San Miguel"), "SM"),
	AH(ImmutableSet.of("Ahuachapán"), "AH");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private ElSalvadorDepartment(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// The first element of the set becomes the default; with a single-name set such as CA,
		// that is "Cabañas".
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.SV;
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
