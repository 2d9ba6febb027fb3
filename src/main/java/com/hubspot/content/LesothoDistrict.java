/*
 * Maps Lesotho's district letter codes to one district name each under country LS.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum LesothoDistrict implements Subdivision
{
    /**
     * Constants are declared out of code order (E comes before A), and that declaration order is
     * what values() returns. The codes themselves run from A to K with no I.
     */
    E(ImmutableSet.of("Mafeteng"), "E"),
    C(ImmutableSet.of("Leribe"), "C"),
    G(ImmutableSet.of("Quthing"), "G"),
    A(ImmutableSet.of("Maseru"), "A"),
    B(ImmutableSet.of("Butha-Buthe"), "B"),
    D(ImmutableSet.of("Berea"), "D"),
    H(ImmutableSet.of("Qacha's Nek"), "H"),
    K(ImmutableSet.of("Thaba-Tseka"), "K"),
    F(ImmutableSet.of("Mohale's Hoek"), "F"),
    J(ImmutableSet.of("Mokhotlong"), "J");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private LesothoDistrict(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        // Each set holds one name, so the default is that name and getAliases returns a
        // one-element set containing it.
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LS;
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
