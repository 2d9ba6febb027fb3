/*
 * Holds the settings of a rotating, optionally gzipped local file and of its upload, read back
 * through UploadSettings. Builder subclasses the config itself, so each setter writes the shared
 * protected fields and returns the same object, and that object is used directly as the settings.
 * No separate build step copies anything.
 */
package com.hubspot.content;

import com.google.common.primitives.Ints;

/**
 * Settings of a rotating local file that is uploaded to S3; filled through its Builder. The path
 * pattern is the key prefix of the uploaded files.
 */
public class RotatingFileConfig implements UploadSettings {
  protected boolean rotating;
  protected boolean uploading;
  protected boolean gzipped;
  protected String pathPattern;
  protected long maxFileSize;
  protected long maxFileAge;
  protected String bucket;
  protected String awsKey;
  protected String awsSecret;

  @Override
  public boolean isGzipped() {
    return gzipped;
  }

  @Override
  public int getMaxBytes() {
    // Ints.checkedCast throws IllegalArgumentException when the size falls outside int range, so a
    // size of 3000000000 fails here instead of wrapping to a negative number.
    return Ints.checkedCast(maxFileSize);
  }

  @Override
  public long getMaxAgeMillis() {
    // The value is returned as set, so setMaxFileAge must be given milliseconds.
    return maxFileAge;
  }

  @Override
  public String getBucket() {
    return bucket;
  }

  @Override
  public String getKeyPrefix() {
    return pathPattern;
  }

  @Override
  public boolean isUploadEnabled() {
    return uploading;
  }

  @Override
  public String getAccessKey() {
    return awsKey;
  }

  @Override
  public String getSecretKey() {
    return awsSecret;
  }

  /**
   * Because the builder extends the config, the builder is the finished config. A setter called
   * after the object was handed out changes the settings its holder reads.
   */
  public static class Builder extends RotatingFileConfig {
    public Builder setRotating(boolean rotating) {
      this.rotating = rotating;
      return this;
    }

    public Builder setUploading(boolean uploading) {
      this.uploading = uploading;
      return this;
    }

    public Builder setGzipped(boolean gzipped) {
      this.gzipped = gzipped;
      return this;
    }

    public Builder setPathPattern(String pathPattern) {
      this.pathPattern = pathPattern;
      return this;
    }

    public Builder setMaxFileSize(long maxFileSize) {
      this.maxFileSize = maxFileSize;
      return this;
    }

    public Builder setMaxFileAge(long maxFileAge) {
      this.maxFileAge = maxFileAge;
      return this;
    }

    public Builder setBucket(String bucket) {
      this.bucket = bucket;
      return this;
    }

    public Builder setAwsKey(String awsKey) {
      this.awsKey = awsKey;
      return this;
    }

    public Builder setAwsSecret(String awsSecret) {
      this.awsSecret = awsSecret;
      return this;
    }
  }
}
