/*
 * Holds one page of a remote listing as Jackson binds it: three int counters and the list of
 * values, with any other JSON property skipped. The counters are stored as given and not checked
 * against the list size. equals and hashCode cover all four fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of values as the remote JSON APIs send it: "_count", "_start", "_total" and "values".
 * A new instance holds an empty value list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValueList2<T> {
  @JsonProperty("_count")
  private int count;
  @JsonProperty("_start")
  private int start;
  @JsonProperty("_total")
  private int total;
  @JsonProperty("values")
  private List<T> values = new ArrayList<T>();

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<T> getValues() {
    return values;
  }

  public void setValues(List<T> values) {
    // A null list passed here becomes a fresh empty list, so getFirst can call isEmpty without a
    // null check.
    this.values = values == null ? new ArrayList<T>() : values;
  }

  /**
   * The first value, or null when there is none.
   */
  @JsonIgnore
  public T getFirst() {
    return values.isEmpty() ? null : values.get(0);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ValueList2<?> that = (ValueList2<?>) o;
    // Guava's Objects.equal compares the lists with List.equals, so two pages are equal only when
    // the counters match and the lists hold equal elements in the same order.
    return count == that.count && start == that.start && total == that.total
        && Objects.equal(values, that.values);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal pages hash alike.
    return Objects.hashCode(count, start, total, values);
  }
}
