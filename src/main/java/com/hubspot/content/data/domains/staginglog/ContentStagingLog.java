/*
 * Models one row of the content_staging_log table, recording that a page was staged on a domain
 * and, later, when it was published or reverted. Column names come from field names in lower case
 * with underscores, so stagedPageId maps to staged_page_id, the name the repository's queries use.
 * The Page-based constructor fills only the staging fields. The id, publish and revert fields
 * start null and are set afterwards through setters.
 */
package com.hubspot.content.data.domains.staginglog;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.PersistentModel;
import com.hubspot.content.Versioned;
import com.hubspot.content.model.Page;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class ContentStagingLog implements PersistentModel<Long> {

  @Versioned
  private Long id;

  @Versioned
  private int portalId;

  @Versioned
  private Long stagedPageId;

  private Long parentPageId;
  private Long replacedPageId;
  private String publishedSlug;
  private Long stagedAt;
  private Long publishedAt;

  private Long deletedAt;
  private Long revertedAt;
  private String domain;
  private String subcategory;
  private Long publishId;

  public ContentStagingLog() {
  }

  /**
   * Starts an entry for a freshly staged page: stagedAt is the current wall-clock time in
   * milliseconds and parentPageId is the page it was staged from.
   */
  public ContentStagingLog(int portalId, Page stagingPage, String domain) {
      this.portalId = portalId;
      this.stagedPageId = stagingPage.getId();
      this.parentPageId = stagingPage.getStagedFrom();
      this.stagedAt = System.currentTimeMillis();
      this.domain = domain;
      this.subcategory = stagingPage.getSubcategory();
  }

  @Override
  public Class<Long> getIdClass() {
      return Long.class;
  }

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Boxes the primitive portalId on the way out; the setter unboxes, so passing null to
   * setPortalId throws NullPointerException.
   */
  @BeanProperty2("portalId")
  @Override
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  /**
   * Returns a primitive long, so the stored Long is unboxed and must already be set when this is
   * called.
   */
  public long getStagedPageId() {
    return this.stagedPageId;
  }

  public void setStagedPageId(Long stagedPageId) {
    this.stagedPageId = stagedPageId;
  }

  public Long getParentPageId() {
    return this.parentPageId;
  }

  public void setParentPageId(Long parentPageId) {
    this.parentPageId = parentPageId;
  }

  public Long getReplacedPageId() {
    return this.replacedPageId;
  }

  public void setReplacedPageId(Long replacedPageId) {
    this.replacedPageId = replacedPageId;
  }

  public String getPublishedSlug() {
    return this.publishedSlug;
  }

  public void setPublishedSlug(String publishedSlug) {
    this.publishedSlug = publishedSlug;
  }

  public Long getStagedAt() {
    return this.stagedAt;
  }

  public void setStagedAt(Long stagedAt) {
    this.stagedAt = stagedAt;
  }

  public Long getPublishedAt() {
    return this.publishedAt;
  }

  public void setPublishedAt(Long publishedAt) {
    this.publishedAt = publishedAt;
  }

  public Long getRevertedAt() {
    return this.revertedAt;
  }

  public void setRevertedAt(Long revertedAt) {
    this.revertedAt = revertedAt;
  }

  public String getDomain() {
    return this.domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public String getSubcategory() {
    return subcategory;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  public Long getPublishId() {
    return this.publishId;
  }

  public void setPublishId(Long publishId) {
    this.publishId = publishId;
  }

  /**
   * No created or updated time is stored: both getters return null and both setters ignore their
   * argument.
   */
  @Override
  public Long getCreated() {
    return null;
  }

  @Override
  public void setCreated(long created) {}

  @Override
  public Long getUpdated() {
    return null;
  }

  @Override
  public void setUpdated(long updated) {}

  @Override
  public Long getDeletedAt() {
    return this.deletedAt;
  }

  /**
   * Takes a primitive, so a deleted time cannot be put back to null through this setter.
   */
  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  @Override
  public String getTableName() {
    return "content_staging_log";
  }
}
