/*
 * Holds one RSS feed as a list of RssItem entries plus an optional title, link or error message.
 * The list constructor turns each BlogPost into an RssItem and, when the post has a localized
 * publish date, formats that item's published text. The list is serialized under "items", and
 * getItems and getEntries both return that same live list.
 */
package com.hubspot.content.model.rss;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Strings;
import com.hubspot.content.model.BlogPost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RssData implements Serializable {
  private static final long serialVersionUID = -4050172233641407445L;

  private String errorMessage;
  /**
   * Starts empty, so an instance built only with a title, link or error message still returns an
   * empty list rather than null, unless setItems is later given null.
   */
  @JsonProperty("items")
  private List<RssItem> items = new ArrayList<>();
  private String title;
  private String link;

  public RssData() {
  }

  public RssData(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * Builds one item per post, in list order. A post with no author gets "" as author. The
   * description is the email content followed by the after-post body, each null taken as "".
   * Comments are always "". A null list, or a post whose getPublishDate() is null, throws a
   * NullPointerException.
   */
  public RssData(List<BlogPost> entries) {
    for (BlogPost blogPost : entries) {
      RssItem rssItem = new RssItem(blogPost.getBlogPostAuthor() == null ? "" : blogPost.getBlogPostAuthor().getDisplayName(),
          blogPost.getPublishDate().toDate(),
          Strings.nullToEmpty(blogPost.getPostEmailContent()).concat(Strings.nullToEmpty(blogPost.getAfterPostBody())),
          blogPost.getName(), blogPost.getAbsoluteUrl(),
          "",
          blogPost.getFeaturedImage(),
          blogPost.getFeaturedImageAltText());
      // Without a localized date, the item's published text stays "". With one, it is rendered in
      // that date's own zone.
      if (blogPost.getPublishDateLocalized() != null) {
        rssItem.formatPublishedAt(blogPost.getPublishDateLocalized().getLanguage(),
            blogPost.getPublishDateLocalized().getFormat(),
            blogPost.getPublishDateLocalized().getDate(),
            blogPost.getPublishDateLocalized().getDate().getZone());
      }
      this.items.add(rssItem);
    }
  }

  public RssData(String title, String link) {
    this.title = title;
    this.link = link;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public List<RssItem> getItems() {
    return items;
  }

  /**
   * Alias of getItems; it returns the same list object.
   */
  public List<RssItem> getEntries() {
    return items;
  }

  public void setItems(List<RssItem> items) {
    this.items = items;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getLink() {
    return link;
  }

}
