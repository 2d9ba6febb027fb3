/*
 * Indian subdivisions as 36 enum constants, each pairing a single name with a two-letter code
 * equal to the constant's name and reporting CountryCode.IN. The constructor derives the default
 * name once at class load, so for every entry getDefaultName returns a string and getAliases
 * returns a one-element set holding that same string.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum IndianState implements Subdivision {

    GA(ImmutableSet.of("Goa"), "GA"),
    AN(ImmutableSet.of("Andaman and Nicobar Islands"), "AN"),
    TN(ImmutableSet.of("Tamil Nadu"), "TN"),
    DD(ImmutableSet.of("Daman and Diu"), "DD"),
    MP(ImmutableSet.of("Madhya Pradesh"), "MP"),
    DL(ImmutableSet.of("Delhi"), "DL"),
    UT(ImmutableSet.of("Uttarakhand"), "UT"),
    CT(ImmutableSet.of("Chhattisgarh"), "CT"),
    TG(ImmutableSet.of("Telangana"), "TG"),
    AP(ImmutableSet.of("Andhra Pradesh"), "AP"),
    TR(ImmutableSet.of("Tripura"), "TR"),
    OR(ImmutableSet.of("Odisha"), "OR"),
    AS(ImmutableSet.of("Assam"), "AS"),
    BR(ImmutableSet.of("Bihar"), "BR"),
    MH(ImmutableSet.of("Maharashtra"), "MH"),
    UP(ImmutableSet.of("Uttar Pradesh"), "UP"),
    MZ(ImmutableSet.of("Mizoram"), "MZ"),
    KL(ImmutableSet.of("Kerala"), "KL"),
    CH(ImmutableSet.of("Chandigarh"), "CH"),
    PY(ImmutableSet.of("Puducherry"), "PY"),
    JK(ImmutableSet.of("Jammu and Kashmir"), "JK"),
    AR(ImmutableSet.of("Arunachal Pradesh"), "AR"),
    DN(ImmutableSet.of("Dadra and Nagar Haveli"), "DN"),
    HR(ImmutableSet.of("Haryana"), "HR"),
    WB(ImmutableSet.of("West Bengal"), "WB"),
    LD(ImmutableSet.of("Lakshadweep"), "LD"),
    JH(ImmutableSet.of("Jharkhand"), "JH"),
    RJ(ImmutableSet.of("Rajasthan"), "RJ"),
    KA(ImmutableSet.of("Karnataka"), "KA"),
    ML(ImmutableSet.of("Meghalaya"), "ML"),
    MN(ImmutableSet.of("Manipur"), "MN"),
    GJ(ImmutableSet.of("Gujarat"), "GJ"),
    PB(ImmutableSet.of("Punjab"), "PB"),
    HP(ImmutableSet.of("Himachal Pradesh"), "HP"),
    SK(ImmutableSet.of("Sikkim"), "SK"),
    NL(ImmutableSet.of("Nagaland"), "NL");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * The names argument is a plain Set, and ImmutableSet.copyOf keeps its iteration order, so the
     * order of the set passed in decides which name becomes the default.
     */
    private IndianState(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // With one name per entry, e.g. TN's set {"Tamil Nadu"}, iterator().next() yields "Tamil
        // Nadu" as the default.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.IN;
    }

    @Override
    public String getCode() {
        // Returned as stored, and since each code matches the constant's name, valueOf(getCode())
        // gives back the same constant.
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
