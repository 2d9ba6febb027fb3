/*
 * Holds the details of one piece of content: its id, buffer mode, email, and optional RSS data and
 * blog post list. It is a mutable bean that Jackson fills from snake_case JSON, skipping unknown
 * properties.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.rss.RssData;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.List;
import java.util.Optional;

@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentDetails {

  private Long contentId;
  private BufferMode bufferMode;
  private Email email;
  /**
   * Starts empty rather than null, so the getter returns an Optional even when JSON never sets
   * this property.
   */
  private Optional<RssData> rssData = Optional.empty();
  private Optional<List<BlogPost>> blogPosts = Optional.empty();

  public void setContentId(Long contentId) {
    this.contentId = contentId;
  }

  public Long getContentId() {
    return contentId;
  }

  public BufferMode getBufferMode() {
    return bufferMode;
  }

  public Optional<RssData> getRssData() {
    return rssData;
  }

  public Optional<List<BlogPost>> getBlogPosts() {
    return blogPosts;
  }

  public void setBufferMode(BufferMode bufferMode) {
    this.bufferMode = bufferMode;
  }

  /**
   * Takes the plain value and wraps it, so passing null stores Optional.empty instead of null.
   */
  public void setRssData(RssData rssData) {
    this.rssData = Optional.ofNullable(rssData);
  }

  public void setBlogPosts(List<BlogPost> blogPosts) {
    this.blogPosts = Optional.ofNullable(blogPosts);
  }

  public Email getEmail() {
    return email;
  }

  public void setEmail(Email email) {
    this.email = email;
  }
}
