/*
 * Holds the outcome of one query: a status, a timestamp in milliseconds, the SQL text, a map of
 * counts, and optional percentile counts with a total. getCount sums the values of the results
 * map. Jackson builds instances through the four-argument constructor and skips unknown
 * properties. The percentile fields are filled by the three-argument constructor or the setters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryResult {

  private Map<Long, Integer> results;
  private QueryStatus queryStatus;
  private long queryTime;
  private String sql;
  private Map<Long, Integer> percentileResults;
  private int totalPercentile;


  /**
   * Stamps queryTime with the current epoch milliseconds. Results stay null, so getCount returns
   * 0.
   */
  public QueryResult(QueryStatus queryStatus) {
    this.queryStatus = queryStatus;
    this.queryTime = System.currentTimeMillis();
  }

  public QueryResult(Map<Long, Integer> results, Map<Long, Integer> percentileResults, int totalPercentile) {
    // Delegates with COMPLETE so a finished result gets the same timestamp; sql stays null until
    // setSql is called.
    this(QueryStatus.COMPLETE);
    this.percentileResults = percentileResults;
    this.results = results;
    this.totalPercentile = totalPercentile;
  }

  /**
   * Used for deserialization. percentileResults and totalPercentile are not read here and keep
   * their defaults of null and 0.
   */
  public QueryResult(@JsonProperty("results") Map<Long, Integer> results,
                     @JsonProperty("queryStatus") QueryStatus queryStatus,
                     @JsonProperty("queryTime") long queryTime,
                     @JsonProperty("sql") String sql) {
    this.results = results;
    this.queryStatus = queryStatus;
    this.queryTime = queryTime;
    this.sql = sql;
  }

  public int getCount() {
    // Sums every value of the map; for example, {1:3, 2:4} gives 7. A null map counts as 0.
    return null == results ? 0 : results.values().stream().reduce(0, (sum, value) -> sum + value);
  }

  public long getQueryTime() {
    return queryTime;
  }

  public QueryStatus getQueryStatus() {
    return queryStatus;
  }

  public Map<Long, Integer> getResults() {
    return results;
  }

  public String getSql() {
    return sql;
  }

  public QueryResult setSql(String sql) {
    this.sql = sql;
    return this;
  }

  public Map<Long, Integer> getPercentileResults() {
    return percentileResults;
  }

  public void setPercentileResults(Map<Long, Integer> percentileResults) {
    this.percentileResults = percentileResults;
  }

  public int getTotalPercentile() {
    return totalPercentile;
  }

  public void setTotalPercentile(int totalPercentile) {
    this.totalPercentile = totalPercentile;
  }

  @Override
  public String toString() {
    // count is recomputed through getCount on each call.
    return Objects.toStringHelper(this)
      .add("results", results)
      .add("queryStatus", queryStatus)
      .add("queryTime", queryTime)
      .add("sql", sql)
      .add("count", getCount())
      .add("percentileResults", percentileResults)
      .add("totalPercentile", totalPercentile)
      .toString();
  }

}
