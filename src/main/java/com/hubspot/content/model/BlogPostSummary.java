/*
 * Holds one row of a blog-post count, grouped by publish month, by author or by topic, together
 * with the number of posts in that group. Each of the three filling constructors sets one
 * grouping's fields plus postCount and leaves the rest at 0 or null, and the no-argument form
 * leaves everything to the setters. The class is Serializable and carries the
 * lower-case-with-underscores naming strategy annotation.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.ZonedDateTime;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class BlogPostSummary implements Serializable {
  private static final long serialVersionUID = -6910010703042623362L;

  //publish summary fields
  private int publishYear;
  private int publishMonth;

  //Author summary fields
  private long authorId;
  private String authorFullName;
  private String authorSlug;

  // Topic summary fields
  private String topicName;
  private String topicSlug;

  //Common
  private int postCount;

  /**
   * Leaves every field at its default, 0 or null, to be filled through the setters.
   */
  public BlogPostSummary() {

  }

  public BlogPostSummary(int publishYear, int publishMonth, int postCount) {
    this.publishYear = publishYear;
    this.publishMonth = publishMonth;
    this.postCount = postCount;
  }

  public BlogPostSummary(long authorId, String authorFullName, String authorSlug, int postCount) {
    this.authorId = authorId;
    this.authorFullName = authorFullName;
    this.authorSlug = authorSlug;
    this.postCount = postCount;
  }

  public BlogPostSummary(String topicName, String topicSlug, int postCount) {
    this.topicName = topicName;
    this.topicSlug = topicSlug;
    this.postCount = postCount;
  }

  /**
   * Builds midnight on the first day of the stored month in the JVM's default time zone. The month
   * is clamped to the range 1 to 12, so month 13 of year Y gives December of Y. A summary built by
   * author or topic, with year and month both 0, gives January of year 0.
   */
  public ZonedDateTime getPublishPeriod() {
    return ZonedDateTime.of(publishYear, Math.min(Math.max(1, publishMonth), 12), 1, 0, 0, 0, 0, ZoneId.systemDefault());
  }

  public int getPublishYear() {
    return publishYear;
  }

  public void setPublishYear(int publishYear) {
    this.publishYear = publishYear;
  }

  public int getPublishMonth() {
    return publishMonth;
  }

  public void setPublishMonth(int publishMonth) {
    this.publishMonth = publishMonth;
  }

  public long getAuthorId() {
    return authorId;
  }

  public void setAuthorId(long authorId) {
    this.authorId = authorId;
  }

  public String getAuthorFullName() {
    return authorFullName;
  }

  public void setAuthorFullName(String authorFullName) {
    this.authorFullName = authorFullName;
  }

  public String getAuthorSlug() {
    return authorSlug;
  }

  public void setAuthorSlug(String authorSlug) {
    this.authorSlug = authorSlug;
  }

  public String getTopicName() {
    return topicName;
  }

  public void setTopicName(String topicName) {
    this.topicName = topicName;
  }

  public String getTopicSlug() {
    return topicSlug;
  }

  public void setTopicSlug(String topicSlug) {
    this.topicSlug = topicSlug;
  }

  public int getPostCount() {
    return postCount;
  }

  public void setPostCount(int count) {
    this.postCount = count;
  }
}
