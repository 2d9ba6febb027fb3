/*
 * Lists Equatorial Guinea's regions as Subdivision constants, each with its code and names in
 * several languages; the constructor freezes the names and picks a default, and the getters return
 * them with the fixed country GQ.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum EquatorialGuineaRegion implements Subdivision {
    C(ImmutableSet.of("Região Continental", "Región Continental", "Région Continentale"), "C"),
    BS(ImmutableSet.of("Bioko Sud", "Bioko Sul", "Bioko Sur"), "BS"),
    BN(ImmutableSet.of("Bioko Nord", "Bioko Norte"), "BN"),
    AN(ImmutableSet.of("Annobon", "Annobón", "Ano Bom"), "AN"),
    CS(ImmutableSet.of("Centro Sud", "Centro Sul", "Centro Sur"), "CS"),
    LI(ImmutableSet.of("Litoral", "Littoral"), "LI"),
    I(ImmutableSet.of("Região Insular", "Región Insular", "Région Insulaire"), "I"),
    WN(ImmutableSet.of("Wele-Nzas"), "WN"),
    KN(ImmutableSet.of("Ki\u00E9-Ntem"), "KN")
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    EquatorialGuineaRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The default is the first name in the set's order, which for these literal sets is the
        // first name written, so C defaults to "Região Continental"; an empty set would make
        // next() throw here.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GQ;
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
        return this.names;
    }
}
