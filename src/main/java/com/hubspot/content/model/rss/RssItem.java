/*
 * Holds one feed entry and renders it for display. The published text is empty until
 * formatPublished or formatPublishedAt runs, and both feed into the same strftime-based
 * formatting. formatSummaryLink turns the description into plain text of bounded length followed
 * by a link. getTokenMap collects the fields under snake_case keys for substitution.
 */
package com.hubspot.content.model.rss;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.jinjava.objects.date.InvalidDateFormatException;
import com.hubspot.jinjava.objects.date.StrftimeFormatter;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class RssItem implements Serializable {

  private static final long serialVersionUID = -4177559422412271751L;
  private String author = "";
  private String title = "";
  @JsonProperty("summary")
  private String description = "";
  @JsonProperty("link")
  private String url = "";
  private String comments = "";
  private Date date;
  @JsonProperty("published")
  private String published = "";
  /**
   * The 8-argument constructor passes this same text, so both constructors start with it.
   */
  private String clickThroughText = "Read more";
  private String featuredImage = "";
  private String featuredImageAltText = "";

  public RssItem() {
  }

  public RssItem(String author, Date date, String description, String title, String url,
      String comments, String featuredImage, String featuredImageAltText) {
    this(author, date, description, title, url, comments, featuredImage, featuredImageAltText, "Read more");
  }

  /**
   * Every argument goes through its setter unchecked, so nulls are stored as given. Only the two
   * featured-image getters map null back to "".
   */
  public RssItem(String author, Date date, String description, String title, String url,
      String comments, String featuredImage, String featuredImageAltText, String clickThroughText) {
    this.setAuthor(author);
    this.setClickThroughText(clickThroughText);
    this.setDate(date);
    this.setDescription(description);
    this.setTitle(title);
    this.setUrl(url);
    this.setComments(comments);
    this.setFeaturedImage(featuredImage);
    this.setFeaturedImageAltText(featuredImageAltText);
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getClickThroughText() {
    return clickThroughText;
  }

  public void setClickThroughText(String clickThroughText) {
    this.clickThroughText = clickThroughText;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  @JsonIgnore
  public String getSummary() {
    return getDescription();
  }

  /**
   * Jsoup.clean with an empty whitelist strips every tag, leaving text. If the text is longer than
   * length, it is cut to length characters, the last partial word is dropped, and "..." is
   * appended. Example: "Hello big world" with length 10 is cut to "Hello big ", which then becomes
   * "Hello big...". If the cut contains no space, it is kept whole. Otherwise a single space
   * separates the text from the link.
   */
  public String formatSummaryLink(String linkText, int length) {
    String summary = Jsoup.clean(description, Whitelist.none());

    String suffix = " ";
    if (length < summary.length()) {
      summary = StringUtils.substringBeforeLast(StringUtils.left(summary, length), " ");
      suffix = "...";
    }

    return String.format("%s%s<a href=\"%s\">%s</a>", summary, suffix, url, linkText);
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public String getComments() {
    return comments;
  }

  @JsonIgnore
  public String getLink() {
    return url;
  }

  /**
   * Does nothing while date is null. Otherwise it converts the stored instant into zoneId and
   * delegates.
   */
  public void formatPublished(String locale, String format, ZoneId zoneId) {
    if (date == null) {
      return;
    }
    formatPublishedAt(locale, format, ZonedDateTime.ofInstant(date.toInstant(), zoneId), zoneId);
  }

  /**
   * toLocale parses strings such as "en_US", and its IllegalArgumentException is not caught here.
   * On an invalid format, the fallback formats this item's own date with "medium" rather than
   * dateTime. If date is null, published keeps its previous value.
   */
  public void formatPublishedAt(String locale, String format, ZonedDateTime dateTime, ZoneId zoneId) {
    try {
      published = StrftimeFormatter.formatter(format)
          .withLocale(LocaleUtils.toLocale(locale))
          .format(dateTime);
    } catch (InvalidDateFormatException e) {
      formatPublishedDefault(locale, zoneId);
    }
  }

  private void formatPublishedDefault(String locale, ZoneId zoneId) {
    formatPublished(locale, "medium", zoneId);
  }

  @JsonIgnore
  public String getPublished() {
    return published;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getFeaturedImage() {
    // Null becomes "", so token maps and templates never receive null for the image.
    if (featuredImage == null) {
      return "";
    }
    return featuredImage;
  }

  public String getFeaturedImageAltText() {
    if (featuredImageAltText == null) {
      return "";
    }
    return featuredImageAltText;
  }

  public void setFeaturedImage(String featuredImage) {
    this.featuredImage = featuredImage;
  }

  public void setFeaturedImageAltText(String featuredImageAltText) {
    this.featuredImageAltText = featuredImageAltText;
  }

  @JsonIgnore
  public Map<String, String> getTokenMap() {
    Map<String, String> tokenMap = new HashMap<>();
    tokenMap.put("title", getTitle());
    tokenMap.put("author", getAuthor());
    tokenMap.put("url", getLink());
    tokenMap.put("publish_date", getPublished());
    tokenMap.put("comment_url", getComments());
    tokenMap.put("featured_image", getFeaturedImage());
    tokenMap.put("featured_image_alt_text", getFeaturedImageAltText());
    tokenMap.put("summary", getSummary());
    return tokenMap;
  }
}
