/*
 * Unchecked exception for an unauthorized server response; its message contains the given hapikey
 * and the server's message.
 */
package com.hubspot.content;

public class UnauthorizedApiException extends RuntimeException {

  public UnauthorizedApiException(String hapikey, String message) {
    super(String.format("Unauthorized response from server. The given hapikey was probably invalid. hapikey=%s, message=%s", hapikey, message));
  }
}
