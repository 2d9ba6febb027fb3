/*
 * Maps Lao province codes to one or two spellings each under country LA. Where two are given, the
 * constructor takes the first one listed as the default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum LaosProvince implements Subdivision
{
    /**
     * CH defaults to "Champasak" and XA to "Sayaboury", and the other spelling of each stays
     * available only through getAliases.
     */
    CH(ImmutableSet.of("Champasak", "Champassak"), "CH"),
    XA(ImmutableSet.of("Sayaboury", "Xaignabouli"), "XA"),
    KH(ImmutableSet.of("Khammouan"), "KH"),
    OU(ImmutableSet.of("Oudomsai", "Oudômxai"), "OU"),
    AT(ImmutableSet.of("Attapu", "Attopeu"), "AT"),
    SL(ImmutableSet.of("Salavan", "Saravane"), "SL"),
    HO(ImmutableSet.of("Houaphan"), "HO"),
    BK(ImmutableSet.of("Bokèo"), "BK"),
    XE(ImmutableSet.of("Sékong", "Xékong"), "XE"),
    SV(ImmutableSet.of("Savannakhét"), "SV"),
    /**
     * VI and VT both have "Vientiane" as their only name, so they share the same default name and
     * alias set and can be told apart only by code.
     */
    VI(ImmutableSet.of("Vientiane"), "VI"),
    LP(ImmutableSet.of("Louang Prabang", "Louangphabang"), "LP"),
    BL(ImmutableSet.of("Bolikhamxai", "Borikhane"), "BL"),
    VT(ImmutableSet.of("Vientiane"), "VT"),
    XI(ImmutableSet.of("Xiangkhouang", "Xieng Khouang"), "XI"),
    PH(ImmutableSet.of("Phong Saly", "Phôngsali"), "PH"),
    LM(ImmutableSet.of("Louang Namtha"), "LM"),
    XS(ImmutableSet.of("Xaisômboun"), "XS");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private LaosProvince(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.LA;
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
