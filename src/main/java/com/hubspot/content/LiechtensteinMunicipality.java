/*
 * Maps Liechtenstein's eleven municipality codes, two-digit strings from "01" to "11", to one name
 * each under country LI.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum LiechtensteinMunicipality implements Subdivision
{
    /**
     * Java identifiers cannot begin with a digit, so each constant name carries a leading
     * underscore. getCode returns the bare string with its leading zero, so _09 yields "09", not
     * "9".
     */
    _09(ImmutableSet.of("Triesen"), "09"),
    _08(ImmutableSet.of("Schellenberg"), "08"),
    _01(ImmutableSet.of("Balzers"), "01"),
    _04(ImmutableSet.of("Mauren"), "04"),
    _11(ImmutableSet.of("Vaduz"), "11"),
    _07(ImmutableSet.of("Schaan"), "07"),
    _10(ImmutableSet.of("Triesenberg"), "10"),
    _02(ImmutableSet.of("Eschen"), "02"),
    _03(ImmutableSet.of("Gamprin"), "03"),
    _05(ImmutableSet.of("Planken"), "05"),
    _06(ImmutableSet.of("Ruggell"), "06");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private LiechtensteinMunicipality(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LI;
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
