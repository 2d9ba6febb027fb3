package com.hubspot.content;

/**
 * What S3Uploader needs to write a rotating stream and its upload config.
 */
public interface UploadSettings {
  boolean isGzipped();

  int getMaxBytes();

  long getMaxAgeMillis();

  String getBucket();

  String getKeyPrefix();

  boolean isUploadEnabled();

  String getAccessKey();

  String getSecretKey();
}
