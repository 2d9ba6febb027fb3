/*
 * Models a blog as a ContentGroup whose category defaults to blog posts and which is stored in the
 * "content_groups" table. LifecycleModel's author fields are mapped onto the group's JSON values
 * and timestamps: the author name lives under "last_modified_by", and the author time is the
 * updated timestamp. The author id, email, username and full name return fixed empty values. Cache
 * settings come from the annotation on the class.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.collect.ImmutableList;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.CacheSettings;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.NamingStrategy;

import java.util.List;
import java.util.Optional;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@CacheSettings(maxSize = 20, ttlSeconds = 300, minRefresh = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Blog extends ContentGroup implements LifecycleModel<Long> {

  /**
   * Defaults the category to blog posts.
   */
  public Blog() {
    // Every new Blog starts in the blog-post category. Callers can still change it with
    // setCategoryId.
    this.setCategoryId(Category.BLOG_POST.getId());
  }

  @Override
  @BeanProperty2(value = "portalId")
  @Converted(value = EqualOperator.class)
  public Integer getPortalId() {
    return super.getPortalId();
  }

  @Override
  public Long getId() {
    return super.getId();
  }

  @Override
  public void setId(Long id) {
    super.setId(id);
  }

  @Override
  public Long getCreated() {
    return super.getCreated();
  }

  @Override
  public void setCreated(long created) {
    super.setCreated(created);
  }

  @Override
  public Long getUpdated() {
    return super.getUpdated();
  }

  @Override
  public void setUpdated(long updated) {
    super.setUpdated(updated);
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    super.setDeletedAt(deletedAt);
  }

  @Override
  public String getTableName() {
    return "content_groups";
  }

  @Override
  public Optional<List<String>> getSearchTerms() {
    // Lists the column names that searches over blogs may use.
    return Optional.of(ImmutableList.of(
      "id", "portal_id", "created", "updated", "deleted_at",
      "name", "category_id", "site_id", "name", "domain", "body"
    ));
  }

  @JsonIgnore
  public String getBodyMapJson() {
    // The body's string form, kept out of JSON by @JsonIgnore.
    return super.getJsonBody().toString();
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  public String getDomainWhenPublished() {
      return getLiveDomain();
  }

  public String getRootUrl() {
      return getAbsoluteUrl();
  }

  public Boolean getCommentShouldCreateContact() {
    // Returns false when "comment_should_create_contact" is absent.
    return this.getValue("comment_should_create_contact", Boolean.valueOf(false), Boolean.class);
  }

  @Override
  @JsonIgnore
  public String getAuthor() {
    // Reads the name stored under "last_modified_by", or "" when absent.
    return this.getValue("last_modified_by", "", String.class);
  }

  @Override
  @JsonIgnore
  public void setAuthor(String author) {
    // Stores the name under the same "last_modified_by" key that getAuthor reads.
    this.putPojo("last_modified_by", author);
  }

  @Override
  @JsonIgnore
  public Long getAuthorAt() {
    // The author time is the updated timestamp, so setAuthorAt and setUpdated change the same
    // value.
    return this.getUpdated();
  }

  @Override
  @JsonIgnore
  public void setAuthorAt(long authorAt) {
    this.setUpdated(authorAt);
  }

  @Override
  @JsonIgnore
  public Long getAuthorId() {
    // Blogs keep no author id, so this is always 0.
    return 0L;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail() {
      // Always "", as are the author username and full name below.
      return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername() {
      return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
      return "";
  }
}
