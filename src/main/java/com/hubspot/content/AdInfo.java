/*
 * Defines an immutable ad value that adds campaign, ad set and creative ids to EntityInfo, and a
 * static descriptor that requests every AdField and builds a FacebookAdWrapper from a fetched Ad.
 * The long ids are written to JSON as strings through ToStringSerializer, and the optional
 * campaign id through OptionalLongSerializer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.restfb.types.ads.Ad;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdInfo extends EntityInfo {
    public static final WrapperDescriptor<Ad, FacebookAdWrapper>
            adMapper = WrapperDescriptor.<Ad, FacebookAdWrapper>builder()
            .addFields(AdField.values())
            .setWrappedClass(Ad.class).setWrapperClass(FacebookAdWrapper.class)
            .setFromFacebook(facebookAd -> FacebookAdWrapper.builder()
                .setId(Long.parseLong(facebookAd.getId()))
                .setName(facebookAd.getName())
                .setStatus(AdStatus.fromString(facebookAd.getStatus()))
                .setEffectiveStatus(AdStatus.fromString(facebookAd.getEffectiveStatus()))
                .setAccountId(Long.parseLong(facebookAd.getAccountId()))
                .setAdsetId(Long.parseLong(facebookAd.getAdset().getId()))
                .setCreativeId(Long.parseLong(facebookAd.getCreative().getId()))
                .setCampaignId(Long.parseLong(facebookAd.getCampaignId()))
                .build())
            .build();

    @JsonSerialize(using = OptionalLongSerializer.class)
    public abstract Optional<Long> getCampaignId();

    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getAdSetId();

    @JsonSerialize(using = ToStringSerializer.class)
    public abstract long getCreativeId();
}
