/*
 * Lists Angola's provinces as Subdivision values, each with one name and a three-letter code equal
 * to its constant name, all reporting the country code AO.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum AngolaProvince implements Subdivision {
    CUS(ImmutableSet.of("Kwanza Sul"), "CUS"),
    CNO(ImmutableSet.of("Kwanza Norte"), "CNO"),
    CCU(ImmutableSet.of("Kuando Kubango"), "CCU"),
    MAL(ImmutableSet.of("Malange"), "MAL"),
    BIE(ImmutableSet.of("Bi\u00e9"), "BIE"),
    CNN(ImmutableSet.of("Cunene"), "CNN"),
    LSU(ImmutableSet.of("Lunda Sul"), "LSU"),
    BGU(ImmutableSet.of("Benguela"), "BGU"),
    HUI(ImmutableSet.of("Hu\u00edla"), "HUI"),
    HUA(ImmutableSet.of("Huambo"), "HUA"),
    LUA(ImmutableSet.of("Luanda"), "LUA"),
    NAM(ImmutableSet.of("Namibe"), "NAM"),
    LNO(ImmutableSet.of("Lunda Norte"), "LNO"),
    UIG(ImmutableSet.of("U\u00edge"), "UIG"),
    MOX(ImmutableSet.of("Moxico"), "MOX"),
    BGO(ImmutableSet.of("Bengo"), "BGO"),
    CAB(ImmutableSet.of("Cabinda"), "CAB"),
    ZAI(ImmutableSet.of("Zaire"), "ZAI"),
    ;

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The names are copied into an ImmutableSet, which keeps insertion order, so the default name
     * is the first listed name; an empty set would make next() throw NoSuchElementException while
     * the enum loads.
     */
    private AngolaProvince(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.AO;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getDefaultName() {
        return defaultName;
    }

    /**
     * The alias set includes the default name itself, e.g. LUA yields a set holding only "Luanda".
     */
    @Override
    public Set<String> getAliases() {
        return names;
    }
}
