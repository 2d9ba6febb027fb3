/*
 * Holds a list of condition groups, each a list of Condition2, plus an optional id. Equality and
 * hashing use only the groups, so two instances with different ids are equal when their groups
 * match.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConditionGroups {

  private String id;
  /**
   * Starts empty so the no-argument and varargs constructors always have a list to add to.
   */
  private List<List<Condition2>> groups = new ArrayList<>();

  public ConditionGroups() {
  }

  @SafeVarargs
  public ConditionGroups(List<Condition2>... groups) {
    Collections.addAll(this.groups, groups);
  }

  public List<List<Condition2>> getGroups() {
    return groups;
  }

  public ConditionGroups setGroups(List<List<Condition2>> groups) {
    this.groups = groups;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ConditionGroups other = (ConditionGroups) o;

    return groups.equals(other.groups);
  }

  /**
   * Replaces the list with a new one keeping only non-empty groups, e.g. [[a], [], [b]] becomes
   * [[a], [b]]; anyone holding the old list still sees the empty groups.
   */
  public void removeEmptyGroups() {
    setGroups(getGroups().stream().filter(group -> !group.isEmpty()).collect(Collectors.toList()));
  }

  @Override
  public int hashCode() {
    return groups.hashCode();
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("conditions", groups)
        .toString();
  }

  public String getId() {
    return id;
  }

  public ConditionGroups setId(String id) {
    this.id = id;
    return this;
  }
}
