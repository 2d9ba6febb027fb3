/*
 * Unchecked exception for a server-side HTTP error that records the status code and puts it with
 * the server's message into its text.
 */
package com.hubspot.content;

public class ServerErrorException extends RuntimeException {
  private final int statusCode;

  public ServerErrorException(int statusCode, String message) {
    super(String.format("Error code %s from server.  message=%s", statusCode, message));
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
