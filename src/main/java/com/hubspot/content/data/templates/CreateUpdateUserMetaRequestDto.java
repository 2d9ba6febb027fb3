/*
 * Carries optional user metadata changes: the favorite and hidden flags plus the thumbnail's
 * width, path and generation time. Every field is an Optional, and an empty value marks a field
 * that was not given. Getters and setters pass the Optional objects through unchanged.
 */
package com.hubspot.content.data.templates;

import java.util.Optional;

public class CreateUpdateUserMetaRequestDto {

  private Optional<Boolean> isFavorited;
  private Optional<Boolean> isHidden;
  private Optional<Integer> thumbnailWidth;
  private Optional<Long> thumbnailGeneratedAt;
  private Optional<String> thumbnailPath;

  /**
   * The arguments run favorited, hidden, generated-at, path, width, which differs from the field
   * order. Positional callers must follow this order.
   */
  public CreateUpdateUserMetaRequestDto(Optional<Boolean> isFavorited, Optional<Boolean> isHidden, Optional<Long> thumbnailGeneratedAt, Optional<String> thumbnailPath, Optional<Integer> thumbnailWidth) {
    this.isFavorited = isFavorited;
    this.isHidden = isHidden;
    this.thumbnailGeneratedAt = thumbnailGeneratedAt;
    this.thumbnailPath = thumbnailPath;
    this.thumbnailWidth = thumbnailWidth;
  }

  /**
   * Starts every field empty, so values arrive only through the setters.
   */
  public CreateUpdateUserMetaRequestDto() {
    this.isFavorited = Optional.empty();
    this.isHidden = Optional.empty();
    this.thumbnailWidth = Optional.empty();
    this.thumbnailPath = Optional.empty();
    this.thumbnailGeneratedAt = Optional.empty();
  }

  public Optional<Boolean> getIsFavorited() {
    return isFavorited;
  }

  public void setIsFavorited(Optional<Boolean> isFavorited) {
    this.isFavorited = isFavorited;
  }

  public Optional<Boolean> getIsHidden() {
    return isHidden;
  }

  public void setIsHidden(Optional<Boolean> isHidden) {
    this.isHidden = isHidden;
  }

  public Optional<Integer> getThumbnailWidth() {
    return thumbnailWidth;
  }

  public void setThumbnailWidth(Optional<Integer> thumbnailWidth) {
    this.thumbnailWidth = thumbnailWidth;
  }

  public Optional<Long> getThumbnailGeneratedAt() {
    return thumbnailGeneratedAt;
  }

  public void setThumbnailGeneratedAt(Optional<Long> thumbnailGeneratedAt) {
    this.thumbnailGeneratedAt = thumbnailGeneratedAt;
  }

  public Optional<String> getThumbnailPath() {
    return thumbnailPath;
  }

  public void setThumbnailPath(Optional<String> thumbnailPath) {
    this.thumbnailPath = thumbnailPath;
  }
}
