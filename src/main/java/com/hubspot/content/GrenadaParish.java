/*
 * Maps seven parish codes reported under CountryCode.GD to enum constants, each with a one-element
 * name set and a two-digit code string. The constructor caches the set's first element as the
 * default name, and the getters return the stored fields unchanged.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GrenadaParish implements Subdivision {

    /**
     * Java identifiers cannot start with a digit, so constants carry a leading underscore while
     * getCode returns the bare digits. Thus name() gives "_06", and Enum.valueOf("06") throws
     * IllegalArgumentException.
     */
    _06( ImmutableSet.of( "Saint Patrick" ), "06" ),
    _02( ImmutableSet.of( "Saint David" ), "02" ),
    _04( ImmutableSet.of( "Saint John" ), "04" ),
    _05( ImmutableSet.of( "Saint Mark" ), "05" ),
    /**
     * Codes jump from 06 to 10 and are listed out of numeric order. ordinal() follows this
     * listing, so _06 has ordinal 0, not _01.
     */
    _10( ImmutableSet.of( "Southern Grenadine Islands" ), "10" ),
    _01( ImmutableSet.of( "Saint Andrew" ), "01" ),
    _03( ImmutableSet.of( "Saint George" ), "03" );


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GrenadaParish( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // Must follow the names assignment, since this.names is still null before it.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GD;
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
