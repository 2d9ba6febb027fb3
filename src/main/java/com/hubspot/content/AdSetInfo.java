package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.restfb.types.ads.AdSet;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdSetInfo extends EntityInfo {
    /**
     * The id, account id and campaign id arrive as strings. Long.parseLong throws
     * NumberFormatException on null or non-numeric text. Both statuses go through
     * AdStatus.fromString.
     */
    public static final WrapperDescriptor<AdSet, FacebookAdSetWrapper>
            adSetMapper = WrapperDescriptor.builder().addFields(AdSetField.ID, AdSetField.NAME, AdSetField.CONFIGURED_STATUS, AdSetField.EFFECTIVE_STATUS, AdSetField.ACCOUNT_ID, AdSetField.CAMPAIGN_ID).facebookType(AdSet.class).wrapperType(FacebookAdSetWrapper.class)
            .fromFacebook(facebookAdSet -> FacebookAdSetWrapper.builder()
                    .id(Long.parseLong(facebookAdSet.getId()))
                    .name(facebookAdSet.getName())
                    .configuredStatus(AdStatus.fromString(facebookAdSet.getConfiguredStatus()))
                    .effectiveStatus(AdStatus.fromString(facebookAdSet.getEffectiveStatus()))
                    .accountId(Long.parseLong(facebookAdSet.getAccountId()))
                    .campaignId(Long.parseLong(facebookAdSet.getCampaignId()))
                    .build())
            .build();

    /**
     * Written to JSON as a string, not a number.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getAdSetId(); // campaign id
}
