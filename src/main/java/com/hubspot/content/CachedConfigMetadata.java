/*
 * Immutable record stored as JSON beside each cached config file, holding the downloaded object's
 * S3 last-modified time and key, the group that cached it and when; HadoopConfigLoader compares
 * the stored last-modified value with S3's to decide whether to download again.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CachedConfigMetadata {

  private final long s3LastModified;
  private final String s3Location;
  private final String cachedBy;
  private final long cachedAt;

  /**
   * Jackson builds instances through this constructor, matching JSON fields by the annotated
   * names.
   */
  @JsonCreator
  public CachedConfigMetadata(
    @JsonProperty("s3LastModified") long s3LastModified,
    @JsonProperty("s3Location") String s3Location,
    @JsonProperty("cachedBy") String cachedBy,
    @JsonProperty("cachedAt") long cachedAt
  ) {
    this.s3LastModified = s3LastModified;
    this.s3Location = s3Location;
    this.cachedBy = cachedBy;
    this.cachedAt = cachedAt;
  }

  public long getS3LastModified() {
    return s3LastModified;
  }

  public String getS3Location() {
    return s3Location;
  }

  public String getCachedBy() {
    return cachedBy;
  }

  public long getCachedAt() {
    return cachedAt;
  }
}
