package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.FeedType;

/**
 * The kinds of ad extension, each with the AdWords feed type that holds its items. LOCATION
 * extensions come from a business-listing feed and have no feed type of their own here.
 */
public enum ExtensionType {
  APP(FeedType.APP),
  CALLOUT(FeedType.CALLOUT),
  SITELINK(FeedType.SITELINK),
  REVIEW(FeedType.REVIEW),
  LOCATION(null);

  private final FeedType feedType;

  ExtensionType(FeedType feedType) {
    this.feedType = feedType;
  }

  /**
   * Null for LOCATION.
   */
  public FeedType toFeedType() {
    return feedType;
  }

  /**
   * The extension type whose items a feed of this type holds. Feed types without an extension
   * type here throw IllegalArgumentException.
   */
  public static ExtensionType fromFeedType(FeedType feedType) {
    for (ExtensionType type : values()) {
      if (type.feedType != null && type.feedType.equals(feedType)) {
        return type;
      }
    }
    throw new IllegalArgumentException("No extension type for feed type " + feedType);
  }
}
