/*
 * Carries a query's outcome: status, timestamp, results node, optional cohorts node, SQL text and
 * a boolean result flag. The two-argument constructor marks a query COMPLETE with its results. The
 * status-only constructor records a state with no results or SQL. The six-argument constructor
 * takes every field by its JSON property name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;

/**
 * Holds the JsonNode of results and the optional JsonNode of cohorts.
 */
public class QueryResult2 {

    private QueryStatus queryStatus;
    private long queryTime;
    private JsonNode results;
    /**
     * Starts absent, and the JSON constructor wraps a null cohorts node as absent, so the
     * constructors never leave it null.
     */
    private Optional<JsonNode> cohorts = Optional.absent(); // guava Optional
    private String sql;
    private boolean result;

    public QueryResult2(JsonNode results, String sql){
        this.results = results;
        this.sql = sql;
        this.queryStatus = QueryStatus.COMPLETE;
        // queryTime is the construction time in epoch milliseconds.
        this.queryTime = System.currentTimeMillis();
    }

    public QueryResult2(QueryStatus status) {
        this.queryStatus = status;
        this.queryTime = System.currentTimeMillis();
    }

    public QueryResult2(@JsonProperty("results") JsonNode results,
                        @JsonProperty("sql") String sql,
                        @JsonProperty("cohorts") JsonNode cohorts,
                        @JsonProperty("result") boolean result,
                        @JsonProperty("queryStatus") QueryStatus queryStatus,
                        @JsonProperty("queryTime") long queryTime) {

        this.results = results;
        this.sql = sql;
        this.cohorts = Optional.fromNullable(cohorts);
        this.result = result;
        this.queryStatus = queryStatus;
        this.queryTime = queryTime;
    }

    public JsonNode getResults() {
        return results;
    }

    /**
     * Hidden from JSON; getCohorts writes the same value under "cohorts" as a plain node, or null
     * when absent.
     */
    @JsonIgnore
    public Optional<JsonNode> getCohortsOptional() {
        return cohorts;
    }

    public void setCohortsOptional(com.google.common.base.Optional<JsonNode> cohorts) {
        this.cohorts = cohorts;
    }

    @JsonProperty("cohorts")
    public JsonNode getCohorts() {
        return this.cohorts.orNull();
    }

    public String getSql() {
        return sql;
    }

    @Override
    public String toString() {
        // For example, a three-element results node prints "Results 3". An instance from the
        // status-only constructor has no results, so it prints its status instead.
        if (results != null) {
            return String.format("Results %d", results.size());
        } else {
            return String.format("Query Status %s results 0", queryStatus.name());
        }
    }

    public boolean isResult() {
        return result;
    }

    public QueryResult2 setResult(boolean result) {
        this.result = result;
        return this;
    }

    public QueryStatus getQueryStatus() {
        return queryStatus;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }
}
