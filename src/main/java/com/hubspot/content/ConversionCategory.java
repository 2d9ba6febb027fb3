/*
 * Converts ConversionCategory constants to and from AdWords ConversionTrackerCategory through a
 * single immutable bidirectional map pairing the seven equal-named values. The forward method
 * looks up the constant and the reverse method reads the map's inverse, so adding a constant needs
 * only one new put to work both ways.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ConversionTrackerCategory;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide conversion between the Java Enum ConversionCategory
 * and ConversionTrackerCategory which is in AdWords.
 */
public enum ConversionCategory {

  DEFAULT, PAGE_VIEW, PURCHASE, SIGNUP, LEAD, REMARKETING, DOWNLOAD;

  private static ImmutableBiMap<ConversionCategory, ConversionTrackerCategory> adWordsMap = new ImmutableBiMap.Builder<ConversionCategory, ConversionTrackerCategory>()
    .put(DEFAULT, ConversionTrackerCategory.DEFAULT)
    .put(PAGE_VIEW, ConversionTrackerCategory.PAGE_VIEW)
    .put(PURCHASE, ConversionTrackerCategory.PURCHASE)
    .put(SIGNUP, ConversionTrackerCategory.SIGNUP)
    .put(LEAD, ConversionTrackerCategory.LEAD)
    .put(REMARKETING, ConversionTrackerCategory.REMARKETING)
    .put(DOWNLOAD, ConversionTrackerCategory.DOWNLOAD)
    .build();

  public ConversionTrackerCategory toConversionTrackerCategory() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported entity: " + this);
    return adWordsMap.get(this);
  }

  public static ConversionCategory fromConversionTrackerCategory(ConversionTrackerCategory value) {
    // A null or unmapped value fails the containment test given to checkArgument, and the message
    // names it.
    BiMap<ConversionTrackerCategory, ConversionCategory> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(value),
      "Unable to convert unsupported AdWords Entity: " + value);
    return reversed.get(value);
  }

}
