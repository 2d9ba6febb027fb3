/*
 * Lists Burkina Faso's ISO subdivisions as Subdivision constants, each carrying its code, a set of
 * known names and a default name drawn from that set. Every constant reports the country code BF.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/**
 * Subdivisions of Burkina Faso
 */
public enum BurkinaFasoRegion implements Subdivision {
	/**
	 * Numeric codes are prefixed with an underscore because a Java identifier cannot begin with a
	 * digit; the code string keeps the plain digits, so _03 has code 03.
	 */
	_03(ImmutableSet.of("Centre"), "03"),
	ZON(ImmutableSet.of("Zondoma"), "ZON"),
	_05(ImmutableSet.of("Centre-Nord"), "05"),
	NAY(ImmutableSet.of("Nayala"), "NAY"),
	KMD(ImmutableSet.of("Komondjari"), "KMD"),
	LOR(ImmutableSet.of("Loroum"), "LOR"),
	_07(ImmutableSet.of("Centre-Sud"), "07"),
	NAM(ImmutableSet.of("Namentenga"), "NAM"),
	BGR(ImmutableSet.of("Bougouriba"), "BGR"),
	NOU(ImmutableSet.of("Noumbiel"), "NOU"),
	_08(ImmutableSet.of("Est"), "08"),
	OUD(ImmutableSet.of("Oudalan"), "OUD"),
	_09(ImmutableSet.of("Hauts-Bassins"), "09"),
	BAM(ImmutableSet.of("Bam"), "BAM"),
	GNA(ImmutableSet.of("Gnagna"), "GNA"),
	KOT(ImmutableSet.of("Kouritenga"), "KOT"),
	_01(ImmutableSet.of("Boucle du Mouhoun"), "01"),
	_04(ImmutableSet.of("Centre-Est"), "04"),
	BAL(ImmutableSet.of("Balé"), "BAL"),
	IOB(ImmutableSet.of("Ioba"), "IOB"),
	SIS(ImmutableSet.of("Sissili"), "SIS"),
	PAS(ImmutableSet.of("Passoré"), "PAS"),
	KEN(ImmutableSet.of("Kénédougou"), "KEN"),
	BLK(ImmutableSet.of("Boulkiemdé"), "BLK"),
	ZIR(ImmutableSet.of("Ziro"), "ZIR"),
	KOW(ImmutableSet.of("Kourwéogo"), "KOW"),
	KAD(ImmutableSet.of("Kadiogo"), "KAD"),
	_11(ImmutableSet.of("Plateau-Central"), "11"),
	BAN(ImmutableSet.of("Banwa"), "BAN"),
	TAP(ImmutableSet.of("Tapoa"), "TAP"),
	PON(ImmutableSet.of("Poni"), "PON"),
	YAT(ImmutableSet.of("Yatenga"), "YAT"),
	SOM(ImmutableSet.of("Soum"), "SOM"),
	ZOU(ImmutableSet.of("Zoundwéogo"), "ZOU"),
	KOS(ImmutableSet.of("Kossi"), "KOS"),
	SNG(ImmutableSet.of("Sanguié"), "SNG"),
	_06(ImmutableSet.of("Centre-Ouest"), "06"),
	SOR(ImmutableSet.of("Sourou"), "SOR"),
	_02(ImmutableSet.of("Cascades"), "02"),
	_13(ImmutableSet.of("Sud-Ouest"), "13"),
	KMP(ImmutableSet.of("Kompienga"), "KMP"),
	KOP(ImmutableSet.of("Koulpélogo"), "KOP"),
	BAZ(ImmutableSet.of("Bazèga"), "BAZ"),
	_12(ImmutableSet.of("Sahel"), "12"),
	GAN(ImmutableSet.of("Ganzourgou"), "GAN"),
	OUB(ImmutableSet.of("Oubritenga"), "OUB"),
	YAG(ImmutableSet.of("Yagha"), "YAG"),
	TUI(ImmutableSet.of("Tui"), "TUI"),
	NAO(ImmutableSet.of("Nahouri"), "NAO"),
	BLG(ImmutableSet.of("Boulgou"), "BLG"),
	MOU(ImmutableSet.of("Mouhoun"), "MOU"),
	SMT(ImmutableSet.of("Sanmatenga"), "SMT"),
	LER(ImmutableSet.of("Léraba"), "LER"),
	_10(ImmutableSet.of("Nord"), "10"),
	GOU(ImmutableSet.of("Gourma"), "GOU"),
	SEN(ImmutableSet.of("Séno"), "SEN"),
	COM(ImmutableSet.of("Comoé"), "COM"),
	HOU(ImmutableSet.of("Houet"), "HOU");

	/**
	 * Immutable copy of the names passed to the constructor; getAliases returns this set directly.
	 */
	private final ImmutableSet<String> names;
	/**
	 * Always the first element of names.
	 */
	private final String defaultName;
	private final String code;

	/**
	 * Copies knownNames into an ImmutableSet, which keeps insertion order, then takes its first
	 * element as defaultName; an empty set would make iterator().next() throw
	 * NoSuchElementException while the enum class initializes, so each constant needs at least one
	 * name.
	 */
	BurkinaFasoRegion(final Set<String> knownNames, final String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(knownNames);
		this.defaultName = names.iterator().next();
	}
	
	@Override
	public CountryCode getCountryCode() {
		return CountryCode.BF;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDefaultName() {
		return defaultName;
	}

	/**
	 * Includes the default name, since that name is drawn from the same set.
	 */
	@Override
	public Set<String> getAliases() {
		return names;
	}
}
