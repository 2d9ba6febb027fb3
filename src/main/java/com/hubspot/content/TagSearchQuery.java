/*
 * Mutable filter object for tag-to-asset mapping searches, sent by TagsClient as the JSON body of
 * its batch search. Setters return this so calls can be chained. Getters turn unset fields into
 * Optional.absent() or an empty list, so callers never get null from them.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class TagSearchQuery {
  private TagType tagType;
  private List<String> tagIds;
  private AssetType2 assetType;
  private List<String> assetIds;
  boolean includeDeleted;

  public TagSearchQuery() {}

  public TagSearchQuery(TagType tagType, List<String> tagIds, AssetType2 assetType, List<String> assetIds, boolean includeDeleted) {
    this.tagType = tagType;
    this.tagIds = tagIds;
    this.assetType = assetType;
    this.assetIds = assetIds;
    this.includeDeleted = includeDeleted;
  }

  public Optional<TagType> getTagType() {
    return Optional.fromNullable(tagType);
  }

  public TagSearchQuery setTagType(TagType tagType) {
    this.tagType = tagType;
    return this;
  }

  public List<String> getTagIds() {
    return Optional.fromNullable(tagIds).or(Collections.emptyList());
  }

  public TagSearchQuery setTagIds(List<String> tagIds) {
    this.tagIds = tagIds;
    return this;
  }

  public Optional<AssetType2> getAssetType() {
    return Optional.fromNullable(assetType);
  }

  public TagSearchQuery setAssetType(AssetType2 assetType) {
    this.assetType = assetType;
    return this;
  }

  public List<String> getAssetIds() {
    return Optional.fromNullable(assetIds).or(Collections.emptyList());
  }

  public TagSearchQuery setAssetIds(List<String> assetIds) {
    this.assetIds = assetIds;
    return this;
  }

  public boolean isIncludeDeleted() {
    return includeDeleted;
  }

  public TagSearchQuery setIncludeDeleted(boolean includeDeleted) {
    this.includeDeleted = includeDeleted;
    return this;
  }

  /**
   * Compares the raw fields rather than the getters. A query whose tagIds is null is therefore not
   * equal to one whose tagIds is an empty list, even though getTagIds returns an empty list for
   * both.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj instanceof TagSearchQuery) {
      final TagSearchQuery other = (TagSearchQuery) obj;
      return Objects.equals(this.includeDeleted, other.includeDeleted) &&
        Objects.equals(this.tagType, other.tagType) &&
        Objects.equals(this.tagIds, other.tagIds) &&
        Objects.equals(this.assetType, other.assetType) &&
        Objects.equals(this.assetIds, other.assetIds);
    }
    return false;
  }

  /**
   * Hashes the same five raw fields that equals compares, so equal queries get equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(tagType, tagIds, assetType, assetIds, includeDeleted);
  }

  /**
   * Uses Guava's toStringHelper on the raw fields, so unset fields print as null rather than as
   * the getters' defaults.
   */
  @Override
  public String toString() {
    return com.google.common.base.Objects.toStringHelper(this)
      .add("tagType", tagType)
      .add("tagIds", tagIds)
      .add("assetType", assetType)
      .add("assetIds", assetIds)
      .add("includeDeleted", includeDeleted)
      .toString();
  }
}
