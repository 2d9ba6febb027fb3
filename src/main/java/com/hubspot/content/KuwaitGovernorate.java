/*
 * Lists Kuwait's six governorates, each as a code with one transliterated name, all reporting
 * country KW.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum KuwaitGovernorate implements Subdivision
{
    /**
     * With one name per constant, the default name and the alias set hold the same single string.
     * A second spelling added later changes the default only if it is listed first.
     */
    KU(ImmutableSet.of("Al ‘Āşimah"), "KU"),
    AH(ImmutableSet.of("Al Aḩmadī"), "AH"),
    MU(ImmutableSet.of("Mubārak al Kabīr"), "MU"),
    HA(ImmutableSet.of("Ḩawallī"), "HA"),
    FA(ImmutableSet.of("Al Farwānīyah"), "FA"),
    JA(ImmutableSet.of("Al Jahrā’"), "JA");

    private final ImmutableSet<String> alternateNames;
    private final String defaultName;
    private final String code;

    private KuwaitGovernorate(Set<String> names, String code)
    {
        this.code = code;
        this.alternateNames = ImmutableSet.copyOf(names);
        this.defaultName = alternateNames.iterator().next();
    }

    @Override
    public CountryCode getCountryCode()
    {
        return CountryCode.KW;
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
