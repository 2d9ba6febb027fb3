/*
 * Reports a 400 status with the caller's message for list requests.
 */
package com.hubspot.content;

public class ListBadRequestException extends HttpStatusException {
  public ListBadRequestException(String message) {
    super(400, message);
  }
}
