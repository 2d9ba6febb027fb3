/*
 * Irish subdivisions as 30 enum constants under CountryCode.IE, mostly pairing an Irish and an
 * English name, with codes that match the constant names. The constructor fixes each default name
 * once, as whichever name the set lists first.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum IrishCounty implements Subdivision {

    /**
     * Each set lists its names alphabetically, so the default may be the Irish or the English
     * form: CE defaults to "An Clár", LK to "Limerick".
     */
    CE(ImmutableSet.of("An Clár", "Clare"), "CE"),
    L(ImmutableSet.of("Laighin", "Leinster"), "L"),
    KK(ImmutableSet.of("Cill Chainnigh", "Kilkenny"), "KK"),
    LK(ImmutableSet.of("Limerick", "Luimneach"), "LK"),
    MN(ImmutableSet.of("Monaghan", "Muineachán"), "MN"),
    LD(ImmutableSet.of("An Longfort", "Longford"), "LD"),
    WD(ImmutableSet.of("Port Láirge", "Waterford"), "WD"),
    MH(ImmutableSet.of("An Mhí", "Meath"), "MH"),
    RN(ImmutableSet.of("Ros Comáin", "Roscommon"), "RN"),
    KY(ImmutableSet.of("Ciarraí", "Kerry"), "KY"),
    MO(ImmutableSet.of("Maigh Eo", "Mayo"), "MO"),
    SO(ImmutableSet.of("Sligeach", "Sligo"), "SO"),
    OY(ImmutableSet.of("Offaly", "Uíbh Fhailí"), "OY"),
    CN(ImmutableSet.of("An Cabhán", "Cavan"), "CN"),
    M(ImmutableSet.of("An Mhumhain", "Munster"), "M"),
    WW(ImmutableSet.of("Cill Mhantáin", "Wicklow"), "WW"),
    /**
     * LS has one name, so its alias set is just {"Laois"} and its default is "Laois".
     */
    LS(ImmutableSet.of("Laois"), "LS"),
    C(ImmutableSet.of("Connacht", "Connaught"), "C"),
    WH(ImmutableSet.of("An Iarmhí", "Westmeath"), "WH"),
    U(ImmutableSet.of("Ulaidh", "Ulster"), "U"),
    CO(ImmutableSet.of("Corcaigh", "Cork"), "CO"),
    WX(ImmutableSet.of("Loch Garman", "Wexford"), "WX"),
    D(ImmutableSet.of("Baile Átha Cliath", "Dublin"), "D"),
    DL(ImmutableSet.of("Donegal", "Dún na nGall"), "DL"),
    LM(ImmutableSet.of("Leitrim", "Liatroim"), "LM"),
    KE(ImmutableSet.of("Cill Dara", "Kildare"), "KE"),
    LH(ImmutableSet.of("Louth", "Lú"), "LH"),
    TA(ImmutableSet.of("Tiobraid Árann", "Tipperary"), "TA"),
    G(ImmutableSet.of("Gaillimh", "Galway"), "G"),
    CW(ImmutableSet.of("Carlow", "Ceatharlach"), "CW");


    private final ImmutableSet<String> names;
    private final String defaultName;
    /**
     * One or two characters long: L, M, C, U, D and G use one letter and the rest use two, so code
     * handling must not assume a fixed width.
     */
    private final String code;

    private IrishCounty(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.IE;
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
        // Both names count as aliases, e.g. CO returns {"Corcaigh", "Cork"} and its default is
        // "Corcaigh".
        return names;
    }

}
