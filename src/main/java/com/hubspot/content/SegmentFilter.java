package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters of an analytics query: the outer list holds groups and each group holds conditions.
 * A new instance has no groups.
 */
public class SegmentFilter {
  private List<List<FilterCondition>> groups = new ArrayList<>();

  public List<List<FilterCondition>> getGroups() {
    return groups;
  }

  public SegmentFilter setGroups(List<List<FilterCondition>> groups) {
    this.groups = groups;
    return this;
  }
}
