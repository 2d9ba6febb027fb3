/*
 * Maps twelve region codes reported under CountryCode.GE to enum constants, each holding a
 * one-element name set and a code string equal to its constant name. The constructor fills the
 * fields once, caching the set's first element as the default name, and the getters return them
 * unchanged, so the default name and the only alias coincide.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GeorgiaRegion implements Subdivision {

    TB( ImmutableSet.of( "Tbilisi" ), "TB" ),
    AB( ImmutableSet.of( "Abkhazia" ), "AB" ),
    SK( ImmutableSet.of( "Shida Kartli" ), "SK" ),
    /**
     * The apostrophe is part of the stored name and needs no escaping in a Java string literal, so
     * getDefaultName returns "K'akheti" exactly.
     */
    KA( ImmutableSet.of( "K'akheti" ), "KA" ),
    AJ( ImmutableSet.of( "Ajaria" ), "AJ" ),
    RL( ImmutableSet.of( "Rach'a-Lechkhumi-Kvemo Svaneti" ), "RL" ),
    MM( ImmutableSet.of( "Mtskheta-Mtianeti" ), "MM" ),
    SJ( ImmutableSet.of( "Samtskhe-Javakheti" ), "SJ" ),
    IM( ImmutableSet.of( "Imereti" ), "IM" ),
    SZ( ImmutableSet.of( "Samegrelo-Zemo Svaneti" ), "SZ" ),
    KK( ImmutableSet.of( "Kvemo Kartli" ), "KK" ),
    GU( ImmutableSet.of( "Guria" ), "GU" );


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GeorgiaRegion( Set<String> subdivisionNames, String subdivisionCode ) {
        this.code = subdivisionCode;
        this.names = ImmutableSet.copyOf( subdivisionNames );
        // Reads names, so it must stay after that assignment. An empty set would throw
        // NoSuchElementException and fail initialisation of every constant.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GE;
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
        // Returns the field instance itself. For TB it holds only "Tbilisi", which is also the
        // default name.
        return names;
    }

}
