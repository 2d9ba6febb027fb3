/*
 * Maps each of Chad's (TD) ISO 3166-2 subdivisions to its code and a set of names, most with two
 * spellings. The constructor copies the names into an immutable set and takes the first listed
 * name as the default, so reordering a constant's names changes what getDefaultName returns.
 * getAliases returns every name, the default included, and getCountryCode always reports TD.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * ISO 3166-2:TD
 */
public enum ChadRegion implements Subdivision {
	KA(ImmutableSet.of("Kanem", "Kānim"), "KA"),
	HL(ImmutableSet.of("Hadjer Lamis", "Ḩajjar Lamīs"), "HL"),
	GR(ImmutableSet.of("Guéra", "Qīrā"), "GR"),
	OD(ImmutableSet.of("Ouaddaï", "Waddāy"), "OD"),
	MO(ImmutableSet.of("Mayo-Kebbi-Ouest", "Māyū Kībbī al Gharbī"), "MO"),
	LR(ImmutableSet.of("Logone-Oriental", "Lūqūn ash Sharqī"), "LR"),
	ND(ImmutableSet.of("Madīnat Injamīnā", "Ville de Ndjamena"), "ND"),
	BG(ImmutableSet.of("Bahr el Ghazal", "Baḩr al Ghazāl"), "BG"),
	TI(ImmutableSet.of("Tibastī", "Tibesti"), "TI"),
	WF(ImmutableSet.of("Wadi Fira", "Wādī Fīrā"), "WF"),
	LO(ImmutableSet.of("Logone-Occidental", "Lūqūn al Gharbī"), "LO"),
	CB(ImmutableSet.of("Chari-Baguirmi", "Shārī Bāqirmī"), "CB"),
	SI(ImmutableSet.of("Sila", "Sīlā"), "SI"),
	BA(ImmutableSet.of("Al Baţḩah", "Batha"), "BA"),
	BO(ImmutableSet.of("Borkou", "Būrkū"), "BO"),
	SA(ImmutableSet.of("Salamat", "Salāmāt"), "SA"),
	/**
	 * Ennedi-Est and Ennedi-Ouest each carry a single name, so that name is both the default and
	 * the only alias.
	 */
	EE(ImmutableSet.of("Ennedi-Est"), "EE"),
	TA(ImmutableSet.of("Tandjilé", "Tānjilī"), "TA"),
	LC(ImmutableSet.of("Al Buḩayrah", "Lac"), "LC"),
	MA(ImmutableSet.of("Mandoul", "Māndūl"), "MA"),
	ME(ImmutableSet.of("Mayo-Kebbi-Est", "Māyū Kībbī ash Sharqī"), "ME"),
	EO(ImmutableSet.of("Ennedi-Ouest"), "EO"),
	MC(ImmutableSet.of("Moyen-Chari", "Shārī al Awsaţ"), "MC");

	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;

	/**
	 * A constant given no names would throw when the class loads, because iterator().next() would
	 * have nothing to return.
	 */
	private ChadRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		this.defaultName = this.names.iterator().next();
	}

	@Override
  public CountryCode getCountryCode() {
	  return CountryCode.TD;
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
