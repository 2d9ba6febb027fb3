/*
 * Gives enum constants a readable name and collects those names.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface NamedItem {
  public String getName();

  /**
   * Equal names collapse to one entry.
   */
  public static Set<String> toNameSet(NamedItem[] items) {
    return Stream.of(items).map(NamedItem::getName).collect(Collectors.toSet());
  }
}
