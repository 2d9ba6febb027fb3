/*
 * Gathers Series objects in insertion order alongside a list of dates.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeriesCollection implements Serializable {

  private List<Series> series = new ArrayList<>();

  /**
   * Null until setDates is called.
   */
  private List<String> dates;

  @JsonProperty("series")
  public List<Series> getSeries() {
    return series;
  }

  public void setSeries(List<Series> series) {
    this.series = series;
  }

  /**
   * Appends to the current list; after setSeries this writes into the supplied list.
   */
  public void addSeries(Series series) {
    this.series.add(series);
  }

  public List<String> getDates() {
    return dates;
  }

  public void setDates(List<String> dates) {
    this.dates = dates;
  }
}
