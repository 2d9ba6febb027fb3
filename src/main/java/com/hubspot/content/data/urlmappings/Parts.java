/*
 * Splits a URL string at its first '?' into a base and an optional query string.
 */
package com.hubspot.content.data.urlmappings;

import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Optional;

class Parts {
  private static final Splitter QUERY_SPLITTER = Splitter.on('?').limit(2);
  public final String base;
  public final Optional<String> queryString;

  public Parts(String fullString) {
    // limit(2) keeps any later '?' inside the query, and copyOf pads the array to two slots, so
    // "/a" gives an empty query while "/a?x?y" gives "x?y".
    String[] parts = Arrays.copyOf(Iterables.toArray(QUERY_SPLITTER.split(fullString), String.class), 2);
    this.base = parts[0];
    this.queryString = Optional.ofNullable(parts[1]);
  }
}
