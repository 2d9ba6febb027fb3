/*
 * Describes Pakistan's eight subdivisions under country PK, each with a code and a fixed set of
 * name aliases. The constructor sets every field once, and the getters only read those fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum PakistaniProvince implements Subdivision {
    JK(ImmutableSet.of("Azad Kashmir", "Āzād Kashmīr"), "JK"),
    SD(ImmutableSet.of("Sindh"), "SD"),
    PB(ImmutableSet.of("Panjāb", "Punjab"), "PB"),
    GB(ImmutableSet.of("Gilgit-Baltistan", "Gilgit-Baltistān"), "GB"),
    KP(ImmutableSet.of("Khaībar Pakhtūnkhwā", "Khyber Pakhtunkhwa"), "KP"),
    IS(ImmutableSet.of("Islamabad", "Islāmābād"), "IS"),
    BA(ImmutableSet.of("Balochistan", "Balōchistān"), "BA"),
    TA(ImmutableSet.of("Federally Administered Tribal Areas"), "TA");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private PakistaniProvince(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The default name is the first alias in the order written, because ImmutableSet keeps
        // insertion order. PB therefore gets "Panjāb" rather than "Punjab". An empty alias set
        // would make next() throw, and the enum would fail to load.
        this.defaultName = this.names.iterator()
                                     .next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.PK;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDefaultName() {
        return this.defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // The set includes the default name. Because it is an ImmutableSet, callers that try to
        // modify it get an UnsupportedOperationException.
        return this.names;
    }
}
