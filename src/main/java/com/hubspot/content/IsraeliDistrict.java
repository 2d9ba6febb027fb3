/*
 * Israel's six districts as enum constants under CountryCode.IL, each with two names and a code of
 * one or two letters equal to the constant's name.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum IsraeliDistrict implements Subdivision {

    TA(ImmutableSet.of("Tel-Aviv", "Tell Abīb"), "TA"),
    JM(ImmutableSet.of("Al Quds", "Yerushalayim"), "JM"),
    HA(ImmutableSet.of("H̱efa", "Ḥeifā"), "HA"),
    M(ImmutableSet.of("El Awsaṭ", "HaMerkaz"), "M"),
    Z(ImmutableSet.of("Esh Shamālī", "HaTsafon"), "Z"),
    D(ImmutableSet.of("El Janūbī", "HaDarom"), "D");

    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    private IsraeliDistrict(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        // The first listed name becomes the default, "Tel-Aviv" for TA and "Al Quds" for JM, and
        // the other name is reachable only through getAliases.
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.IL;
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
        // Returns the immutable set holding both names.
        return names;
    }

}
