/*
 * Maps ten region codes reported under CountryCode.GH to enum constants, each with a one-element
 * name set and a code string equal to its constant name. The constructor caches the set's first
 * element as the default name, and the getters return the stored values unchanged.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GhanaRegion implements Subdivision {

    UE( ImmutableSet.of( "Upper East" ), "UE" ),
    AA( ImmutableSet.of( "Greater Accra" ), "AA" ),
    EP( ImmutableSet.of( "Eastern" ), "EP" ),
    NP( ImmutableSet.of( "Northern" ), "NP" ),
    AH( ImmutableSet.of( "Ashanti" ), "AH" ),
    /**
     * "Western" is also the name of GambiaDivision.W. Names are not unique across these enums, so
     * the enum type or country code is needed to tell them apart.
     */
    WP( ImmutableSet.of( "Western" ), "WP" ),
    CP( ImmutableSet.of( "Central" ), "CP" ),
    BA( ImmutableSet.of( "Brong-Ahafo" ), "BA" ),
    UW( ImmutableSet.of( "Upper West" ), "UW" ),
    /**
     * The code is stored separately rather than derived from the name, so "TV" pairs with "Volta".
     */
    TV( ImmutableSet.of( "Volta" ), "TV" );


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GhanaRegion( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // Must follow the names assignment, since reading this.names earlier would throw
        // NullPointerException.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GH;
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
