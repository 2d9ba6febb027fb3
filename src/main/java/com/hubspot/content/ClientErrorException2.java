/*
 * Unchecked exception for a client-side HTTP error that keeps the numeric status code and also
 * embeds it, with the server's text, in the message.
 */
package com.hubspot.content;

public class ClientErrorException2 extends RuntimeException {
  private final int statusCode;

  public ClientErrorException2(int statusCode, String message) {
    super(String.format("Error code %s from server.  Parameters may be invalid.  message=%s", statusCode, message));
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
