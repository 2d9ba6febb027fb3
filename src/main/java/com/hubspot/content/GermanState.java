/*
 * Maps Germany's sixteen states to their two-letter codes and names for Subdivision lookups, with
 * the country always DE.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GermanState implements Subdivision {
    /**
     * Each constant name equals its code string, so valueOf(code) and getCode() agree; each state
     * has one name, which is both its default and its only alias.
     */
    BY(ImmutableSet.of("Bayern"), "BY"),
    MV(ImmutableSet.of("Mecklenburg-Vorpommern"), "MV"),
    BE(ImmutableSet.of("Berlin"), "BE"),
    BB(ImmutableSet.of("Brandenburg"), "BB"),
    HE(ImmutableSet.of("Hessen"), "HE"),
    HH(ImmutableSet.of("Hamburg"), "HH"),
    SH(ImmutableSet.of("Schleswig-Holstein"), "SH"),
    SL(ImmutableSet.of("Saarland"), "SL"),
    NW(ImmutableSet.of("Nordrhein-Westfalen"), "NW"),
    BW(ImmutableSet.of("Baden-Württemberg"), "BW"),
    ST(ImmutableSet.of("Sachsen-Anhalt"), "ST"),
    NI(ImmutableSet.of("Niedersachsen"), "NI"),
    TH(ImmutableSet.of("Thüringen"), "TH"),
    HB(ImmutableSet.of("Bremen"), "HB"),
    SN(ImmutableSet.of("Sachsen"), "SN"),
    RP(ImmutableSet.of("Rheinland-Pfalz"), "RP");

    private final ImmutableSet<String> names;

    private final String defaultName;
    private final String code;

    GermanState(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The default is taken from the copied set rather than from the argument, so it is the
        // first name in insertion order; an empty set would throw NoSuchElementException.
        defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.DE;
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
        return names;
    }
}
