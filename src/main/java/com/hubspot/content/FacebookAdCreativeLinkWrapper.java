/*
 * Declares an immutable value with an optional message, link and name. It also holds a descriptor
 * that turns Facebook ad creative link data into a LinkData by copying those same three fields
 * across.
 */
package com.hubspot.content;

import com.restfb.types.ads.AdCreativeLinkData;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class FacebookAdCreativeLinkWrapper {
  public static final WrapperDescriptor<AdCreativeLinkData, LinkData> mapping =
    WrapperDescriptor.<AdCreativeLinkData, LinkData>builder()
      .setWrappedClass(AdCreativeLinkData.class)
      .setWrapperClass(LinkData.class)
      .setFromFacebook(ad ->
           LinkData.builder()
             .setName(ad.getName())
             .setMessage(ad.getMessage())
             .setLink(ad.getLink())
             .build())
    .build();

  public abstract Optional<String> getMessage();
  public abstract Optional<String> getLink();
  public abstract Optional<String> getName();
}
