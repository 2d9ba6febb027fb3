/*
 * Lists six divisions of a country as enum constants, each pairing a one-element name set with a
 * code string, and serves them through the Subdivision getters. Every constant reports
 * CountryCode.GM, and its default name is the first element the name set yields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GambiaDivision implements Subdivision {

    B( ImmutableSet.of( "Banjul" ), "B" ),
    L( ImmutableSet.of( "Lower River" ), "L" ),
    U( ImmutableSet.of( "Upper River" ), "U" ),
    M( ImmutableSet.of( "Central River" ), "M" ),
    N( ImmutableSet.of( "North Bank" ), "N" ),
    W( ImmutableSet.of( "Western" ), "W" );


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GambiaDivision( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // This line must run after names is assigned, because this.names would still be null and
        // throw NullPointerException. An empty set would make next() throw NoSuchElementException
        // and fail the whole enum's initialisation.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GM;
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
