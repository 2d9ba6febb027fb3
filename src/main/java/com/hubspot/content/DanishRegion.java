/*
 * Maps Denmark's regions to numeric codes and names for the Subdivision lookups; the country is
 * always DK.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum DanishRegion implements Subdivision {
    /**
     * Constant names can't start with a digit, hence the underscore; getCode returns "84", not
     * "_84".
     */
    _84(ImmutableSet.of("Hovedstaden"), "84"),
    _82(ImmutableSet.of("Midtjylland"), "82"),
    _83(ImmutableSet.of("Syddanmark"), "83"),
    _85(ImmutableSet.of("Sjælland"), "85"),
    _81(ImmutableSet.of("Nordjylland"), "81");

    private final ImmutableSet<String> names;

    private final String defaultName;
    private final String code;

    private DanishRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // ImmutableSet keeps insertion order, so the first name given becomes the default; an
        // empty set would throw here.
        defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.DK;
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
