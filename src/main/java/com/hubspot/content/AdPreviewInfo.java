/*
 * Defines an immutable ad preview value holding an optional body, plus a static descriptor that
 * requests only the BODY field and copies it from a fetched AdPreview into a
 * FacebookAdPreviewWrapper.
 */
package com.hubspot.content;

import com.restfb.types.ads.AdPreview;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdPreviewInfo {

    public static final WrapperDescriptor<AdPreview, FacebookAdPreviewWrapper> adPreviewMapper = WrapperDescriptor.<AdPreview, FacebookAdPreviewWrapper>builder()
            .addField(AdPreviewField.BODY)
            .setWrappedClass(AdPreview.class).setWrapperClass(FacebookAdPreviewWrapper.class)
            .setFromFacebook(facebookAdPreview -> FacebookAdPreviewWrapper.builder()
                    .setBody(facebookAdPreview.getBody())
                    .build())
            .build();

    public abstract Optional<String> getBody();

}
