package com.hubspot.content;

import com.restfb.types.ads.Campaign;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CampaignInfo extends EntityInfo {
    /**
     * Like ads, the configured status comes from getStatus, while ad sets use getConfiguredStatus.
     * The ids must be numeric text for Long.parseLong.
     */
    public static final WrapperDescriptor<Campaign, FacebookCampaignWrapper>
            campaignMapper = WrapperDescriptor.builder().addFields(CampaignField.ID, CampaignField.NAME, CampaignField.STATUS, CampaignField.EFFECTIVE_STATUS, CampaignField.ACCOUNT_ID).facebookType(Campaign.class).wrapperType(FacebookCampaignWrapper.class)
            .fromFacebook(facebookCampaign -> FacebookCampaignWrapper.builder()
                    .id(Long.parseLong(facebookCampaign.getId()))
                    .name(facebookCampaign.getName())
                    .configuredStatus(AdStatus.fromString(facebookCampaign.getStatus()))
                    .effectiveStatus(AdStatus.fromString(facebookCampaign.getEffectiveStatus()))
                    .accountId(Long.parseLong(facebookCampaign.getAccountId()))
                    .build())
            .build();
}
