/*
 * Wraps a list read from the JSON property resultList; the same list reference is stored and
 * returned.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResultList<T> {

  private final List<T> resultList;

  public ResultList(@JsonProperty("resultList") List<T> resultList) {
    this.resultList = resultList;
  }

  public List<T> getResultList() {
    return resultList;
  }
}
