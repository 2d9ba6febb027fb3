package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.Campaign;
import com.google.api.ads.adwords.axis.v201607.cm.Setting;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

/**
 * An AdWords campaign with its ad groups, budget, bidding and network settings.
 * AdWordsCampaignView is the immutable implementation.
 */
public abstract class CampaignSpec {

  public abstract Optional<Long> getId();

  public abstract Optional<String> getName();

  public abstract Optional<EntityStatus> getStatus();

  public abstract Optional<String> getTrackingUrlTemplate();

  /** The utm campaign value of the campaign. */
  public abstract Optional<String> getFinalUrlSuffix();

  public abstract Optional<BiddingStrategyConfigurationView> getBiddingStrategy();

  /** Whether the campaign is eligible for the conversion optimizer. */
  public abstract Optional<Boolean> getEligible2();

  public abstract Optional<AdServingOptimization> getAdServingOptimization();

  public abstract Optional<ChannelType> getAdvertisingChannel();

  public abstract Set<LocationProximityView> getLabels();

  public abstract Optional<ChannelSubType> getAdvertisingSubChannel();

  public abstract Optional<CampaignNetworkSettingsView> getNetworkSettings();

  public abstract Optional<ShoppingSettingView> getExtraData();

  public abstract List<AdGroupView> getAdGroups();

  public abstract Optional<DailyBudgetView> getConversionSetting();

  @Value.Default
  public CustomParameterViewList getUrlParams() {
    return CustomParameterViewList.defaultParameters;
  }

  /**
   * A search campaign whose ads are not also shown on the content network.
   */
  @Value.Lazy
  public boolean isSearchOnly() {
    return getAdvertisingChannel().orElse(ChannelType.UNKNOWN) == ChannelType.SEARCH
        && !getNetworkSettings().flatMap(CampaignNetworkTemplate::getTargetContentNetwork2).orElse(false);
  }

  /**
   * The AdWords library form of the campaign itself. Ad groups and location proximities are
   * separate AdWords entities and are not part of it.
   */
  @Value.Lazy
  public Campaign toCampaign() {
    Campaign campaign = new Campaign();
    getId().ifPresent(campaign::setId);
    getName().ifPresent(campaign::setName);
    getStatus().ifPresent(status -> campaign.setStatus(status.toAdWordsCampaignStatus()));
    getTrackingUrlTemplate().ifPresent(campaign::setTrackingUrlTemplate);
    getBiddingStrategy().ifPresent(bidding -> campaign.setBiddingStrategyConfiguration(bidding.toConfiguration()));
    getAdServingOptimization().ifPresent(optimization -> campaign.setAdServingOptimizationStatus(optimization.toAdWordsStatus()));
    getAdvertisingChannel().ifPresent(channel -> campaign.setAdvertisingChannelType(channel.toChannelType()));
    getAdvertisingSubChannel().ifPresent(subChannel -> campaign.setAdvertisingChannelSubType(ChannelSubType.toSubType(subChannel)));
    getNetworkSettings().ifPresent(network -> campaign.setNetworkSetting(network.toNetworkSetting()));
    getExtraData().ifPresent(shopping -> campaign.setSettings(new Setting[] {shopping.toShoppingSetting()}));
    getConversionSetting().ifPresent(budget -> campaign.setBudget(budget.toBudget()));
    campaign.setUrlCustomParameters(getUrlParams().toAdWordsParameters());
    return campaign;
  }
}
