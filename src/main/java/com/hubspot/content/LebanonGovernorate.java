/*
 * Maps Lebanon's eight governorate codes to two spellings each under country LB, taking the first
 * spelling listed as the default.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum LebanonGovernorate implements Subdivision
{
    /**
     * Because position alone picks the default, defaults mix spelling styles across constants: BA
     * defaults to "Bayrūt", AK to "Aakkâr" and BH to "Baalbek-Hermel", and the remaining entries
     * serve only as aliases.
     */
    BA(ImmutableSet.of("Bayrūt", "Beyrouth"), "BA"),
    AK(ImmutableSet.of("Aakkâr", "‘Akkār"), "AK"),
    NA(ImmutableSet.of("An Nabaţīyah", "Nabatîyé"), "NA"),
    BH(ImmutableSet.of("Baalbek-Hermel", "B‘alabak-Al Hirmil"), "BH"),
    JA(ImmutableSet.of("Al Janūb", "Liban-Sud"), "JA"),
    BI(ImmutableSet.of("Al Biqā‘", "Béqaa"), "BI"),
    AS(ImmutableSet.of("Ash Shimāl", "Liban-Nord"), "AS"),
    JL(ImmutableSet.of("Jabal Lubnān", "Mont-Liban"), "JL");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private LebanonGovernorate(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LB;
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
        return alternateNames;
    }
}
