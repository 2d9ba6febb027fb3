/*
 * Defines an immutable campaign value that adds no members to EntityInfo, plus a static descriptor
 * that requests five CampaignField values and builds a FacebookCampaignWrapper from a fetched
 * Campaign.
 */
package com.hubspot.content;

import com.restfb.types.ads.Campaign;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CampaignInfo extends EntityInfo {
    public static final WrapperDescriptor<Campaign, FacebookCampaignWrapper>
            campaignMapper = WrapperDescriptor.<Campaign, FacebookCampaignWrapper>builder().addFields(CampaignField.ID, CampaignField.NAME, CampaignField.STATUS, CampaignField.EFFECTIVE_STATUS, CampaignField.ACCOUNT_ID).setWrappedClass(Campaign.class).setWrapperClass(FacebookCampaignWrapper.class)
            .setFromFacebook(facebookCampaign -> FacebookCampaignWrapper.builder()
                    .setId(Long.parseLong(facebookCampaign.getId()))
                    .setName(facebookCampaign.getName())
                    .setStatusOptional(AdStatus.fromString(facebookCampaign.getStatus()))
                    .setEffectiveStatusOptional(AdStatus.fromString(facebookCampaign.getEffectiveStatus()))
                    .setAccountId(Long.parseLong(facebookCampaign.getAccountId()))
                    .build())
            .build();
}
