/*
 * Collects status counts in insertion order and serializes them grouped by status rather than as
 * the raw list.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UserStatusReport {
  private List<StatusCount> counts = new LinkedList<>();

  /**
   * Regroups on every call; a status with no counts is absent from the map rather than mapped to
   * an empty list.
   */
  public Map<StatusCount.UserStatus, List<StatusCount>> getResults() {
    return counts.stream().collect(Collectors.groupingBy(StatusCount::getStatus));
  }

  @JsonIgnore
  public List<StatusCount> getCounts() {
    return counts;
  }
}
