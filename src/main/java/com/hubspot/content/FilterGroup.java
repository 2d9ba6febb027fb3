/*
 * Collects filter clauses into a group whose inclusive flag starts true from the no-arg
 * constructor, so an empty group counts as inclusive. The two-arg constructor takes the flag as
 * given, without checking the clauses in the list.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey;

import java.util.List;

public class FilterGroup {
  private List<FilterClause> filters;
  private boolean inclusive;

  public FilterGroup() {
    this(Lists.<FilterClause>newArrayList(), true);
  }

  public FilterGroup(List<FilterClause> filters, boolean inclusive) {
    this.filters = filters;
    this.inclusive = inclusive;
  }
  
  /**
   * The flag only ever moves to false here; adding an inclusive clause afterwards leaves it false.
   */
  public void addFilter(PropertyKey key, boolean inclusive) {
    filters.add(new FilterClause(key, inclusive));
    if (!inclusive) {
      this.inclusive = false;
    }
  }

  public List<FilterClause> getFilters() {
    return filters;
  }

  public boolean isInclusive() {
    return inclusive;
  }
}
