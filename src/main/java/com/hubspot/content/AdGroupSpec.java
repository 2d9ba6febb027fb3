package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroup;
import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyConfiguration;
import com.google.api.ads.adwords.axis.v201607.cm.Bids;
import com.google.api.ads.adwords.axis.v201607.cm.CpcBid;
import com.google.api.ads.adwords.axis.v201607.cm.Money;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * An ad group of an AdWords campaign with its keywords and ads. AdGroupView is the immutable
 * implementation.
 */
public abstract class AdGroupSpec {

  public abstract Optional<Long> getId();

  public abstract Optional<Long> getCampaignId();

  public abstract Optional<String> getName();

  public abstract Optional<EntityStatus> getStatus();

  public abstract Optional<Double> getCpcBid();

  public abstract Optional<String> getTrackingUrlTemplate();

  public abstract Optional<BiddingStrategyConfigurationView> getBiddingStrategy();

  public abstract List<KeywordView2> getKeywords();

  public abstract List<TextAdView2> getPlacements();

  public abstract List<TemplateAdView> getLabels();

  public abstract List<ExpandedTextAdView2> getAdExtensions();

  @Value.Default
  public CustomParameterViewList getUrlParams() {
    return CustomParameterViewList.defaultParameters;
  }

  @Value.Lazy
  public TrackingUrlTemplate getTrackingTemplate() {
    return TrackingTemplateSpec.fromOptionalTemplate(getTrackingUrlTemplate());
  }

  /**
   * The AdWords library form of the ad group itself. Keywords and ads are separate AdWords
   * entities and are not part of it. A cpc bid is sent as the CpcBid of the bidding strategy,
   * which is manual cpc when none is given.
   */
  @Value.Lazy
  public AdGroup toAdGroup() {
    AdGroup adGroup = new AdGroup();
    getId().ifPresent(adGroup::setId);
    getCampaignId().ifPresent(adGroup::setCampaignId);
    getName().ifPresent(adGroup::setName);
    getStatus().ifPresent(status -> adGroup.setStatus(status.toAdWordsAdGroupStatus()));
    getTrackingUrlTemplate().ifPresent(adGroup::setTrackingUrlTemplate);

    BiddingStrategyConfiguration bidding = getBiddingStrategy()
        .map(BiddingStrategyDefinition::toConfiguration)
        .orElse(null);
    if (getCpcBid().isPresent()) {
      if (bidding == null) {
        bidding = Bidding.DEFAULT_STRATEGY.toConfiguration();
      }
      CpcBid cpcBid = new CpcBid();
      cpcBid.setBid(new Money(null, AdWordsUtils.toMicros(getCpcBid().get())));
      bidding.setBids(new Bids[] {cpcBid});
    }
    if (bidding != null) {
      adGroup.setBiddingStrategyConfiguration(bidding);
    }

    adGroup.setUrlCustomParameters(getUrlParams().toAdWordsParameters());
    return adGroup;
  }
}
