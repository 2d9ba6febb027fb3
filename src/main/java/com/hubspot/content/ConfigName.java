package com.hubspot.content;

/**
 * The name of a configuration value to request.
 */
public interface ConfigName {
  String getName();
}
