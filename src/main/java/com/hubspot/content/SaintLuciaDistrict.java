/*
 * Maps ten Saint Lucia district codes, zero-padded two-digit strings, to one name each under
 * country LC.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum SaintLuciaDistrict implements Subdivision
{
    /**
     * The code strings are not consecutive: "04" and "09" never occur and "12" does. Counting from
     * 1 to 10 would therefore miss _11 and _12, so constants should be matched by getCode.
     */
    _01(ImmutableSet.of("Anse la Raye"), "01"),
    _02(ImmutableSet.of("Castries"), "02"),
    _05(ImmutableSet.of("Dennery"), "05"),
    _06(ImmutableSet.of("Gros Islet"), "06"),
    _03(ImmutableSet.of("Choiseul"), "03"),
    _12(ImmutableSet.of("Canaries"), "12"),
    _08(ImmutableSet.of("Micoud"), "08"),
    _10(ImmutableSet.of("Soufrière"), "10"),
    _11(ImmutableSet.of("Vieux Fort"), "11"),
    _07(ImmutableSet.of("Laborie"), "07");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private SaintLuciaDistrict(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LC;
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
