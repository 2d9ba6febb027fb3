package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A directed edge between two funnel steps, named by their labels: from one step to the next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FunnelEdge {
    private String from;
    private String to;

    public FunnelEdge() {
    }

    public FunnelEdge(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public FunnelEdge setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getTo() {
        return to;
    }

    public FunnelEdge setTo(String to) {
        this.to = to;
        return this;
    }
}
