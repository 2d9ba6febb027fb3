package com.hubspot.content;

/**
 * Signals invalid client input as an HTTP 400 response; the error entity can be replaced by
 * subclasses through setErrorEntity.
 */
public class BadRequestException4 extends BadRequestException3 {

  public BadRequestException4(String message) {
    super(message);
  }
}
