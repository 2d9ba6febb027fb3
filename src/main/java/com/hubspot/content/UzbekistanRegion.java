/*
 * Fourteen regions of country code UZ, each built from one name and a two-letter code matching its
 * constant name. The constructor takes the first name as the default, and the getters return the
 * stored fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum UzbekistanRegion implements Subdivision {
    SA(ImmutableSet.of("Samarqand"), "SA"),
    JI(ImmutableSet.of("Jizzax"), "JI"),
    NG(ImmutableSet.of("Namangan"), "NG"),
    SI(ImmutableSet.of("Sirdaryo"), "SI"),
    SU(ImmutableSet.of("Surxondaryo"), "SU"),
    AN(ImmutableSet.of("Andijon"), "AN"),
    TO(ImmutableSet.of("Toshkent"), "TO"),
    QA(ImmutableSet.of("Qashqadaryo"), "QA"),
    /**
     * TK shares the name "Toshkent" with TO, so a default name alone cannot tell these two entries
     * apart; only getCode does.
     */
    TK(ImmutableSet.of("Toshkent"), "TK"),
    BU(ImmutableSet.of("Buxoro"), "BU"),
    FA(ImmutableSet.of("Farg\u2018ona"), "FA"),
    NW(ImmutableSet.of("Navoiy"), "NW"),
    XO(ImmutableSet.of("Xorazm"), "XO"),
    QR(ImmutableSet.of("Qoraqalpog\u2018iston Respublikasi"), "QR");


    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private UzbekistanRegion(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.UZ;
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
        return names;
    }
}
