package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.restfb.types.ads.Ad;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdInfo extends EntityInfo {
    /**
     * Requests every AdField. The adset and creative objects are dereferenced for their ids, so
     * both must be present or NullPointerException is thrown. The configured status is read from
     * getStatus.
     */
    public static final WrapperDescriptor<Ad, FacebookAdWrapper>
            adMapper = WrapperDescriptor.builder()
            .addFields(AdField.values())
            .facebookType(Ad.class).wrapperType(FacebookAdWrapper.class)
            .fromFacebook(facebookAd -> FacebookAdWrapper.builder()
                .id(Long.parseLong(facebookAd.getId()))
                .name(facebookAd.getName())
                .configuredStatus(AdStatus.fromString(facebookAd.getStatus()))
                .effectiveStatus(AdStatus.fromString(facebookAd.getEffectiveStatus()))
                .accountId(Long.parseLong(facebookAd.getAccountId()))
                .adSetId(Long.parseLong(facebookAd.getAdset().getId()))
                .creativeId(Long.parseLong(facebookAd.getCreative().getId()))
                .campaignId(Long.parseLong(facebookAd.getCampaignId()))
                .build())
            .build();

    /**
     * Written to JSON as a string, not a number.
     */
    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getCampaignId();

    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getAdSetId();

    @JsonSerialize(using = OptionalLongSerializer.class)
    public abstract Optional<Long> getCreativeId();
}
