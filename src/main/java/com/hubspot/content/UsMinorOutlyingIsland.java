/*
 * Nine constants describe subdivisions of country code UM, each pairing a two-digit numeric code
 * with a one-element name set. The constructor fixes the code, names and default name, and the
 * getters only return those fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum UsMinorOutlyingIsland implements Subdivision {
    _71(ImmutableSet.of("Midway Islands"), "71"),
    _95(ImmutableSet.of("Palmyra Atoll"), "95"),
    _67(ImmutableSet.of("Johnston Atoll"), "67"),
    _76(ImmutableSet.of("Navassa Island"), "76"),
    _86(ImmutableSet.of("Jarvis Island"), "86"),
    _81(ImmutableSet.of("Baker Island"), "81"),
    _89(ImmutableSet.of("Kingman Reef"), "89"),
    _84(ImmutableSet.of("Howland Island"), "84"),
    _79(ImmutableSet.of("Wake Island"), "79");


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The default name is whichever element the copied set yields first, so an empty name set
     * would make next() throw NoSuchElementException.
     */
    private UsMinorOutlyingIsland(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.UM;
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
