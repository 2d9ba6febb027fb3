package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.restfb.types.ads.AdCreative;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdCreativeInfo implements Identifiable3 {
    /**
     * objectStorySpec is mapped through ObjectStorySpec.mapper only when the creative has one; a
     * null spec gives an empty Optional. The mapped result is cast to ObjectStorySpec. The id must
     * be numeric text for Long.parseLong.
     */
    public static final WrapperDescriptor<AdCreative, AdCreative2>
            adCreativeMapper = WrapperDescriptor.builder().addFields(AdCreativeField.values()).facebookType(AdCreative.class).wrapperType(AdCreative2.class)
            .fromFacebook(adCreative -> AdCreative2.newBuilder()
                    .id(Long.parseLong(adCreative.getId()))
                    .body(adCreative.getBody())
                    .runStatus(adCreative.getRunStatus())
                    .callToActionType(adCreative.getCallToActionType())
                    .name(adCreative.getName())
                    .objectStorySpec(Optional.ofNullable(adCreative.getObjectStorySpec()).map(z -> (ObjectStorySpec) ObjectStorySpec.mapper.getFromFacebook().apply(z)))
                    .urlTags(adCreative.getUrlTags())
                    .imageHash(adCreative.getImageHash())
                    .imageUrl(adCreative.getImageUrl())
                    .build())
            .build();

    @Override
    public abstract Optional<Long> getId3();

    public abstract Optional<String> getBody();

    public abstract Optional<String> getRunStatus();

    public abstract Optional<String> getCallToActionType();

    public abstract Optional<String> getUrlTags();

    public abstract Optional<String> getName();

    public abstract Optional<ObjectStorySpec> getObjectStorySpec();

    public abstract Optional<String> getImageHash();

    public abstract Optional<String> getImageUrl();

    public abstract Optional<String> getThumbnailUrl();

    @Override
    public String toString() {
        // Prints JSON through the shared Jackson mapper. If serialization fails, it falls back to
        // Object's default text instead of throwing.
        try {
            return Jackson.mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return super.toString();
        }
    }
}
