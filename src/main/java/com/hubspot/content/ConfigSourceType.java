package com.hubspot.content;

/**
 * Where a configuration value was found.
 */
public enum ConfigSourceType {
  SYSTEM_PROPERTIES,
  ENVIRONMENT_VARS,
  LOCAL_PROPERTIES,
  USER_PROPERTIES,
  PROTECTED_PROPERTIES,
  ZOOKEEPER,
  DEFAULT_PROPERTIES
}
