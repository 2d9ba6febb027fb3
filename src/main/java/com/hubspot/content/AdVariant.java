/*
 * Abstract view of an ad that exposes its ad group, campaign, status and display URL as optional
 * values; create picks the concrete view by the row's ad type text.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupAd;

import java.util.Optional;

public abstract class AdVariant
{
  abstract public Optional<Long> getAdGroupId();

  abstract public Optional<EntityStatus> getStatus();

  abstract public AdType getAdType2();

  abstract public AdGroupAd getAdGroupAd();

  abstract public Optional<Long> getCampaignId();

  abstract public Optional<String> getDisplayUrl();

  static public AdVariant create(TextAd2 textAd, AdPerformanceProperties adPerformanceProperties)
  {
    // Only an exact, case-sensitive match selects the expanded view; any other value, including
    // null, falls through to TextAdView2.
    if ("Expanded text ad".equals(textAd.getAdType())) {
      return ExpandedTextAdView2.fromKeywordRow(textAd, adPerformanceProperties);
    }
    else {
      return TextAdView2.fromReportRow(textAd, adPerformanceProperties);
    }
  }
}
