/*
 * Defines an immutable ad creative value whose toString prints JSON, plus a static descriptor that
 * requests every AdCreativeField and converts a fetched AdCreative into an AdCreative2 through its
 * builder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.restfb.types.ads.AdCreative;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdCreativeInfo implements Identifiable3 {
    public static final WrapperDescriptor<AdCreative, AdCreative2>
            adCreativeMapper = WrapperDescriptor.<AdCreative, AdCreative2>builder().addFields(AdCreativeField.values()).setWrappedClass(AdCreative.class).setWrapperClass(AdCreative2.class)
            .setFromFacebook(adCreative -> AdCreative2.newBuilder()
                    .setId(Long.parseLong(adCreative.getId()))
                    .setBody(adCreative.getBody())
                    .setTitle(adCreative.getRunStatus())
                    .setSubtitle(adCreative.getCallToActionType())
                    .setName(adCreative.getName())
                    .setSource(Optional.ofNullable(adCreative.getObjectStorySpec()).map(z -> ObjectStorySpec.converter.getFromFacebook().apply(z)))
                    .setDescription(adCreative.getUrlTags())
                    .setImageUrl(adCreative.getImageHash())
                    .setButtonText(adCreative.getImageUrl())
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
        // If Jackson cannot serialize this value, the catch falls back to Object's default text,
        // so toString never passes on a JsonProcessingException.
        try {
            return Json.mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            return super.toString();
        }
    }
}
