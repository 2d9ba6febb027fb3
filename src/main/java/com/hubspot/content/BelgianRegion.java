/*
 * Lists Belgian subdivisions behind the Subdivision interface, each with one or more names and a
 * code. Every constant reports CountryCode.BE, and every code string equals its constant's name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum BelgianRegion implements Subdivision {

    BRU(ImmutableSet.of("Brussels Hoofdstedelijk Gewest", "Bruxelles-Capitale, Région de"), "BRU"),
    VOV(ImmutableSet.of("Oost-Vlaanderen"), "VOV"),
    VBR(ImmutableSet.of("Vlaams-Brabant"), "VBR"),
    WHT(ImmutableSet.of("Hainaut"), "WHT"),
    VAN(ImmutableSet.of("Antwerpen"), "VAN"),
    VWV(ImmutableSet.of("West-Vlaanderen"), "VWV"),
    WNA(ImmutableSet.of("Namur"), "WNA"),
    WLG(ImmutableSet.of("Liège"), "WLG"),
    VLG(ImmutableSet.of("Vlaams Gewest"), "VLG"),
    VLI(ImmutableSet.of("Limburg"), "VLI"),
    WLX(ImmutableSet.of("Luxembourg"), "WLX"),
    WAL(ImmutableSet.of("wallonne, Région"), "WAL"),
    WBR(ImmutableSet.of("Brabant wallon"), "WBR"),
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The names are copied into an ImmutableSet, and the default name is the first element its
     * iterator yields; an empty set would make next() throw NoSuchElementException.
     */
    BelgianRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.BE;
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
        // The aliases include the default name.
        return names;
    }

}
