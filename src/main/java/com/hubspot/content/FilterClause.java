/*
 * Pairs a filter holder, built from a property key through FilterDto.of, with a fixed inclusive
 * flag; both are set once and only read afterwards.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty.PropertyValue.PropertyKey;

public class FilterClause {
  private final FilterDto holder;
  private final boolean inclusive;

  public FilterClause(PropertyKey key, boolean inclusive) {
    this.holder = FilterDto.of(key);
    this.inclusive = inclusive;
  }

  public FilterDto getHolder() {
    return holder;
  }

  public boolean isInclusive() {
    return inclusive;
  }
}
