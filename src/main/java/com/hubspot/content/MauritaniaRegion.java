/*
 * Lists Mauritania's subdivisions as enum constants tied to CountryCode.MR, each holding a
 * two-digit code and its names. The constructor freezes the names into an ImmutableSet and uses
 * its first element as the default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum MauritaniaRegion implements Subdivision {
	_03(ImmutableSet.of("Assaba"), "03"),
	_01(ImmutableSet.of("Hodh ech Chargui"), "01"),
	_15(ImmutableSet.of("Nouakchott Sud", "Nuw\u0101ksh\u016b\u0163 al Jan\u016bb\u012byah"), "15"),
	_04(ImmutableSet.of("Gorgol"), "04"),
	_13(ImmutableSet.of("Nouakchott Ouest", "Nuw\u0101ksh\u016b\u0163 al Gharb\u012byah"), "13"),
	_14(ImmutableSet.of("Nouakchott Nord", "Nuw\u0101ksh\u016b\u0163 ash Sham\u0101l\u012byah"), "14"),
	_12(ImmutableSet.of("Inchiri"), "12"),
	_07(ImmutableSet.of("Adrar"), "07"),
	_11(ImmutableSet.of("Tiris Zemmour"), "11"),
	_09(ImmutableSet.of("Tagant"), "09"),
	_05(ImmutableSet.of("Brakna"), "05"),
	_06(ImmutableSet.of("Trarza"), "06"),
	_02(ImmutableSet.of("Hodh el Gharbi"), "02"),
	_10(ImmutableSet.of("Guidimaka"), "10"),
	_08(ImmutableSet.of("Dakhlet Nouâdhibou"), "08");
	
	private final ImmutableSet<String> names;
	private final String defaultName;
	private final String code;
	MauritaniaRegion(Set<String> names, String code) {
		this.code = code;
		this.names = ImmutableSet.copyOf(names);
		// For _15 the default name is "Nouakchott Sud" when the set keeps listing order.
		this.defaultName = this.names.iterator().next();
	}
	
	@Override
	public CountryCode getCountryCode() { return CountryCode.MR; }
	
	@Override
	public String getCode() { return code; }
	
	@Override
	public String getDefaultName() { return defaultName; }
	
	@Override
	public Set<String> getAliases() { return names; }
}
