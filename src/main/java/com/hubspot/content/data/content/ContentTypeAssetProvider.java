/*
 * Maps a content item's category to its asset type: blog posts, emails and landing pages each have
 * one, and every other category yields an empty Optional.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.AssetType2;
import com.hubspot.content.model.Content;

import java.util.Optional;

public class ContentTypeAssetProvider {
  public Optional<AssetType2> getAssetType(Content content) {
    Optional<AssetType2> assetType;
    switch (content.getCategory()) {
      case BLOG_POST:
        assetType = Optional.of(AssetType2.BLOG_POST);
        break;
      case EMAIL:
        assetType = Optional.of(AssetType2.EMAIL);
        break;
      case LANDING_PAGE:
        assetType = Optional.of(AssetType2.LANDING_PAGE);
        break;
      default:
        assetType = Optional.empty();
    }

    return assetType;
  }
}
