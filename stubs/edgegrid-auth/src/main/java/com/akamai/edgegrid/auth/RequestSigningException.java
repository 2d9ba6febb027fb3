// Stand-in for an outside library class that is not served: the failure to sign a request.
// Written from the project's callers.
package com.akamai.edgegrid.auth;

public class RequestSigningException extends Exception {
  private static final long serialVersionUID = 1L;

  public RequestSigningException(String message) {
    super(message);
  }

  public RequestSigningException(String message, Throwable cause) {
    super(message, cause);
  }
}
