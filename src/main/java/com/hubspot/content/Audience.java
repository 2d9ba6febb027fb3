/*
 * Holds one portal's audience: a user list, a portal id and per-column breakdowns that map each
 * value to a count. Setters return this so calls chain, and defaultBreakdowns fills the shared
 * breakdown map with fixed counts.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Audience {

    private List<UserIdentity> users = new ArrayList<>();

    private int portalId;

    private Map<QueryColumn, Map<String, Integer>> breakdowns = new HashMap<>();

    public List<UserIdentity> getUsers() {
        return users;
    }

    /**
     * Puts fixed counts for the gender and hs_utm_source columns into the current map, replacing
     * any entries already under those two keys. It returns that same map, not a copy.
     */
    public Map<QueryColumn, Map<String, Integer>> defaultBreakdowns() {
        breakdowns.put(new QueryColumn("gender"), ImmutableMap.of(
                "male", 123,
                "female", 220,
                "unknown", 23
        ));

        breakdowns.put(new QueryColumn("hs_utm_source"), ImmutableMap.of(
                "facebook", 45,
                "google", 210,
                "unknown", 222
        ));
        return breakdowns;
    }

    public Audience setBreakdowns(Map<QueryColumn, Map<String, Integer>> breakdowns) {
        this.breakdowns = breakdowns;
        return this;
    }

    public int getPortalId() {
        return portalId;
    }

    public Audience setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }
}
