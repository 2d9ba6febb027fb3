/*
 * Describes Poland's sixteen subdivisions under country PL, each with a two-letter code equal to
 * its constant name. Every constant lists a single Polish name with diacritics kept, and that name
 * serves as both the default name and the only alias.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum PolishVoivodeship implements Subdivision {

    /**
     * Aliases are stored exactly as written, including diacritics. A lookup comparing strings
     * directly against "Slaskie" would not match "Śląskie".
     */
    SL(ImmutableSet.of("Śląskie"), "SL"),
    KP(ImmutableSet.of("Kujawsko-pomorskie"), "KP"),
    PK(ImmutableSet.of("Podkarpackie"), "PK"),
    WP(ImmutableSet.of("Wielkopolskie"), "WP"),
    DS(ImmutableSet.of("Dolnośląskie"), "DS"),
    WN(ImmutableSet.of("Warmińsko-mazurskie"), "WN"),
    MZ(ImmutableSet.of("Mazowieckie"), "MZ"),
    MA(ImmutableSet.of("Małopolskie"), "MA"),
    LB(ImmutableSet.of("Lubuskie"), "LB"),
    LU(ImmutableSet.of("Lubelskie"), "LU"),
    PD(ImmutableSet.of("Podlaskie"), "PD"),
    ZP(ImmutableSet.of("Zachodniopomorskie"), "ZP"),
    PM(ImmutableSet.of("Pomorskie"), "PM"),
    OP(ImmutableSet.of("Opolskie"), "OP"),
    /**
     * The code LD is unrelated to the first letter of the stored name "Łódzkie", so code and name
     * cannot be derived from each other.
     */
    LD(ImmutableSet.of("Łódzkie"), "LD"),
    SK(ImmutableSet.of("Świętokrzyskie"), "SK");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private PolishVoivodeship(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // With one alias per constant, the first element is that alias. For example, SK gets
        // "Świętokrzyskie".
        this.defaultName = this.names.iterator()
                                     .next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.PL;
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
        // Returns the one-element set fixed at construction, and the set cannot be modified.
        return this.names;
    }
}
