/*
 * Lists Malawi's subdivisions as enum constants, each pairing a subdivision code with one or more
 * names, and ties all of them to CountryCode.MW. The constructor copies the names into an
 * ImmutableSet and keeps its first element as the default name, so the default name is always one
 * of the aliases that getAliases returns.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MalawiRegion implements Subdivision {
	S(ImmutableSet.of("Chakumwera", "Southern Region"), "S"),
	NK(ImmutableSet.of("Nkhotakota"), "NK"),
	DE(ImmutableSet.of("Dedza"), "DE"),
	C(ImmutableSet.of("Central Region", "Chapakati"), "C"),
	NI(ImmutableSet.of("Ntchisi"), "NI"),
	ZO(ImmutableSet.of("Zomba"), "ZO"),
	MH(ImmutableSet.of("Machinga"), "MH"),
	N(ImmutableSet.of("Chakumpoto", "Northern Region"), "N"),
	CK(ImmutableSet.of("Chikwawa"), "CK"),
	MW(ImmutableSet.of("Mwanza"), "MW"),
	KS(ImmutableSet.of("Kasungu"), "KS"),
	MC(ImmutableSet.of("Mchinji"), "MC"),
	KR(ImmutableSet.of("Karonga"), "KR"),
	LK(ImmutableSet.of("Likoma"), "LK"),
	SA(ImmutableSet.of("Salima"), "SA"),
	NB(ImmutableSet.of("Nkhata Bay"), "NB"),
	MU(ImmutableSet.of("Mulanje"), "MU"),
	CT(ImmutableSet.of("Chitipa"), "CT"),
	NE(ImmutableSet.of("Neno"), "NE"),
	MG(ImmutableSet.of("Mangochi"), "MG"),
	BA(ImmutableSet.of("Balaka"), "BA"),
	LI(ImmutableSet.of("Lilongwe"), "LI"),
	DO(ImmutableSet.of("Dowa"), "DO"),
	MZ(ImmutableSet.of("Mzimba"), "MZ"),
	CR(ImmutableSet.of("Chiradzulu"), "CR"),
	TH(ImmutableSet.of("Thyolo"), "TH"),
	NS(ImmutableSet.of("Nsanje"), "NS"),
	RU(ImmutableSet.of("Rumphi"), "RU"),
	NU(ImmutableSet.of("Ntcheu"), "NU"),
	BL(ImmutableSet.of("Blantyre"), "BL"),
	PH(ImmutableSet.of("Phalombe"), "PH");
	
	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;
	MalawiRegion(Set<String> names, String code) {
		this.code = code;
		// The copy gives each constant its own immutable set, whatever Set the caller passed.
		this.names = ImmutableSet.copyOf(names);
		// This takes the first element the iterator yields; for S that is "Chakumwera" when the
		// set keeps listing order. An empty set would throw NoSuchElementException here, so each
		// constant needs at least one name.
		this.defaultName = this.names.iterator().next();
	}
	
	@Override
	public CountryCode getCountryCode() { return CountryCode.MW; }
	
	@Override
	public String getCode() { return code; }
	
	@Override
	public String getDefaultName() { return defaultName; }
	
	@Override
	public Set<String> getAliases() { return names; }
}
