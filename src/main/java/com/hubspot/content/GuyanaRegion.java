/*
 * Ten enum constants pair each Guyanese region code with its name set and expose them through the
 * Subdivision interface under CountryCode.GY. The constructor runs once per constant at class load
 * and fixes the default name, so every getter after that only reads final fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum GuyanaRegion implements Subdivision {

    BA(ImmutableSet.of("Barima-Waini"), "BA"),
    ES(ImmutableSet.of("Essequibo Islands-West Demerara"), "ES"),
    UD(ImmutableSet.of("Upper Demerara-Berbice"), "UD"),
    CU(ImmutableSet.of("Cuyuni-Mazaruni"), "CU"),
    MA(ImmutableSet.of("Mahaica-Berbice"), "MA"),
    PM(ImmutableSet.of("Pomeroon-Supenaam"), "PM"),
    EB(ImmutableSet.of("East Berbice-Corentyne"), "EB"),
    PT(ImmutableSet.of("Potaro-Siparuni"), "PT"),
    DE(ImmutableSet.of("Demerara-Mahaica"), "DE"),
    UT(ImmutableSet.of("Upper Takutu-Upper Essequibo"), "UT");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private GuyanaRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The default is the set's first element, and ImmutableSet keeps insertion order, so each
        // region here defaults to its only listed name. An empty set would make next() throw while
        // the class loads.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.GY;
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
