/*
 * Mutable holder for list-query parameters: sort strings, offset and limit, a flag for deleted
 * rows, and field filters. The getters return the live lists, so changes made by callers show up
 * in later reads.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class RowQuery {

  private List<String> orderBys = new ArrayList<>();
  /**
   * Offset and limit stay empty until set, and no method resets them to empty once set.
   */
  private Optional<Integer> offset = Optional.empty();
  private Optional<Integer> limit = Optional.empty();
  private boolean includeDeleted;
  private List<FieldFilter> fieldFilters = new ArrayList<>();

  public RowQuery() {

  }

  public List<String> getOrderBys() {
    return orderBys;
  }

  /**
   * Keeps the caller's list reference, so later addOrderBys calls append to that same list; after
   * setOrderBys(null), any addOrderBys call with a non-null list throws.
   */
  public void setOrderBys(List<String> orderBys) {
    this.orderBys = orderBys;
  }

  public Optional<Integer> getOffset() {
    return offset;
  }

  public void setOffset(int offset) {
    this.offset = Optional.of(offset);
  }

  public Optional<Integer> getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = Optional.of(limit);
  }

  public boolean isIncludeDeleted() {
    return includeDeleted;
  }

  public void setIncludeDeleted(boolean includeDeleted) {
    this.includeDeleted = includeDeleted;
  }

  public List<FieldFilter> getFieldFilters() {
    return fieldFilters;
  }

  public void addOrderBys(List<String> orderBys) {
    // A null argument does nothing; otherwise entries are appended after the existing ones, and
    // duplicates are kept.
    if (orderBys == null) {
      return;
    }
    this.orderBys.addAll(orderBys);
  }

  public void addFieldFilter(FieldFilter filter) {
    this.fieldFilters.add(filter);
  }

  @Override
  public String toString() {
    return "ParsedUriParams{" +
        "orderBys=" + orderBys +
        ", offset=" + offset +
        ", limit=" + limit +
        ", includeDeleted=" + includeDeleted +
        ", fieldFilters=" + fieldFilters +
        '}';
  }
}
