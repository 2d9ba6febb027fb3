/*
 * Maps each Austrian federal state to a set of German names and a one-digit code, and reports
 * Austria as the country for every constant through the Subdivision interface. The first name in a
 * constant's set is its default name, and the whole set is returned as its aliases.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum AustrianRegion implements Subdivision {
    UPPER_AUSTRIA(ImmutableSet.of("Oberösterreich"), "4"),
    VORARLBERG(ImmutableSet.of("Vorarlberg"), "8"),
    STYRIA(ImmutableSet.of("Steiermark"), "6"),
    LOWER_AUSTRIA(ImmutableSet.of("Niederösterreich"), "3"),
    TYROL(ImmutableSet.of("Tirol"), "7"),
    CARINTHIA(ImmutableSet.of("Kärnten"), "2"),
    VIENNA(ImmutableSet.of("Wien"), "9"),
    BURGENLAND(ImmutableSet.of("Burgenland"), "1"),
    SALZBURG(ImmutableSet.of("Salzburg"), "5"),
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    AustrianRegion(final Set<String> names,
                   final String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // Each constant passes exactly one name, so the iterator's first element is that name; an
        // empty set would make next() throw NoSuchElementException and fail the enum's
        // initialization.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.AT;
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
