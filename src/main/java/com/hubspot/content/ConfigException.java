package com.hubspot.content;

/**
 * Unchecked failure raised when the configuration source refuses the current credentials.
 */
public class ConfigException extends RuntimeException {

  public ConfigException(String message) {
    super(message);
  }
}
