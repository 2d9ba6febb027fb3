/*
 * Holds one link for the post widgets: URL, label, an optional featured image with alt text, and a
 * count. It also provides a helper that reads the max_links tag parameter for those widgets.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;

public class LinkItem {

  private final String url;
  private final String label;
  private final String featuredImage;
  private final String featuredImageAltText;
  private final int count;

  public LinkItem(String url, String label, int count) {
    this(url, label, null, null, count);
  }

  public LinkItem(String url, String label, String featuredImage, String featuredImageAltText, int count) {
    this.url = url;
    this.label = label;
    this.featuredImage = featuredImage;
    this.featuredImageAltText = featuredImageAltText;
    this.count = count;
  }

  public String getUrl() {
    return url;
  }

  public String getLabel() {
    return label;
  }

  public String getFeaturedImage() {
    return featuredImage;
  }

  public String getFeaturedImageAltText() {
    return featuredImageAltText;
  }

  public int getCount() {
    return count;
  }

  /**
   * Example: max_links="5" gives 5, and a missing max_links reads as "", which is falsy, so the
   * result is 0. The value 200 is only getInteger's fallback for a truthy value.
   */
  public static int getMaxLinks(TagArgs tagArgs) {
    // a falsy max_links means no limit (0)
    return (Truthiness.truthy(tagArgs.getString("max_links", ""))) ? tagArgs.getInteger("max_links", 200) : 0;
  }
}
