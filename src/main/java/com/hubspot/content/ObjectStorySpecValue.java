/*
 * Declares optional link data and page id, plus a shared converter that turns a restfb
 * AdCreativeObjectStorySpec into an ObjectStorySpec.
 */
package com.hubspot.content;

import com.restfb.types.ads.AdCreativeObjectStorySpec;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ObjectStorySpecValue {
  /**
   * Null source fields become empty Optionals; a page id string such as "123" becomes
   * Optional.of(123L), and a non-numeric id throws NumberFormatException from Long.parseLong.
   */
  WrapperDescriptor<AdCreativeObjectStorySpec, ObjectStorySpec> converter =
      WrapperDescriptor
          .<AdCreativeObjectStorySpec, ObjectStorySpec>builder()
          .setWrappedClass(AdCreativeObjectStorySpec.class)
          .setWrapperClass(ObjectStorySpec.class)
          .setFromFacebook(spec ->
                  ObjectStorySpec.builder()
                      .setPageId(spec.getPageId() != null ? Optional.of(Long.parseLong(spec.getPageId())) : Optional.empty())
                      .setLinkData(spec.getLinkData() != null ? Optional.of(LinkData.mapping.getFromFacebook().apply(spec.getLinkData())) : Optional.empty())
                      .build())
          .build();

  Optional<LinkData> getLinkData();

  Optional<Long> getPageId();
}
