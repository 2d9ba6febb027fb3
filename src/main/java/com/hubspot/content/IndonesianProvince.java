/*
 * Indonesian subdivisions as 41 enum constants reported under CountryCode.ID, each with one name
 * and a code equal to the constant's name. Two pairs of constants share the same name, so in this
 * enum only the code identifies a constant for certain.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum IndonesianProvince implements Subdivision {

    GO(ImmutableSet.of("Gorontalo"), "GO"),
    SA(ImmutableSet.of("Sulawesi Utara"), "SA"),
    SB(ImmutableSet.of("Sumatera Barat"), "SB"),
    JI(ImmutableSet.of("Jawa Timur"), "JI"),
    KT(ImmutableSet.of("Kalimantan Tengah"), "KT"),
    BB(ImmutableSet.of("Bangka Belitung"), "BB"),
    ST(ImmutableSet.of("Sulawesi Tengah"), "ST"),
    JB(ImmutableSet.of("Jawa Barat"), "JB"),
    KA(ImmutableSet.of("Kalimantan"), "KA"),
    /**
     * JW's only name "Jawa" is also the first word of the names of JB, JT and JI, so telling these
     * apart takes a match on the whole string.
     */
    JW(ImmutableSet.of("Jawa"), "JW"),
    SM(ImmutableSet.of("Sumatera"), "SM"),
    BT(ImmutableSet.of("Banten"), "BT"),
    /**
     * ML and MA both carry "Maluku" as their only name and default, so the name does not pick one
     * constant and only the code tells them apart.
     */
    ML(ImmutableSet.of("Maluku"), "ML"),
    SS(ImmutableSet.of("Sumatera Selatan"), "SS"),
    /**
     * PP and PA likewise share "Papua" as their only name and default.
     */
    PP(ImmutableSet.of("Papua"), "PP"),
    BE(ImmutableSet.of("Bengkulu"), "BE"),
    NT(ImmutableSet.of("Nusa Tenggara Timur"), "NT"),
    RI(ImmutableSet.of("Riau"), "RI"),
    BA(ImmutableSet.of("Bali"), "BA"),
    KS(ImmutableSet.of("Kalimantan Selatan"), "KS"),
    NB(ImmutableSet.of("Nusa Tenggara Barat"), "NB"),
    MU(ImmutableSet.of("Maluku Utara"), "MU"),
    YO(ImmutableSet.of("Yogyakarta"), "YO"),
    MA(ImmutableSet.of("Maluku"), "MA"),
    KI(ImmutableSet.of("Kalimantan Timur"), "KI"),
    AC(ImmutableSet.of("Aceh"), "AC"),
    JA(ImmutableSet.of("Jambi"), "JA"),
    SR(ImmutableSet.of("Sulawesi Barat"), "SR"),
    KU(ImmutableSet.of("Kalimantan Utara"), "KU"),
    SG(ImmutableSet.of("Sulawesi Tenggara"), "SG"),
    PA(ImmutableSet.of("Papua"), "PA"),
    JK(ImmutableSet.of("Jakarta Raya"), "JK"),
    KR(ImmutableSet.of("Kepulauan Riau"), "KR"),
    PB(ImmutableSet.of("Papua Barat"), "PB"),
    JT(ImmutableSet.of("Jawa Tengah"), "JT"),
    SL(ImmutableSet.of("Sulawesi"), "SL"),
    SN(ImmutableSet.of("Sulawesi Selatan"), "SN"),
    LA(ImmutableSet.of("Lampung"), "LA"),
    SU(ImmutableSet.of("Sumatera Utara"), "SU"),
    NU(ImmutableSet.of("Nusa Tenggara"), "NU"),
    KB(ImmutableSet.of("Kalimantan Barat"), "KB");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * Runs once per constant at class load; a constant given an empty set would fail here with
     * NoSuchElementException from next(), which stops the enum from loading.
     */
    private IndonesianProvince(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.ID;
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
        // The set holds the default name too, e.g. AC returns {"Aceh"} and its default is "Aceh".
        return names;
    }

}
