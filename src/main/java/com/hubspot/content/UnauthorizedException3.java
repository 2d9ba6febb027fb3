/*
 * Unchecked exception for a 401 reply, whose message puts the given text after a fixed prefix.
 */
package com.hubspot.content;

public class UnauthorizedException3 extends RuntimeException {
  public static final int UNAUTHORIZED_CODE = 401;
  public UnauthorizedException3 (String message) {
    super(String.format("401 Unauthorized from server.  message=%s", message));
  }
}
