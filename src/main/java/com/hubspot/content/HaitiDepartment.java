/*
 * Haiti's ten departments as enum constants, each holding two names and a code that always equals
 * the constant's own name, reported under CountryCode.HT.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum HaitiDepartment implements Subdivision {

    /**
     * Each set lists its names alphabetically, so the default is whichever sorts first: for NO it
     * is "Nord-Ouest", while for SD it is "Sid" rather than "Sud".
     */
    NO(ImmutableSet.of("Nord-Ouest", "Nòdwès"), "NO"),
    CE(ImmutableSet.of("Centre", "Sant"), "CE"),
    SD(ImmutableSet.of("Sid", "Sud"), "SD"),
    SE(ImmutableSet.of("Sidès", "Sud-Est"), "SE"),
    ND(ImmutableSet.of("Nord", "Nò"), "ND"),
    OU(ImmutableSet.of("Lwès", "Ouest"), "OU"),
    GA(ImmutableSet.of("Grandans", "Grande’Anse"), "GA"),
    NE(ImmutableSet.of("Nord-Est", "Nòdès"), "NE"),
    AR(ImmutableSet.of("Artibonite", "Latibonit"), "AR"),
    NI(ImmutableSet.of("Nip", "Nippes"), "NI");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private HaitiDepartment(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.HT;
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
        // Returns every name, the default included, and the set is immutable, so callers cannot
        // add aliases through it.
        return names;
    }

}
