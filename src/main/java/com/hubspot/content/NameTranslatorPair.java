package com.hubspot.content;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Two {@link CaseConverter}s between one pair of name styles: forward() from the first style to
 * the second, reverse() back. A field name override maps its key to its value forward and its
 * value back to its key in reverse, so the overrides must be one-to-one.
 */
public final class NameTranslatorPair {

  private final CaseConverter forward;
  private final CaseConverter reverse;

  public NameTranslatorPair(NameStyle from, NameStyle to, Map<String, String> overrides) {
    BiMap<String, String> pairs = HashBiMap.create(overrides);
    this.forward = CaseConverter.create(from, to, ImmutableMap.copyOf(pairs));
    this.reverse = CaseConverter.create(to, from, ImmutableMap.copyOf(pairs.inverse()));
  }

  public CaseConverter forward() {
    return forward;
  }

  public CaseConverter reverse() {
    return reverse;
  }
}
