/*
 * Lists the districts of Cyprus as Subdivision values, each pairing a two-digit code with one or
 * more alias names, the first of which becomes its default name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

/*
* Administrative Divisions of Cyprus.
*/
public enum CyprusDistrict implements Subdivision {
    /**
     * Constant names are the code prefixed with an underscore, because a Java identifier cannot
     * start with a digit.
     */
    _04(ImmutableSet.of("Ammochostos", "Gazima\u011fusa"), "04"),
    _05(ImmutableSet.of("Baf", "Pafos"), "05"),
    _01(ImmutableSet.of("Lefkosia", "Lefko\u015fa"), "01"),
    _03(ImmutableSet.of("Larnaka"), "03"),
    _02(ImmutableSet.of("Lemesos", "Leymosun"), "02"),
    _06(ImmutableSet.of("Girne", "Keryneia"), "06");

    private final ImmutableSet<String> cities;
    private final String defaultName;
    private final String code;

    CyprusDistrict(Set<String> aliases, String code) {
        this.code = code;
        this.cities = ImmutableSet.copyOf(aliases);
        // For _05, with aliases Baf and Pafos, the default name is Baf; an empty alias set would
        // make next() throw NoSuchElementException.
        this.defaultName = cities.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.CY;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDefaultName() {
        return defaultName;
    }

    @Override
    public Set<String> getAliases() {
        return cities;
    }
}
