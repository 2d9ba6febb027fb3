/*
 * Maps four municipality codes reported under CountryCode.GL to enum constants, each holding a
 * one-element name set and a code equal to its constant name. The constructor caches the set's
 * first element as the default name, and the getters return the stored fields unchanged.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GreenlandMunicipality implements Subdivision {

    QE( ImmutableSet.of( "Qeqqata Kommunia" ), "QE" ),
    QA( ImmutableSet.of( "Qaasuitsup Kommunia" ), "QA" ),
    KU( ImmutableSet.of( "Kommune Kujalleq" ), "KU" ),
    SM( ImmutableSet.of( "Kommuneqarfik Sermersooq" ), "SM" );


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GreenlandMunicipality( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // Depends on names being set on the line above. An empty set would make next() throw
        // NoSuchElementException during class initialisation.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GL;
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
        // Returns the stored set, whose only element is also what getDefaultName returns.
        return names;
    }

}
