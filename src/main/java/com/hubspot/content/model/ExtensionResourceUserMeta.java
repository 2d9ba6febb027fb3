/*
 * Per-portal metadata attached to one extension resource: template and thumbnail paths, thumbnail
 * width and generation time, and hidden and favorited flags, stored in the
 * extension_resources_user_meta table. As a lifecycle model it also supplies author details, all
 * derived from one author string and the update time.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtensionResourceUserMeta
    implements LifecycleModel<Long>
{
  @Converted(EqualOperator.class)
  private Integer portalId;

  @Converted(EqualOperator.class)
  private Long id;

  @Converted(EqualOperator.class)
  private Long extensionResourceId;

  private String templatePath;

  private String thumbnailPath;

  private Long thumbnailGeneratedAt;

  private Integer thumbnailWidth;

  /**
   * Stored as a primitive, so it defaults to false, and its Boolean setter throws
   * NullPointerException when unboxing a null argument; isFavorited behaves the same way.
   */
  @Converted(EqualOperator.class)
  private boolean isHidden;

  @Converted(EqualOperator.class)
  private boolean isFavorited;

  @JsonIgnore
  private Long updated;

  @JsonIgnore
  private Long created;

  /**
   * Starts at 0 rather than null, so getDeletedAt on a new record returns 0 until another deletion
   * time is set.
   */
  @JsonIgnore
  private Long deletedAt = 0L;

  @JsonIgnore
  private String author;

  @Tracked
  private boolean potentiallyStale;

  @Override
  public void setId(Long id)
  {
    this.id = id;
  }

  @Override
  public Long getId() {
    return this.id;
  }

  public Long getExtensionResourceId()
  {
    return extensionResourceId;
  }

  public void setExtensionResourceId(Long extensionResourceId)
  {
    this.extensionResourceId = extensionResourceId;
  }

  public String getTemplatePath()
  {
    return this.templatePath;
  }

  public void setTemplatePath(String templatePath)
  {
    this.templatePath = templatePath;
  }

  public String getThumbnailPath()
  {
    return this.thumbnailPath;
  }

  public void setThumbnailPath(String thumbnailPath)
  {
    this.thumbnailPath = thumbnailPath;
  }

  public Long getThumbnailGeneratedAt()
  {
    return this.thumbnailGeneratedAt;
  }

  public void setThumbnailGeneratedAt(Long thumbnailGeneratedAt)
  {
    this.thumbnailGeneratedAt = thumbnailGeneratedAt;
  }

  public Integer getThumbnailWidth()
  {
    return this.thumbnailWidth;
  }

  public void setThumbnailWidth(Integer thumbnailWidth)
  {
    this.thumbnailWidth = thumbnailWidth;
  }

  public Boolean getIsHidden()
  {
    return isHidden;
  }

  public void setIsHidden(Boolean isHidden)
  {
    this.isHidden = isHidden;
  }

  public Boolean getIsFavorited()
  {
    return isFavorited;
  }

  public void setIsFavorited(Boolean isFavorited)
  {
    this.isFavorited = isFavorited;
  }

  @Override
  public String getAuthor()
  {
    return author;
  }

  @Override
  public void setAuthor(String author)
  {
    this.author = author;
  }

  /**
   * No separate author timestamp is kept. Reading returns updated and setting overwrites updated,
   * so setAuthorAt(t) has the same effect as setUpdated(t).
   */
  @Override
  public Long getAuthorAt()
  {
    return getUpdated();
  }

  @Override
  public void setAuthorAt(long authorAt)
  {
    setUpdated(authorAt);
  }

  /**
   * No author id or email is stored, so these always return null and an empty string, whatever the
   * record holds.
   */
  @Override
  @JsonIgnore
  public Long getAuthorId()
  {
    return null;
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail()
  {
    return "";
  }

  /**
   * Username and full name both return the single stored author string, which is null if it was
   * never set.
   */
  @Override
  @JsonIgnore
  public String getAuthorUsername()
  {
      return author;
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName()
  {
      return author;
  }

  @BeanProperty2("portalId")
  @Override
  public Integer getPortalId()
  {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId)
  {
    this.portalId = portalId;
  }

  @Override
  public Long getCreated()
  {
    return created;
  }

  @Override
  public void setCreated(long created)
  {
    this.created = created;
  }

  @Override
  public Long getUpdated()
  {
    return updated;
  }

  @Override
  public void setUpdated(long updated)
  {
    this.updated = updated;
  }

  @Override
  public Long getDeletedAt()
  {
    return deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt)
  {
    this.deletedAt = deletedAt;
  }

  @Override
  public Class<Long> getIdClass()
  {
    return Long.class;
  }

  @Override
  public String getTableName()
  {
    return "extension_resources_user_meta";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale()
  {
      return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale)
  {
      potentiallyStale = isPotentiallyStale;
  }
}
