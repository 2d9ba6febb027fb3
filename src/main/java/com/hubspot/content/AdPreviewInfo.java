package com.hubspot.content;

import com.restfb.types.ads.AdPreview;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdPreviewInfo {

    /**
     * Requests only BODY, which is the single value the lambda copies into the wrapper.
     */
    public static final WrapperDescriptor<AdPreview, FacebookAdPreviewWrapper> adPreviewMapper = WrapperDescriptor.builder()
            .addField(AdPreviewField.BODY)
            .facebookType(AdPreview.class).wrapperType(FacebookAdPreviewWrapper.class)
            .fromFacebook(facebookAdPreview -> FacebookAdPreviewWrapper.builder()
                    .body(facebookAdPreview.getBody())
                    .build())
            .build();

    public abstract Optional<String> getBody();

}
