/*
 * Describes a subdivision: its code, country, default name and alternate names.
 */
package com.hubspot.content;

import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public interface Subdivision
{
    public String getCode();
    public CountryCode getCountryCode();
    public String getDefaultName();
    public Set<String> getAliases();
}
