/*
 * Defines an immutable ad set value that extends EntityInfo with an ad set id, plus a static
 * descriptor that requests six AdSetField values and builds a FacebookAdSetWrapper from a fetched
 * AdSet.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.restfb.types.ads.AdSet;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdSetInfo extends EntityInfo {
    public static final WrapperDescriptor<AdSet, FacebookAdSetWrapper>
            adSetMapper = WrapperDescriptor.<AdSet, FacebookAdSetWrapper>builder().addFields(AdSetField.ID, AdSetField.NAME, AdSetField.CONFIGURED_STATUS, AdSetField.EFFECTIVE_STATUS, AdSetField.ACCOUNT_ID, AdSetField.CAMPAIGN_ID).setWrappedClass(AdSet.class).setWrapperClass(FacebookAdSetWrapper.class)
            .setFromFacebook(facebookAdSet -> FacebookAdSetWrapper.builder()
                    .setId(Long.parseLong(facebookAdSet.getId()))
                    .setName(facebookAdSet.getName())
                    .setStatusOptional(AdStatus.fromString(facebookAdSet.getConfiguredStatus()))
                    .setEffectiveStatusOptional(AdStatus.fromString(facebookAdSet.getEffectiveStatus()))
                    .setAccountId(Long.parseLong(facebookAdSet.getAccountId()))
                    .setCampaignId(Long.parseLong(facebookAdSet.getCampaignId()))
                    .build())
            .build();

    /**
     * ToStringSerializer writes this long as a JSON string, so 42 is written as "42".
     */
    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getAdSetId(); // campaign id
}
