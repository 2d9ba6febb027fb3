/*
 * Lists Myanmar's subdivisions as enum constants tied to CountryCode.MM, each with a two-digit
 * code and exactly one name. That name therefore serves both as the default name and as the only
 * alias.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MyanmarRegion implements Subdivision {
	/**
	 * The underscore lets a code that starts with a digit serve as the constant name.
	 */
	_11(ImmutableSet.of("Kachin"), "11"),
	_07(ImmutableSet.of("Ayeyawady"), "07"),
	_12(ImmutableSet.of("Kayah"), "12"),
	_02(ImmutableSet.of("Bago"), "02"),
	_13(ImmutableSet.of("Kayin"), "13"),
	_14(ImmutableSet.of("Chin"), "14"),
	_15(ImmutableSet.of("Mon"), "15"),
	_16(ImmutableSet.of("Rakhine"), "16"),
	_05(ImmutableSet.of("Taninthayi"), "05"),
	_18(ImmutableSet.of("Nay Pyi Taw"), "18"),
	_04(ImmutableSet.of("Mandalay"), "04"),
	_06(ImmutableSet.of("Yangon"), "06"),
	_17(ImmutableSet.of("Shan"), "17"),
	_03(ImmutableSet.of("Magway"), "03"),
	_01(ImmutableSet.of("Sagaing"), "01");
	
	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;
	MyanmarRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// With one name per set, next() returns that name, whatever order the set keeps.
		this.defaultName = this.names.iterator().next();
	}
	
	@Override
	public CountryCode getCountryCode() { return CountryCode.MM; }
	
	@Override
	public String getCode() { return code; }
	
	@Override
	public String getDefaultName() { return defaultName; }
	
	@Override
	public Set<String> getAliases() { return names; }
}
