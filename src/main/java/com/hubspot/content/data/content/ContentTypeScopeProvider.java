/*
 * Picks the access level needed to publish or to edit a content item from its category, with
 * landing pages split by subcategory name; categories without a mapped scope yield an empty
 * Optional.
 */
package com.hubspot.content.data.content;

import com.hubspot.content.AccessLevel;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.SubCategory;

import java.util.Optional;

public class ContentTypeScopeProvider {
  public Optional<AccessLevel> getPublishScope(Content content) {
    Optional<AccessLevel> scope;
    switch (content.getCategory()) {
      case BLOG_POST:
        scope = Optional.of(AccessLevel.BLOG_PUBLISH);
        break;
      case EMAIL:
        scope = Optional.of(AccessLevel.EMAIL_PUBLISH);
        break;
      case LANDING_PAGE:
        // The subcategory is compared as a string with site_page's name and must be non-null here,
        // since equals is called on it; every other landing-page subcategory needs the
        // landing-page scope.
        if (content.getSubcategory().equals(SubCategory.site_page.name())) {
          scope = Optional.of(AccessLevel.PAGES_PUBLISH);
        } else {
          scope = Optional.of(AccessLevel.LANDINGPAGES_PUBLISH);
        }
        break;
      default:
        scope = Optional.empty();
    }

    return scope;
  }

  public Optional<AccessLevel> getWriteScope(Content content) {
    Optional<AccessLevel> scope;
    switch (content.getCategory()) {
      case BLOG_POST:
        scope = Optional.of(AccessLevel.BLOG_WRITE);
        break;
      case EMAIL:
        scope = Optional.of(AccessLevel.EMAIL_WRITE);
        break;
      case LANDING_PAGE:
        // Same split as the publish scope: site pages need PAGES_WRITE, other landing pages
        // LANDINGPAGES_WRITE.
        if (content.getSubcategory().equals(SubCategory.site_page.name())) {
          scope = Optional.of(AccessLevel.PAGES_WRITE);
        } else {
          scope = Optional.of(AccessLevel.LANDINGPAGES_WRITE);
        }
        break;
      default:
        scope = Optional.empty();
    }

    return scope;
  }
}
