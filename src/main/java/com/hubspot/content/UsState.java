/*
 * Fifty-one constants implement Subdivision for country code US, each built from a single-name set
 * and a two-letter code equal to its constant name, e.g. CA gets "California" and "CA".
 * Construction copies the names and takes the first as the default, and every getter returns these
 * fixed fields, so nothing changes after the enum is initialised.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableSet;
import com.neovisionaries.i18n.CountryCode;

import java.util.Set;

public enum UsState implements Subdivision {
    UT(ImmutableSet.of("Utah"), "UT"),
    KS(ImmutableSet.of("Kansas"), "KS"),
    MA(ImmutableSet.of("Massachusetts"), "MA"),
    ND(ImmutableSet.of("North Dakota"), "ND"),
    VT(ImmutableSet.of("Vermont"), "VT"),
    DC(ImmutableSet.of("District of Columbia"), "DC"),
    OR(ImmutableSet.of("Oregon"), "OR"),
    WI(ImmutableSet.of("Wisconsin"), "WI"),
    HI(ImmutableSet.of("Hawaii"), "HI"),
    CA(ImmutableSet.of("California"), "CA"),
    WV(ImmutableSet.of("West Virginia"), "WV"),
    MI(ImmutableSet.of("Michigan"), "MI"),
    NY(ImmutableSet.of("New York"), "NY"),
    WA(ImmutableSet.of("Washington"), "WA"),
    IA(ImmutableSet.of("Iowa"), "IA"),
    AR(ImmutableSet.of("Arkansas"), "AR"),
    AK(ImmutableSet.of("Alaska"), "AK"),
    ID(ImmutableSet.of("Idaho"), "ID"),
    MS(ImmutableSet.of("Mississippi"), "MS"),
    WY(ImmutableSet.of("Wyoming"), "WY"),
    MT(ImmutableSet.of("Montana"), "MT"),
    MN(ImmutableSet.of("Minnesota"), "MN"),
    MD(ImmutableSet.of("Maryland"), "MD"),
    NH(ImmutableSet.of("New Hampshire"), "NH"),
    DE(ImmutableSet.of("Delaware"), "DE"),
    NC(ImmutableSet.of("North Carolina"), "NC"),
    IL(ImmutableSet.of("Illinois"), "IL"),
    AL(ImmutableSet.of("Alabama"), "AL"),
    OK(ImmutableSet.of("Oklahoma"), "OK"),
    ME(ImmutableSet.of("Maine"), "ME"),
    CO(ImmutableSet.of("Colorado"), "CO"),
    OH(ImmutableSet.of("Ohio"), "OH"),
    VA(ImmutableSet.of("Virginia"), "VA"),
    CT(ImmutableSet.of("Connecticut"), "CT"),
    IN(ImmutableSet.of("Indiana"), "IN"),
    TN(ImmutableSet.of("Tennessee"), "TN"),
    KY(ImmutableSet.of("Kentucky"), "KY"),
    NJ(ImmutableSet.of("New Jersey"), "NJ"),
    NM(ImmutableSet.of("New Mexico"), "NM"),
    NV(ImmutableSet.of("Nevada"), "NV"),
    PA(ImmutableSet.of("Pennsylvania"), "PA"),
    SC(ImmutableSet.of("South Carolina"), "SC"),
    GA(ImmutableSet.of("Georgia"), "GA"),
    TX(ImmutableSet.of("Texas"), "TX"),
    MO(ImmutableSet.of("Missouri"), "MO"),
    FL(ImmutableSet.of("Florida"), "FL"),
    LA(ImmutableSet.of("Louisiana"), "LA"),
    AZ(ImmutableSet.of("Arizona"), "AZ"),
    NE(ImmutableSet.of("Nebraska"), "NE"),
    SD(ImmutableSet.of("South Dakota"), "SD"),
    RI(ImmutableSet.of("Rhode Island"), "RI");


    /**
     * Holds every name for the entry; getAliases returns this same set, so the default name also
     * appears among the aliases.
     */
    private final ImmutableSet<String> names;
    private final String defaultName;
    private final String code;

    /**
     * Assignment order matters: names must be copied before defaultName reads from it, otherwise
     * this.names would still be null and the iterator call would throw NullPointerException.
     */
    private UsState(Set<String> names, String code) {
        this.code = code;
        this.names = ImmutableSet.copyOf(names);
        this.defaultName = this.names.iterator().next();
    }

    @Override
    public CountryCode getCountryCode() {
        // The same country code for every constant, independent of the entry's own code.
        return CountryCode.US;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDefaultName() {
        // Returns the value computed once in the constructor; for WA this is "Washington".
        return defaultName;
    }

    @Override
    public Set<String> getAliases() {
        // Hands out the stored set itself rather than a copy; its declared type is ImmutableSet.
        return names;
    }
}
