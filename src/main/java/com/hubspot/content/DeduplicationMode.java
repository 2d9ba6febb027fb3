/*
 * Converts DeduplicationMode to and from AdWords ConversionDeduplicationMode using one immutable
 * bidirectional map of two equal-named pairs. toDeduplicationMode reads the map forward and
 * fromDeduplicationMode reads it through its inverse.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ConversionDeduplicationMode;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide mapping between the Java Enum DeduplicationMode
 * and ConversionDeduplicationMode which is in AdWords
 */
public enum DeduplicationMode {
  ONE_PER_CLICK, MANY_PER_CLICK;

  /**
   * There is no UNKNOWN pair, so any AdWords mode other than these two fails the containment test
   * that fromDeduplicationMode passes to checkArgument.
   */
  private static ImmutableBiMap<DeduplicationMode, ConversionDeduplicationMode> adWordsMap = new ImmutableBiMap.Builder<DeduplicationMode, ConversionDeduplicationMode>()
    .put(ONE_PER_CLICK, ConversionDeduplicationMode.ONE_PER_CLICK)
    .put(MANY_PER_CLICK, ConversionDeduplicationMode.MANY_PER_CLICK)
    .build();

  public ConversionDeduplicationMode toDeduplicationMode() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported entity: " + this);
    return adWordsMap.get(this);
  }

  public static DeduplicationMode fromDeduplicationMode(ConversionDeduplicationMode value) {
    BiMap<ConversionDeduplicationMode, DeduplicationMode> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(value),
      "Unable to convert unsupported AdWords Entity: " + value);
    return reversed.get(value);
  }
}
