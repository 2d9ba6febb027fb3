/*
 * Maps Liberia's fifteen county codes to a single name each under country LR.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum LiberiaCounty implements Subdivision
{
    GG(ImmutableSet.of("Grand Gedeh"), "GG"),
    BG(ImmutableSet.of("Bong"), "BG"),
    RI(ImmutableSet.of("River Cess"), "RI"),
    MO(ImmutableSet.of("Montserrado"), "MO"),
    MY(ImmutableSet.of("Maryland"), "MY"),
    RG(ImmutableSet.of("River Gee"), "RG"),
    NI(ImmutableSet.of("Nimba"), "NI"),
    GK(ImmutableSet.of("Grand Kru"), "GK"),
    MG(ImmutableSet.of("Margibi"), "MG"),
    GP(ImmutableSet.of("Gbarpolu"), "GP"),
    GB(ImmutableSet.of("Grand Bassa"), "GB"),
    LO(ImmutableSet.of("Lofa"), "LO"),
    SI(ImmutableSet.of("Sinoe"), "SI"),
    /**
     * Codes are stored here rather than derived from names: "Grand Cape Mount" is CM while "Grand
     * Bassa" is GB and "Grand Kru" is GK, so no simple rule from name to code would hold.
     */
    CM(ImmutableSet.of("Grand Cape Mount"), "CM"),
    BM(ImmutableSet.of("Bomi"), "BM");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private LiberiaCounty(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LR;
    }

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getDefaultName()
    {
        return defaultName;
    }

    @Override
    public Set<String> getAliases()
    {
        // Returns the stored immutable set itself, so callers cannot add or remove aliases through
        // it.
        return alternateNames;
    }
}
