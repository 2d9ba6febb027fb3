/*
 * Converts a device-platform bid modifier to and from the AdWords API types AdGroupBidModifier and
 * CampaignCriterion. Both default methods build a Platform criterion whose id comes from
 * getCriterion().toId(), and they copy the modifier only when it is present. The nested Builder is
 * itself a PlatformModifier holding mutable values. Its static factories read the API objects back
 * through DeviceType2.fromId and then call buildCopy.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdGroupBidModifier;
import com.google.api.ads.adwords.axis.v201607.cm.CampaignCriterion;
import com.google.api.ads.adwords.axis.v201607.cm.Platform;

import java.util.Optional;

public interface PlatformModifier extends BuilderSource<PlatformModifier.Builder> {
  String CRITERION_TYPE = "Platform";
  String PLATFORM_NAME = "PLATFORM";

  DeviceType2 getCriterion();

  Optional<Double> getModifier();

  default AdGroupBidModifier toAdGroupBidModifier(long adgroupId) {
    Platform criterion = new Platform();
    criterion.setId(getCriterion().toId());

    AdGroupBidModifier modifier = new AdGroupBidModifier();
    modifier.setCriterion(criterion);
    modifier.setAdGroupId(adgroupId);
    // When the modifier is absent the setter is never called, so the result keeps whatever bid
    // modifier a new AdGroupBidModifier starts with.
    getModifier().ifPresent(modifier::setBidModifier);

    return modifier;
  }

  default CampaignCriterion toCampaignCriterion(long campaignId) {
    Platform criterion = new Platform();
    criterion.setId(getCriterion().toId());

    CampaignCriterion modifier = new CampaignCriterion();
    modifier.setCampaignId(campaignId);
    modifier.setCriterion(criterion);
    getModifier().ifPresent(m -> modifier.setBidModifier(m));

    return modifier;
  }

  class Builder extends ImmutableBuilderBase<PlatformModifier, PlatformModifier.Builder> implements PlatformModifier {

    /**
     * Starts empty, so a builder that never calls setModifier converts with no bid modifier.
     */
    private Optional<Double> modifier = Optional.empty();
    /**
     * Has no default, and both conversions call toId on it, so it must be set before either
     * conversion is used.
     */
    private DeviceType2 criterion;

    @Override
    public Optional<Double> getModifier() {
      return modifier;
    }

    @Override
    public DeviceType2 getCriterion() {
      return criterion;
    }

    public PlatformModifier.Builder setModifier(Optional<Double> modifier) {
      this.modifier = modifier;
      return this;
    }

    public PlatformModifier.Builder setCriterion(DeviceType2 criterion) {
      this.criterion = criterion;
      return this;
    }

     public static PlatformModifier fromAdGroupBidModifier(final AdGroupBidModifier adGroupBidModifier) {
      // Only this factory checks that the criterion type is "Platform"; fromCampaignCriterion maps
      // the id without that check.
      Preconditions2.checkArgument(adGroupBidModifier.getCriterion().getCriterionType().equals(CRITERION_TYPE),
          "Invalid criterionType:" + adGroupBidModifier.getCriterion().getCriterionType());
      return new Builder().setModifier(Optional.ofNullable(adGroupBidModifier.getBidModifier()))
          .setCriterion(DeviceType2.fromId(adGroupBidModifier.getCriterion().getId()))
          .buildCopy();
    }

    public static PlatformModifier fromCampaignCriterion(final CampaignCriterion campaignCriterion) {
      return new Builder().setModifier(Optional.ofNullable(campaignCriterion.getBidModifier()))
          .setCriterion(DeviceType2.fromId(campaignCriterion.getCriterion().getId()))
          .buildCopy();
    }
  }
}
