/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.hubspot.content.data.domains.ssl.exceptions;

public class CertCreationFailedException extends Exception {

  private static final long serialVersionUID = -5537979443933527978L;

  public CertCreationFailedException(String msg) {
    super(msg);
  }
}
