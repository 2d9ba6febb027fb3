package com.hubspot.content;

/**
 * Thrown when the task service returns an error response.
 */
public class TaskServiceException extends RuntimeException {

  private final int responseCode;

  /**
   * Unchecked, so it passes through methods that declare only IOException.
   */
  public TaskServiceException(int responseCode, String message) {
    super(message);
    this.responseCode = responseCode;
  }

  public int getResponseCode() {
    return responseCode;
  }
}
