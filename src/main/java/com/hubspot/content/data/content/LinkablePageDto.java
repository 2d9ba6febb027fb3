/*
 * Keeps a read-only copy of a content item's portal, id, timestamps, category, subcategory, state,
 * name, domain, slug, URL and HTML title. It adds a coarse content type taken from the category id
 * and subcategory. Full Content items get their subcategory and a type chosen by a switch on the
 * category id. Any other ContentBase is typed blog and has no subcategory. isAB compares the
 * stored state with two fixed state names.
 */
package com.hubspot.content.data.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentBase;

import java.util.Set;

public class LinkablePageDto {

  /**
   * The constants are lowercase names; wtf is the type for Content whose category id falls outside
   * 1 to 5.
   */
  enum ContentType {
    site_page,
    landing_page,
    email,
    blog,
    legacy_page,
    wtf
  }

  private final int portalId;
  private final long id;
  private final Long createdAt;
  private final Long updatedAt;
  private final Long deletedAt;
  private final ContentType contentType;
  private final int categoryId;
  private final String subCategory;
  private final String name;
  private final String slug;
  private final String state;
  private final String domain;
  private final String absoluteUrl;
  private final String htmlTitle;

  public LinkablePageDto(ContentBase contentBase) {
    // Portal id, id and category id go through truthyOr with a zero fallback, while the other
    // fields are copied as returned.
    this.portalId = Truthiness.truthyOr(contentBase.getPortalId(), 0);
    this.id = Truthiness.truthyOr(contentBase.getId(), 0L);
    this.createdAt = contentBase.getCreated();
    this.updatedAt = contentBase.getUpdated();
    this.deletedAt = contentBase.getDeletedAt();
    this.categoryId = Truthiness.truthyOr(contentBase.getCategoryId(), 0);
    this.state = contentBase.getState();
    this.name = contentBase.getName();
    this.htmlTitle = contentBase.getHtmlTitle();
    this.domain = contentBase.getDomain();
    this.slug = contentBase.getSlug();
    this.absoluteUrl = contentBase.getAbsoluteUrl();
    if (contentBase instanceof Content) {
      final Content content = (Content) contentBase;
      this.subCategory = content.getSubcategory();
      // The switch reads contentBase.getCategoryId() again instead of the defaulted categoryId
      // field. Category 1 splits on subcategory: site_page gives site_page, and any other value,
      // null included, gives landing_page. Category 4 also maps to site_page.
      switch (contentBase.getCategoryId()) {
        case 1:
          if ("site_page".equals(content.getSubcategory())) {
            this.contentType = ContentType.site_page;
          } else {
            this.contentType = ContentType.landing_page;
          }
          break;
        case 2:
          this.contentType = ContentType.email;
          break;
        case 3:
          this.contentType = ContentType.blog;
          break;
        case 4:
          this.contentType = ContentType.site_page;
          break;
        case 5:
          this.contentType = ContentType.legacy_page;
          break;
        default:
          this.contentType = ContentType.wtf;
          break;
      }
    } else {
      // Items that are not Content are always typed blog, whatever their category id, and their
      // subcategory stays null.
      this.contentType = ContentType.blog;
      this.subCategory = null;
    }
  }


  public int getPortalId() {
    return portalId;
  }

  public long getId() {
    return id;
  }

  public ContentType getContentType() {
    return contentType;
  }

  /**
   * Only these two exact strings count as A/B. A null state is not contained in the set, so isAB
   * returns false for it.
   */
  private static final Set<String> AB_STATES = ImmutableSet.of("PUBLISHED_AB", "DRAFT_AB");
  public boolean isAB() {
    return AB_STATES.contains(getState());
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getSlug() {
    return slug;
  }

  public String getState() {
    return state;
  }

  public Long getCreatedAt() {
    return createdAt;
  }

  public Long getUpdatedAt() {
    return updatedAt;
  }

  public String getName() {
    return name;
  }

  public Long getDeletedAt() {
    return deletedAt;
  }

  public String getDomain() {
    return domain;
  }

  public String getSubCategory() {
    return subCategory;
  }

  public String getHtmlTitle() {
    return htmlTitle;
  }

  public String getAbsoluteUrl() {
    return absoluteUrl;
  }
}
