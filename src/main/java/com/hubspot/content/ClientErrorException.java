/*
 * Subtype of the API error used when the renderer answers with a client error.
 */
package com.hubspot.content;

public class ClientErrorException extends ApiErrorException {
  public ClientErrorException(HttpResponse2 response) {
    super(response);
  }
}
