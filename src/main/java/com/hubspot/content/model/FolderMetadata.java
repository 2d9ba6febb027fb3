/*
 * Holds the stored record for one folder: its name, parent link, full path, category, timestamps
 * and flags. FileMetadata reads fullPath from an attached instance to build file paths, and
 * contentEquals compares two records by their content.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.hubspot.content.Timestamped;

import java.util.Objects;

@Sharded
@JsonNaming(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class FolderMetadata implements Timestamped, PortalEntity {
  private Long id;
  private Integer portalId;
  private String name;
  private boolean deleted;
  @JsonSerialize(using = ToStringSerializer.class)
  private Long parentFolderId;
  /**
   * Unlike in FileMetadata, these timestamps start null and change only through their setters.
   */
  private Long created;
  private Long updated;
  private Long deletedAt;
  /**
   * FileMetadata.getPathNameAndExt uses this as the folder prefix and adds a separating slash when
   * neither side has one.
   */
  private String fullPath;
  private int category;
  private boolean hidden;

  public int getCategory() {return category;}
  public void setCategory(int category) {this.category = category;}

  @Override
  public Long getId() {
    return this.id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  @Override
  public Integer getPortalId() {
    return this.portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean getDeleted() {
    return this.deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public Long getParentFolderId() {
    return this.parentFolderId;
  }

  public void setParentFolderId(Long parentFolderId) {
    this.parentFolderId = parentFolderId;
  }

  @Override
  public Long getCreated() {
    return this.created;
  }

  @Override
  public void setCreated(long created) {
    this.created = created;
  }

  @Override
  public Long getUpdated() {
    return this.updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  @Override
  public Long getDeletedAt() {
    return this.deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public String getFullPath() {
    return this.fullPath;
  }

  public void setFullPath(String fullPath) {
    this.fullPath = fullPath;
  }

  // id, updated and category are not compared
  public static boolean contentEquals(FolderMetadata o1, FolderMetadata o2) {
    // Both arguments must be non-null. hidden is a primitive boxed for Objects.equals, so the
    // check acts like ==.
    return o1.deleted == o2.deleted
      && Objects.equals(o1.portalId, o2.portalId)
      && Objects.equals(o1.created, o2.created)
      && Objects.equals(o1.deletedAt, o2.deletedAt)
      && Objects.equals(o1.fullPath, o2.fullPath)
      && Objects.equals(o1.hidden, o2.hidden)
      && Objects.equals(o1.name, o2.name)
      && Objects.equals(o1.parentFolderId, o2.parentFolderId);
  }

  public boolean getHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
