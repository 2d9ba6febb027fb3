package com.hubspot.content;

import java.io.IOException;

/**
 * Thrown when a write reaches a table that is currently in read-only mode.
 */
public class ReadOnlyException extends IOException {
  public ReadOnlyException(String message) {
    super(message);
  }
}
