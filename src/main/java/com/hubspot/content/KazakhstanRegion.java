/*
 * Maps each Kazakh subdivision code to its accepted spellings, with the country fixed to KZ for
 * all of them. The private constructor builds each constant once when the class loads: it stores
 * the code, freezes the name set and takes the first name as the default. The four accessors then
 * return those stored values unchanged, so nothing is recomputed or changed after construction.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum KazakhstanRegion implements Subdivision
{
    /**
     * Order within each list decides the default: for ALM it is "Almatinskaja oblast'", and the
     * other two spellings are kept only as aliases. ALA and AST carry a single name, so their
     * default is their only alias.
     */
    ALM(ImmutableSet.of("Almatinskaja oblast'", "Almatinskaya oblast'", "Almaty oblysy"), "ALM"),
    ALA(ImmutableSet.of("Almaty"), "ALA"),
    KUS(ImmutableSet.of("Kostanajskaja oblast'", "Kostanayskaya oblast'", "Qostanay oblysy"), "KUS"),
    AKT(ImmutableSet.of("Aktjubinskaja oblast'", "Aktyubinskaya oblast'", "Aqtöbe oblysy"), "AKT"),
    AST(ImmutableSet.of("Astana"), "AST"),
    SEV(ImmutableSet.of("Severo-Kazahstanskaja oblast'", "Severo-Kazakhstanskaya oblast'", "Soltüstik Qazaqstan oblysy"), "SEV"),
    ZAP(ImmutableSet.of("Batys Qazaqstan oblysy", "Zapadno-Kazahstanskaja oblast'", "Zapadno-Kazakhstanskaya oblast'"), "ZAP"),
    ZHA(ImmutableSet.of("Zhambyl oblysy", "Zhambylskaya oblast'", "Žambylskaja oblast'"), "ZHA"),
    MAN(ImmutableSet.of("Mangghystaū oblysy", "Mangistauskaya oblast'", "Mangystauskaja oblast'"), "MAN"),
    ATY(ImmutableSet.of("Atyrauskaja oblast'", "Atyrauskaya oblast'", "Atyraū oblysy"), "ATY"),
    YUZ(ImmutableSet.of("Južno-Kazahstanskaja oblast'", "Ongtüstik Qazaqstan oblysy", "Yuzhno-Kazakhstankaya oblast'"), "YUZ"),
    KAR(ImmutableSet.of("Karagandinskaja oblast'", "Karagandinskaya oblast'", "Qaraghandy oblysy"), "KAR"),
    VOS(ImmutableSet.of("Shyghys Qazaqstan oblysy", "Vostochno-Kazakhstanskaya oblast'", "Vostočno-Kazahstanskaja oblast'"), "VOS"),
    AKM(ImmutableSet.of("Akmolinskaja oblast'", "Akmolinskaya oblast'", "Aqmola oblysy"), "AKM"),
    PAV(ImmutableSet.of("Pavlodar oblysy", "Pavlodarskaja oblast'", "Pavlodarskaya oblast'"), "PAV"),
    KZY(ImmutableSet.of("Kyzylordinskaja oblast'", "Kyzylordinskaya oblast'", "Qyzylorda oblysy"), "KZY");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private KazakhstanRegion(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        // Guava's ImmutableSet iterates in insertion order, so this picks the first listed name.
        // An empty set would throw here while the class loads, so every constant needs at least
        // one name.
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.KZ;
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
