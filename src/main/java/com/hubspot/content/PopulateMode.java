package com.hubspot.content;

/**
 * Whether a cache read fills the cache with the values that it had to load.
 */
public enum PopulateMode {
  ENABLED,
  DISABLED
}
