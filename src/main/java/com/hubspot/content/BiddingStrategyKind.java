/*
 * Maps bidding strategy kinds to and from the ads library's BiddingStrategyType and parses
 * free-text labels into kinds. fromLibraryType and toLibraryType are two separate tables, so
 * adding a constant here means adding a pair to each map as well as a case to fromLabel, or
 * lookups for the new kind come back null.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyType;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public enum BiddingStrategyKind {
  BUDGET_OPTIMIZER,
  CONVERSION_OPTIMIZER,
  MANUAL_CPC,
  MANUAL_CPM,
  PAGE_ONE_PROMOTED,
  TARGET_SPEND,
  ENHANCED_CPC,
  TARGET_CPA,
  TARGET_ROAS,
  TARGET_OUTRANK_SHARE,
  NONE;

  /**
   * ImmutableMap.get returns null for any library value that has no pair here, so callers
   * converting from the library type should handle a null result.
   */
  static final Map<BiddingStrategyType, BiddingStrategyKind> fromLibraryType =
      new ImmutableMap.Builder<BiddingStrategyType, BiddingStrategyKind>()
          .put(BiddingStrategyType.BUDGET_OPTIMIZER, BUDGET_OPTIMIZER)
          .put(BiddingStrategyType.CONVERSION_OPTIMIZER, CONVERSION_OPTIMIZER)
          .put(BiddingStrategyType.MANUAL_CPC, MANUAL_CPC)
          .put(BiddingStrategyType.MANUAL_CPM, MANUAL_CPM)
          .put(BiddingStrategyType.PAGE_ONE_PROMOTED, PAGE_ONE_PROMOTED)
          .put(BiddingStrategyType.TARGET_SPEND, TARGET_SPEND)
          .put(BiddingStrategyType.ENHANCED_CPC, ENHANCED_CPC)
          .put(BiddingStrategyType.TARGET_CPA, TARGET_CPA)
          .put(BiddingStrategyType.TARGET_ROAS, TARGET_ROAS)
          .put(BiddingStrategyType.TARGET_OUTRANK_SHARE, TARGET_OUTRANK_SHARE)
          .put(BiddingStrategyType.NONE, NONE)
          .build();

  /**
   * Every kind has an entry here, so get never returns null for a kind.
   */
  static final Map<BiddingStrategyKind, BiddingStrategyType> toLibraryType =
      new ImmutableMap.Builder<BiddingStrategyKind, BiddingStrategyType>()
          .put(BiddingStrategyKind.BUDGET_OPTIMIZER, BiddingStrategyType.BUDGET_OPTIMIZER)
          .put(BiddingStrategyKind.TARGET_SPEND, BiddingStrategyType.TARGET_SPEND)
          .put(BiddingStrategyKind.CONVERSION_OPTIMIZER, BiddingStrategyType.CONVERSION_OPTIMIZER)
          .put(BiddingStrategyKind.MANUAL_CPC, BiddingStrategyType.MANUAL_CPC)
          .put(BiddingStrategyKind.MANUAL_CPM, BiddingStrategyType.MANUAL_CPM)
          .put(BiddingStrategyKind.PAGE_ONE_PROMOTED, BiddingStrategyType.PAGE_ONE_PROMOTED)
          .put(BiddingStrategyKind.ENHANCED_CPC, BiddingStrategyType.ENHANCED_CPC)
          .put(BiddingStrategyKind.TARGET_CPA, BiddingStrategyType.TARGET_CPA)
          .put(BiddingStrategyKind.TARGET_ROAS, BiddingStrategyType.TARGET_ROAS)
          .put(BiddingStrategyKind.TARGET_OUTRANK_SHARE, BiddingStrategyType.TARGET_OUTRANK_SHARE)
          .put(BiddingStrategyKind.NONE, BiddingStrategyType.NONE)
          .build();

  /**
   * Parses a label by lowercasing it and stripping space characters only, then matching the result
   * exactly. For example, "Target CPA" becomes "targetcpa" and maps to TARGET_CPA, while
   * "Max/Target CPA" becomes "max/targetcpa" and maps to CONVERSION_OPTIMIZER. A null label throws
   * NullPointerException at toLowerCase.
   */
  public static BiddingStrategyKind fromLabel(String bidStrategy) {
    // Tabs and other whitespace are not removed, so "target\tcpa" matches no case and falls
    // through to NONE.
    switch (bidStrategy.toLowerCase().replaceAll(" ", "")) {
      case "auto":
        return BUDGET_OPTIMIZER;

      case "max/targetcpa":
        return CONVERSION_OPTIMIZER;

      case "cpc":
        return MANUAL_CPC;

      case "cpm":
        return MANUAL_CPM;

      case "targetsearchpagelocation":
        return PAGE_ONE_PROMOTED;

      case "maximizeclicks":
        return TARGET_SPEND;

      case "enhancedcpc":
        return ENHANCED_CPC;

      case "targetcpa":
        return TARGET_CPA;

      case "targetroas":
        return TARGET_ROAS;

      case "targetoutrankingshare":
        return TARGET_OUTRANK_SHARE;

      // Any unrecognised label, including the empty string, yields NONE rather than an error, so a
      // typo is indistinguishable from an explicit NONE.
      default:
        return NONE;
    }
  }
}
