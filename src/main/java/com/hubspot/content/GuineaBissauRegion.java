/*
 * Lists Guinea-Bissau's subdivisions as Subdivision constants, each with a code and one name; the
 * constructor freezes the names and takes the first as the default, and the getters return them
 * with GW as the country.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GuineaBissauRegion implements Subdivision {
    TO(ImmutableSet.of("Tombali"), "TO"),
    BL(ImmutableSet.of("Bolama"), "BL"),
    BM(ImmutableSet.of("Biombo"), "BM"),
    BS(ImmutableSet.of("Bissau"), "BS"),
    QU(ImmutableSet.of("Quinara"), "QU"),
    S(ImmutableSet.of("Sul"), "S"),
    N(ImmutableSet.of("Norte"), "N"),
    GA(ImmutableSet.of("Gabú"), "GA"),
    CA(ImmutableSet.of("Cacheu"), "CA"),
    OI(ImmutableSet.of("Oio"), "OI"),
    L(ImmutableSet.of("Leste"), "L"),
    BA(ImmutableSet.of("Bafatá"), "BA")
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    GuineaBissauRegion(Set<String> names, String code) {
        // Codes are stored as given, so single-letter codes such as S, N and L sit beside
        // two-letter ones like BS.
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GW;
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
