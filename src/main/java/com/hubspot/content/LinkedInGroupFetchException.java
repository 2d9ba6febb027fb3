/*
 * HttpException with status 500, using either a fixed default message or one supplied by the
 * caller, plus a null third argument.
 */
package com.hubspot.content;

public class LinkedInGroupFetchException extends HttpException {
  public LinkedInGroupFetchException() {
    super(500, "Unable to fetch LinkedIn Group", null);
  }

  public LinkedInGroupFetchException(String message) {
    super(500, message, null);
  }
}
