/*
 * Describes the 22 subdivisions of Papua New Guinea under country PG, with each code equal to the
 * constant's name. Every constant here lists exactly one name, so its alias set has one element
 * and that element is also the default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum PapuaNewGuineaProvince implements Subdivision {
    NPP(ImmutableSet.of("Northern"), "NPP"),
    CPK(ImmutableSet.of("Chimbu"), "CPK"),
    MPL(ImmutableSet.of("Morobe"), "MPL"),
    SAN(ImmutableSet.of("West Sepik"), "SAN"),
    WPD(ImmutableSet.of("Western"), "WPD"),
    WBK(ImmutableSet.of("West New Britain"), "WBK"),
    GPK(ImmutableSet.of("Gulf"), "GPK"),
    ESW(ImmutableSet.of("East Sepik"), "ESW"),
    CPM(ImmutableSet.of("Central"), "CPM"),
    WHM(ImmutableSet.of("Western Highlands"), "WHM"),
    JWK(ImmutableSet.of("Jiwaka"), "JWK"),
    NIK(ImmutableSet.of("New Ireland"), "NIK"),
    MPM(ImmutableSet.of("Madang"), "MPM"),
    HLA(ImmutableSet.of("Hela"), "HLA"),
    EHG(ImmutableSet.of("Eastern Highlands"), "EHG"),
    /**
     * The parenthesised city is part of the alias string itself. A lookup on "National Capital
     * District" alone would not equal this entry.
     */
    NCD(ImmutableSet.of("National Capital District (Port Moresby)"), "NCD"),
    NSB(ImmutableSet.of("Bougainville"), "NSB"),
    EPW(ImmutableSet.of("Enga"), "EPW"),
    EBR(ImmutableSet.of("East New Britain"), "EBR"),
    SHM(ImmutableSet.of("Southern Highlands"), "SHM"),
    MRL(ImmutableSet.of("Manus"), "MRL"),
    MBA(ImmutableSet.of("Milne Bay"), "MBA");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private PapuaNewGuineaProvince(Set<String> names, String code) {
        this.code = code;
        // copyOf keeps the field typed as ImmutableSet even though the parameter is declared as a
        // plain Set.
        this.names = ImmutableSet.copyOf(names);
        // With single-name sets, the first element is the only one. For example, MBA yields "Milne
        // Bay" both here and in getAliases().
        this.defaultName = this.names.iterator()
                                     .next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.PG;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDefaultName() {
        return this.defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // Returns the same set built at construction, so every call hands out an identical,
        // unmodifiable one-element set.
        return this.names;
    }
}
