/*
 * Checked failure for a comments call, with a message giving URI, HTTP status and response body.
 */
package com.hubspot.content;

import java.net.URI;

public class CommentsCallException extends Exception {

  public CommentsCallException(URI uri, int statusCode, String body) {
    super(String.format("Failure calling %s with HTTP status: %s. Response = `%s`", uri.toASCIIString(),
                        statusCode, body));
  }
}
