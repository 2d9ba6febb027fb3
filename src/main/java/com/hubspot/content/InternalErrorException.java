/*
 * HttpException with status 500, the given message and a null third argument.
 */
package com.hubspot.content;

public class InternalErrorException extends HttpException {
  public InternalErrorException(String message) {
    super(500, message, null);
  }
}
