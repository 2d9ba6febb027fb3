/*
 * Plain Jackson bean holding a portal id, a list of interval names and minimum and maximum step
 * counts. Unknown JSON properties are ignored, and setters chain.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IntervalConfig {

    /**
     * Stays null until set or deserialized; the step bounds default to 0.
     */
    private List<String> intervals;
    private int minSteps;
    private int maxSteps;
    private int portalId;

    public IntervalConfig() {}

    public int getPortalId() {
        return portalId;
    }

    public IntervalConfig setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    public List<String> getIntervals() {
        return intervals;
    }

    public IntervalConfig setIntervals(List<String> intervals) {
        this.intervals = intervals;
        return this;
    }

    public int getMinSteps() {
        return minSteps;
    }

    public IntervalConfig setMinSteps(int minSteps) {
        this.minSteps = minSteps;
        return this;
    }

    public int getMaxSteps() {
        return maxSteps;
    }

    public IntervalConfig setMaxSteps(int maxSteps) {
        this.maxSteps = maxSteps;
        return this;
    }
}
