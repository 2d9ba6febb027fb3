package com.hubspot.content.model.rss;

import java.io.Serializable;

/**
 * The content built for an RSS or blog email: title, body, subject, slug, the feed data it was
 * built from, and one more text value that the builder leaves empty (or null).
 */
public class RssEmailData implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String title;
  private String body;
  private final String subject;
  private final String slug;
  private final RssData data;
  private final String text;

  public RssEmailData(String title, String body, String subject, String slug, RssData data, String text) {
    this.title = title;
    this.body = body;
    this.subject = subject;
    this.slug = slug;
    this.data = data;
    this.text = text;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getSubject() {
    return subject;
  }

  public String getSlug() {
    return slug;
  }

  public RssData getData() {
    return data;
  }

  public String getText() {
    return text;
  }
}
