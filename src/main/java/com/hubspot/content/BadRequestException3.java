/*
 * Signals a bad request by passing status 400 and the given message to HttpException.
 */
package com.hubspot.content;

public class BadRequestException3 extends HttpException {

  public BadRequestException3(String message) {
    super(400, message);
  }
}
