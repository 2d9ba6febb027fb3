/*
 * Checked exception holding just a message string, which callers have to catch or declare.
 */
package com.hubspot.content.data.domains.ssl.exceptions;

public class DomainAlreadyEnabledForSslException extends Exception {

  private static final long serialVersionUID = -1042822246615450426L;

  public DomainAlreadyEnabledForSslException(String message) {
    super(message);
  }
}
