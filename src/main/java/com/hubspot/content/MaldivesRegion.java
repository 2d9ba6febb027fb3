/*
 * Lists Maldives subdivisions as enum constants tied to CountryCode.MV, each with a code and
 * usually two names. As in the other region enums, the constructor freezes the names into an
 * ImmutableSet and takes its first element as the default name, which getDefaultName returns while
 * getAliases returns the whole set.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MaldivesRegion implements Subdivision {
	/**
	 * Numeric codes get a leading underscore because a Java identifier cannot start with a digit,
	 * so _12 carries the code string "12". The string, not the constant name, is what getCode
	 * returns.
	 */
	_12(ImmutableSet.of("Meemu", "Mulakatholhu"), "12"),
	_08(ImmutableSet.of("Kolhumadulu", "Thaa"), "08"),
	_00(ImmutableSet.of("Alifu Dhaalu", "Ari Atholhu Dhekunuburi"), "00"),
	_14(ImmutableSet.of("Faafu", "Nilandhe Atholhu Uthuruburi"), "14"),
	_01(ImmutableSet.of("Addu Atholhu", "Seenu"), "01"),
	_05(ImmutableSet.of("Hadhdhunmathi", "Laamu"), "05"),
	_03(ImmutableSet.of("Faadhippolhu", "Lhaviyani"), "03"),
	SU(ImmutableSet.of("Dhekunu", "South"), "SU"),
	_07(ImmutableSet.of("Haa Alifu", "Thiladhunmathee Uthuruburi"), "07"),
	US(ImmutableSet.of("Mathi-Dhekunu", "Upper South"), "US"),
	CE(ImmutableSet.of("Central", "Medhu"), "CE"),
	_23(ImmutableSet.of("Haa Dhaalu", "Thiladhunmathee Dhekunuburi"), "23"),
	NC(ImmutableSet.of("Medhu-Uthuru", "North Central"), "NC"),
	_20(ImmutableSet.of("Baa", "Maalhosmadulu Dhekunuburi"), "20"),
	_29(ImmutableSet.of("Fuvammulah", "Gnaviyani"), "29"),
	_02(ImmutableSet.of("Alifu Alifu", "Ari Atholhu Uthuruburi"), "02"),
	UN(ImmutableSet.of("Mathi-Uthuru", "Upper North"), "UN"),
	NO(ImmutableSet.of("North", "Uthuru"), "NO"),
	_24(ImmutableSet.of("Miladhunmadulu Uthuruburi", "Shaviyani"), "24"),
	_27(ImmutableSet.of("Gaafu Alifu", "Huvadhu Atholhu Uthuruburi"), "27"),
	_17(ImmutableSet.of("Dhaalu", "Nilandhe Atholhu Dhekunuburi"), "17"),
	_13(ImmutableSet.of("Maalhosmadulu Uthuruburi", "Raa"), "13"),
	_25(ImmutableSet.of("Miladhunmadulu Dhekunuburi", "Noonu"), "25"),
	_26(ImmutableSet.of("Kaafu", "Maale Atholhu"), "26"),
	SC(ImmutableSet.of("Medhu-Dhekunu", "South Central"), "SC"),
	_04(ImmutableSet.of("Felidhu Atholhu", "Vaavu"), "04"),
	/**
	 * MLE is the only constant here with a three-letter code.
	 */
	MLE(ImmutableSet.of("Maale", "Male"), "MLE"),
	_28(ImmutableSet.of("Gaafu Dhaalu", "Huvadhu Atholhu Dhekunuburi"), "28");
	
	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;
	MaldivesRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// For _12 the default name is "Meemu" when the set keeps listing order. Each constant
		// lists at least one name, so next() does not throw.
		this.defaultName = this.names.iterator().next();
	}
	
	@Override
	public CountryCode getCountryCode() { return CountryCode.MV; }
	
	@Override
	public String getCode() { return code; }
	
	@Override
	public String getDefaultName() { return defaultName; }
	
	@Override
	public Set<String> getAliases() { return names; }
}
