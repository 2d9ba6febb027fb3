package com.hubspot.content;

/**
 * Unchecked failure while reading or authenticating against a configuration source (Vault).
 */
public class ConfigRuntimeException extends RuntimeException {

  public ConfigRuntimeException(String message) {
    super(message);
  }

  public ConfigRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
