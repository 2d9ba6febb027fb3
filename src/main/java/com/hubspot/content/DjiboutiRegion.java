/*
 * Maps Djibouti's regions to two-letter codes and a set of spellings, answering Subdivision
 * queries with the country always DJ.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum DjiboutiRegion implements Subdivision {
    /**
     * The first spelling listed becomes the default name, and the second is reachable only through
     * getAliases; for DI the default is "Dikhil" and the aliases hold both spellings.
     */
    DI(ImmutableSet.of("Dikhil","Dikhīl"), "DI"),
    OB(ImmutableSet.of("Obock","Ūbūk"), "OB"),
    AR(ImmutableSet.of("Arta","‘Artā"), "AR"),
    TA(ImmutableSet.of("Tadjourah","Tājūrah"), "TA"),
    AS(ImmutableSet.of("Ali Sabieh","‘Alī Şabīḩ"), "AS"),
    DJ(ImmutableSet.of("Djibouti","Jībūtī"), "DJ");

    private final ImmutableSet<String> names;

    private final String defaultName;
    private final String code;

    private DjiboutiRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // Relies on ImmutableSet keeping the order the names were given in; identical spellings
        // would collapse into one entry.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.DJ;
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
