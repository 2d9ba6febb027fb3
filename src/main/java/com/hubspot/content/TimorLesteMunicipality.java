/*
 * Maps Timor-Leste's (TL) thirteen ISO 3166-2 municipalities to codes and name sets, where most
 * carry two spellings. The default name is whichever spelling is listed first, so getAliases
 * returns both spellings while getDefaultName returns only the leading one.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:TL
 */
public enum TimorLesteMunicipality implements Subdivision {
	DI(ImmutableSet.of("Díli"), "DI"),
	CO(ImmutableSet.of("Cova Lima", "Kovalima"), "CO"),
	AN(ImmutableSet.of("Ainaro", "Ainaru"), "AN"),
	/**
	 * The listed order puts "Vikeke" first, so VI's default is "Vikeke" and "Viqueque" is only an
	 * alias.
	 */
	VI(ImmutableSet.of("Vikeke", "Viqueque"), "VI"),
	AL(ImmutableSet.of("Aileu"), "AL"),
	LI(ImmutableSet.of("Likisá", "Liquiça"), "LI"),
	BA(ImmutableSet.of("Baucau", "Baukau"), "BA"),
	ER(ImmutableSet.of("Ermera"), "ER"),
	OE(ImmutableSet.of("Oecussi", "Oekusi-Ambenu"), "OE"),
	MT(ImmutableSet.of("Manatuto", "Manatutu"), "MT"),
	MF(ImmutableSet.of("Manufahi"), "MF"),
	BO(ImmutableSet.of("Bobonaro", "Bobonaru"), "BO"),
	LA(ImmutableSet.of("Lautem", "Lautém"), "LA");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	private TimorLesteMunicipality(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.TL;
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
