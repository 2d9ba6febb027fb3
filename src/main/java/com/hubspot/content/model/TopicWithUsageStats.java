/*
 * Extends Topic with usage figures (total posts, live posts, last-used time), a list of associated
 * blog ids and a public URL, serialized with lower-case underscore property names. getStatus
 * derives an "active" or "inactive" label from the live-post count alone. Blog ids arrive either
 * as a list or as a comma-separated string, and JSON input goes through BlogIdsDeserializer.
 * fromTopic and copyFrom turn a plain Topic into this type by copying its base fields and leaving
 * the usage figures unset.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.Splitter;
import com.hubspot.content.Indexed;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.java.utils.Truthiness;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@NamingStrategy(value=PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class TopicWithUsageStats extends Topic {
  private static final long serialVersionUID = 1464422660120700165L;
  /**
   * Splits on commas and drops empty pieces, so "4,,9," gives 4 and 9; pieces are not trimmed, so
   * " 9" reaches Long.parseLong with its space and throws NumberFormatException.
   */
  private static final Splitter commaSplitter = Splitter.on(",").omitEmptyStrings();

  @Indexed(isGenerated=true)
  private Integer totalPosts;

  @Indexed(isGenerated=true)
  private Integer livePosts;

  @Indexed(isGenerated=true)
  private Long lastUsed;

  @JsonDeserialize(using=BlogIdsDeserializer.class)
  List<Long> associatedBlogIds = new ArrayList<>();

  private String publicUrl;

  public TopicWithUsageStats() { }

  public TopicWithUsageStats(Integer portalId, String name) {
    super(portalId, name);
  }

  public Integer getTotalPosts() {
    return totalPosts;
  }

  public void setTotalPosts(Integer totalPosts) {
    this.totalPosts = totalPosts;
  }

  public Integer getLivePosts() {
    return livePosts;
  }

  public void setLivePosts(Integer livePosts) {
    this.livePosts = livePosts;
  }

  public Long getLastUsed() {
    return lastUsed;
  }

  public void setLastUsed(Long lastUsed) {
    this.lastUsed = lastUsed;
  }

  /**
   * Only a non-null, positive livePosts counts as active, so 3 gives "active" while null or 0
   * gives "inactive"; totalPosts and lastUsed play no part.
   */
  public String getStatus() {
    if (livePosts != null && livePosts > 0) return "active";
    else return "inactive";
  }

  /**
   * Hidden from Jackson so the list overload and the deserializer own JSON input. It builds a new
   * list, so earlier ids are dropped: "5,7" gives [5, 7] and "" gives an empty list. A non-numeric
   * piece throws part-way, after the ids before it have been added, and a null string makes
   * Guava's split throw NullPointerException.
   */
  @JsonIgnore
  public void setAssociatedBlogIds(String ids) {
    this.associatedBlogIds = new ArrayList<Long>();

    for (String id : commaSplitter.split(ids)) {
      this.associatedBlogIds.add(Long.parseLong(id));
    }
  }

  /**
   * Returns the stored list itself, so callers that change it change this object.
   */
  @JsonGetter
  public List<Long> getAssociatedBlogIds() {
    return associatedBlogIds;
  }

  /**
   * Keeps the caller's list reference as is, including null.
   */
  @JsonIgnore
  public void setAssociatedBlogIds(List<Long> associatedBlogIds) {
    this.associatedBlogIds = associatedBlogIds;
  }

  public String getPublicUrl() {
    return publicUrl;
  }

  public void setPublicUrl(String publicUrl) {
    this.publicUrl = publicUrl;
  }

  /**
   * The result carries only the copied base fields; usage figures stay null and the blog id list
   * stays empty.
   */
  public static TopicWithUsageStats fromTopic (Topic topic) {
    TopicWithUsageStats newTopic = new TopicWithUsageStats();
    newTopic.copyFrom(topic);
    return newTopic;
  }

  /**
   * Each field is copied only when Truthiness.truthy accepts the source value, so values already
   * on this object survive where the source field is null or empty, and the call can merge a Topic
   * onto an existing instance.
   */
  public void copyFrom (Topic topic) {
    if (Truthiness.truthy(topic.getPortalId())) setPortalId(topic.getPortalId());
    if (Truthiness.truthy(topic.getId())) setId(topic.getId());
    if (Truthiness.truthy(topic.getName())) setName(topic.getName());
    if (Truthiness.truthy(topic.getSlug())) setSlug(topic.getSlug());
    if (Truthiness.truthy(topic.getDescription())) setDescription(topic.getDescription());
    if (Truthiness.truthy(topic.getCreated())) setCreated(topic.getCreated());
    if (Truthiness.truthy(topic.getUpdated())) setUpdated(topic.getUpdated());
    if (Truthiness.truthy(topic.getDeletedAt())) setDeletedAt(topic.getDeletedAt());
  }
}
