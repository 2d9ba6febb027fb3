/*
 * Holds filter groups and records whether any added group was inclusive; a new empty list reports
 * false.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;

public class FilterGroupList {
  private List<FilterGroup> groups;
  private boolean anyInclusive;
  
  public FilterGroupList() {
    this(Lists.<FilterGroup>newArrayList(), false);   
  }
  
  public FilterGroupList(List<FilterGroup> groups, boolean anyInclusive) {
    this.groups = groups;
    this.anyInclusive = anyInclusive;
  }
  
  public void addGroup(FilterGroup group) {
    groups.add(group);
    // The group's flag is read only at the moment it is added, so later addFilter calls that turn
    // that group non-inclusive don't reset anyInclusive.
    if (group.isInclusive()) {
      this.anyInclusive = true;
    }
  }

  public List<FilterGroup> getGroups() {
    return groups;
  }

  public boolean isAnyInclusive() {
    return anyInclusive;
  }

  
}
