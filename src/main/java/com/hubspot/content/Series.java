/*
 * Maps metric names to lists of numbers for one guid, serialized under series_map.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Series implements Serializable {

  private final String guid;
  private Map<String,List<Number>> seriesMap = Maps.newHashMap();

  public Series(String guid) {
    this.guid = guid;
  }

  public String getGuid() {
    return guid;
  }

  /**
   * Replaces the map outright. Later putValues calls write into the supplied map, and a null map
   * makes them throw.
   */
  public void setSeriesMap(Map<String, List<Number>> seriesMap) {
    this.seriesMap = seriesMap;
  }

  /**
   * A repeated metric name replaces its earlier list.
   */
  public void putValues(String metric, List<Number> values) {
    seriesMap.put(metric, values);
  }

  @JsonProperty("series_map")
  public Map<String, List<Number>> getSeriesMap() {
    return seriesMap;
  }
}
