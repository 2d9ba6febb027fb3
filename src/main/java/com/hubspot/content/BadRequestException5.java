/*
 * Signals invalid client input as a failure with HTTP status 400.
 */
package com.hubspot.content;

public class BadRequestException5 extends HttpStatusException {

  public BadRequestException5(String message) {
    super(400, message);
  }
}
