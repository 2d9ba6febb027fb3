/*
 * Subtype used by the subscription renderer for failures that are neither 404 nor client errors.
 */
package com.hubspot.content;

public class UnexpectedResponseException extends ApiErrorException {
  public UnexpectedResponseException(HttpResponse2 response) {
    super(response);
  }
}
