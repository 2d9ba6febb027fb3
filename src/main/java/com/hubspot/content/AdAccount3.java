package com.hubspot.content;

/**
 * An ad account as AutoTaggingSettings reads it: whether auto-tagging is on.
 */
public interface AdAccount3 {
  boolean isAutoTaggingEnabled();
}
