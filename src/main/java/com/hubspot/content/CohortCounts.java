/*
 * Holds cohort count results for JSON binding as two sorted maps: counts nested under two string
 * keys, and totals under one key. Unknown JSON properties are skipped, and the no-argument
 * constructor and setters let Jackson fill an instance.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.SortedMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CohortCounts {

    private SortedMap<String, SortedMap<String, Integer>> nestedCounts;
    private SortedMap<String, Integer> totals;

    public CohortCounts(){

    }

    /**
     * Stores the given maps as they are without copying them, so later changes the caller makes to
     * them show up here.
     */
    public CohortCounts(SortedMap<String, SortedMap<String, Integer>> nestedCounts, SortedMap<String, Integer> totals){
        this.nestedCounts = nestedCounts;
        this.totals = totals;
    }


    public SortedMap<String, SortedMap<String, Integer>> getNestedCounts() {
        return nestedCounts;
    }

    public void setNestedCounts(
            SortedMap<String, SortedMap<String, Integer>> nestedCounts) {
        this.nestedCounts = nestedCounts;
    }

    public SortedMap<String, Integer> getTotals() {
        return totals;
    }

    public void setTotals(SortedMap<String, Integer> totals) {
        this.totals = totals;
    }
}
