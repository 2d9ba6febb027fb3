/*
 * Exception for HTTP status 304. It passes null as the superclass's third argument and has a
 * default message.
 */
package com.hubspot.content;

/**
 * A 304 Not Modified response.
 */
public class NotModifiedException extends HttpStatusException {

  public NotModifiedException() {
    this("resource not modified");
  }

  public NotModifiedException(String message) {
    super(STATUS_CODE, message, null);
  }

  public static final int STATUS_CODE = 304;
}
